// Stand-in for the Tencent IM SDK's TIMOfflinePushListener (not served by Maven Central).
package com.tencent;

public interface TIMOfflinePushListener {
    /** Called on the main thread for a message from someone else while no activity is started. */
    void handleNotification(TIMOfflinePushNotification notification);
}
