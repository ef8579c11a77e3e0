package cn.com.daltalix.angeldoctor.hosptial.unit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.bean.Result;

import java.util.Locale;

public class Utils {

    /**
     * "open" focuses the field and shows the soft keyboard, anything else hides it.
     */
    public static void KeyBoard(EditText editText, String action) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if ("open".equals(action)) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * True when there is no result, no data or an empty list.
     */
    public static boolean isEmpty(Result<?> result) {
        return result == null || result.data == null || result.data.isEmpty();
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public static String parseTime(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
