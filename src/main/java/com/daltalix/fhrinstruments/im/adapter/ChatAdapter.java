/*
 * Adapts a list of chat messages to ListView rows built from the item_message layout. getView
 * inflates a row once, stores its child views in a ViewHolder kept as the view's tag, and reuses
 * that holder when the row is recycled. Each bind wires the resend icon to report the row position
 * and loads avatars with Glide. It then hands the holder to the message's own showMessage. In
 * group mode, messages other than purchase and fetal heart rate ones get their left side from
 * IMGroupManager along with the head click listeners; otherwise the left avatar comes from
 * setAvatar.
 */
package com.daltalix.fhrinstruments.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.model.BuyMessage;
import com.daltalix.fhrinstruments.im.model.FetalHeartRateMessage;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.IMGroupManager;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<Message> {
    private final String TAG = ChatAdapter.class.getSimpleName();
    private int resourceId;
    /**
     * Avatar URLs are read at bind time. The right one is loaded for every row and the left one
     * only outside the group branch, so setAvatar has to run before rows are bound, or rows bound
     * earlier keep the old images.
     */
    private String leftAvatar, rightAvatar;
    /**
     * Scratch fields that each getView call overwrites; they refer only to the most recently bound
     * row.
     */
    private ViewHolder viewHolder;
    private View view;
    private int defaultAvatarResource;
    public OnReSendClick reSendClick;//重发按钮监听器
    public OnLeftHeadClick leftHeadClick;//群组左侧头像监听器
    public OnRightHeadClick rightHeadClick;//群组右侧头像监听器
    private Context mContext;
    private boolean isAdmin = false;//是否为群管理员
    private boolean mGroup;//是否为群聊


    public void setAvatar(String leftAvatar, String rightAvatar) {
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
    }

    /**
     * The application context is kept for Glide and IMGroupManager, while getContext() still
     * returns the passed context for inflation and showMessage.
     */
    private ChatAdapter(boolean isGroup, Context context, int textViewResourceId, List<Message> objects, OnReSendClick onReSendClick) {
        super(context, textViewResourceId, objects);
        mContext = context.getApplicationContext();
        resourceId = textViewResourceId;
        reSendClick = onReSendClick;
        mGroup = isGroup;
    }



    /**
     * The only way to create the adapter; it fixes the row layout to item_message.
     */
    public static ChatAdapter build(boolean isGroup, Context context, List<Message> objects, OnReSendClick onReSendClick) {
        return new ChatAdapter(isGroup, context, R.layout.item_message, objects, onReSendClick);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message data = getItem(position);
        // A recycled row already carries its holder in its tag, so the view lookups are not
        // repeated.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
                viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
                viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
                viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
                viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
                viewHolder.sending = (ProgressBar) view.findViewById(R.id.sending);
                viewHolder.error = (ImageView) view.findViewById(R.id.sendError);
                viewHolder.voice_redpoint = (ImageView) view.findViewById(R.id.voice_redpoint);
                viewHolder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
                viewHolder.leftAvatar = (ImageView) view.findViewById(R.id.leftAvatar);
                viewHolder.rightAvatar = (ImageView) view.findViewById(R.id.rightAvatar);
                viewHolder.leftName = (TextView) view.findViewById(R.id.leftName);
                viewHolder.leftMark = (ImageView) view.findViewById(R.id.leftMark);
                view.setTag(viewHolder);

        }
        // The position and listener are set on every bind, and the listener reads the tag at click
        // time. So a recycled row reports the position it shows now, not the one it was created
        // for.
        viewHolder.error.setTag(position);
        viewHolder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reSendClick != null) reSendClick.onclick((Integer) v.getTag());
            }
        });

        // Purchase and fetal heart rate messages skip the group member lookup even in group chats.
        // They use the plain left avatar, which falls back to icon_user_81 when loading fails.
        if (mGroup && !(data instanceof BuyMessage || data instanceof FetalHeartRateMessage)) {
            IMGroupManager.getInstance().showGroupNickHeadService(data, viewHolder, mContext.getApplicationContext(), defaultAvatarResource, leftHeadClick, rightHeadClick);
        } else {
            Glide.with(mContext)
                    .load(leftAvatar)
                    .error(R.mipmap.icon_user_81)
                    .into(viewHolder.leftAvatar);
        }

        // Runs for every row, whichever branch ran above; a failed load shows the default doctor
        // icon.
        Glide.with(mContext).load(rightAvatar).error(R.mipmap.icon_doctor_default_big).into(viewHolder.rightAvatar);
        // Called last, so each message type fills its own content into a holder whose avatars are
        // already requested.
        data.showMessage(viewHolder, getContext());

        return view;
    }


    /**
     * 左侧头像监听接口
     */
    public interface OnLeftHeadClick {
        /**
         * Unlike the right side, this also receives the member's IM chat id.
         */
        void onclick(String chatId, String memberId, String nick, String avatar);
    }

    public void setOnLeftHeadClick(OnLeftHeadClick onLeftHeadClick) {
        this.leftHeadClick = onLeftHeadClick;
    }

    /**
     * 右侧头像监听接口
     */
    public interface OnRightHeadClick {
        void onclick(String chatId, String nick, String avatar);
    }

    public void setOnRightHeadClick(OnRightHeadClick rightHeadClick) {
        this.rightHeadClick = rightHeadClick;
    }

    /**
     * 重发信息的监听接口
     */
    public interface OnReSendClick {
        /**
         * id is the position stored in the row's error icon tag when that row was last bound.
         */
        void onclick(int id);
    }

    /**
     * Views found once per inflated row and passed on to Message.showMessage and IMGroupManager,
     * which fill them.
     */
    public class ViewHolder {
        public LinearLayout ll_all;
        public RelativeLayout leftMessage, rightMessage, leftPanel, rightPanel;
        public TextView systemMessage, sender, leftName;
        public ProgressBar sending;
        public ImageView error, leftAvatar, rightAvatar, leftMark, voice_redpoint;
    }
}
