/*
 * Shows a blood pressure monitoring reminder as a chat card that shows the content text of its
 * JSON payload. The TIMMessage constructor parses the inherited str into HealthInfo before
 * showMessage binds it into the shared reminder layout. A tap on the card only shows a toast that
 * points the user to the patient side.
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
 * @des 血压监测提醒消息
 */
public class HealthPressureMsg extends CustomMessage {
    LinearLayout ll_all;
    TextView tv_type;
    Gson mGson = new Gson();
    HealthInfo mInfo;

    public HealthPressureMsg(TIMMessage message) {
        super(message);
        // Maps the parent's str payload onto HealthInfo; showMessage uses only the content field.
        mInfo = mGson.fromJson(str, HealthInfo.class);
        this.message = message;
    }

    /**
     * Leaves mInfo unset, so showMessage relies on the TIMMessage constructor having run.
     */
    public HealthPressureMsg(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        // Inflated from the item_msg_health layout that the other monitoring reminders share; only
        // tv_type is filled.
        View view = View.inflate(context, R.layout.item_msg_health, null);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        tv_type.setText(mInfo.content);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A false return means the long press is not consumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder cannot be opened from here, so the click only shows a short toast.
                Toast.makeText(context, "请在患者端进行打开", Toast.LENGTH_SHORT).show();
            }
        });
        getBubbleView(viewHolder).addView(view);
        // The bubble is made transparent so that only the card's own styling shows.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // Returns a fixed preview label, whatever the payload holds.
        return "[血压监测提醒]";
    }

    @Override
    public String getContent() {
        // Always empty, because the text is kept only in mInfo.
        return "";
    }
}
