/*
 * Payload for editing a doctor's profile, encrypted through the inherited getJson.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.request;

public class RequestEditUserInfo extends ReqestInfo{
    public RequestEditUserInfo(int doctor_id, String doctor_name, String doctor_img, int title, String hospital_id, int major_id) {
        this.doctor_id = doctor_id;
        this.doctor_name = doctor_name;
        this.doctor_img = doctor_img;
        this.title = title;
        this.hospital_id = hospital_id;
        this.major_id = major_id;
    }
    /**
     * Sets name and photo only; title and major_id stay 0 and hospital_id stays null. All three
     * are still sent, because getJson keeps null fields.
     */
    public RequestEditUserInfo(int doctor_id, String doctor_name, String doctor_img) {
        this.doctor_id = doctor_id;
        this.doctor_name = doctor_name;
        this.doctor_img = doctor_img;
    }

    public int doctor_id;
    public String doctor_name;
    public String doctor_img;
    public int title;
    public String hospital_id;
    public int major_id;
}
