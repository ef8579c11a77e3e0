/*
 * Voice payload whose toString writes JSON by hand and calls data.toString, which throws if data
 * is null.
 */
package com.daltalix.fhrinstruments.im.bean;

public class VoiceInfo {
    public int type;

    @Override
    public String toString() {
        return "{" +
                "\"type\":" + type +
                ",\"data\":" + data.toString() +
                '}';
    }

    public Data data;

    public class Data{
        public String content;
        public long size;

        @Override
        public String toString() {
            // content goes between quotes unescaped, and size is written as a quoted string, for
            // example {"content":"a.amr","size":"1024"}.
            return "{" +
                    "\"content\":\"" + content + "\"" +
                    ",\"size\":\"" + size + "\"" +
                    '}';
        }
    }
}
