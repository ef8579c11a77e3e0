/*
 * Carries one consultation order's details as public fields that callers fill and read, with a
 * nested list of evaluation entries that can each pick an icon for their rating. Only the nested
 * getImgRes and toString hold logic. Nothing here checks that the numeric codes stay within the
 * values listed in the field comments.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.ArrayList;

public class AdvisoryDetailInfo {

    public String orderState; //1、待服务 2、服务中 3、已完成
    public String orderNo;
    public String chatId;
    public String userName;
    public String userImg;
    public boolean expiring; //是否即将到期
    public boolean reportRead;  //是否有化验结果未读
    public boolean fetalRead;   //是否有胎心未读
    public int age;
    public String pregnantWeek;  //孕周
    public int currentIdentity;  //当前身份
    public int remainTime;  //剩余时间
    public int orderId;  //订单id
    public int evaluate;   //评价id
    public ArrayList<EvaluationInfo> evaluationInfo;  //评价内容
    public String hhmmssStr;   //时间：倒计时的时间
    public String hms;    //hhmmssStr的hms
    public int status;    //0未绑定医生 1已绑定医生
    public int serviceType;    //订单类型，1套餐服务，2图文问诊

    /**
     * Being a non-static inner class, each EvaluationInfo keeps a reference to an enclosing
     * AdvisoryDetailInfo and can only be constructed through one.
     */
    public class EvaluationInfo{

        public String content;   //评价的内容
        public int type;  //评价的类型   0差，1良好，2非常好
        public String time;   //评价时间

        /**
         * Maps type 0, 1 and 2 to three separate mipmap icons; any other value, such as -1 or 3,
         * falls through to advisory_no.
         */
        public int getImgRes(){
            int imgRes;
            switch (type){
                case 0:
                    imgRes = R.mipmap.advisory_nono;
                    break;
                case 1:
                    imgRes = R.mipmap.advisory_vocational;
                    break;
                case 2:
                    imgRes = R.mipmap.advisory_little;
                    break;
                default:
                    imgRes = R.mipmap.advisory_no;
                    break;
            }

            return imgRes;
        }

    }

    /**
     * Prints every field, starting with remainTime, orderId and evaluate. evaluationInfo goes
     * through ArrayList.toString, which calls each entry's inherited Object.toString.
     */
    @Override
    public String toString() {
        return "AdvisoryDetailInfo{" +
                "remainTime=" + remainTime +
                ", orderId=" + orderId +
                ", evaluate=" + evaluate +
                ", orderState='" + orderState + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", chatId='" + chatId + '\'' +
                ", userName='" + userName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", expiring=" + expiring +
                ", reportRead=" + reportRead +
                ", fetalRead=" + fetalRead +
                ", age=" + age +
                ", pregnantWeek='" + pregnantWeek + '\'' +
                ", currentIdentity=" + currentIdentity +
                ", evaluationInfo=" + evaluationInfo +
                ", hhmmssStr='" + hhmmssStr + '\'' +
                ", hms='" + hms + '\'' +
                ", status=" + status +
                ", serviceType=" + serviceType +
                '}';
    }
}
