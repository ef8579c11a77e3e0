/*
 * Collects the URL path strings used for the app's network calls, one public static final String
 * per endpoint. A few roots (COMMON, NEW_PROJECT, MONITOR_PROJECT, REPORT_PROJECT) are joined onto
 * suffixes, while most paths are written out in full, sometimes repeating a root's text literally.
 * Every value is a compile-time constant expression, so the compiler inlines it into each class
 * that reads it. Editing a value only takes effect in callers that are recompiled along with it.
 */
package cn.com.daltalix.angeldoctor.hosptial.service;

/**
 * Holds only static constants. None of the paths carries a scheme or host, and each begins with a
 * slash.
 */
public class NewServiceConstant {

    /**
     * 公共
     */
    public static final String COMMON = "/common";

    /**
     * 诊所服务
     */
    public static final String NEW_PROJECT = "/clinic";

    /**
     * 公共接口
     */

    public static final String PROJECT = "/hospital";
    /**
     * Service roots. MONITOR_PROJECT prefixes several later paths, so changing it moves all of
     * them at once; for example, GET_NSTD becomes MONITOR_PROJECT followed by
     * '/feldsherRecord/nstd'.
     */
    public static final String MONITOR_PROJECT = "/monitor";
    public static final String HOME_PROJECT = "/home";
    /**
     * The value is '/record', so CREATE_REPORT resolves to '/record/v4.1/generateReport'.
     */
    public static final String REPORT_PROJECT = "/record";
    /**
     * 获取诊所服务信息
     */

    public static final String MY_CLINIC_INFO = "/doctorInfo/myClinicInfo";

    /** 获取集团医生 */
    public static final String GETDOCTORLIST = "/doctorInfo/getHospitalDoctorInfoByHospitalId";
    /** 获取未读消息条数 */
    public static final String MSGNUMBER = COMMON + "/im/selectDoctorFansLatestMsg";
    /** 清空未读消息条数 */
    public static final String UPDATEMSGNUMBER = COMMON + "/im/updateUnReadMsgToRead";
    /** 添加粉丝备注 */
    public static final String ADDORUPDATEDOCTORFANSREMARK = "/doctorFans/addOrUpdateDoctorFansRemark";
    /** 查询粉丝备注 */
    public static final String GETDOCTORFANSREMARK = "/doctorFans/getDoctorFansRemark";
    /** 查询群聊消息 */
    public static final String GETGROUPMESSAGE = "/hospital/message/getGroupMessageByDoctorId";
    /** 查询已读和未读 */
    public static final String GETRECEIVEINFO = "/hospital/message/getReceiveInfo";
    /** 群聊消息删除 */
    public static final String GROUP_MESSAGE_DELETE = "/hospital/message/deleteGroupMessage";
    /** 群通知  */
    public static final String GROUP_MESSAGE = "/hospital/group/groupMessage";
    /** 保存群消息  */
    public static final String SAVE_G0ROUP_MESSAGE = "/hospital/message/saveGroupMessage";
    /** 获取群聊集团ID  */
    public static final String GETUSERIDENTITY = "/sociality/group_im/getUserAndDoctorIdentity";
    /** 获取群聊集团ID  */
    public static final String GET_COMMUNICATION_INFO = "/sociality/app_im/sel_doctor_group";
    /** 设置今日科内通知免打扰  */
    public static final String EDIT_NOTIFY = "/sociality/app_im/edit_doctor_notify";
    /**
     * The group membership paths carry no root prefix. The two listing constants name different
     * handlers, so switching between LIST_GROUP_USER and LIST_GROUP_USER_NEW changes which handler
     * a caller reaches.
     */
    public static final String ADDUSER = "/group/joinGroup";
    public static final String LIST_GROUP_USER = "/group/findUserGroupByGroupId";
    public static final String LIST_GROUP_USER_NEW = "/group/getGroupMemberByGroupId";
    // 新接口
    /** 获取新的医院 */
    public static final String FIND_HOSPITAL_LIST_BY_CITY = "/hospital/findHospitalListByCity";
    /** 搜索医院 */
    public static final String  SEARCH_HOSPITAL = "/hospital/searchHospital";
    /** 获取国家 */
    public static final String FIND_COUNTRY = "/hospital/findCountry";

    /** 查询随访列表 */
    public static final String QUERY_SHORT_MESSAGE_LIST = "/message/queryShortMessageList";
    /**
     * Written as one literal, but it equals MONITOR_PROJECT + '/feldsherRecord/quickList', so a
     * change to MONITOR_PROJECT does not carry over to this path.
     */
    public static final String QUERY_SHORT_MESSAGE_LIST_NEW = "/monitor/feldsherRecord/quickList";
    /** 增加随访数据(设置随访数据)*/
    public static final String ADD_SHORT_MESSAGE = "/message/addShortMessage";
    /** 编辑随访数据 */
    public static final String UPDATE_SHORT_MESSAGE = "/message/updateShortMessage";
    /** 根据doctorId查询标准 */
    public static final String STANDARD = "/consultant/standard";
    /** 删除单个随访数据 */
    public static final String DEL_SHORT_MESSAGE = "/message/delShortMessage";

