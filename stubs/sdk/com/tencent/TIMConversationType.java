// Stand-in for the Tencent IM SDK's TIMConversationType (not served by Maven Central).
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
