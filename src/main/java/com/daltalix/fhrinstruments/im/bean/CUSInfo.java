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
                    "\"content\":\"" + escape(String.valueOf(content)) + "\"" +
                    ",\"datas\":" + datas + "" +
                    '}';
        }

        private String escape(String s) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            return sb.toString();
        }
    }
}