    public static final String LIST_DOCTOR_CONSULTANT = "/consultant/listDoctorConsultant";
    public static final String LIST_DOCTOR_CONSULTANT_NEW = "/consultant/findGroupAndConsultantNew";
    /** 更新会话消息 */
    public static final String UPDATE_CONSULTANT = "/consultant/updateConsultant";

    // 二维码
    public static final String ADD_SHARE = "/hospital/vip/share/addShare";

    /**
     * The '/vip_master/app/appointment' prefix is written out in full here and in
     * FIND_LIST_BY_VIP_DOCTOR, FINISH_APPOINTMENT, EDIT_BY_DATE and
     * FIND_APPOINTMENT_COUNT_BY_VIP_DOCTOR, rather than built from a shared root. Moving that
     * prefix therefore means editing each of these constants.
     */
    public static final String FIND_BY_ID = "/vip_master/app/appointment/findById";

    /**
     * The 'v5.4.5' segment is part of the path text itself, as it is in REGISTER_DOCTOR and
     * LIST_DOCTOR_TITLE, so a different segment means editing each string.
     */
    public static final String LIST_HOSPITAL_MAJOR = "/hospital/v5.4.5/listHospitalMajor";
    public static final String POST_FHR_AUTO_SCORE = "/fetalRate/addAutoGradeInfo";
    public static final String GET_FHR_AUTO_SCORE = "/fetalRate/getFhrInfo";
    public static final String FIND_LIST_BY_VIP_DOCTOR = "/vip_master/app/appointment/findListByVipDoctor";
    public static final String FINISH_APPOINTMENT = "/vip_master/app/appointment/finishAppointment";
    public static final String GET_NSTD = MONITOR_PROJECT + "/feldsherRecord/nstd";
    public static final String EDIT_BY_DATE = "/vip_master/app/appointment/editByDate";
    public static final String REGISTER_DOCTOR = "/doctorInfo/v5.4.5/registerDoctor";
    public static final String FIND_APPOINTMENT_COUNT_BY_VIP_DOCTOR = "/vip_master/app/appointment/findAppointmentCountByVipDoctor";
    /** 设置提现密码*/
    public static final String SET_WITHDRAWAL_PASSWORD = NEW_PROJECT + "/doctorInfo/setWithdrawalPassword";
    public static final String LIST_DOCTOR_PROBLEM = "/consultant/listDoctorProblem";

    /**
     * LIST_FETAL_HEART_RATE and HOSPITALIREPORT_LIST both resolve to
     * '/monitor/feldsherRecord/hospitalReportList', so the two names reach the same path.
     */
    public static final String LIST_FETAL_HEART_RATE = MONITOR_PROJECT + "/feldsherRecord/hospitalReportList";

    public static final String SERVICE_CONTROL = "/serviceControl/getServiceControlList";
    public static final String HOSPITALIREPORT_LIST = MONITOR_PROJECT + "/feldsherRecord/hospitalReportList";

    public static final String CREATE_REPORT = REPORT_PROJECT + "/v4.1/generateReport";
    /**
     * The auto and recheck report paths share the '/monitor/feldsherRecord' prefix with GET_NSTD
     * and the report lists above.
     */
    public static final String GET_AUTO_REPORT = MONITOR_PROJECT + "/feldsherRecord/generateAutoReport";
    public static final String GET_RECHECK_REPORT = MONITOR_PROJECT + "/feldsherRecord/generateRecheckReport";


    /**
     * 修改密码
     */
    public static final String RESET_DCOTOR_PASSWORD = "/doctorInfo/resetDcotorPass";
    public static final String OPEN_AND_CLOSE_DOCTOR_IMAGETEXT = "/doctor/vipSetmeal/openAndCloseDoctorImageText";
    /**
     * Starts at '/doctorInfo' with no NEW_PROJECT prefix, unlike the withdrawal-password paths
     * below, which resolve to '/clinic/doctorInfo/...'.
     */
    public static final String CLINIC_HOME_PAGE = "/doctorInfo/findDoctorHomePage";
    /** 是否已设置提现密码*/
    public static final String HAVE_SET_WITHDRAWAL_PASSWORD = NEW_PROJECT + "/doctorInfo/haveSetWithdrawalPassword";
    /** 修改提现密码*/
    public static final String UPDATE_WITHDRAWAL_PASSWORD = NEW_PROJECT + "/doctorInfo/updateWithdrawalPassword";
    /** 验证提现密码 */
    public static final String VERIFY_PASSWORD = NEW_PROJECT + "/doctorInfo/verifyPassword";
    /** 重置提现密码 */
    public static final String RESET_WITHDRAWAL_PASSWORD = NEW_PROJECT + "/doctorInfo/resetWithdrawalPassword";
    /** 解绑银行卡 */
    public static final String UNBIND_BANK_CARD = NEW_PROJECT + "/doctorInfo/unbindBankCard";
    /** 验证登陆密码 */
    public static final String VERIFY_LOGIN_PASSWORD = NEW_PROJECT + "/doctorInfo/verifyLoginPassword";


