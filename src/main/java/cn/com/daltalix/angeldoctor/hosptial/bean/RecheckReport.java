package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * 收藏状态
 */
public class RecheckReport {

    public int status;

   // 0 - 未收藏 1 - 收藏

}
