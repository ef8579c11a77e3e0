// Stand-in for the Tencent IM SDK's TIMGroupDetailInfo (not served by Maven Central).
package com.tencent;

public class TIMGroupDetailInfo {

    private final String groupName;

    TIMGroupDetailInfo(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
