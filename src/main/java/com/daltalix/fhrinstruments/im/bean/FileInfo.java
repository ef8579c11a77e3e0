/*
 * File entry with a type, an id, a creation time, a name, an image reference, a file suffix and a
 * material URL. toString prints every field, quoting the strings.
 */
package com.daltalix.fhrinstruments.im.bean;

public class FileInfo {
    public int type;
    public int id;
    public String createTime;
    public String name;
    public String images;
    public String fileSuffix;
    public String materialUrl;

    @Override
    public String toString() {
        return "FileInfo{" +
                "type=" + type +
                ", id=" + id +
                ", createTime='" + createTime + '\'' +
                ", name='" + name + '\'' +
                ", images='" + images + '\'' +
                ", fileSuffix='" + fileSuffix + '\'' +
                ", materialUrl='" + materialUrl + '\'' +
                '}';
    }
}