    /** 发送短信 */
    public static final String SEND_SMS_CODE = "/doctorInfo/sendSmsCodeSign";
    /**
     * 用户登录
     */
    public static final String DOCTOR_LOGIN = "/doctorInfo/login";

    /**
     * 图文审核
     */
    public static final String UPDATE_IMMSG = "/consultant/updateImMsg";
    /**
     * 验证验证码链接
     */
    public static final String VERIFED_CODE = "/doctorInfo/verifedCode";
    /**
     * 修改信息
     */
    public static final String UPDATE_USER_INFOR = "/doctorInfo/updateDoctorInfo";

    /**
     * 获取自动升级
     */
    public static final String GET_VERSION_NUM = "/usercenter/appVersion";

    /**
     * 查询系统消息
     */
    public static final String LIST_GET_DOCTOR_SYSTEMMSG = "/consultant/getDoctorSystemMsg";
    /**
     * 修改系统消息的已读未读
     */
    public static final String UPDATESYSTEMMSGREAD = "/consultant/updateSystemMsgRead";
    /**
     * 查询职称
     */
    public static final String LIST_DOCTOR_TITLE = "/doctorInfo/v5.4.5/listDoctorTitle";
    /**
     * 图文咨询
     */
    public static final String FIND_DOCTOR_CONSULT_DETAIL = "/consultant/findDoctorConsultDetail";
    /**
     * 血糖曲线图
     */
    public static final String GET_SUGAR_LIST_GROUP_BY_TIME_FOR_CHART = "/htmonitor/sugar/getSugarListGroupByTimeForChart_single";

    /**
     * 健康报告详情
     */
    public static final String HEALTH_REPORT_V5 = "/htmonitor/healthReport/v5.5.2/detail";
    /**
     * 健康报告：体重
     */
    public static final String WEIGHT_LIST_FOR_CART_BY_REPORT="/htmonitor/healthReport/v5.5.2/weightListForCartByReport";
    /**
     * 血压曲线图
     */
    public static final String PRESSURE_CHART_FOR_REPORT="/htmonitor/healthReport/v5.5.2/pressureChartForReport";
    /**
     * 异常数据
     */
    public static final String  EXCEPTION_SUGAR_LIST = "/htmonitor/healthReport/v5.5.2/getExceptionSugarListGroupByTimeForTable";
    /**
     * 获取规则
     */
    public static final String QUERY_CLINIC_RULE_LIST = "/clinicRule/queryClinicRuleList";

    /**
     * 血压曲线
     */
    public static final String PRESSURE_CHART="/htmonitor/pressure/chart";
    /**
     * 体重
     */
    public static final String WEIGHT_LIST="/htmonitor/weight/list";

    /**
     * 待回复消息&获取待回复消息
     */
    public static final String GET_IM_MSGBYMSGCONTENT = "/common/im/v5.5.3/getImMsgByMsgContent";
    /**
     * Spells '/common' literally instead of using COMMON as MSGNUMBER does; the resulting text is
     * the same either way.
     */
    public static final String GETUNREADMSGDOCTORPOSITION = "/common/im/v5.5.4/getUnreadMsgDoctorPosition";

    /**
     * Equals HOME_PROJECT followed by '/getIndexadvertising', written as a single literal.
     */
    public static final String INDEX_ADVERTISING = "/home/getIndexadvertising";
    /**
     * Carries the 'v5.5.5' segment inside the '/hospital/group' path, the same prefix
     * GROUP_MESSAGE uses.
     */
    public static final String IS_ENABLE_GROUP = "/hospital/group/v5.5.5/isEnable";
    /**
     *新医嘱
     */
    public static final String LIST_DOCTORORDER = "/order/listDoctorOrder";
    /**
     * 用户反馈
     */
    public static final String ADD_USER_FEEDBACK = "/feedback/addUserFeedback";
    /**
     * 查询医生评价列表
     */
    public static final String QUERY_DOCTOR_COMMENT_LIST = "/comment/queryDoctorCommentList";



    /**
     * 查询用户评价数
     */
    public static final String QUERY_USER_COMMENT_NUMBER = "/comment/queryUserCommentNumber";
}
