/*
 * Turns a custom IM message into a follow-up card shown in a chat bubble. The constructor passes
 * the JSON payload inherited from CustomMessage to parse(), which copies its keys into public
 * fields. showMessage then builds a fixed-width card from title and desc, and a tap opens dUrl in
 * the web page activity. getSummary and toString read the same fields, so they show null or 0 for
 * any key that parse did not reach.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.model.CustomMessage;
import com.daltalix.fhrinstruments.im.utils.ScreenUtils;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云随访---新消息自定义
 */
public class YSFMessage extends CustomMessage {
    /**
     * Filled only by parse(); every field stays null, or 0 for category, until the matching key
     * has been read.
     */
    public String msgId;
    public int    category;
    public String yUrl;
    public String sUrl;
    public String dUrl;
    public String title;
    public String desc;
    public String userId;

    /**
     * Parse errors are logged and swallowed, so construction always succeeds even when the payload
     * is incomplete.
     */
    public YSFMessage(TIMMessage timMessage) {
        super(timMessage);
        try {
            // data comes from the superclass; if it is null, getString throws a
            // NullPointerException, which the general Exception branch logs.
            parse(data);
        }catch (JSONException e){
            KLog.i("云随访消息解析错误"+e.getMessage());
        }catch (Exception e){
            KLog.i("云随访消息解析错误"+e.getMessage());
        }
    }

    /**
     * Keys are read in a fixed order and getString throws on the first missing one, so earlier
     * fields keep their values. For example, a payload without "dUrl" sets msgId, yUrl and sUrl,
     * while dUrl, title, desc, userId and category keep their defaults.
     */
    public  void parse(JSONObject json) throws JSONException {
            msgId = json.getString("msgId");
            yUrl = json.getString("yUrl");
            sUrl = json.getString("sUrl");
            dUrl = json.getString("dUrl");
            title = json.getString("title");
            desc = json.getString("desc");
            userId = json.getString("userId");
            // category must be numeric or a number-like string, or getInt throws here after all
            // the string fields are set.
            category = json.getInt("category");
    }
    @Override
    public void showMessage(ChatAdapter.ViewHolder parent, final Context context) {
        // Clears what a recycled holder showed before, so cards do not pile up in one bubble.
        clearView(parent);


        View view = LayoutInflater.from(context).inflate(R.layout.view_showysf, null);
        // Fixes the card width at 165 dp, converted by ScreenUtils, while the height follows the
        // text.
        int width = (int) ScreenUtils.dpToPx(context, 165);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text_title = (TextView) view.findViewById(R.id.title);
        text_title.setText(title);
        TextView text_des = (TextView) view.findViewById(R.id.des);
        text_des.setText(desc);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            iv_icon.setImageDrawable(drawable);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opened is dUrl; yUrl and sUrl are parsed but not used by this view.
                context.startActivity(new Intent(context, WebViewPageActivity_.class).putExtra("url", dUrl));
            }
        });
        getBubbleView(parent).addView(view);

        // Runs after the card is attached so the holder's send status is updated for this message.
        showStatus(parent);

    }

    @Override
    public void save() {

    }

    @Override
    public String toString() {
        return "YSFMessage{" +
                "msgId='" + msgId + '\'' +
                ", category=" + category +
                ", yUrl='" + yUrl + '\'' +
                ", sUrl='" + sUrl + '\'' +
                ", dUrl='" + dUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    @Override
    public String getSummary() {
        // Wraps the title in brackets for list previews, e.g. title "Checkup" gives "[Checkup]"
        // and a missing title gives "[null]".
        return "["+title+"]";
    }

}
