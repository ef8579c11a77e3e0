// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (not served by Maven Central).
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, ReceiveNotNotify
}
