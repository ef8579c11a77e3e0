/*
 * Holds one user question with its answer thread and evaluation. The thread is a list of
 * ContentInfo messages, each with a talker, text, file URLs and a length; EvaluationInfo carries a
 * type, text and time.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

/**
 * 用户问题bean类
 */
public class UserProblemInfo {

    public String user_image;
    public String doctor_name;
    public String user_name;
    public int problem_id;
    public String major;
    public String status_name;
    public List<ContentInfo> contentInfo;
    public EvaluationInfo evaluationInfo;
    public int status;
    public int remainTime;
    public int free;

    /**
     * A non-static inner class, so creating one with new needs an enclosing UserProblemInfo
     * instance.
     */
    public class ContentInfo {
        public String content;
        public String created_time;
        public int talker;
        public List<String> file_url;
        public int length;
    }

    public class EvaluationInfo {
        public int type;
        public String content;
        public String time;
    }
}
