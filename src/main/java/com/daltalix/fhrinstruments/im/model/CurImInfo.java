package com.daltalix.fhrinstruments.im.model;

/**
 * 当前登录的IM账号信息（服务器 init_data 接口返回）
 */
public class CurImInfo {
    public String userid;   // IM账号 identifier
    public String userSig;  // 登录IM用的签名
    public String nickName;
    public String icon_uri;

    public String getUserid() {
        return userid;
    }
}
