package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * userInfo of a health report: the patient shown in the report header.
 */
public class UserInfoHealthReport {
    private String name;
    private int age;
    private String height;//cm
    private String weight;//kg
    private int currentIdentity;//0 怀孕中, 1 已生育, 2 备孕中
    private String expectedDateOfConfinement;//预产期
    public String pregnantWeekStr;//孕周
    public String userImg;

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getCurrentIdentity() {
        return currentIdentity;
    }

    public String getExpectedDateOfConfinement() {
        return expectedDateOfConfinement;
    }
}
