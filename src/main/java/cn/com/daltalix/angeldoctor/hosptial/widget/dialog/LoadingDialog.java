/*
 * Loading dialog with one text line. The default large form uses the myDialog theme and the
 * loading_dialog layout as given. With small true, the window shrinks to 80% of the display width,
 * is centred, and gets a translucent black background. showText and setTextColor write to
 * loading_text, which is found only in onCreate, so the dialog must have been created first.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

public class LoadingDialog extends Dialog {
    /**
     * 是否是小提示框
     */
    private boolean small;
    /**
     * 提示内容
     */
    private TextView textView;
    /**
     * 默认大样式
     * @param context 上下文
     */
    public LoadingDialog(Context context) {
        this(context, R.style.myDialog);
    }

    public LoadingDialog(Context context,boolean small){
        this(context);
        // small is read in onCreate, so it has to be set here before the dialog is shown.
        this.small = small;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        if(small){
            Display displays = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wlp = getWindow().getAttributes();
            // The width is truncated to an int. For example, a 1080-pixel display gives 864.
            wlp.width = (int) (displays.getWidth()*0.8);
            wlp.gravity = Gravity.CENTER;
            getWindow().setAttributes(wlp);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7f000000")));
        }
        textView = (TextView) findViewById(R.id.loading_text);
    }

    /**
     * 添加提示内容
     * @param text 要显示的内容
     */
    public void showText(String text){
        textView.setText(text);
    }
    /**
     * 设置显示内容颜色
     * @param colorRsc 颜色资源ID
     */
    public void setTextColor(int colorRsc){
        // colorRsc is a color resource id, not a color value. It is resolved through the dialog
        // context's resources.
        textView.setTextColor(getContext().getResources().getColor(colorRsc));
    }
}
