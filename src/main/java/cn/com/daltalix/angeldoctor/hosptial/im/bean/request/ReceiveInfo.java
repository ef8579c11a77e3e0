/*
 * Serializable recipient entry whose identity is its userId alone. equals and hashCode ignore
 * every other field, including the isSelect and isAll flags, which start false.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import java.io.Serializable;
import java.util.Objects;

public class ReceiveInfo implements Serializable {

    public  boolean isSelect = false;
    public  boolean isAll = false;
    public int userId;
    public int consultantId;
    public String userName;
    public String userImg;
    public String expectedDateOfConfinement; //预产期
    public String groupId;
    public String groupName;
    public String coverUrl;
    public int isColor;//是否加分组颜色1是0否
    public int isMStatus;//月经

    public int week;   //孕周
    public int day;


    /**
     * Two entries with the same userId are equal even if their names or selection flags differ, so
     * a HashSet keeps only the first one and List.remove drops the first match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReceiveInfo that = (ReceiveInfo) o;

        return userId == that.userId;
    }

    /**
     * Hashes only userId so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    /**
     * Prints all fourteen fields, with the string fields quoted.
     */
    @Override
    public String toString() {
        return "ReceiveInfo{" +
                "isSelect=" + isSelect +
                ", isAll=" + isAll +
                ", userId=" + userId +
                ", consultantId=" + consultantId +
                ", userName='" + userName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", expectedDateOfConfinement='" + expectedDateOfConfinement + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", isColor=" + isColor +
                ", isMStatus=" + isMStatus +
                ", week=" + week +
                ", day=" + day +
                '}';
    }
}
