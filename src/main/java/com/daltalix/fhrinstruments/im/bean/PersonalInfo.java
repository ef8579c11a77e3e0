/*
 * Personal record entry. It carries two type codes, listed in the field comments, plus a name, a
 * creation time string and a URL; toString prints all five fields.
 */
package com.daltalix.fhrinstruments.im.bean;

public class PersonalInfo {
    public int msgtype;//1个人档案2视频3音频
    public int type;//日程类型：1文件，2视频，3音频，4处方，5活动支付订单，6名医診糧支付订单，7专家咨询支付订单 ，8产品支付订单
    public String name;
    public String createTime;
    public String url;

    @Override
    public String toString() {
        return "PersonalInfo{" +
                "msgtype=" + msgtype +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", createTime='" + createTime + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
