/*
 * A custom chat message whose content and datas fields are parsed when it is built. It is drawn as
 * a centred system line rather than a left or right bubble.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.content.Context;
import android.view.View;

import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.model.CustomMessage;
import com.socks.library.KLog;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrption:询诊信息处理
 */
public class HintMessage extends CustomMessage {

    public String content;
    public String datas;

    public HintMessage(TIMMessage message) {
        super(message);
        // Parse failures, including runtime ones, are only logged, so the message is still built
        // with null fields.
        try {
            // Reads the JSON in the inherited data field.
            parse(data);
        } catch (JSONException e) {
            KLog.i("Terry_IM", "咨询消息解析错误" + e.getMessage());
        } catch (Exception e) {
            KLog.i("Terry_IM", "咨询消息解析错误" + e.getMessage());
        }
    }

    public void parse(JSONObject data) throws JSONException {
        content = data.getString("content");
        // datas is read after content, so a missing content key leaves both fields null.
        datas = data.getString("datas");
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Reset first so that leftover state from a reused holder does not show through.
        clearView(viewHolder);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        // Shows content as the system text; this is null when parsing failed.
        viewHolder.systemMessage.setText(getSummary());
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return content;
    }

    @Override
    public void save() {

    }
}
