/*
 * Presents a bottom sheet of thirteen score buttons, 0 to 12, plus a cancel button. A tap on a
 * score forwards that number to the SelectScoreCallBack. Every tap, cancel included, then
 * dismisses the dialog. The callback must be set through setSelectSroceCallback before a score
 * button is tapped, because onClick calls it directly.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.com.daltalix.angeldoctor.hosptial.R;

public class ScoreDialog extends Dialog implements View.OnClickListener {

    public ScoreDialog(Context context, int theme) {
        super(context, theme);
    }

    public ScoreDialog(Context context) {
        this(context, R.style.myDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score);
        // Sizes and places the window once the content view is set, before the buttons are wired.
        windowDeploy();
        findViewById(R.id.score_cancel).setOnClickListener(this);
        findViewById(R.id.score_0).setOnClickListener(this);
        findViewById(R.id.score_1).setOnClickListener(this);
        findViewById(R.id.score_2).setOnClickListener(this);
        findViewById(R.id.score_3).setOnClickListener(this);
        findViewById(R.id.score_4).setOnClickListener(this);
        findViewById(R.id.score_5).setOnClickListener(this);
        findViewById(R.id.score_6).setOnClickListener(this);
        findViewById(R.id.score_7).setOnClickListener(this);
        findViewById(R.id.score_8).setOnClickListener(this);
        findViewById(R.id.score_9).setOnClickListener(this);
        findViewById(R.id.score_10).setOnClickListener(this);
        findViewById(R.id.score_11).setOnClickListener(this);
        findViewById(R.id.score_12).setOnClickListener(this);
    }

    /**
     * The height cast truncates: a 1080 px wide display gives 648 px, and 1366 px gives 819 px
     * (from 819.6).
     */
    private void windowDeploy() {
        //设置窗口高度和宽度
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        //宽度为与屏幕宽
        wlp.width = d.getWidth();
        //高度为屏幕宽的0.6倍
        wlp.height = (int) (d.getWidth()*0.6);
        //设置位置，在最底部
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);

    }

    /**
     * Holds the single receiver of score taps; it is set only by setSelectSroceCallback.
     */
    private SelectScoreCallBack callBack;


    @Override
    public void onClick(View v) {
        // Each score id maps to the number in its name. The cancel id matches no case, so it
        // reaches dismiss without calling the callback.
        switch (v.getId()) {
            case R.id.score_0:
                callBack.selctSocre(0);
                break;
            case R.id.score_1:
                callBack.selctSocre(1);
                break;
            case R.id.score_2:
                callBack.selctSocre(2);
                break;
            case R.id.score_3:
                callBack.selctSocre(3);
                break;
            case R.id.score_4:
                callBack.selctSocre(4);
                break;
            case R.id.score_5:
                callBack.selctSocre(5);
                break;
            case R.id.score_6:
                callBack.selctSocre(6);
                break;
            case R.id.score_7:
                callBack.selctSocre(7);
                break;
            case R.id.score_8:
                callBack.selctSocre(8);
                break;
            case R.id.score_9:
                callBack.selctSocre(9);
                break;
            case R.id.score_10:
                callBack.selctSocre(10);
                break;
            case R.id.score_11:
                callBack.selctSocre(11);
                break;
            case R.id.score_12:
                callBack.selctSocre(12);
                break;
        }
        // Runs for every tap, so the dialog closes after a score or a cancel alike.
        dismiss();
    }

    public interface SelectScoreCallBack {
        void selctSocre(int i);
    }

    public void setSelectSroceCallback(SelectScoreCallBack callback) {
        callBack = callback;
    }

}
