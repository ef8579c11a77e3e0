package com.daltalix.fhrinstruments.im.bean;

public class CUSInfo {

    public int type;

    @Override
    public String toString() {
        // Builds JSON-shaped text; throws when data is null, and datas must already be valid JSON
        // since it goes in unquoted.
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
            return "{" +
                    "\"content\":\"" + content + "\"" +
                    ",\"datas\":" + datas + "" +
                    '}';
        }
    }
}
