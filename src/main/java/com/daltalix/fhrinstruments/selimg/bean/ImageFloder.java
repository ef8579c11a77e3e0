/*
 * Holds one image folder for the picker: its path, cover image, display name, image count and item
 * list, plus a public flag for the all-images entry. setDir also derives the name. A later setName
 * therefore overrides the derived name, and a later setDir overwrites a custom name.
 */
package com.daltalix.fhrinstruments.selimg.bean;

import java.util.List;

/**
 * 图片文件夹：目录、封面图、名称、图片数和图片列表
 */
public class ImageFloder {
    /**
     * 图片的文件夹路径
     */
    private String dir;
    /**
     * 第一张图片的路径（封面）
     */
    private String firstImagePath;
    /**
     * 文件夹的名称
     */
    private String name;
    /**
     * 图片的数量
     */
    private int count;
    private List<String> items;
    /**
     * 是否为“所有图片”
     */
    public boolean isAll;

    public String getDir() {
        return dir;
    }

    /**
     * 设置目录，名称取目录的最后一段
     */
    public void setDir(String dir) {
        this.dir = dir;
        // The name is the text after the last slash, so /sdcard/DCIM/Camera gives Camera; a null
        // dir throws NullPointerException here.
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
