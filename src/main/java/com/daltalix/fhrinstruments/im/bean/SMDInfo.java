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
                    "\"content\":" + "\"" + escape(content) + "\"" +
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

    private static String escape(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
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
