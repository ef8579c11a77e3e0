/*
 * Custom message card that invites the user to complete high-risk information. The constructor
 * that takes a TIMMessage parses the inherited str JSON into a PersonalInfo with Gson, and any
 * error leaves personalInfo null. showMessage reuses the item_personal_high_risk layout, uses the
 * person's name as the title, and on tap opens WebViewPageActivity with the decoded url. It does
 * nothing on tap when no info was parsed.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.PersonalInfo;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PersonalHighRiskMessage extends CustomMessage {

    PersonalInfo personalInfo;

    Gson mGson = new Gson();
    private RelativeLayout rl_all;
    private TextView tv_content;
    private TextView tv_title;
    private SelectableRoundedImageView iv_icon;

    String content;

    // 接收方，json数据重新解析
    public PersonalHighRiskMessage(TIMMessage data) {
        super(data);
        try{
            // Errors are swallowed, and a null personalInfo is handled both in the title and in
            // the click handler.
            personalInfo = mGson.fromJson(str, PersonalInfo.class);

        }catch (Exception e)
        {

        }
    }

    public PersonalHighRiskMessage(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {

        clearView(viewHolder);

        View root = View.inflate(context, R.layout.item_personal_high_risk, null);

        iv_icon = root.findViewById(R.id.iv_icon);
        rl_all = root.findViewById(R.id.re_all);
        tv_content = root.findViewById(R.id.tv_content);
        tv_title = root.findViewById(R.id.tv_title);


        // Falls back to an empty title when parsing failed.
        tv_title.setText(personalInfo != null ? personalInfo.name : "");
        tv_content.setText("邀请用户进行完善高危信息");
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no parsed info the tap does nothing, so no page is opened with an empty
                // url.
                if (personalInfo == null) {
                    return;
                }
                String url="";
                try {
                    // "UTF-8" is always supported on Android, so this catch is not expected to run
                    // and url keeps its "" start value only if it does.
                    url = URLDecoder.decode(personalInfo.url, "UTF-8");
                } catch (UnsupportedEncodingException e) {

                }
                // Same implicit scheme intent as PersonalHealthMessage; the page address travels
                // in the "url" extra.
                String scheme = "scheme://mainhost/WebViewPageActivity";
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(scheme));
                intent2.putExtra("url", url);
                context.startActivity(intent2);
            }
        });

        // Added to the side-specific bubble, which is cleared to transparent so only the card's
        // layout shows.
        getBubbleView(viewHolder).addView(root);
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[高危标签信息]";
    }
}
