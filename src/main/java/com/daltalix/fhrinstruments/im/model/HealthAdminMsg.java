/*
 * Shows a custom chat message for a personal health management report as a tappable card. The
 * TIMMessage constructor parses the inherited str payload as JSON into a HealthInfo, and
 * showMessage later reads its title, content and id, so that constructor must have run before the
 * message is shown. Tapping the card fires a view intent for the report screen and passes the
 * report id along with it.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.HealthInfo;
import com.tencent.TIMMessage;

/**
 * @des 个人健康管理报告消息
 */
public class HealthAdminMsg extends CustomMessage {


    private RelativeLayout rl_all;
    private SelectableRoundedImageView iv_icon;
    private TextView tv_content;
    private TextView tv_title;
    TextView tv_type;
    Gson mGson= new Gson();
    HealthInfo mInfo;
    public HealthAdminMsg(TIMMessage message) {
        super(message);
        Log.e("@@@@@@","@@@"+str);
        // The JSON in the parent's str is mapped onto HealthInfo; showMessage reads only its
        // title, content and id fields.
        mInfo=mGson.fromJson(str,HealthInfo.class);
        this.message=message;

    }

    /**
     * Only hands data to the parent and leaves mInfo unset, so showMessage depends on the
     * TIMMessage constructor path.
     */
    public HealthAdminMsg( String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // clearView runs before the new card goes into the bubble, and showStatus runs last, once
        // the card is in place.
        clearView(viewHolder);
        // The view is inflated with no parent, so its root layout params are not applied until
        // addView attaches it.
        View view  = View.inflate(context, R.layout.item_personal_high_risk,null);

        iv_icon=(SelectableRoundedImageView) view.findViewById(R.id.iv_icon);
        rl_all=(RelativeLayout)view.findViewById(R.id.re_all);
        tv_content=(TextView)view.findViewById(R.id.tv_content);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(mInfo.title);
        tv_content.setText(mInfo.content);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the click when the finger lifts.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This implicit intent reaches whichever activity declares a filter for this
                // scheme, host and path, and the report id goes with it as the "id" extra.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("scheme://mainhost/HealthReportsActivity"));
                intent.putExtra("id",mInfo.id);
                context.startActivity(intent);
            }
        });
        getBubbleView(viewHolder).addView(view);
        // The transparent bubble lets the inflated card supply its own background.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // The label is fixed, so the report title never shows in the preview.
        return "[个人健康管理报告]";
    }

    @Override
    public String getContent() {
        // Always empty, because the message text is kept only in the parsed HealthInfo.
        return "";
    }
}
