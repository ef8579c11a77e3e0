/*
 * Builds a fixed-order list once, when the class loads, pairing each bank's name string resource
 * with its icon resource. Each entry is a small map keyed by 'bankname' and 'bankimg'.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankUntils {
    public static List<Map<String, Integer>> list_bank = new ArrayList<>();

    static {

        // Name ids and icon ids are parallel arrays, so position i in one must describe the same
        // bank as position i in the other; for example, position 0 pairs bank_bc with
        // bank_icon_zhongguo.
        Integer[] strBankName = new Integer[] { R.string.bank_bc,
                R.string.bank_icbc, R.string.bank_cmb, R.string.bank_bcm,
                R.string.bank_cbc, R.string.bank_abc,
                R.string.bank_cmbc, R.string.bank_ceb,
                R.string.bank_gdb, R.string.bank_ccb,
                R.string.bank_spdb,R.string.bank_hxb,
                R.string.bank_cib,R.string.bank_pab};

        Integer[] strBankImg = new Integer[] { R.mipmap.bank_icon_zhongguo,
                R.mipmap.bank_icon_gongshang, R.mipmap.bank_icon_zhaoshang,
                R.mipmap.bank_icon_jiaotong, R.mipmap.bank_icon_jianshe,
                R.mipmap.bank_icon_nongye,
                R.mipmap.bank_icon_minsheng, R.mipmap.bank_icon_guangda,
                R.mipmap.bank_icon_guangfa, R.mipmap.bank_icon_zhongxing,
                R.mipmap.bank_icon_pufa,R.mipmap.bank_icon_huaxia,
                R.mipmap.bank_icon_xingye,R.mipmap.bank_icon_pingan};

        // The loop runs over the name array's length, so the icon array must be at least as long,
        // or class loading fails with an index error.
        for (int i = 0; i < strBankName.length; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("bankname", strBankName[i]);
            map.put("bankimg", strBankImg[i]);
            list_bank.add(map);

        }
    }
}
