/*
 * Shows a medication monitoring reminder in the chat as a card that carries the content text of
 * its JSON payload. The TIMMessage constructor turns the inherited str into HealthInfo, and
 * showMessage then binds that text, adds the card to the bubble and refreshes the status. A tap
 * only pops a toast that points the user to the patient side.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
 * @des 用药监测提醒消息
 */
public class HealthDrugMsg extends CustomMessage {


    LinearLayout ll_all;
    TextView tv_type;
    Gson mGson = new Gson();
    HealthInfo mInfo;

    public HealthDrugMsg(TIMMessage message) {
        super(message);
        Log.e("@@@@@@@@", "" + str);
        // Converts the JSON in the parent's str into HealthInfo; showMessage reads only the
        // content field from it.
        mInfo = mGson.fromJson(str, HealthInfo.class);
        this.message = message;
    }

    /**
     * Does not parse anything, so mInfo stays unset and showMessage depends on the TIMMessage
     * path.
     */
    public HealthDrugMsg(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        // Inflates the shared item_msg_health layout; the reminder text goes into tv_type.
        View view = View.inflate(context, R.layout.item_msg_health, null);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        tv_type.setText(mInfo.content);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A false return leaves the long press unconsumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not open anything here; it only shows a short toast.
                Toast.makeText(context, "请在患者端进行打开", Toast.LENGTH_SHORT).show();
            }
        });
        getBubbleView(viewHolder).addView(view);
        // A transparent bubble background leaves the card's own styling visible.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // This fixed preview label ignores the payload.
        return "[用药监测提醒]";
    }

    @Override
    public String getContent() {
        // Always empty, because the text lives only in mInfo.
        return "";
    }
}
