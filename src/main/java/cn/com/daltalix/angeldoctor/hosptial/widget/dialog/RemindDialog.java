/*
 * Shows a two-button notice or confirm dialog whose layout depends on DialogType. Each of the four
 * layouts must provide btnLeft, btnRight and tvContent, and only the CloseTip layout provides
 * tvLine. The constructor applies the myDialog style and builds the views at once, so the setters
 * can be called right after construction. Both buttons share one listener, which tells them apart
 * by view id.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

public class RemindDialog extends Dialog{
    Button btnLeft;
    Button btnRight;
    TextView tvContent;
    DialogType type;
    TextView tvLine;
    public enum DialogType{ PickTip,CloseTip,ReportType,Fhr}
    private View.OnClickListener click;
    public RemindDialog(Context context, View.OnClickListener click, DialogType type){
        super(context, R.style.myDialog);
        this.click=click;
        this.type = type;
        // This no-argument onCreate is a separate overload from Dialog.onCreate(Bundle), so it
        // runs once, here, at construction time.
        onCreate();
    }

    protected void onCreate() {
        switch (type){
            case PickTip:
                setContentView(R.layout.dialog_remind_pick);
                break;
            case CloseTip:
                setContentView(R.layout.dialog_remind_close);
                // tvLine is looked up only for CloseTip and stays null for the other types, which
                // is why setUpdateAppBtn checks it for null.
                tvLine = (TextView) findViewById(R.id.tvLine);
                break;
            case ReportType:
                setContentView(R.layout.dialog_remind_report);
                break;
            case Fhr:
                setContentView(R.layout.dialog_remind_fhr);
                break;
        }
        btnLeft= (Button) findViewById(R.id.btnLeft);
        btnRight= (Button)findViewById(R.id.btnRight);
        tvContent = (TextView) findViewById(R.id.tvContent);
        setOnclick(click);
    }

    /**
     * Replaces the listener on both buttons at once; a caller can pass a new listener after
     * construction.
     */
    public void setOnclick(View.OnClickListener click) {
        btnLeft.setOnClickListener(click);
        btnRight.setOnClickListener(click);
    }
    public void setBtnText(String btnLeftText,String btnRightText){
        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightText);
    }
    /**
     * Turns the dialog into a single-button update prompt: it hides the left button and, where
     * present, the separator line, and relabels the right button. The existing listener is left as
     * it was.
     */
    public void setUpdateAppBtn(){
        if(tvLine!=null){
            tvLine.setVisibility(View.GONE);
        }
        btnLeft.setVisibility(View.GONE);
        btnRight.setText("立即更新");
    }
    public void setContent(String content){
        tvContent.setText(content);
    }

}
