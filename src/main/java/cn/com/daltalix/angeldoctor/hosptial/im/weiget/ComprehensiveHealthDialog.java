/*
 * Shows a full-width, bottom-anchored dialog that lists health summary sections taken from a JSON
 * string. The caller stores the summary JSON with setHuizong. After onCreate has bound the views
 * in initButton, the caller passes a flags JSON to setHidde, which parses both strings and fills
 * the two content views. Each summary section is listed only when its flag is a non-zero integer,
 * and the listed items are numbered in the order their blocks run. The close icon cancels the
 * dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprehensiveHealthDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Raw summary JSON; it is parsed only inside setHidde, so setHuizong must be called before
     * that.
     */
    String huizong;
    Context context;
    /**
     * These four views and the close icon are bound in initButton and stay null until onCreate has
     * run.
     */
    TextView huizong_content;
    TextView zhuanjia_content;
    TextView huizongs;
    TextView zhuanjia;
    /**
     * Flags JSON whose integer values decide which summary sections are listed; a non-zero value
     * lists the section.
     */
    String hidde;
    ImageView close;

    public ComprehensiveHealthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ComprehensiveHealthDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ComprehensiveHealthDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setHuizong(String json) {
        this.huizong = json;
    }

    /**
     * Call this only after the dialog is created and after setHuizong. The views are looked up in
     * onCreate, so before that the view fields are null. The headers are made visible before
     * parsing; if parsing fails they are hidden again and both content views are cleared.
     */
    public void setHidde(String hiddens) {
        this.hidde = hiddens;
        huizongs.setVisibility(View.VISIBLE);
        zhuanjia.setVisibility(View.VISIBLE);
        // The counter rises only when a block is appended, so the numbering has no gaps: if the
        // huizongTizhong flag is 0 and the next two flags are 1, those two items are numbered 1
        // and 2.
        int count = 1;
        // Any absent key, or a flag that is not an integer, throws a JSONException. It is
        // logged here, the headers are hidden and both content views are cleared.
        try {
            JSONObject content = new JSONObject(huizong);
            JSONObject hidden = new JSONObject(hidde);

            String huizongXuetang = content.getString("汇总分析-血糖");
            String huizongXueya = content.getString("汇总分析-血压");

            String huizongTizhong = content.getString("汇总分析-体重");
            String huizongYinshi = content.getString("汇总分析-饮食");
            String huizongYundong = content.getString("汇总分析-运动");
            String huizongJiazushi = content.getString("汇总分析-家族史");
            String zongheJianyi = content.getString("综合建议");

            // These keys are required to be present; their values are not shown
            content.getString("血糖健康评估-专家建议");
            content.getString("血压健康评估-专家建议");
            content.getString("体重健康评估-专家建议");
            content.getString("运动健康指导-运动金字塔介绍");

            // Flags whose values are discarded are still read, so their keys must exist; only the
            // stored flags gate the blocks below.
            hidden.getInt("血糖");
            int xuetangHiddens = hidden.getInt("汇总分析-血糖");
            hidden.getInt("体重");
            int tizhongHiddens = hidden.getInt("汇总分析-体重");
            hidden.getInt("血压");
            int xueyaHidden = hidden.getInt("汇总分析-血压");
            hidden.getInt("饮食");
            int yinshiHidden = hidden.getInt("汇总分析-饮食");

            hidden.getInt("运动");
            int yundongHidden = hidden.getInt("汇总分析-运动");
            hidden.getInt("心理");
            hidden.getInt("科普");

            // This flag gates the huizongJiazushi block.
            int huizongHidden = hidden.getInt("汇总分析-病史");
            // The order of the blocks below sets the display order (huizongTizhong,
            // huizongXuetang, huizongXueya, huizongYinshi, huizongYundong, huizongJiazushi),
            // whatever order the strings were read in.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (huizongTizhong != null && tizhongHiddens != 0) {
                SpannableString spStr = new SpannableString(count + "、体重数据提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                // The span covers only the numbered label, and because its end is exclusive, the
                // content appended to ssb right after it keeps the default colour.
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                // Every item ends with a newline, so the text keeps a line break after the last
                // item.
                ssb.append(huizongTizhong + "\n");
                count++;
            }
            if (huizongXuetang != null && xuetangHiddens != 0) {
                SpannableString spStr = new SpannableString(count + "、血糖数据提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                ssb.append(huizongXuetang + "\n");
                count++;
            }
            if (huizongXueya != null && xueyaHidden != 0) {
                SpannableString spStr = new SpannableString(count + "、血压数据提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                ssb.append(huizongXueya + "\n");
                count++;
            }

            if (huizongYinshi != null && yinshiHidden != 0) {
                SpannableString spStr = new SpannableString(count + "、饮食数据提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                ssb.append(huizongYinshi + "\n");
                count++;
            }
            if (huizongYundong != null && yundongHidden != 0) {
                SpannableString spStr = new SpannableString(count + "、运动数据提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                ssb.append(huizongYundong + "\n");
                count++;
            }
            if (huizongJiazushi != null && huizongHidden != 0) {
                SpannableString spStr = new SpannableString(count + "、家族史提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0099EE"));
                spStr.setSpan(span, 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spStr);
                ssb.append(huizongJiazushi + "\n");
                count++;
            }
            // If every flag is 0, ssb is empty and the view is cleared, while its header stays
            // visible.
            huizong_content.setText(ssb);
            StringBuilder sb = new StringBuilder();
            if (zongheJianyi != null)
                sb.append(zongheJianyi);
            // The overall advice goes into the second view as plain text, with no numbering or
            // colour.
            zhuanjia_content.setText(sb);
        } catch (JSONException e) {
            Log.e("ComprehensiveHealthDialog", "Failed to parse health summary", e);
            huizongs.setVisibility(View.GONE);
            zhuanjia.setVisibility(View.GONE);
            huizong_content.setText("");
            zhuanjia_content.setText("");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound here before setHidde can touch them.
        initButton();
    }

    private void initButton() {
        huizong_content = (TextView) findViewById(R.id.huizong_content);
        zhuanjia_content = (TextView) findViewById(R.id.zhuanjia_content);
        huizongs = (TextView) findViewById(R.id.huizong);
        zhuanjia = (TextView) findViewById(R.id.zhuanjia);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() goes through the dialog's cancel path, so an OnCancelListener passed to
                // the three-argument constructor is notified.
                cancel();
            }
        });
    }


    @Override
    public int getLayout() {
        // The layout must contain every id that initButton looks up; otherwise the lookups return
        // null and the later calls on those views fail.
        return R.layout.comprehensive_health_dialog;
    }

    @Override
    public void windowDeploy() {
        // Sets the window to the full display width and pins it to the bottom edge; the height
        // stays as the window attributes already had it.
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }


    @Override
    public void onClick(View view) {
    }

}
