/*
 * Wrapper around a list of material entries.
 */
package com.daltalix.fhrinstruments.im.bean;

import java.io.Serializable;
import java.util.List;

public class Material {
    public List<MaterialList> list;

    /**
     * Non-static inner class, so each entry needs an enclosing Material. Timestamps and duration
     * are kept as strings, and deleteFlag is a boolean.
     */
    public class MaterialList implements Serializable {
        public int id;
        public int type;
        public String title;
        public String materialUrl;
        public String materialIcon;
        public String materialText;
        public String duration;
        public String createTime;
        public String updateTime;
        public boolean deleteFlag;
        /**
         * A client-side flag that starts false for every new entry, separate from the fetched
         * fields.
         */
        public boolean isAll=false;///<是否展开
        public String fileSuffix;

        @Override
        public String toString() {
            return "MaterialList{" +
                    "id=" + id +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", materialUrl='" + materialUrl + '\'' +
                    ", materialIcon='" + materialIcon + '\'' +
                    ", materialText='" + materialText + '\'' +
                    ", duration='" + duration + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", deleteFlag=" + deleteFlag +
                    ", isAll=" + isAll +
                    ", fileSuffix='" + fileSuffix + '\'' +
                    '}';
        }
    }
}
