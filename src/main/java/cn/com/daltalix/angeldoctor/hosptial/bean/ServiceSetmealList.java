/*
 * Describes a service package with prices, dates, intro text and flags, plus an optional list of
 * nested packages of the same type. Through Parcelable it can be passed between Android
 * components: writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds an object
 * through the protected constructor, which reads them back in the same order. Nested items go
 * through the same pair of steps one level down, so a whole tree of packages travels in one
 * parcel.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceSetmealList implements Parcelable {

    public int id;
    public int hospitalId;
    public int doctorId;
    public int serverDay;
    public double total;
    public String showTotal;
    public int status;
    public String createDate;
    public String updateDate;
    public double originalPrice;
    public String showOriginalPrice;
    public String title;
    public boolean deletedFlag;
    public String mealIntro;
    public String serviceItem;
    public int mealType;
    public String mealCover;
    public String mealIntroUrl;
    public boolean addressFlag;

    /**
     * Nested packages of this same type; each one is parcelled with its own nested items, so the
     * whole tree is copied.
     */
    public List<ServiceSetmealList> items;
    public boolean haveItem;
    public String newMealCover;
    public double serviceAmount;

    @Override
    public String toString() {
        return "ServiceSetmealList{" +
                "id=" + id +
                ", hospitalId=" + hospitalId +
                ", doctorId=" + doctorId +
                ", serverDay=" + serverDay +
                ", total=" + total +
                ", showTotal='" + showTotal + '\'' +
                ", status=" + status +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", originalPrice=" + originalPrice +
                ", showOriginalPrice='" + showOriginalPrice + '\'' +
                ", title='" + title + '\'' +
                ", deletedFlag=" + deletedFlag +
                ", mealIntro='" + mealIntro + '\'' +
                ", serviceItem='" + serviceItem + '\'' +
                ", mealType=" + mealType +
                ", mealCover='" + mealCover + '\'' +
                ", mealIntroUrl='" + mealIntroUrl + '\'' +
                ", addressFlag=" + addressFlag +
                ", items=" + items +
                ", haveItem=" + haveItem +
                ", newMealCover='" + newMealCover + '\'' +
                ", serviceAmount='" + serviceAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.hospitalId);
        dest.writeInt(this.doctorId);
        dest.writeInt(this.serverDay);
        dest.writeDouble(this.total);
        dest.writeString(this.showTotal);
        dest.writeInt(this.status);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeDouble(this.originalPrice);
        dest.writeString(this.showOriginalPrice);
        dest.writeString(this.title);
        // Booleans are written as a single byte, and the reader treats any non-zero byte as true.
        dest.writeByte(deletedFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.mealIntro);
        dest.writeString(this.serviceItem);
        dest.writeInt(this.mealType);
        dest.writeString(this.mealCover);
        dest.writeString(this.mealIntroUrl);
        dest.writeByte(addressFlag ? (byte) 1 : (byte) 0);
        // writeTypedList writes the size first, or -1 for a null list, then calls writeToParcel on
        // each element.
        dest.writeTypedList(items);
        dest.writeByte((byte) (haveItem ? 1 : 0));     //if haveItem == true, byte == 1
        dest.writeString(this.newMealCover);
        dest.writeDouble(this.serviceAmount);
    }

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public ServiceSetmealList() {
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them; CREATOR is the only caller
     * shown.
     */
    protected ServiceSetmealList(Parcel in) {
        this.id = in.readInt();
        this.hospitalId = in.readInt();
        this.doctorId = in.readInt();
        this.serverDay = in.readInt();
        this.total = in.readDouble();
        this.showTotal = in.readString();
        this.status = in.readInt();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.originalPrice = in.readDouble();
        this.showOriginalPrice = in.readString();
        this.title = in.readString();
        this.deletedFlag = in.readByte() != 0;
        this.mealIntro = in.readString();
        this.serviceItem = in.readString();
        this.mealType = in.readInt();
        this.mealCover = in.readString();
        this.mealIntroUrl = in.readString();
        this.addressFlag = in.readByte() != 0;
        // Rebuilds the nested items with this class's own CREATOR; a stored size of -1 gives null,
        // so a null list on write comes back as null.
        this.items = in.createTypedArrayList(ServiceSetmealList.CREATOR);
        this.haveItem = in.readByte() != 0;
        this.newMealCover = in.readString();
        this.serviceAmount = in.readDouble();
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray lets it build typed
     * arrays of the class.
     */
    public static final Parcelable.Creator<ServiceSetmealList> CREATOR = new Parcelable.Creator<ServiceSetmealList>() {
        @Override
        public ServiceSetmealList createFromParcel(Parcel source) {
            return new ServiceSetmealList(source);
        }

        @Override
        public ServiceSetmealList[] newArray(int size) {
            return new ServiceSetmealList[size];
        }
    };
}
