/*
 * Builds a shared static list of four entries once, when the class loads. Each entry is a map
 * holding a name and a hint string resource id, an icon resource id and a type code from the
 * constants below.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitManagerType {

    /**
     * Type codes stored under the "type" key; entry n carries code n+1, so the entry at index 0
     * has DETAIL_INCOME.
     */
    public static final int DETAIL_INCOME=1;
    public static final int DETAIL_SETTLED=2;
    public static final int DETAIL_SETTLED_NOT=3;
    public static final int DETAIL_BINK_CARD=4;
    public static List<Map<String, Integer>> list_profitManager = new ArrayList<Map<String, Integer>>();
    
    static {
    	Integer[] profitName = new Integer[] {
    			R.string.profit_name1,
    			R.string.profit_name2,
    			R.string.profit_name3,
    			R.string.profit_name4,
    		};
    	Integer[] profitHint = new Integer[] {
    			R.string.profit_hint1,
    			R.string.profit_hint2,
    			R.string.profit_hint3,
    			R.string.profit_hint4,
    		};
    	Integer[] proftImge = new Integer[] {
    			R.mipmap.myincome_icon_income,
    			R.mipmap.myincome_icon_settled,
    			R.mipmap.myincome_icon_nosettled,
    			R.mipmap.myincome_icon_bankcard,
    		};
    	Integer[] profitType = new Integer[] {
    			DETAIL_INCOME,
    			DETAIL_SETTLED,
    			DETAIL_SETTLED_NOT,
    			DETAIL_BINK_CARD,
    		};
    	
    	// The four arrays are read in parallel by index, so they must keep the same length and
    	// order; only the length of profitName bounds the loop.
    	for(int n = 0; n < profitName.length; n++) {
    		Map<String, Integer> map = new HashMap<String, Integer>();
    		map.put("name", profitName[n]);
    		map.put("hint", profitHint[n]);
    		map.put("image", proftImge[n]);
    		map.put("type", profitType[n]);
    		list_profitManager.add(map);
    	}
    }
}
