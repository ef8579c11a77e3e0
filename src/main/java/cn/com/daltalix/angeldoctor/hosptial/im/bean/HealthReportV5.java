/*
 * Carries one health report as the server sends it. The report period comes both as yyyy-MM-dd and
 * as display text. The getters return the raw JSON strings without parsing them.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * A health-management report (healthReport/v5.5.2/detail). userInfo, content, moduleHide,
 * monitorSummary and recommendRecipe are JSON texts parsed by the report screen.
 */
public class HealthReportV5 {
    public int userId;
    public String beginTime;//yyyy-MM-dd
    public String endTime;
    /**
     * The display forms of the period have no getters and are read as fields.
     */
    public String beginTimeStr;//显示用
    public String endTimeStr;
    public String userInfo;
    public String content;
    public String moduleHide;
    public String monitorSummary;
    public String recommendRecipe;

    public int getUserId() {
        return userId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getContent() {
        return content;
    }

    public String getModuleHide() {
        return moduleHide;
    }

    public String getMonitorSummary() {
        return monitorSummary;
    }

    public String getRecommendRecipe() {
        return recommendRecipe;
    }
}
