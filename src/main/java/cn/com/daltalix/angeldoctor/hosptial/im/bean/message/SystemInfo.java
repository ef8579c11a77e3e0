/*
 * Plain data holders for a paged list of system messages. Each SysInfo record carries a list of
 * MsgContent entries, and the toString() methods nest so the whole page can be logged at once.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import java.util.List;

public class SystemInfo {
    public int pages;
    public List<SysInfo> list;
    public int total;
    public int pageNum;

    @Override
    public String toString() {
        // The list is printed through SysInfo.toString(), which in turn prints each MsgContent.
        return "SystemInfo{" +
                "pages=" + pages +
                ", list=" + list +
                ", total=" + total +
                ", pageNum=" + pageNum +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing SystemInfo.
     */
    public class SysInfo {
        public long msgId;
        public String sendChatId;
        public String recevrerChatId;
        /**
         * A record's content is a list of MsgContent entries, not a single string.
         */
        public List<MsgContent> content;
        public int msgType;
        public int delStatus;
        public int msgStatus;
        public String ignore;
        public String sendTime;
        public String updatedAt;
        public int isMStatus;
        public String groupName;

        @Override
        public String toString() {
            return "SysInfo{" +
                    "msgId=" + msgId +
                    ", sendChatId='" + sendChatId + '\'' +
                    ", recevrerChatId='" + recevrerChatId + '\'' +
                    ", content=" + content +
                    ", msgType=" + msgType +
                    ", delStatus=" + delStatus +
                    ", msgStatus=" + msgStatus +
                    ", ignore='" + ignore + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", isMStatus=" + isMStatus +
                    ", groupName='" + groupName + '\'' +
                    '}';
        }
    }

    /**
     * Also a non-static inner class, holding the title, text, type and data of one entry.
     */
    public class MsgContent {
        /**
         * title : 上线通知
         * content : 您已经上线成功，请赶快准备接单吧
         * type : 4
         * data :
         */

        public String title;
        public String content;
        public int type;
        public String data;


        @Override
        public String toString() {
            return "MsgContent{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", type=" + type +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}
