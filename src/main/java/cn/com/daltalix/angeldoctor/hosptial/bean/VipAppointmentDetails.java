package cn.com.daltalix.angeldoctor.hosptial.bean;

public class VipAppointmentDetails {

    public int id;//会诊单id
    public long userId;
    public int hospitalId;//医院ID
    public int doctorId;//医生ID
    public int vipDoctorId;//	专家ID
    public String appointmentDate;//就诊时间	该就诊时间在新建就诊单进行设置
    public String createTime;//单子	下单时间（会诊）
    public String userName;//就诊人姓名
    public String userImg;//就诊人头像

    //会诊单状态：1-待就诊    2-待填报  3-会诊中    4-待评价  5-完成  6-取消(专家)    7-取消(患者)    8-取消(系统)
    public int appointmentStatus;
    public String vipDoctorPhone;//专家手机

    public int currentIdentity;//	身份：1表示普通医生 2表示专家
    public String doctorName;//	普通医生姓名
    public String hospitalName;//	医院名称
    public String mobile;//手机号
    public String expectedDate;//	预计会诊时间
    public String orderNum;//	单号
    public String isRecord;//是否为随访 （随访 ： 0为正常单子，1为随访单子，3为随访结束后单子）
    public String bredStatus;//	评估 ：孕周/分娩方式
    public String remind;//	提醒
    public String vipDoctorName;//	专家姓名
    public String vipDoctorHospital;//	专家医院
    public String pregnantName;//	产妇
    public String items;//	产检项目
    public String checkImportant;//	检查结果重点说明
    public String finishDate;//	会诊完成时间


}
