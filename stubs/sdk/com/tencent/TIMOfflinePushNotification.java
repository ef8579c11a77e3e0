// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification (not served by Maven Central):
// what TIMManager hands its offline-push listener for a message that arrives while no activity is
// started. doNotify posts it as a system notification that opens the app.
package com.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Copies the sender, a summary, the conversation type, the peer and the time from a received
 * message when it is built. The summary is the text, a custom element's non-empty desc, or
 * "[Type]". doNotify posts these as a notification that opens the app's launch activity. Its id
 * comes from the conversation, so a newer message replaces the older one's notification.
 */
public class TIMOfflinePushNotification {

    private static final String CHANNEL_ID = "tim_offline_push";

    private final String title;
    private final String content;
    private final String conversationType;
    private final String peer;
    private final long time;

    TIMOfflinePushNotification(TIMMessage msg) {
        title = msg.getSender();
        content = summary(msg);
        conversationType = msg.getConversation().getType().name();
        peer = msg.getConversation().getPeer();
        time = msg.timestamp();
    }

    private static String summary(TIMMessage msg) {
        TIMElem e = msg.getElement(0);
        if (e instanceof TIMTextElem) return ((TIMTextElem) e).getText();
        if (e instanceof TIMCustomElem) {
            String desc = ((TIMCustomElem) e).getDesc();
            if (desc != null && desc.length() > 0) return desc;
        }
        return "[" + e.getType().name() + "]";
    }

    public void doNotify(Context context, int smallIconRes) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIconRes)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(time * 1000)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify((conversationType + "/" + peer).hashCode(), builder.build());
    }
}
