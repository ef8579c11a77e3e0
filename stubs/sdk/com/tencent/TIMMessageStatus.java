// Stand-in for the Tencent IM SDK's TIMMessageStatus (not served by Maven Central).
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
