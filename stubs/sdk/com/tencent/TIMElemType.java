// Stand-in for the Tencent IM SDK's TIMElemType (not served by Maven Central).
package com.tencent;

public enum TIMElemType {
    Text, Face, Image, Sound, Video, GroupTips, File, Custom
}
