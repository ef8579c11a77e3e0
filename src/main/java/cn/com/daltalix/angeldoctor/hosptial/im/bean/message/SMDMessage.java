/*
 * A custom chat message for a detection report: content names the report and datas carries its
 * payload. In chat it shows the content text in a bubble with a link to view the data. Tapping the
 * link maps content through ReportRedTag.getReportEName. An ECG report opens a web page using
 * datas as the URL. Prenatal, ultrasound and mammary reports open the electronic detail screen
 * with datas parsed as EletronicInfo. FHR reports open the recording player with fields from
 * FhrDataBean.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.EletronicDetailActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PlayRecorderWavActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.EletronicInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.FhrDataBean;
import cn.com.daltalix.angeldoctor.hosptial.im.constant.ReportRedTag;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.model.CustomMessage;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrption: 检测数据消息
 */
public class SMDMessage extends CustomMessage {

    public String content;
    public String datas;

    public SMDMessage(TIMMessage message) {
        super(message);
        try {
            // Parse failures are only logged, so content and datas may stay null.
            parse(data);
        } catch (JSONException e) {
            KLog.i("咨询消息解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.i("咨询消息解析错误" + e.getMessage());
        }
    }

    /**
     * This constructor does not call parse(), so content and datas stay null unless they are set
     * elsewhere.
     */
    public SMDMessage(CUSInfo data) {

        super(data);
    }

    public void parse(JSONObject data) throws JSONException {
        // datas is read first, so a missing datas key also leaves content unread.
        datas = data.getString("datas");
        content = data.getString("content");
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        // Inflated without a parent, so the layout params are set explicitly on the next line.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_show_smd, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView content_tv = (TextView) itemView.findViewById(R.id.content_tv);
        TextView show_data = (TextView) itemView.findViewById(R.id.show_data);
        show_data.setText("点击查看");
        setOnClickListener(show_data, context);
        // A null content is shown as the text "null" followed by the suffix.
        content_tv.setText(content + "数据");
        // The item goes into whichever bubble getBubbleView chooses for this holder.
        getBubbleView(viewHolder).addView(itemView);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return content;
    }

    @Override
    public void save() {

    }

    private void setOnClickListener(View view, final Context context) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (ReportRedTag.getReportEName(content)) {
                    case "ReportEcg":
                        // For ECG reports, datas itself is used as the page URL.
                        Intent intent = new Intent(context, WebViewPageActivity_.class).putExtra("url", datas);
                        context.startActivity(intent);
                        break;
                    case "ReportPrenatal":
                    case "ReportUltrasound":
                    case "ReportMammaryGland":
                            // datas must be JSON matching EletronicInfo; isAdd false is passed
                            // along with the parsed object.
                            EletronicInfo eletronic = new Gson().fromJson(datas, new TypeToken<EletronicInfo>() {}.getType());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", eletronic);
                            bundle.putBoolean("isAdd", false);
                            context.startActivity(new Intent(context, EletronicDetailActivity_.class).putExtras(bundle));
                        break;

                    case "ReportFHR":
                            // The FHR JSON fields are copied one by one into the extras keys that
                            // the player screen reads.
                            FhrDataBean fhr = new Gson().fromJson(datas, new TypeToken<FhrDataBean>() {}.getType());
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("fm_data", fhr.fetalMoveValue);
                            bundle1.putString("audio_file_path", fhr.rawFiles);
                            bundle1.putString("fhr_json_path", fhr.recordFiles);
                            bundle1.putString("toco_json_path", fhr.uterusRecord);
                            bundle1.putString("add_time", fhr.addTime);
                            bundle1.putBoolean("doctor_ask", false);
                            context.startActivity(new Intent(context, PlayRecorderWavActivity_.class).putExtras(bundle1));
                        break;
                    // Report names not listed here make the tap do nothing.
                    default:
                        break;
                }
            }
        });
    }
}
