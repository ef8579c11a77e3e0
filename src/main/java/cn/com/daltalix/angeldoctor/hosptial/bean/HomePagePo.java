/*
 * Doctor home page data: hospital and department, QR code and refund links, counts, profit, and
 * partner settings. The partner data comes in two fields with two types. partnerInfor is a
 * PartnerInfo with a patType array and two nested data objects. partnerInfo is a PartnerBean with
 * two int flags. hospitalModuleHost lists module host entries per hospital.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 医生首页信息
 */
public class HomePagePo {

    public int hospitalId;
    public int majorId;
    public String qrCodeUrl;
    public String qrCodeUrlString;
    public String hospitalName;
    public String title;
    public int status;
    public int fansNum;
    public int serviceNum;
    public int profit;
    public int introductionPerfect;
    public String refundUrl;
    public PartnerInfo partnerInfor;
    public PartnerBean partnerInfo;
    public int isHospitalNst;
    public int isDoctorNst;
    public int doctorId;
    public String doctorName;
    public String imgUrl;
    public String majorName;
    public ArrayList<HospitalModuleHost> hospitalModuleHost;

    /**
     * Returns a constant false and reads no field, whatever the partner data holds.
     */
    public boolean isJh() {
        return false;
    }

    @Override
    public String toString() {
        // PartnerInfo prints through its own toString. PartnerBean, HospitalModuleHost, HypatData
        // and JhpatData define none, so they print as class name and hash.
        return "HomePagePo{" +
                "hospitalId=" + hospitalId +
                ", majorId=" + majorId +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", qrCodeUrlString='" + qrCodeUrlString + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", fansNum=" + fansNum +
                ", serviceNum=" + serviceNum +
                ", profit=" + profit +
                ", introductionPerfect=" + introductionPerfect +
                ", refundUrl='" + refundUrl + '\'' +
                ", partnerInfor=" + partnerInfor +
                ", partnerInfo=" + partnerInfo +
                ", isHospitalNst=" + isHospitalNst +
                ", isDoctorNst=" + isDoctorNst +
                ", doctorId=" + doctorId +
                ", doctorName='" + doctorName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", majorName='" + majorName + '\'' +
                ", hospitalModuleHost=" + hospitalModuleHost +
                '}';
    }

    /**
     * Non-static inner class, which needs an enclosing HomePagePo instance when created with new.
     */
    public class PartnerBean {
        public int hospitalPartner;
        public int doctorPartner;
    }

    public static class PartnerInfo {

        /**
         * Printed with Arrays.toString so its elements show instead of an array reference.
         */
        public int[] patType;

        public HypatData hypatData;

        public JhpatData jhpatData;

        @Override
        public String toString() {
            return "PartnerInfo{" +
                    "patType=" + Arrays.toString(patType) +
                    ", hypatData=" + hypatData +
                    ", jhpatData=" + jhpatData +
                    '}';
        }
    }


    /**
     * Static nested class; can be created without a HomePagePo.
     */
    public static class HypatData {
        public String partnerHopitalId;
        public String mcsHostUrl;
        public int isSuportBuildDoc;
        public String setId;
    }


    public static class JhpatData {
        public String jhAccessDomain;
        public int hospitalId;
        public int isAvailable;
        public int doctorId;
    }

    /**
     * Non-static inner class like PartnerBean: one module number and host string per hospital,
     * with a remark.
     */
    public class HospitalModuleHost {

        public int id;
        public int moduleNum;
        public String host;
        public int hospitalId;
        public String remark;
    }
}
