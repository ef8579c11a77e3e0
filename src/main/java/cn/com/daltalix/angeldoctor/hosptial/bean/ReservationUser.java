package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * A patient's appointment with the doctor.
 */
public class ReservationUser {

    public int id;
    public int userId;
    public String userName;
    public int age;
    public String mobile;
    public String imgUrl;
    public String appointTime;
    /**
     * Appointment state, changed locally once the doctor accepts or refuses it.
     */
    public int state;

    public void setState(int state) {
        this.state = state;
    }
}
