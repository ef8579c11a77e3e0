package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import com.tencent.TIMMessage;

/**
 * A push: from JPush extras (JSON) or from an IM admin_push message, which also keeps the IM
 * message it came in.
 */
public class PushInfo {
    public int type;//推送类型
    public String id;//业务id
    public String title;
    public String content;
    public String data;
    public int dataType;
    public transient TIMMessage msg;
}
