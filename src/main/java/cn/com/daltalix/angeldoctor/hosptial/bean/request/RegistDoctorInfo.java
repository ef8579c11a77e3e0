/*
 * Collects a doctor's registration or profile-edit form and is sent through ReqestInfo.getJson,
 * which serializes every public field, including sex, isEditDate and the attached CityInfo. Three
 * constructors cover the cases: a basic one, one that also takes province and city ids, and an
 * empty one that pre-fills the text fields so none starts as null. setCityInfo fills the flat
 * province and city fields from a chosen CityInfo and keeps that object in city.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.request;

import cn.com.daltalix.angeldoctor.hosptial.bean.CityInfo;

public class RegistDoctorInfo extends ReqestInfo {

    public String name;
    public String imag_url;
    public String mobile;
    public String password;
    public String hospital_id;
    public String hospital_name;
    public int major_id;
    public String major_name;
    public String major_phone;
    public int title_id;
    public String title_name;
    public String province_id;
    public String province_name;
    public String city_id;
    public String city_name;
      public Integer sex;

    /**
     * Serialized along with the other fields, so the server receives this flag too.
     */
    public boolean isEditDate = false;

    /**
     * All other fields keep their defaults: null for the remaining strings, sex and city, and
     * false for isEditDate.
     */
    public RegistDoctorInfo(String name, String mobile,String hospitalId,int majorId, int titleId,String password,String majorPhone) {
        this.name = name;
        this.mobile = mobile;
        this.hospital_id = hospitalId;
        this.major_id = majorId;
        this.title_id = titleId;
        this.password = password;
        this.major_phone = majorPhone;
    }

    /**
     * Same as the basic constructor plus province_id and city_id; the matching name fields stay
     * null.
     */
    public RegistDoctorInfo(String name, String mobile,String hospitalId,int majorId, int titleId,String password,String majorPhone,String provinceId,String cityId) {
        this.name = name;
        this.mobile = mobile;
        this.hospital_id = hospitalId;
        this.major_id = majorId;
        this.title_id = titleId;
        this.password = password;
        this.major_phone = majorPhone;
        this.province_id=provinceId;
        this.city_id=cityId;
    }

    /**
     * Ids start as "0" or 0 and the text fields as empty strings, while imag_url, sex and city
     * stay null.
     */
    public RegistDoctorInfo() {
        hospital_id = "0";
        title_id = 0;
        major_id = 0;
        city_name = "";
        city_id = "";
        province_name = "";
        province_id = "";
        title_name = "";
        major_phone = "";
        major_name = "";
        hospital_name = "";
        password = "";
        mobile = "";
        name = "";
    }

    public CityInfo city;


    /**
     * Requires a non-null city: with null, the field is assigned first and the following read of
     * city.province_id then throws.
     */
    public void setCityInfo(CityInfo city) {
        this.city = city;
        this.province_id = city.province_id;
        this.province_name = city.city_name;
        this.city_id = city.id;
        this.city_name = city.city_name;
    }

    public CityInfo getCity() {
        return city;
    }


    @Override
    public String toString() {
        return "RegistDoctorInfo{" +
                "name='" + name + '\'' +
                ", imag_url='" + imag_url + '\'' +
                ", mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", major_id=" + major_id +
                ", major_name='" + major_name + '\'' +
                ", major_phone='" + major_phone + '\'' +
                ", title_id=" + title_id +
                ", title_name='" + title_name + '\'' +
                ", province_id='" + province_id + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", isEditDate=" + isEditDate +
                ", city=" + city +
                ", sex=" + sex +
                '}';
    }
}
