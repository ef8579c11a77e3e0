/*
 * Bottom-anchored, full-width dialog that shows short health-knowledge texts under the fixed title
 * "科普小知识". It builds on BaseDialog: getLayout names the layout and windowDeploy sizes the window.
 * onCreate then looks up the text views. The set* methods write into those views, and two of them
 * also reveal a hidden heading and body pair.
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

public class KepuHealthDialog extends BaseDialog implements View.OnClickListener {
    TextView huizongs,huizong_content,zhuanjia_content,zhuanjia,jinzita_content,xiaojie,title,xinlizhidao;
    ImageView close;
    /**
     * These String fields are never read or written in this class.
     */
    String hidde,huizong,xiaojies;
    Context context;
    public KepuHealthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public KepuHealthDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public KepuHealthDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are assigned only in initButton, which runs from onCreate. Every setter
        // below therefore needs the dialog to have been created, typically by show(), or it hits a
        // null field.
        initButton();
    }

    @Override
    public void onClick(View v) {

    }

    private void initButton() {
        huizong_content= (TextView) findViewById(R.id.huizong_content);
        huizongs= (TextView) findViewById(R.id.huizong);
        zhuanjia_content= (TextView) findViewById(R.id.zhuanjia_content);
        zhuanjia= (TextView) findViewById(R.id.zhuanjia);
        jinzita_content= (TextView) findViewById(R.id.jinzita_content);
        xiaojie= (TextView) findViewById(R.id.xiaojie);
        close= (ImageView) findViewById(R.id.close);
        title= (TextView) findViewById(R.id.title);
        title.setText("科普小知识");
        xinlizhidao= (TextView) findViewById(R.id.xinlizhidao);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels rather than dismisses, so an OnCancelListener given to the
                // three-argument constructor runs before the dialog closes.
                cancel();
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.xinli_health_dialog;
    }
    /**
     * Besides the body text, sets the heading label "小知识1" and makes both views visible. This
     * implies the layout can start them hidden.
     */
    public void setXiaojie(String name){
        xiaojie.setText(name);
        xiaojie.setVisibility(View.VISIBLE);
        xinlizhidao.setText("小知识1");
        xinlizhidao.setVisibility(View.VISIBLE);

    }

    /**
     * Same pattern as setXiaojie, pairing the heading "小知识2" with huizong_content.
     */
    public void setHuizong(String name){
        huizong_content.setText(name);
        huizong_content.setVisibility(View.VISIBLE);
        huizongs.setText("小知识2");
        huizongs.setVisibility(View.VISIBLE);

    }
    /**
     * Unlike the two setters above, this one and jinZita only set text and leave visibility as the
     * layout defines it.
     */
    public void setZhuanjia(String name){
        zhuanjia_content.setText(name);

    }
    public void jinZita(String name){
        jinzita_content.setText(name);

    }

    @Override
    public void windowDeploy() {

        WindowManager windowManager = getWindow().getWindowManager();
        Display displays = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Widens the window to the full display width and pins it to the bottom edge.
        wlp.width=displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }
}
