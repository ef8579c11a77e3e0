/*
 * Shows a diet and exercise monitoring reminder as a chat card that shows the content text from
 * its JSON payload. The TIMMessage constructor parses the inherited str into HealthInfo, which
 * showMessage needs when it binds the card. The card adds itself to the bubble, and a tap just
 * shows a toast asking the user to open it on the patient side.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.HealthInfo;
import com.tencent.TIMMessage;

/**
 * @des 饮食运动监测提醒消息
 */
public class HealthImplicitMsg extends CustomMessage {


    LinearLayout ll_all;
    TextView tv_type;

    Gson mGson = new Gson();
    HealthInfo mInfo;

    public HealthImplicitMsg(TIMMessage message) {
        super(message);
        // The JSON in the parent's str becomes HealthInfo, and only its content field is used
        // later.
        mInfo=mGson.fromJson(str, HealthInfo.class);
        this.message=message;
    }

    /**
     * mInfo is not set on this path, so showMessage depends on the TIMMessage constructor.
     */
    public HealthImplicitMsg(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        // Uses the same item_msg_health layout as the other reminder types, with the text placed
        // in tv_type.
        View view =View.inflate(context, R.layout.item_msg_health, null);
        tv_type=(TextView) view.findViewById(R.id.tv_type);
        ll_all=(LinearLayout) view.findViewById(R.id.ll_all);
        tv_type.setText(mInfo.content);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping cannot open the reminder here; a short toast explains where to open it.
                Toast.makeText(context,"请在患者端进行打开",Toast.LENGTH_SHORT).show();
            }
        });
        getBubbleView(viewHolder).addView(view);
        // The transparent bubble lets the card's own layout provide the background.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // The fixed label stays the same whatever the payload holds.
        return "[饮食运动监测提醒]";
    }

    @Override
    public String getContent() {
        // Always empty, because the text stays in mInfo.
        return "";
    }
}
