package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FetalRecord;

import java.util.ArrayList;

/**
 * One fetal heart record as public fields. addTime stays a formatted string and is not parsed into
 * a date.
 */
public class FhrDataBean {

    public int id;//数据id
    public int userId;//用户编号
    public int averageRate;//baseline
    public int testTime;//监测时长
    public int fetalMoveTimes;//胎动次数
    public String title;//标题
    public String uterusRecord;//宫缩记录
    public String addTime;//日期，格式yyyy-MM-dd
    public String rawFiles;//原始数据文件
    //胎动打开并录制时才有
    public String fetalMoveValue;//胎动文件录制的胎动波谱数据
    public String fetalMoveFiles;//胎动声音文件
    public String recordFiles;//视频文件
    public int type;
    public ArrayList<FetalRecord> timeBeen;//区间时间集合


}
