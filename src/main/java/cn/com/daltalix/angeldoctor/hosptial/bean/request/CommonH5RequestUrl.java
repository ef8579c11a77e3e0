/*
 * Request parameters shared by H5 pages; as a ReqestInfo subclass, its public fields become the
 * encrypted JSON that getJson produces.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.request;

/**
 * 用于H5使用的公共参数
 */

public class CommonH5RequestUrl extends ReqestInfo {
    /**
     * 医生id
     **/
    public int doctorId;

    /**
     * 医院id
     */
    public int hospitalId;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 版本号
     */
    public String version;

    /**
     * 时间戳
     */
    public String timestamp;

    /**
     * iOS/android
     */
    public int mobileType;

    public String type;

    /**
     * 对应的退款单的id
     */
    public int refundId;

    /**
     * 备注: 查询公共
     */
    public int id;

    /**
     * Leaves every field at its default (0 or null); getJson still writes the null fields
     * explicitly.
     */
    public CommonH5RequestUrl() {
    }

    /**
     * Sets the six device and identity fields only; type, refundId and id stay unset for the
     * caller to fill.
     */
    public CommonH5RequestUrl(int doctorId, int hospitalId, String deviceId, String version, String timestamp, int mobileType) {
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.deviceId = deviceId;
        this.version = version;
        this.timestamp = timestamp;
        this.mobileType = mobileType;
    }
}
