/*
 * Holds the crowd-supervision totals that getCrowdSupervise parses from the server, all kept as
 * strings, plus a za list of per-entry figures; SuperviseCountTools.convertData turns it into
 * display sections.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

import java.util.ArrayList;

public class SuperviseCountInfo {

    public String jdrs;
    public String wzgwrs;
    public String gwrs;
    public String ycjcrs;
    public String txjcrs;
    public String xtjcrs;
    public String xdtjcrs;
    public String zzrs;
    public String sfrs;
    public String hzrs;
    public String wjzrs;
    public String zyrs;
    public String wyrs;
    public String swrs;

    public String huizrs;

    /**
     * Must be non-null before convertData runs, because it iterates this list.
     */
    public ArrayList<ZA> za;

    public class ZA {
        public String name;
        public String za_WJZYJ;
        public String za_YCJCRS;
        public String za_ZAR;
        public String za_HZRS;
        public String za_SWRS;
        public String za_ZZRS;
    }
}
