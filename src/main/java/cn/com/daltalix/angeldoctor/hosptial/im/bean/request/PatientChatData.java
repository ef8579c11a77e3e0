package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

/**
 * The patient (userId) and the team captain (captainId) of a group; either may be null.
 */
public class PatientChatData {
    private String userId;
    private String captainId;

    public PatientChatData(String userId, String captainId) {
        this.userId = userId;
        this.captainId = captainId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCaptainId() {
        return captainId;
    }
}
