/*
 * Shows a floating invitation prompt by adding a view directly to the WindowManager instead of
 * through an Activity. The constructor builds the view tree once: a translucent full backdrop
 * holding a white card with a message line and a tappable button line. Callers set the text,
 * button text and click listener, then call show(). Those values are copied into the views only at
 * that point, and hide() takes the view back out of the window.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.daltalix.fhrinstruments.im.utils.PermissionsUtils;
import com.daltalix.fhrinstruments.im.utils.ScreenUtils;

public class InviteDialog {

    private String text = "医生正在邀请您进行在线问诊";
    private String btnText = "进入诊室";
    private LinearLayout rootView;


    private final WindowManager wm;
    private final WindowManager.LayoutParams params;

    /**
     * Tracks whether rootView is currently added to the window, so that show() can detect a repeat
     * call.
     */
    public boolean isShow;
    private Context context;
    private TextView tv;
    private TextView tv2;
    private View.OnClickListener listener;
    /**
     * Shared instance handed out by getInstance.
     */
    public static InviteDialog inviteDialog;

    public InviteDialog(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        params.format = PixelFormat.TRANSLUCENT;
        params.type = PermissionsUtils.alertWindowType();
        // NOT_FOCUSABLE keeps key input with the app underneath. NOT_TOUCH_MODAL lets touches
        // outside this window's bounds pass through to windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        rootView = new LinearLayout(context);
        // ARGB value with alpha 0x55 (85 of 255, about 33%), giving a dimmed black backdrop.
        rootView.setBackgroundColor(Color.parseColor("#55000000"));
        rootView.setGravity(Gravity.CENTER);

        // 18 dp converted to pixels. It is reused as the card's side margins, the card's padding
        // and the button's padding.
        int pading = ScreenUtils.dpToPxInt(context, 18.0F);
        LinearLayout centerView = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(pading, 0, pading, 0);
        centerView.setLayoutParams(linearLayoutParams);
        centerView.setBackgroundColor(Color.WHITE);
        centerView.setPadding(pading, pading, pading, 0);
        centerView.setOrientation(LinearLayout.VERTICAL);
        centerView.setGravity(Gravity.CENTER);

        tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv2 = new TextView(context);
        tv2.setTextColor(context.getResources().getColor(R.color.colorAccent));
        tv2.setPadding(pading, pading, pading, pading);
        tv2.setGravity(Gravity.CENTER);
        centerView.addView(tv);
        centerView.addView(tv2);
        rootView.addView(centerView);


    }

    /**
     * Creates the instance on the first call only. The Context from that first call is the one
     * kept, and contexts passed on later calls are ignored.
     */
    public static InviteDialog getInstance(Context context){
     if (inviteDialog ==null){
         inviteDialog = new InviteDialog(context);
     }
        return inviteDialog;
    }

    public void show() {
        // Removes the view first if it is already shown, so rootView is never added to the window
        // twice.
        if (isShow) hide();
        // The stored text and listener are applied here, so setText, setBtnText and setListener
        // take effect at the next show().
        if (tv != null&&tv2!=null){
            tv.setText(text);
            tv2.setText(btnText);
            tv2.setOnClickListener(listener);
        }
        isShow=true;
        wm.addView(rootView, params);
    }

    public void hide() {
       isShow=false;
        wm.removeView(rootView);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBtnText(String text) {
        this.btnText = text;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
