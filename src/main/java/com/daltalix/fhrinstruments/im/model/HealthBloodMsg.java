/*
 * Shows a blood glucose monitoring reminder as a chat card that displays only the content text of
 * its JSON payload. The TIMMessage constructor parses the inherited str into HealthInfo before
 * showMessage binds it. Tapping the card only shows a toast asking the user to open it on the
 * patient side.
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
 * @des 血糖监测提醒消息
 */
public class HealthBloodMsg extends CustomMessage {

    LinearLayout ll_all;
    TextView tv_type;

    Gson mGson = new Gson();
    HealthInfo mInfo;

    public HealthBloodMsg(TIMMessage message) {
        super(message);
        // Parses the parent's str payload, and showMessage later reads only its content field.
        mInfo=mGson.fromJson(str, HealthInfo.class);
        this.message=message;
    }

    /**
     * mInfo is left unset here, so showMessage needs the TIMMessage constructor to have run.
     */
    public HealthBloodMsg(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        // This reminder uses the same item_msg_health layout as the other monitoring reminders,
        // and only tv_type gets filled.
        View view =View.inflate(context, R.layout.item_msg_health, null);
        ll_all=(LinearLayout)view.findViewById(R.id.ll_all);
        tv_type=(TextView)view.findViewById(R.id.tv_type);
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
                // The reminder cannot be opened from this side, so the click just explains that
                // with a short toast.
                Toast.makeText(context,"请在患者端进行打开",Toast.LENGTH_SHORT).show();
            }
        });
        getBubbleView(viewHolder).addView(view);
        // The bubble is made transparent so the card's own layout sets the look.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // Returns a fixed label that does not depend on the payload.
        return "[血糖监测提醒]";
    }

    @Override
    public String getContent() {
        // Always empty, because the text lives in mInfo.
        return "";
    }
}
