/*
 * Holds one consultation record for a doctor's list: patient, doctor, hospital, department,
 * service and latest-message data, plus numeric codes for status and evaluation. getState and
 * getEvaluate turn those codes into Chinese display labels. The class is Comparable on
 * lastMsgTimelong, so sorting a list of these puts the most recent conversation first. LastMsg is
 * a nested holder for the latest message text and its send time.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import android.support.annotation.NonNull;

public class AdvisoryInfo implements Comparable<AdvisoryInfo> {


    //孕周
    public String pregnantWeek;
    //购买时长
    public int buyTimeType;

    /**
     * 是否托管
     */
    public int isKeepPay;//0不是 1是
    /**
     * 医生id
     */
    public int doctorId;
    /**
     * 医生名字
     */
    public String doctorName;
    /**
     * 三甲id
     */
    public int hospitalId;
    /**
     * 三甲名字
     */
    public String hospitalName;
    /**
     * 科室id
     */
    public int majorId;
    /**
     * 科室名字
     */
    public String majorName;
    /**
     * 主诉
     */
    public String content;
    public String addTime;
    /**
     * 服务到期时间
     */
    public String serviceEndTime;
    /**
     * 服务类型
     */
    public int serviceType;
    /**
     * 服务类型名字
     */
    public String serviceTypeName;
    /**
     * 状态
     */
    public int status;

    public int userId;
    public int consultantId;
    /**
     * 是否评价
     */
    public int evaluate;//0没有评价
    /**
     * 买家名字
     */
    public String userName;

    public String useImg;

    public int age;
    public String userImg;
    public String lastMsgTime;
    public String lastContent;
    public int isReadNum;

    /**
     * Non-static inner class, so code outside AdvisoryInfo needs an enclosing AdvisoryInfo
     * instance to create one with new.
     */
    public class LastMsg {

        public String send_time;
        public String lastContent;

        @Override
        public String toString() {
            return "LastMsg{" +
                    "send_time='" + send_time + '\'' +
                    ", lastContent='" + lastContent + '\'' +
                    '}';
        }
    }

    /**
     * Sort key read by compareTo on both sides; a record whose value is left at 0 sorts after
     * every record with a positive time.
     */
    public long lastMsgTimelong;

    public LastMsg lastMsg;

    /**
     * Maps status 0 to 6 onto a label; any other value matches no case and returns the empty
     * string, not null.
     */
    public String getState() {
        String state = "";
        switch (this.status) {
            case 0://"未认领
                state = "未认领";
                break;
            case 1://已认领
                state = "已认领";
                break;
            case 2://医生未回复
                state = "未回复";
                break;
            case 3://医生已回复
                state = "已回复";
                break;
            case 4://待处理
                state = "待处理";
                break;
            case 5://用户已结束
                state = "已结束";
                break;
            case 6://已拒绝
                state = "已拒绝";
                break;
        }
        return state;
    }

    /**
     * Only evaluate == 0 counts as not evaluated; every other value, including negatives, gives
     * the evaluated label.
     */
    public String getEvaluate() {
        String isEvluate = "未评价";
        if (evaluate == 0) {
            isEvluate = "未评价";
        } else {
            isEvluate = "已评价";
        }

        return isEvluate;
    }

    public long getLastMsgTimelong() {
        return lastMsgTimelong;
    }

    @Override
    public String toString() {
        return "AdvisoryInfo{" +
                "age=" + age +
                ", pregnantWeek='" + pregnantWeek + '\'' +
                ", buyTimeType=" + buyTimeType +
                ", isKeepPay=" + isKeepPay +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                ", majorId=" + majorId +
                ", majorName='" + majorName + '\'' +
                ", content='" + content + '\'' +
                ", addTime='" + addTime + '\'' +
                ", serviceEndTime='" + serviceEndTime + '\'' +
                ", serviceType=" + serviceType +
                ", serviceTypeName='" + serviceTypeName + '\'' +
                ", status=" + status +
                ", userId=" + userId +
                ", consultantId=" + consultantId +
                ", evaluate=" + evaluate +
                ", userName='" + userName + '\'' +
                ", useImg='" + useImg + '\'' +
                ", userImg='" + userImg + '\'' +
                ", lastMsgTime='" + lastMsgTime + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", isReadNum=" + isReadNum +
                ", lastMsgTimelong=" + lastMsgTimelong +
                ", lastMsg=" + lastMsg +
                '}';
    }

    // 按最后消息时间倒序
    @Override
    public int compareTo(@NonNull AdvisoryInfo another) {
        // The arguments are swapped against the usual order. Example: this=100, another=200 gives
        // compare(200, 100) = 1, so this record sorts after the newer one.
        return Long.compare(another.getLastMsgTimelong(), this.lastMsgTimelong);
    }
}
