/*
 * Turns one SuperviseCountInfo into display sections: four fixed sections of labelled totals
 * followed by one section per za entry, each a SuperviseInfo with a title and lines of text.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.util;

import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseCountInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseInfo;

import java.util.ArrayList;

public class SuperviseCountTools {

    /**
     * Returns 4 + za.size() sections in fixed order; za must be non-null, and an empty za list
     * yields just the four fixed sections.
     */
    public static ArrayList<SuperviseInfo> convertData(SuperviseCountInfo superviseCountInfo) {
        ArrayList<SuperviseInfo> infos = new ArrayList<>();
        ArrayList<String> strs;
        SuperviseInfo info = new SuperviseInfo();
        strs = new ArrayList<>();
        info.name = "人群分布统计";
        // Each line is the label, the raw field string and 人, so a jdrs of "25" gives 建档人数：25人,
        // and a null field shows as null.
        strs.add("建档人数：" + superviseCountInfo.jdrs + "人");
        strs.add("危重高危人数：" + superviseCountInfo.wzgwrs + "人");
        strs.add("高危人数：" + superviseCountInfo.gwrs + "人");
        info.counts = strs;
        infos.add(info);

        // Fresh info and strs objects keep each section's list separate; reusing one list would
        // put every line into every section.
        info = new SuperviseInfo();
        strs = new ArrayList<>();
        info.name = "远程监测统计";
        strs.add("远程监测人数：" + superviseCountInfo.ycjcrs + "人");
        strs.add("血糖监测人数：" + superviseCountInfo.xtjcrs + "人");
        strs.add("胎心监测人数：" + superviseCountInfo.txjcrs + "人");
        strs.add("心电图监测人数：" + superviseCountInfo.xdtjcrs + "人");
        info.counts = strs;
        infos.add(info);

        info = new SuperviseInfo();
        strs = new ArrayList<>();
        info.name = "干预情况统计";
        strs.add("转诊人数：" + superviseCountInfo.zzrs + "人");
        strs.add("随访人数：" + superviseCountInfo.sfrs + "人");
        // This line reads huizrs, not hzrs; hzrs feeds the 好转 line in the next section.
        strs.add("会诊人数：" + superviseCountInfo.huizrs + "人");
        strs.add("危急值人数：" + superviseCountInfo.wjzrs + "人");
        info.counts = strs;
        infos.add(info);

        info = new SuperviseInfo();
        strs = new ArrayList<>();
        info.name = "治疗情况统计";
        strs.add("治愈人数：" + superviseCountInfo.zyrs + "人");
        strs.add("未愈人数：" + superviseCountInfo.wyrs + "人");
        strs.add("好转人数：" + superviseCountInfo.hzrs + "人");
        strs.add("死亡人数：" + superviseCountInfo.swrs + "人");
        info.counts = strs;
        infos.add(info);

        // Each za entry becomes a section titled by its name, with six lines in the order shown.
        for (SuperviseCountInfo.ZA za : superviseCountInfo.za) {
            info = new SuperviseInfo();
            strs = new ArrayList<>();
            info.name = za.name;
            strs.add("危机值预警：" + za.za_WJZYJ + "人");
            strs.add("远程监测人数：" + za.za_YCJCRS + "人");
            strs.add("专案人数：" + za.za_ZAR + "人");
            strs.add("好转人数：" + za.za_HZRS + "人");
            strs.add("死亡人数：" + za.za_SWRS + "人");
            strs.add("转诊人数：" + za.za_ZZRS + "人");
            info.counts = strs;
            infos.add(info);
        }

        return infos;
    }
}
