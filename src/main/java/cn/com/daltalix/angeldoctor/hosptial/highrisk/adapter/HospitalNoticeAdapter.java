/*
 * Binds a list of hospital notices to rows and turns each row's action area into a link that
 * depends on the notice type. getView reuses rows through a ViewHolder stored as the view tag,
 * fills the text fields and sets a fresh click listener bound to the current notice. Type 5 opens
 * a details screen with the notice fields as extras. Type 6 asks the IM service for a chat id for
 * the notice's user and, on success, opens a chat screen through GoToChatAtyUtil.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.NoticeDetailsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.NoticeListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;

import com.android.volley.Response;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.daltalix.fhrinstruments.im.model.ChatSel;

import java.util.ArrayList;

public class HospitalNoticeAdapter extends BaseAdapter {


    /**
     * Kept as passed in, so items the caller adds to this list appear after notifyDataSetChanged.
     */
    private ArrayList<NoticeListInfo> infos;
    private final LayoutInflater mInflator;
    private Context mContext;

    public HospitalNoticeAdapter(Activity context, ArrayList<NoticeListInfo> infos) {
        this.mInflator = context.getLayoutInflater();
        this.infos = infos;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public NoticeListInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; its child views are cached
        // in the ViewHolder so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_hospital_notice, null);
            viewHolder = new ViewHolder();
            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.product_tv = (TextView) convertView.findViewById(R.id.product_tv);
            viewHolder.msgTime_tv = (TextView) convertView.findViewById(R.id.msgTime_tv);
            viewHolder.explain_tv = (TextView) convertView.findViewById(R.id.explain_tv);
            viewHolder.goto_rl = (RelativeLayout) convertView.findViewById(R.id.goto_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NoticeListInfo info = getItem(position);
        viewHolder.content_tv.setText(info.content);
        viewHolder.product_tv.setText(info.product);
        viewHolder.msgTime_tv.setText(info.msgTime);
        // For any other msgType the label is cleared,
        // and a tap does nothing.
        if (info.msgType == 5) {
            viewHolder.explain_tv.setText("查看详情");
        } else if (info.msgType == 6) {
            viewHolder.explain_tv.setText("联系孕妇");
        } else {
            viewHolder.explain_tv.setText("");
        }
        // The listener is set on every bind because a recycled row would otherwise keep the
        // earlier notice captured in its old listener.
        viewHolder.goto_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.msgType == 5) {
                    mContext.startActivity(new Intent(mContext, NoticeDetailsActivity_.class).putExtra("id", info.id).putExtra("product", info.product).putExtra("content", info.content).putExtra("msgTime", info.msgTime));
                } else if (info.msgType == 6) {
                    // A type 6 notice without a userId is ignored silently, so getChatId's own
                    // empty-check toast is never reached from this path.
                    if (TextUtils.isEmpty(info.userId)) return;
                    getChatId(info.userId);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView content_tv;
        TextView product_tv;
        TextView msgTime_tv;
        TextView explain_tv;
        RelativeLayout goto_rl;
    }

    private void getChatId(String userId) {
        // A null or empty userId shows a toast and sends no request.
        if (TextUtils.isEmpty(userId)) {

            MyApp.getInstance().showToast("userId为空");
            return;
        }
        IMApiService.getImChatId_accounts_user(userId, new Response.Listener<SingleResult<ChatSel>>() {
            @Override
            public void onResponse(SingleResult<ChatSel> result) {
                // The loading indicator is cancelled for both successful and failed replies.
                MyApp.getInstance().BUS.post(new CancelLoading());
                if (result.msg == 1) {
                    ChatSel info = result.data;
                    // The chat screen gets the returned chat id, nick and face URL together with a
                    // fixed code.
                    GoToChatAtyUtil.getInstance().gotoChatAty(mContext, 1000001, info.chatId, info.nick, info.faceUrl);
                } else {
                    // On failure the server's own message text is shown.
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

}
