/*
 * Group member record that Android can pass between components through a Parcel. writeToParcel
 * writes the two ints and seven strings in one fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is how the platform reaches that constructor.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupUsers implements Parcelable {



    public int userId;
    public int doctorId;
    public String userImg;           // 头像
    public String imgUrl;            //用在申请添加
    public String realName;          // 昵称
    public String doctorName;        // 真实姓名
    public String majorName;         // 科室
    public String titleName;         // 专家称号
    public String mobile;            // 手机号

    @Override
    public String toString() {
        return "GroupUsers{" +
                "userId=" + userId +
                ", doctorId=" + doctorId +
                ", userImg='" + userImg + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", realName='" + realName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", titleName='" + titleName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: a Parcel stores no field names, so any field added, removed or moved here
     * must change identically in GroupUsers(Parcel), or every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.doctorId);
        dest.writeString(this.userImg);
        dest.writeString(this.imgUrl);
        dest.writeString(this.realName);
        dest.writeString(this.doctorName);
        dest.writeString(this.majorName);
        dest.writeString(this.titleName);
        dest.writeString(this.mobile);
    }

    /**
     * Declared explicitly because declaring the Parcel constructor removes the implicit
     * no-argument one.
     */
    public GroupUsers() {
    }

    protected GroupUsers(Parcel in) {
        this.userId = in.readInt();
        this.doctorId = in.readInt();
        this.userImg = in.readString();
        this.imgUrl = in.readString();
        this.realName = in.readString();
        this.doctorName = in.readString();
        this.majorName = in.readString();
        this.titleName = in.readString();
        this.mobile = in.readString();
    }

    /**
     * newArray only allocates an array of the requested size, and its slots start null.
     */
    public static final Parcelable.Creator<GroupUsers> CREATOR = new Parcelable.Creator<GroupUsers>() {
        @Override
        public GroupUsers createFromParcel(Parcel source) {
            return new GroupUsers(source);
        }

        @Override
        public GroupUsers[] newArray(int size) {
            return new GroupUsers[size];
        }
    };
}
