/*
 * Colours every occurrence of a keyword in a text, as search results do; findSearch rebuilds the
 * spans and replaces the whole text on each call.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text with every occurrence of a search keyword in a given colour.
 */
public class ColourText extends TextView {

    public ColourText(Context context) {
        super(context);
    }

    public ColourText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void findSearch(String content, String keyword, int color) {
        if (content == null) {
            setText("");
            return;
        }
        SpannableString span = new SpannableString(content);
        // An empty keyword is skipped because indexOf("") returns a match whose end equals its
        // start, so the loop would never move forward.
        if (!TextUtils.isEmpty(keyword)) {
            int start = content.indexOf(keyword);
            while (start >= 0) {
                int end = start + keyword.length();
                span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so matches never overlap: in
                // "aaa" the keyword "aa" colours only the first two characters.
                start = content.indexOf(keyword, end);
            }
        }
        setText(span);
    }
}
