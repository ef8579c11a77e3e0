/*
 * Maps numeric measurement-record type codes to a display label, an icon resource and a unit
 * string, each through its own if/else chain. A static list built at class load exposes eight of
 * those codes as single-entry maps from code to label resource id. Codes 8, 10 and 11 are handled
 * by the lookup methods but are not in that list. For an unknown code, the three methods return
 * '未知', null and an empty string respectively.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTypeUntils {
	public static List<Map<Integer, Object>> list_check_type = new ArrayList<>();
	static {

		int[] strCategory = new int[] { R.string.check_cardiac,
				R.string.check_heart_rate, R.string.check_blood_oxygen,
				R.string.check_blood_pressure, R.string.check_blood_sugar,
				R.string.check_body_temperature, R.string.check_weight,
				R.string.check_urine };
		// Codes pair by position with the label ids above: 1 is cardiac, 3 heart rate, 2 blood
		// oxygen, 6 blood pressure, 7 blood sugar, 4 body temperature, 5 weight and 9 urine. The
		// two arrays must stay the same length and order.
		int[] strKey = new int[] { 1, 3, 2, 6, 7, 4, 5, 9 };

		for (int i = 0; i < strCategory.length; i++) {
			Map<Integer, Object> map = new HashMap<>();
			// Each map holds exactly one entry, with the code as key and the label resource id as
			// value, so a caller reads an element by looking up its code.
			map.put(strKey[i], strCategory[i]);
			list_check_type.add(map);
		}

	}

	/**
	 * Reads the label from the context's resources at call time, so the text follows the current
	 * resource configuration. A code outside 1 to 11 keeps the default '未知'.
	 */
	public static String getCheckType(Context ctx, int record_type) {
		String type = "未知";
		if (record_type == 1) {
			type = (String) ctx.getResources().getText(R.string.check_cardiac);
		} else if (record_type == 3) {
			type = (String) ctx.getResources().getText(R.string.check_heart_rate);
		} else if (record_type == 2) {
			type = (String) ctx.getResources().getText(
					R.string.check_blood_oxygen);
		} else if (record_type == 6) {
			type = (String) ctx.getResources().getText(
					R.string.check_blood_pressure);
		} else if (record_type == 7) {
			type = (String) ctx.getResources().getText(
					R.string.check_blood_sugar);
		} else if (record_type == 4) {
			type = (String) ctx.getResources().getText(
					R.string.check_body_temperature);
		} else if (record_type == 5) {
			type = (String) ctx.getResources().getText(R.string.check_weight);
		} else if (record_type == 8) {
			type = (String) ctx.getResources().getText(R.string.check_quickening);
		} else if (record_type == 9) {
			type = (String) ctx.getResources().getText(R.string.check_urine);
		} else if (record_type == 10) {
			type = (String) ctx.getResources().getText(R.string.check_ecg);
		}else if (record_type == 11) {
			type = (String) ctx.getResources().getText(R.string.check_bloodfat);
		}

		return type;
	}

	public static Integer getCheckTypeImg(Context ctx, int record_type) {
		// Stays null when no branch matches, so any caller that unboxes the result to int must
		// check for null first.
		Integer type = null;
		if (record_type == 1) {
			type = R.mipmap.myclinic_icon_heatbeat;
		} else if (record_type == 3) {
			type = R.mipmap.myclinic_icon_xinlv;
		} else if (record_type == 2) {
			type = R.mipmap.myclinic_icon_xueyang;
		} else if (record_type == 6) {
			type = R.mipmap.myclinic_icon_xueya;
		} else if (record_type == 7) {
			type = R.mipmap.myclinic_icon_xuetang;
		} else if (record_type == 4) {
			type = R.mipmap.myclinic_icon_tiwen;
		} else if (record_type == 5) {
			type = R.mipmap.myclinic_icon_tizhong;
		} else if (record_type == 8) {
			type = R.mipmap.myclinic_icon_taixin;
		} else if (record_type == 9) {
			type = R.mipmap.myclinic_icon_niaoye;
		} else if (record_type == 10) {
			type = R.mipmap.myclinic_icon_ecg;
		}else if (record_type == 11) {
			type = R.mipmap.myclinic_icon_lipid;
		}

		return type;
	}

	public static String getCheckTypeUnit(Context ctx, int record_type) {
		// Types 9, 10 and 11, and any unmatched code, return an empty string. For example, 7
		// returns 'mmol/L', while 1 and 3 both return 'bpm'.
		String type = "";
		if (record_type == 1) {
			type = "bpm";
		} else if (record_type == 3) {
			type = "bpm";
		} else if (record_type == 2) {
			type = "%";
		} else if (record_type == 6) {
			type = "mmHg";
		} else if (record_type == 7) {
			type = "mmol/L";
		} else if (record_type == 4) {
			type = "℃";
		} else if (record_type == 5) {
			type = "kg";
		} else if (record_type == 8) {
			type = "次";
		} else if (record_type == 9) {
			type = "";
		} else if (record_type == 10) {
			type = "";
		} else if (record_type == 11) {
			type = "";
		}
		return type;
	}

}
