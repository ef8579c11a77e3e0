/*
 * Holds one ranked doctor entry: identity, good, medium and bad comment counts, a comment score,
 * answer count, rank and share link.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class StarDoctorListInfo {

    public int id;
    public int medComments;
    public String docName;
    public int goodComments;
    public double docCommVal;
    public String userImg;
    public int badComments;
    public int answerNumber;
    public int ranking;
    public String shareUrl;

}
