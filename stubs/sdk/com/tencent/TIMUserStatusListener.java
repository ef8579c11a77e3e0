// Stand-in for the Tencent IM SDK's TIMUserStatusListener (not served by Maven Central).
package com.tencent;

public interface TIMUserStatusListener {
    /** The stub server no longer accepts this login (its poll answered msg 0). */
    void onForceOffline();

    void onUserSigExpired();
}
