/*
 * Holds a photo's file path with two long timestamps, plus getters, setters and a debug toString;
 * identity rests on CreateTime alone.
 */
package com.daltalix.fhrinstruments.selimg.bean;

import java.util.Objects;

public class PhotoInfo {
    public String Path;//文件的路径
    public long CreateTime;//创建时间
    public long time;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoInfo photoInfo = (PhotoInfo) o;
        // Only CreateTime is compared, so entries with different Path or time but equal CreateTime
        // are equal, and a HashSet or map keeps just one of them.
        return CreateTime == photoInfo.CreateTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(CreateTime);
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "Path='" + Path + '\'' +
                ", CreateTime=" + CreateTime +
                ", time=" + time +
                '}';
    }
}
