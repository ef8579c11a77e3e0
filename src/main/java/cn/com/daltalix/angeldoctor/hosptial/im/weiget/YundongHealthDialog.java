/*
 * Shows a full-width dialog anchored to the bottom of the screen with several text sections and
 * one HTML section. initButton, run from onCreate, is the only place the view fields are assigned.
 * Every setter, including jinZita, therefore works only after the dialog has been created; before
 * that the setters throw NullPointerException. Each setter fills one view and makes one or two
 * other views visible, and the close icon cancels the dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BaseDialog;

public class YundongHealthDialog extends BaseDialog implements View.OnClickListener {
    ImageView close ;
    TextView huizongs;
    TextView huizong_content;
    TextView zhuanjia_content,zhuanjia;
    TextView richangfenxi;
    TextView xiaojie;
    TextView xiaojie_text,jinzita;
    WebView jinzita_content;
    Context context;
    String xiaojies,huizong,hidde;
    public YundongHealthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public YundongHealthDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    public YundongHealthDialog(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButton();
    }
    private void initButton(){
        huizong_content= (TextView) this.findViewById(R.id.huizong_content);
        // huizongs is the view that setHuizong makes visible; it is separate from huizong_content,
        // which receives the text.
        huizongs= (TextView) this.findViewById(R.id.huizong);
        zhuanjia_content= (TextView) this.findViewById(R.id.zhuanjia_content);
        zhuanjia=(TextView) this.findViewById(R.id.zhuanjia);
        // jinzita is looked up with R.id.youheyan, and setZhuanjia makes this view visible.
        jinzita=(TextView) this.findViewById(R.id.youheyan);
        jinzita_content= (WebView) this.findViewById(R.id.jinzita_content);
        xiaojie= (TextView) this.findViewById(R.id.xiaojie);
        close= (ImageView) this.findViewById(R.id.close);
        xiaojie_text= (TextView) this.findViewById(R.id.xiaojie_text);
        richangfenxi= (TextView) this.findViewById(R.id.richangfenxi);
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() means any OnCancelListener given to the
                // three-argument constructor is notified.
                cancel();
            }
        });
    }
    public void setXiaojie(String s){
        xiaojie.setText(s);
        xiaojie_text.setVisibility(View.VISIBLE);
    }
    /**
     * Makes two views visible, huizongs and richangfenxi, whatever the text is, including empty
     * text.
     */
    public void setHuizong(String s){
        huizong_content.setText(s);
        huizongs.setVisibility(View.VISIBLE);
        richangfenxi.setVisibility(View.VISIBLE);
    }
    public void setZhuanjia(String s){
        zhuanjia_content.setText(s);
        jinzita.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the settings on every call before loading. Font size 14 is the default for text
     * without its own size, and SINGLE_COLUMN fits content to the view width. After loading,
     * zhuanjia is made visible, not jinzita.
     */
    public void jinZita(String s){
        jinzita_content.getSettings().setDefaultFontSize(14);
        jinzita_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The string is loaded as UTF-8 HTML with a null base URL, so the page gets about:blank as
        // its origin and relative links or images in s will not resolve. A null s throws
        // NullPointerException at toString().
        jinzita_content.loadDataWithBaseURL(null, s.toString(), "text/html", "utf-8",null);
        zhuanjia.setVisibility(View.VISIBLE);
    }
    @Override
    public int getLayout() {
        return R.layout.yundong_health_dialog;
    }


    @Override
    public void windowDeploy() {
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        /**
         * 获得窗口的属性（布局params,type,flags等）
         */
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Full pixel width plus BOTTOM gravity places the window edge to edge at the foot of the
        // screen, and setAttributes is needed for the change to apply.
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {

    }
}
