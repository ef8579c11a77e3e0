// Stand-in for the Tencent IM SDK's TIMValueCallBack (not served by Maven Central). The stand-in
// calls it on the main thread.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
