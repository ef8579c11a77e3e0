package cn.com.daltalix.angeldoctor.hosptial.bean;

public class UpImagesInfo {

    public String preFix;
    public String imageList;

/** 图片前缀 preFix

 图片列表
 imageList

 例：
 att_back_20100903142409.jpg
 att_20100903142811.jpg
 att_20100903150344.jpg
 */
}
