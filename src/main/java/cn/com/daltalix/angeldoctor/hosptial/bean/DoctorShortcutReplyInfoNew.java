package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Named quick-reply entry tied to a hospital, with a display flag and a sort value.
 */
public class DoctorShortcutReplyInfoNew {

    /**
     * Boxed Integer fields stay null when a value is missing, which toString prints as "null";
     * addTime is an Object, so any value shape can be held there.
     */
    public Integer id;
    public Integer display;
    public String name;
    public Integer hospitalId;
    public String hName;
    public Object addTime;
    public Integer sort;


    @Override
    public String toString() {
        return "DoctorShortcutReplyInfoNew{" +
                "id=" + id +
                ", display=" + display +
                ", name='" + name + '\'' +
                ", hospitalId=" + hospitalId +
                ", hName='" + hName + '\'' +
                ", addTime=" + addTime +
                ", sort=" + sort +
                '}';
    }
}
