package com.daltalix.fhrinstruments.im.bean;

@SuppressWarnings("WeakerAccess")
public class SMDInfo {
    public int type;
    public Data data;


    public class Data{
        public String content;
        public String datas;

        @Override
        public String toString() {
            return "{" +
                    "\"content\":" + "\"" + content + "\"" +
                    ",\"datas\":" + datas +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "{" +
                "\"type\":" + type +
                ",\"data\":" + data.toString() +
                '}';
    }
}
