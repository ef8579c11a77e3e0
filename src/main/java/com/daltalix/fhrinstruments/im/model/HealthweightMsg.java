/*
 * Shows a weight monitoring reminder as a chat card that displays the content text of its JSON
 * payload. The TIMMessage constructor parses the inherited str into HealthInfo, which showMessage
 * needs when it builds the card, adds it to the bubble and refreshes the status. Tapping the card
 * shows only a toast asking the user to open it on the patient side.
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
 * @des 体重监测提醒消息
 */
public class HealthweightMsg extends CustomMessage {


    LinearLayout ll_all;
    TextView tv_type;
    Gson mGson = new Gson();
    HealthInfo mInfo;

    public HealthweightMsg(TIMMessage message) {
        super(message);
        // Turns the JSON in the parent's str into HealthInfo, of which only the content field is
        // read later.
        mInfo = mGson.fromJson(str, HealthInfo.class);
        this.message = message;
    }

    /**
     * No parsing happens here, so mInfo remains unset and showMessage needs the TIMMessage path.
     */
    public HealthweightMsg(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        // Uses the shared item_msg_health layout and writes the reminder text into tv_type.
        View view = View.inflate(context, R.layout.item_msg_health, null);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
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
                // A tap cannot open this reminder here; it just shows a short toast.
                Toast.makeText(context, "请在患者端进行打开", Toast.LENGTH_SHORT).show();
            }
        });
        getBubbleView(viewHolder).addView(view);
        // A transparent bubble lets the card's own layout supply the background.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // This fixed preview label does not depend on the payload.
        return "[体重监测提醒]";
    }

    @Override
    public String getContent() {
        // Always empty, because the text is held only in mInfo.
        return "";
    }
}
