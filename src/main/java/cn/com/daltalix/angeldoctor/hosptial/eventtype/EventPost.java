/*
 * Event that pairs a state code with either a time string or a number. The five constants DAY
 * through DAY_END are the codes 0 to 4. Each constructor fills only one payload field, so the
 * other keeps its default: null for time, 0 for number.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class EventPost {

    public static final int DAY = 0;
    public static final  int WEEK_START = 1;
    public static final int WEEK_END = 2;
    public static final  int DAY_START = 3;
    public static final int DAY_END = 4;

    public int state;
    public String time;
    public int number;

    public EventPost(int state, String time) {
        this.state = state;
        this.time = time;
    }

    public EventPost(int state, int number) {
        this.state = state;
        this.number = number;
    }
}
