/*
 * Event that carries two integers, num and position, set once in its constructor.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class EventUpPic {
    public int num;
    public int position;

    public EventUpPic(int num, int position) {
        this.num = num;
        this.position = position;
    }
}
