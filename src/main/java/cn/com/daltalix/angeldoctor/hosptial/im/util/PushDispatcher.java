/*
 * Turns a received push message into an Intent for the screen it should open, and for some types
 * also sends an app broadcast so open screens can react. The caller passes a Message that must be
 * a PushMessage. getIntent switches on pushInfo.type, builds at most one Intent and adds task
 * flags before returning it. Null comes back for a null message, for type 99, for unlisted types,
 * and for 17101 and 17102 when the payload's skip flag is false, so callers must handle a null
 * result.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.util;

import android.content.Context;
import android.content.Intent;

import cn.com.daltalix.angeldoctor.hosptial.activity.ClinicSettingsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.SystemMsgActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.PushMessage;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;

/**
 * 通知接收分发
 */
public class PushDispatcher {

    public static Intent dispatchPushIntent(Message message, Context context) {
        return getIntent(message, context);
    }

    private static Intent getIntent(Message message, Context context) {
        Intent intent = null;
        PushMessage pushMessage = (PushMessage) message;
        if (pushMessage == null) {
            return intent;
        }
        // Types 0 and 100 to 103 share the system message screen, and 99 only broadcasts and opens
        // nothing.
        switch (pushMessage.pushInfo.type) {
            case 0:
            case 100:
            case 101:
            case 102:
            case 103: {//系统消息;
                intent = new Intent(context, SystemMsgActivity_.class);
                break;
            }
            case 99:
                context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.hospital_fensi"));
                break;

            case 11101:{//胎心评价 服务包新报告;系统消息 点进去是E报告。
                // The broadcast carries clean=false, and the pending report screen is opened
                // alongside it.
                context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.fhrread_newreport").putExtra("clean",false));
                intent = new Intent(context, FhrReadReportNotActivity_.class);
                break;
            }
            case 11102:{//胎心评价 服务包新报告;系统消息 点进去是E报告。
                context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hospitalfhr_newreport").putExtra("clean",false));
                intent = new Intent(context, FhrReadReportNotActivity_.class);
                // Opens the same screen as 11101 and differs from it only by this hospitalFhr
                // extra set to true.
                intent.putExtra("hospitalFhr",true);
                break;
            }
            case 17101:{
                // Broadcasts the push content as toast together with the payload's skip flag, and
                // opens the settings screen only when that flag is true.
                context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.hospitalfhr_doctor_status").putExtra("toast",pushMessage.pushInfo.content).putExtra("isSkip", MessageUtil.getIsSkip(pushMessage.pushInfo.data)));
                if(MessageUtil.getIsSkip(pushMessage.pushInfo.data)){
                    intent = new Intent(context, ClinicSettingsActivity_.class).putExtra("isIdentity", true);
                }
                break;
            }
            case 17102:{
                //医院服务状态变化
                context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.hospital_fhr_status").putExtra("toast",pushMessage.pushInfo.content).putExtra("isSkip", MessageUtil.getIsSkip(pushMessage.pushInfo.data)));
                // Follows the same pattern as 17101 but opens the service project screen with type
                // 8.
                if(MessageUtil.getIsSkip(pushMessage.pushInfo.data))
                    intent = new Intent(context, ServiceProjectActivity_.class).putExtra("type", 8);
                break;
            }
            default:
                showNotFoundLog(pushMessage.pushInfo.type);
                break;
        }

        // NEW_TASK lets the caller start this from a non-Activity context such as a receiver or
        // service. CLEAR_TOP removes activities above an existing instance of the target in its
        // task.
        if (intent != null)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent getPushPraiseIntent(Context context) {
        return null;
    }

    private static Intent getPushReplyIntent(Context context) {
        return null;
    }

    private static Intent getPushCommentIntent(Context context) {
        return null;
    }

    private static void showNotFoundLog(int type) {
        L.e("没有找到对应type的推送类型" + type);
    }

}
