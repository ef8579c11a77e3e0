/*
 * Holds the outcome of a bind lookup: a bind flag, a numeric status, and two VisitorAccount
 * records that each carry a source id and a department code and name.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup;

public class BindInfo {
    public boolean isBind;
    public int status;
    public VisitorAccount docVisitorAccount;
    public VisitorAccount followBindInfo;

    /**
     * Non-static inner class, so each VisitorAccount instance belongs to an enclosing BindInfo.
     */
    public class VisitorAccount {

        /**
         * sourseId : 1424692
         * deptCode : 12312312
         * deptName : 科室
         */

        public String sourseId;
        public String deptCode;
        public String deptName;
    }
}
