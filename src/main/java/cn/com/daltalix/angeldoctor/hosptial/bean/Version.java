/*
 * Describes one app version record. The no-arg constructor leaves every field at its default, the
 * one-argument form sets only id, and the seven-argument form sets everything except forcedUpdate,
 * which stays 0.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class Version {
    public int id;
    public int appType;
    public int versionNo;
    public String downloadUrl;
    public String remark;
    public String createTime;
    public String versionName;
    public int forcedUpdate;

    public Version() {

    }

    public Version(int id) {
        this.id = id;
    }

    public Version(int id, int appType, int versionNo, String downloadUrl, String remark, String createTime, String versionName) {
        this.id = id;
        this.appType = appType;
        this.versionNo = versionNo;
        this.downloadUrl = downloadUrl;
        this.remark = remark;
        this.createTime = createTime;
        this.versionName = versionName;
    }
}
