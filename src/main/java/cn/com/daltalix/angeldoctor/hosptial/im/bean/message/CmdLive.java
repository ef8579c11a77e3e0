/*
 * Handles a command message that carries a push text, a type, a room number and an app key, and
 * reacts in work() by type. Type 1 vibrates and posts notification 666, which opens the main
 * screen. Type 2 cancels that notification and shows an invite dialog whose button starts a live
 * session. Type 3 closes the live session and then either shows a confirm dialog or posts
 * notification 666, depending on isApplicationBrought. Type 4 only closes the live session. work()
 * reads the fields that parse() fills, so parse() has to run first.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.InviteDialog;

import com.daltalix.fhrinstruments.im.model.CMDMessage;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.daltalix.fhrinstruments.im.utils.PermissionsUtils;
import com.daltalix.fhrinstruments.im.utils.VibratorUtil;
import com.daltalix.fhrinstruments.im.views.LiveActivity;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdLive extends CMDMessage {
    public String messText;
    public int type;
    public String roomnum;
    public String appKey;


    public CmdLive(TIMMessage message) {
        super(message);
    }

    @Override
    public void convertToText(String recevrerChatId) {

    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        // Each getter throws JSONException when its key is missing, so fields after the missing
        // key keep their old values.
        messText = json.getString("push_msg");
        type = json.getInt("push_type");
        roomnum = json.getString("roomnum");
        appKey = json.getString("appkey");
    }

    @Override
    public void work(ChatPresenter presentrt) {
        // With no IM service instance nothing happens, because every branch needs its context.
        if (IMServiceimp.getInstance() != null) {

            final Context context = IMServiceimp.getInstance().getContext();
            // Type values other than 1 to 4 fall through every branch and do nothing.
            if (type == 1) {
                VibratorUtil.vibrator(context);
                Intent intent = new Intent(context, MainActivity_.class);
                // The request code and flags are both 0, so posting again reuses the same pending
                // intent for MainActivity_.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle("天使医生")
                        .setContentText(messText).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pi)
                        .build();
                // FLAG_AUTO_CANCEL makes the notification disappear once the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager nm = (NotificationManager) IMServiceimp.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 666 is shared with the cancel calls in types 2 and 3, so a later notify
                // replaces this one and cancel(666) removes it.
                nm.notify(666, notification);//发送
            } else if (type == 2) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes any pending type 1 notification before the invite dialog appears.
                nm.cancel(666);

                VibratorUtil.vibrator(context);
                // The text, button label and listener are set again on each call, so the dialog
                // always shows the latest invite.
                InviteDialog inviteDialog = InviteDialog.getInstance(context);
                inviteDialog.setBtnText("进入诊室");
                inviteDialog.setText(messText);
                inviteDialog.setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stops the vibration started above, opens the live room with this
                        // message's app key and room number, then hides the dialog.
                        VibratorUtil.stopVibrator(context);
                        LiveActivity.startLive(context, appKey, roomnum);
                        InviteDialog.getInstance(context).hide();
                        KLog.i("key" + appKey + "roomnum" + roomnum);
                    }
                });
                // The dialog is shown only when the alert permission check passes; otherwise only
                // the vibration happens.
                if (PermissionsUtils.checkAlertPermissions(context))
                    inviteDialog.show();
            } else if (type == 3) {
                LiveActivity.closeLive();
                // When isApplicationBrought returns true, a dialog is used; otherwise the user is
                // told through notification 666.
                if (MyApp.getInstance().isApplicationBrought(context) == true) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(666);
                    InviteDialog inviteDialog = InviteDialog.getInstance(context);
                    inviteDialog.setBtnText("确定");
                    inviteDialog.setText(messText);
                    inviteDialog.setListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            InviteDialog.getInstance(context).hide();
                        }
                    });
                    if (PermissionsUtils.checkAlertPermissions(context))
                        inviteDialog.show();
                } else {
                    VibratorUtil.vibrator(context);
                    Intent intent = new Intent(context, MainActivity_.class);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle("天使医生")
                            .setContentText(messText).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pi)
                            .build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(666, notification);//发送
                }
            } else if (type == 4) {
                LiveActivity.closeLive();
            }
        }

    }


    @Override
    public String getContent() {
        // Command messages have no displayable content, so this returns null and the type is 0.
        return null;
    }

    @Override
    public int getMsgType() {
        return 0;
    }
}
