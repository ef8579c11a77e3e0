/*
 * Holds a doctor's clinic summary as plain public fields: doctor and hospital identity, major, QR
 * code link, and integer counters for orders, meal packages, reports, comments and team members.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class MyClinicInfo {

    public int status;
    public String imgUrl;
    public String doctorName;
    public int doctorId;
    public String title;
    public String qrCodeUrlString;
    public int hospitalId;
    public String hospitalName;
    public String majorName;
    public int sumOrderCount;
    public int sumImageTextSetmealCount;
    public int sumHealthSetmealCount;
    public int sumVipSetmealCount;
    public int reportCount;
    public int commentCount;
    public int myTeamCount;

}
