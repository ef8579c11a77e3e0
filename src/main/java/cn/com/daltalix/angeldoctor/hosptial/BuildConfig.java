package cn.com.daltalix.angeldoctor.hosptial;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.daltalix.angeldoctor.hosptial";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "V4.5.0";
  public static final boolean TINKER_ENABLE = true;
  public static final String SERVER_URL_80 = "https://mobile.service-portal.example";
  public static final String SERVER_URL_81 = "http://mobile.service-portal.example:8081";
  public static final String SERVER_URL_TSYS91 = "http://www.service-portal.example/";
  public static final String SERVER_URL_MOBILE = "http://mobile.medco-care.example/mobile/api/";
  public static final String SERVER_HEAD_PS = "http://ps.medco-care.example";
  public static final Boolean LOG_DEBUG_ABLE = false;
}
