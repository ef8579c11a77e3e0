/*
 * Holds a typed message payload and writes it as JSON text by hand in toString, nesting the Data
 * part under the data key.
 */
package com.daltalix.fhrinstruments.im.bean;

import com.google.gson.Gson;

@SuppressWarnings("WeakerAccess")
public class SMDInfo {
    public int type;
    public Data data;


    public class Data{
        public String content;
        public String datas;

        @Override
        public String toString() {
            // content is escaped through Gson, and a null content becomes the quoted text "null";
            // datas is spliced in raw, so it must already be JSON.
            return "{" +
                    "\"content\":" + new Gson().toJson(String.valueOf(content)) +
                    ",\"datas\":" + datas +
                    '}';
        }
    }

    @Override
    public String toString() {
        // A null data field makes this throw NullPointerException.
        return "{" +
                "\"type\":" + type +
                ",\"data\":" + data.toString() +
                '}';
    }
}
