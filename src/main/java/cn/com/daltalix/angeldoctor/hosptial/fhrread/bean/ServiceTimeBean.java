/*
 * Holds one weekday service time slot for a doctor, with begin and end times and an on or off
 * switch. It is Parcelable, so it can be passed through an Intent or Bundle.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceTimeBean implements Parcelable{

	public int doctorId;

	public int week;

	public String weekName;

	public String beginTime;

	public String endTime;

	/**
	 * 0停用 1启用
	 */
	public int isService;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order doctorId, week, isService, beginTime, endTime, weekName, which differs
	 * from the order the fields are declared in. The Parcel constructor must read in exactly this
	 * order, or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.doctorId);
		dest.writeInt(this.week);
		dest.writeInt(this.isService);
		dest.writeString(this.beginTime);
		dest.writeString(this.endTime);
		dest.writeString(this.weekName);
	}

	public ServiceTimeBean() {
	}

	/**
	 * Reads the three ints and then the three strings, in the same order writeToParcel wrote them.
	 */
	protected ServiceTimeBean(Parcel in) {
		this.doctorId = in.readInt();
		this.week = in.readInt();
		this.isService = in.readInt();
		this.beginTime = in.readString();
		this.endTime = in.readString();
		this.weekName = in.readString();
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel, and to create arrays
	 * of them.
	 */
	public static final Parcelable.Creator<ServiceTimeBean> CREATOR = new Parcelable.Creator<ServiceTimeBean>() {
		@Override
		public ServiceTimeBean createFromParcel(Parcel source) {
			return new ServiceTimeBean(source);
		}

		@Override
		public ServiceTimeBean[] newArray(int size) {
			return new ServiceTimeBean[size];
		}
	};
}
