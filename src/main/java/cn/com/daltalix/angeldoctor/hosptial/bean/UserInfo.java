/*
 * Holds the signed-in doctor's account, profile and service state, as used through MyApp.
 * updateEditData merges an edit request with MyApp's stored registration info. getImNickName
 * builds a chat nickname from the app-wide user rather than from this instance. getJSON turns the
 * object into Gson JSON and then passes that text through DES encryption.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.BindInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RequestEditUserInfo;

import com.android.volley.encrypt.DES;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class UserInfo {


    public String mobile;
    public int majorId;
    public int titleId;
    public String password;
    public String major_phone;
    public String province_id;
    public String city_id;
    public String expert;
    public String title;
    public String introduction;
    public int service_cost;
    public ArrayList<Reply> shortcut_reply;
    public int status;
    public boolean hasJh;
    public boolean hasHy;
    public String token;
    public String accessKey;
    public BindInfo.VisitorAccount visitorAccount;
    @Expose
    public int doctorId;
    public String doctorName;
    public String imgUrl;
    public String qrCodeUrl;
    public String qrCodeUrlString;

    public String majorName;
    @Expose
    public int hospitalId;
    public String hospitalName;
    public Integer sex;

    /**
     * Copies the ids, name and image from the request, but reads the title, hospital and major
     * names from MyApp's stored registration info, so that info must already be set or the call
     * throws on a null dereference.
     */
    public void updateEditData(RequestEditUserInfo requestEditUserInfo) {
        doctorId = requestEditUserInfo.doctor_id;
        doctorName = requestEditUserInfo.doctor_name;
        imgUrl = requestEditUserInfo.doctor_img;
        titleId = requestEditUserInfo.title;
        title = MyApp.getInstance().getRegistDoctorInfo().title_name;
        // Integer.parseInt throws NumberFormatException if hospital_id is null or not a plain
        // integer; by then doctorId, doctorName, imgUrl, titleId and title have already been
        // overwritten.
        hospitalId = Integer.parseInt(requestEditUserInfo.hospital_id);
        hospitalName = MyApp.getInstance().getRegistDoctorInfo().hospital_name;
        majorId = requestEditUserInfo.major_id;
        majorName = MyApp.getInstance().getRegistDoctorInfo().major_name;

    }

    public void setVisitorAccount(BindInfo.VisitorAccount visitorAccount) {
        this.visitorAccount = visitorAccount;
    }

    public void setUserHasJh(boolean hasJh) {
        this.hasJh = hasJh;
    }

    public void setUserHasHy(boolean hasHy) {
        this.hasHy = hasHy;
    }


    public void setImg_url(String img_url) {
        this.imgUrl = img_url;
    }

    /**
     * Reads MyApp's current user, not this object, so it gives the same result on any instance.
     * For example, major "A" and name "B" yield "A_B", and a null part appears as the word null.
     */
    public String getImNickName() {
        return MyApp.getInstance().getUserInfo().majorName + "_" + MyApp.getInstance().getUserInfo().doctorName;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "mobile='" + mobile + '\'' +
                ", majorId=" + majorId +
                ", titleId=" + titleId +
                ", password='" + password + '\'' +
                ", major_phone='" + major_phone + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", expert='" + expert + '\'' +
                ", title='" + title + '\'' +
                ", introduction='" + introduction + '\'' +
                ", service_cost=" + service_cost +
                ", shortcut_reply=" + shortcut_reply +
                ", status=" + status +
                ", hasJh=" + hasJh +
                ", hasHy=" + hasHy +
                ", token='" + token + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", visitorAccount=" + visitorAccount +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", qrCodeUrlString='" + qrCodeUrlString + '\'' +
                ", majorName='" + majorName + '\'' +
                ", hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }

    /**
     * @return this user as DES-encrypted JSON, or "" if encryption fails
     */
    public String getJSON() {
        String json = "";
        try {
            // A default Gson writes every non-null field, including nested visitorAccount and
            // shortcut_reply objects, and ignores @Expose.
            String temp = new Gson().toJson(this);
            json = DES.Encrypt(temp, "CHANGEME");
        } catch (Exception e) {
        }
        return json;
    }
}
