/*
 * Message payload whose toString writes JSON by hand: type as a number, then data through
 * Data.toString, which throws if data is null.
 */
package com.daltalix.fhrinstruments.im.bean;

import com.google.gson.Gson;

public class CUSInfo {

    public int type;

    @Override
    public String toString() {
        return "{" +
                "\"type\":" + type + "" +
                ",\"data\":" + data.toString() + "" +
                '}';
    }

    public Data data;


    public class Data{

        public String content;
        public String datas;

        @Override
        public String toString() {
            // content is escaped by Gson, and a null becomes the quoted text "null". datas is
            // pasted in raw, so it must already be JSON: content "hi" with datas {} gives
            // {"content":"hi","datas":{}}.
            return "{" +
                    "\"content\":" + new Gson().toJson(String.valueOf(content)) +
                    ",\"datas\":" + datas + "" +
                    '}';
        }
    }
}
