// Stand-in for the Tencent IM SDK's TIMRefreshListener (not served by Maven Central).
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {
    /** Called once after login, when the first poll of the stub server has been stored. */
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
