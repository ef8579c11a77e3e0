/*
 * Lets a multi-line EditText scroll its own text inside a ScrollView. The owner passes in both
 * views through the two setters; until both are set, touches are handled as in a plain
 * LinearLayout. onInterceptTouchEvent sees each gesture before the children do. It stops the
 * ScrollView from intercepting a gesture that begins on the EditText, and lets it intercept again
 * when that gesture ends.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Holds a multi-line EditText inside a ScrollView: while a touch starts on the EditText, the
 * parent ScrollView does not take the gesture, so the text itself scrolls.
 */
public class MyLinearLayout extends LinearLayout {

    private ScrollView parentScrollview;
    private EditText editText;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollview != null && editText != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    // getHitRect gives the EditText's bounds in its parent's coordinates, so they
                    // match this event's coordinates only when the EditText is a direct child of
                    // this layout.
                    editText.getHitRect(rect);
                    if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                        parentScrollview.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Interception is turned back on at the end of every gesture, so the next drag
                    // that starts outside the EditText scrolls the page again.
                    parentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // The layout itself never takes the gesture; it only changes what the ScrollView may take.
        return super.onInterceptTouchEvent(ev);
    }
}
