/*
 * Renders plain group text in a dark grey 18 sp TextView that replaces the row's contents; it is
 * also the fallback for unknown type codes.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;

public class GroupTextMessage extends GroupMessage {

    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message) {
        super.showMessage(parent, message);

        parent.ll_contxt.removeAllViews();

        // The view is built with the IM SDK helper's context instead of the row's context.
        TextView tv = new TextView(IMSDKInithelp.getInstance().getContext());
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Padding is 5 raw pixels on each side, not dp, so it looks smaller on dense screens.
        tv.setPadding(5, 5, 5, 5);
        tv.setText(message);
        parent.ll_contxt.addView(tv);
    }
}
