/*
 * One page of records from a paged query, with the usual paging metadata. The metadata gives the
 * page number and size, neighbouring pages, row range, total and page count, and the numbers for a
 * page navigator. list holds the records of this page. Each record is a FindListByVipDoctors entry
 * with patient, doctor, hospital, appointment and order fields.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

public class FindListByVipDoctor {

    public boolean hasNextPage;
    public int total;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean isFirstPage;
    public int prePage;
    public int nextPage;
    public int pageNum;
    public int pageSize;
    public int startRow;
    public int endRow;
    public int pages;
    public int size;
    public int navigateFirstPage;
    public int navigateLastPage;
    public int navigatePages;
    public List<Integer> navigatepageNums;
    public List<FindListByVipDoctors> list;

    /**
     * Static nested class, so a record can be created with new without any FindListByVipDoctor
     * instance.
     */
    public static class FindListByVipDoctors {

        public String checkImportant;
        public int currentIdentity;
        public int id;
        public String pregnantName;
        public String items;
        public String isRecord;
        public String finishDate;
        public String mobile;
        public String vipDoctorPhone;
        public String userId;
        public String hospitalName;
        public String expectedDate;
        public String createTime;
        public String bredStatus;
        public String remind;
        public String vipDoctorId;
        public String userImg;
        public String userName;
        public String hospitalId;
        public String doctorName;
        public String vipDoctorName;
        public String appointmentDate;
        public String doctorId;
        public String vipDoctorHospital;
        public int appointmentStatus;
        public String orderNum;
    }
}
