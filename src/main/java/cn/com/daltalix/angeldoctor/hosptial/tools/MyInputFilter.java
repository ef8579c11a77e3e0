package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that keeps only the characters listed in allowed (e.g. the digits and letters a
 * password may contain) and drops every other typed or pasted character.
 */
public class MyInputFilter implements InputFilter {

    private final String allowed;

    public MyInputFilter(String allowed) {
        this.allowed = allowed;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (allowed.indexOf(c) >= 0) {
                kept.append(c);
            }
        }
        // null keeps the source unchanged
        return kept.length() == end - start ? null : kept.toString();
    }
}
