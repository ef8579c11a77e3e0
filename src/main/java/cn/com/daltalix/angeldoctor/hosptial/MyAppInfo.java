/*
 * Collects app-wide constants: preference keys, status and type codes passed between screens and
 * the server, intent request codes and storage paths. MyApp uses UID and USERINFO as the keys
 * under which the login session is stored, so changing either makes a previously saved session
 * unreadable. The numeric codes are compared by value elsewhere, so their numbers matter more than
 * their names.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

public class MyAppInfo {
    public static final int pageSize = 10;

    public static final String AUTO_LOGIN = "auto_login";
    /**
     * UID is stored as an int and USERINFO as a string; MyApp reads and writes both, and LogOut
     * resets them to 0 and an empty string.
     */
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "pp";
    public static final String USERNAME = "uu";
    public static final String USERINFO = "userInfo";
    public static final String BING_BANK_CARD = "bingBankCare";
    public static final String VERSIONID = "versionid";

    public static final String SERVICE_PHONE = "4001234567";

    /**
     * 认证状态
     */
    public static final String CERTIFIVATION_STATE = "certificationState";
    /**
     * Certification states are not ordered by progress: failure is -1, disabled -2, pending 0,
     * certified 1 and not certified 2.
     */
    public static final int CERTIFICATION_FAILURE = -1;
    public static final int CERTIFICATION_DOING = 0;
    public static final int CERTIFICATION_YES = 1;
    public static final int CERTIFICATION_NUM = 3;
    public static final int CERTIFICATION_NO = 2;
    public static final int CERTIFICATION_DISABLE = -2;


    /**
     * 体温异常情况
     */
    public static final int CHECK_NORMAL = 0;
    /**
     * Abnormal temperature codes sit beside CHECK_NORMAL at 0, so a value above 0 means the
     * reading was out of range in one direction.
     */
    public static final int CHECK_HIGH = 1;
    public static final int CHECK_LOW = 2;

    /**
     * 是否已经进入过我的收益页面
     */
    public static final String HAS_ENTER_MYINCOMEPAGE = "has_enter_myincomepage";
    /**
     * 监测类型
     */
    public static final int CHECK_TYPE_CARDIAC = 1;//心率
    public static final int CHECK_TYPE_BLOOD_OXYGEN = 2;//血氧
    public static final int CHECK_TYPE_HEART_RATE = 3;//平均成率
    public static final int CHECK_TYPE_BODY_TEMPERATURE = 4;//体温
    public static final int CHECK_TYPE_WEIGHT = 5;//体重
    public static final int CHECK_TYPE_BLOOD_PRESSURE = 6;//血压
    public static final int CHECK_TYPE_BLOOD_SUGAR = 7;//血糖
    public static final int CHECK_TYPE_QUICKENING = 8;//宫缩
    public static final int CHECK_TYPE_URINE = 9;//尿检
    public static final int CHECK_TYPE_ECG = 10;//心电
    public static final int CHECK_TYPE_BLOOD_FAT = 11;//血脂

    /**
     * 购买类型
     */
    public static final int BUY_TYPE_WEEk = 1;
    public static final int BUY_TYPE_MONTH = 2;

    /**
     * 图库
     */
    public static final int CAMERA = 12;// 这里的CAMERA是打开系统相机的Intent判断条件
    /**
     * Intent request codes for the gallery and the camera; they must differ so onActivityResult
     * can tell the two results apart.
     */
    public static final int GALLERY = 11;
    public static final String IMAGE_UNSPECIFIED = "image/*";


    /**
     * 好评
     */
    public static final int REVIEW_GOOD = 1;
    public static final int REVIEW_MED = 2;
    public static final int REVIEW_BAD = 3;

    /**
     * 是否擅长
     */
    public static final int GOOD_AT_NO = 0;
    public static final int GOOD_AT_YES = 1;

    /**
     * 经期
     */
    public static final int MENSTRUATION_MORE = 0;
    public static final int MENSTRUATION_MID = 1;
    public static final int MENSTRUATION_LESS = 2;

    /**
     * 收益类型
     */
    public static final int INCOME_PLUS = 0;
    public static final int INCOME_CONSULTING = 1;
    public static final int INCOME_DOCTOR = 2;
    public static final int INCOME_WITHDRAWAL = 3;

    /**
     * 项目类型
     */
    public static final int PROJECT_PLANNING = 0;
    public static final int PROJECT_CONSULTING = 1;
    public static final int PROJECT_PLUS = 2;
    public static final int PROJECT_DOCTOR = 5;
    public static final int PROJECT_FHR_READ = 8;//胎心判图


    /**
     * 存储路径
     */
    public static final String PATH_BASE = Tools.getSDPath()
            + "/jumper/hospital";
    public static final String PATH_VOICE = PATH_BASE + "/voice";

    /**
     * 首页左上角红点
     */
    public static final String SHOW_REDPOINTER = "0";
    /**
     * Preference keys for the home and more-page red-dot flags, one key per dot.
     */
    public static final String HOME_HIGHRISK_RED_POINTT_SHOWINFO = "home_highrisk_red_point_showinfo";//高危红点
    public static final String HOME_CLOUDFOLLOW_RED_POINTT_SHOWINFO = "home_cloudfollow_red_point_showinfo";//云随访红点
    public static final String HOME_MORE_RED_POINTT_SHOWINFO = "home_more_red_point_showinfo";//更多红点
    public static final String MORE_BACK_MONEY_RED_POINTT_SHOWINFO = "more_back_money_red_point_showinfo";//退款红点

    /**
     * 设备激活 状态
     */
    public static final int  FHR_CHECK_PASS = 1;
    public static final int  FHR_CHECK_FAILED = -1;
    public static final int  FHR_OPEN_YES = 2;
    public static final int  FHR_OPEN_NO = 2;
    public static final int  FHR_OPEN_COMMIT = 0;

    /**
     * Service switch uses 1 for open and 0 for closed.
     */
    public static final int SERVICE_OPEN_YES = 1;
    public static final int SERVICE_OPEN_NO = 0;
}
