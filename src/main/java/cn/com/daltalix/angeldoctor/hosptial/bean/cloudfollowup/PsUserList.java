/*
 * One page of a user list: the total count and paging numbers, plus the users on that page as
 * PsUserInfo entries.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup;

import java.util.ArrayList;

public class PsUserList {


    /**
     * totaSize : 18
     * currentPage : 1
     * pageNum : 10
     */

    public int totaSize;
    public int currentPage;
    public int pageNum;
    public ArrayList<PsUserInfo> results;


    public static class PsUserInfo {

        public String userId;
        public String chatId;
        public String hasChildbirth;
        public String  name;
        public String mobile;
        public String userPhoto;
        public int manageType;
        public int userType;//洗牙用户为1，普通用户为0
        public int isTsUser;//洗牙用户为1，普通用户为0

        /**
         * True only when the isTsUser field equals 1; any other value, including the default 0,
         * counts as false.
         */
        public boolean isTsUser() {
            return isTsUser == 1;
        }
    }
}
