/*
 * Shows a dialog that sits at the bottom of the screen at full screen width, with four text
 * sections that callers fill in. The view fields are assigned only in initButton, which runs from
 * onCreate. So the public setters work only after the dialog has been created, for example after
 * show(); before that each setter throws NullPointerException. Each setter writes text into one
 * view and makes a second view visible, and the close icon cancels the dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BaseDialog;

public class YinshiHealthDialog extends BaseDialog implements View.OnClickListener {
    ImageView close ;
    TextView huizong_content;
    TextView zhuanjia_content,youheyan;
    TextView richangfenxi,richang,zhuanjia;
    TextView xiaojie;
    TextView xiaojie_text;
    Context context;
    String xiaojies,huizong,hidde;
    public YinshiHealthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public YinshiHealthDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    public YinshiHealthDialog(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Sets the text of xiaojie and makes xiaojie_text visible; even null or empty text still makes
     * it visible.
     */
    public void setXiaojie(String s){
        xiaojie.setText(s);
        xiaojie_text.setVisibility(View.VISIBLE);
    }
    public void setHuizong(String s){
        huizong_content.setText(s);
        richangfenxi.setVisibility(View.VISIBLE);
    }
    public void setZhuanjia(String s){
       zhuanjia_content.setText(s);
        youheyan.setVisibility(View.VISIBLE);
    }

    /**
     * The text goes into richang, but the view made visible is zhuanjia, so keep this pairing when
     * editing the layout.
     */
    public void setRichang(String s){
        richang.setText(s);
        zhuanjia.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initButton is the only place the view fields get assigned, so it must run before any
        // setter is called.
        initButton();
    }
    private void initButton(){
        huizong_content= (TextView) this.findViewById(R.id.huizong_content);
        zhuanjia_content= (TextView) this.findViewById(R.id.zhuanjia_content);
        richangfenxi=(TextView) this.findViewById(R.id.richangfenxi);
        youheyan=(TextView) this.findViewById(R.id.youheyan);

        xiaojie= (TextView) this.findViewById(R.id.xiaojie);
        close= (ImageView) this.findViewById(R.id.close);
        xiaojie_text= (TextView) this.findViewById(R.id.xiaojie_text);
        richang= (TextView) this.findViewById(R.id.richang);
        zhuanjia= (TextView) this.findViewById(R.id.zhuanjia);
        // Closing goes through cancel() rather than dismiss(), so an OnCancelListener passed to
        // the three-argument constructor is notified.
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
    @Override
    public int getLayout() {
        return R.layout.yinshi_health_dialog;
    }



    @Override
    public void windowDeploy() {
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        /**
         * 获得窗口的属性（布局params,type,flags等）
         */
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Using the display's pixel width together with BOTTOM gravity makes the window span the
        // screen edge to edge at its foot. The attributes only take effect once they are written
        // back with setAttributes.
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {

    }
}
