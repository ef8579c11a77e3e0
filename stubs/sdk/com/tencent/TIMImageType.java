// Stand-in for the Tencent IM SDK's TIMImageType (not served by Maven Central).
package com.tencent;

public enum TIMImageType {
    Original, Large
}
