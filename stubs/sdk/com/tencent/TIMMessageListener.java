// Stand-in for the Tencent IM SDK's TIMMessageListener (not served by Maven Central). Called on
// the main thread with each batch of received messages; returning true stops the batch from
// reaching listeners added after this one.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
