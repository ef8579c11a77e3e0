// Stand-in for the Tencent IM SDK's TIMCallBack (not served by Maven Central). The stand-in calls
// it on the main thread.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
