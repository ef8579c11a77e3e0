/*
 * Base model for one chat message. It wraps a Tencent IM TIMMessage, and subclasses supply
 * content, summary, type, saving and drawing. Each subclass shown here draws in the same order:
 * clearView first, then its own view added to the bubble from getBubbleView, then showStatus.
 * getBubbleView picks the right-hand panel for the user's own messages and the left-hand panel for
 * others. It also shows or hides the time header using hasTime, which setHasTime computes from the
 * previous message. When MessageUtil.hasMessageMINode is true, time and sender come from
 * MessageUtil; otherwise they fall back to the SDK's own values.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/***
 * 消息基类
 */
public abstract class Message  {
    /**
     * 消息发送状态
     */
    public static final int SEND_ING = 1;
    /**
     * Send-state codes read by both showStatus overloads; any other value leaves the indicators
     * unchanged.
     */
    public static final int SEND_SUCC = 2;
    public static final int SEND_FAIL = 3;

    /**
     * Starts as SEND_SUCC, so a message whose state was never set shows neither the sending
     * spinner nor the error icon.
     */
    public int showStatus = SEND_SUCC;
    protected final String TAG = "Terry_IM";
    /**
     * Dereferenced without a null check by most methods here (remove is the exception), so it must
     * be set before the message is shown or queried.
     */
    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public abstract String getContent();
    public abstract String getSummary();

    /**
     * 消息类型： 文本消息（Text）、图片消息（Image）、声音消息（Sound）、文件消息（File）、
     * 位置消息（Location）、表情消息（Face）、群Tips（GroupTips）、群系统通知（GroupSystem）和自定义（Custom）消息。
     */
    public abstract int getMsgType();

    public abstract void convertToText(String userId);

    public abstract void save();
    public abstract void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context);
    public LinearLayout getLLAll(ChatAdapter.ViewHolder viewHolder){
        return viewHolder.ll_all;
    }
    /**
     * Besides returning the bubble, this sets the time header's visibility and text and swaps
     * which side's panel is visible. Every call repeats these side effects, including both calls
     * inside clearView.
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder){
        if (viewHolder.systemMessage != null){
            viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        }
        // Time and side come from MessageUtil when hasMessageMINode is true, and from the SDK
        // message itself otherwise.
        if(MessageUtil.hasMessageMINode(message)){

            viewHolder.systemMessage.setText(TimeUtils.getChatTimeStrs(MessageUtil.messageTimeStamp(message)));//消息的时间
            if(MessageUtil.messageIsSelf(message)){
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.VISIBLE);

                return viewHolder.rightMessage;
            }else{
                viewHolder.leftPanel.setVisibility(View.VISIBLE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                // The red point is only set on the incoming (left) side; the own-message branch
                // leaves it as it was.
                viewHolder.voice_redpoint.setVisibility(isShowRedPoint ?  View.VISIBLE : View.GONE);

                return viewHolder.leftMessage;
            }

        }else{
            viewHolder.systemMessage.setText(TimeUtils.getChatTimeStrs(message.timestamp()));//消息的时间
            if(message.isSelf()){
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.VISIBLE);

                return viewHolder.rightMessage;
            }else{
                viewHolder.leftPanel.setVisibility(View.VISIBLE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                viewHolder.voice_redpoint.setVisibility(isShowRedPoint ?  View.VISIBLE : View.GONE);
                return viewHolder.leftMessage;
            }
        }
    }

    /**
     * Makes visible both avatars, both panels and the left name, which are views that
     * ProductionMessage.showMessage hides or blanks; leftMark is not restored here.
     */
    public void ShowLeft(ChatAdapter.ViewHolder viewHolder){
        viewHolder.leftAvatar.setVisibility(View.VISIBLE);
        viewHolder.rightAvatar.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.VISIBLE);
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.leftName.setVisibility(View.VISIBLE);
    }


    /**
     * When hasMessageMINode is true, both indicators are hidden whatever showStatus holds.
     * Otherwise SEND_FAIL shows the error icon and also hides the left panel.
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        if(MessageUtil.hasMessageMINode(message)){
            viewHolder.error.setVisibility(View.GONE);
            viewHolder.sending.setVisibility(View.GONE);
        }else{
            switch (showStatus) {
                case SEND_ING:
                    viewHolder.error.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.VISIBLE);
                    break;
                case SEND_SUCC:
                    viewHolder.error.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    break;
                case SEND_FAIL:
                    viewHolder.error.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.leftPanel.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Same mapping as showStatus(viewHolder), but for an explicit code, without the MINode check,
     * and doing nothing for a null holder.
     */
    public void showStatus(int status, ChatAdapter.ViewHolder viewHolder) {
        if (viewHolder != null) {
            switch (status) {
                case SEND_ING:
                    viewHolder.error.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.VISIBLE);
                    break;
                case SEND_SUCC:
                    viewHolder.error.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    break;
                case SEND_FAIL:
                    viewHolder.error.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.leftPanel.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * Always asks MessageUtil, whereas getBubbleView's fallback branch asks message.isSelf()
     * directly.
     */
    public boolean isSelf() {
        return MessageUtil.messageIsSelf(message);
    }

    /**
     * Skipped when no SDK message is wrapped.
     */
    public void remove() {
        if (message != null)
            message.remove();
    }

    /**
     * Read by getBubbleView when it draws an incoming message; off until setHasReadPoint(true).
     */
    private boolean isShowRedPoint = false;
    /**
     * 有新消息时是否显示红点
     */
    public void setHasReadPoint(boolean b) {
        isShowRedPoint = b;
    }
    /**
     * 去掉新消息红点
     */
    public void removePoint(ChatAdapter.ViewHolder viewHolder){
        viewHolder.voice_redpoint.setVisibility(View.GONE);
    }

    /**
     * False until setHasTime runs, so the time header stays hidden by default.
     */
    private boolean hasTime =false;
    /**
     * 设置消息是否有时间
     *
     * @param lastMessage
     */
    public void setHasTime(TIMMessage lastMessage) {
        // With no earlier message, for example the first item of a list, the time header is always
        // shown.
        if (lastMessage == null) {
            hasTime = true;
            return;
        }
        long time1 = message.timestamp();
        long time2 = lastMessage.timestamp();
        if(MessageUtil.hasMessageMINode(message)){
            time1 = MessageUtil.messageTimeStamp(message);
        }
        if(MessageUtil.hasMessageMINode(lastMessage)){
            time2 = MessageUtil.messageTimeStamp(lastMessage);
        }
        // The header appears only when this message is more than 5 * 60 = 300 units after the
        // previous one. For example, times 1000 and 1300 give 300, so no header; 1000 and 1301
        // give 301, so a header. A negative gap (previous message is later) also hides it.
        hasTime = time1 - time2 <= 5 * 60 ? false : true;

    }

    /**
     * 消息时间戳
     */
    public long  getTimestamp(){
        // A zero from MessageUtil is treated as "no value" and replaced by the SDK timestamp.
        long msgTime = MessageUtil.messageTimeStamp(message);
        if(msgTime ==0){
            msgTime = message.timestamp();
        }

        return msgTime;
    }

    /**
     * 判断消息发送方是否失败
     */
    public boolean isSendFail(){
        // Reads the SDK's own status and is independent of the showStatus field.
        return message.status() == TIMMessageStatus.SendFail;
    }


    /**
     * Resets a recycled view holder before a subclass draws into it: time text color and
     * background, padding, both default bubble backgrounds, then the chosen bubble's children and
     * click listener. Skipping it would leave the previous row's views and listener inside the
     * bubble.
     */
    protected void clearView(ChatAdapter.ViewHolder viewHolder) {


        //调用顺序决定显示效果 注意恢复.
        viewHolder.systemMessage.setTextColor(ContextCompat.getColor(IMSDKInithelp.
            getInstance().getContext(),R.color.text_gray2));
        viewHolder.systemMessage.setBackgroundColor(ContextCompat.getColor(IMSDKInithelp.
            getInstance().getContext(),R.color.transparent));
        viewHolder.systemMessage.setPadding(0, 0, 0, 0);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.bg_bubble_left);
        viewHolder.rightMessage.setBackgroundResource(R.drawable.bg_bubble_right1);
        // Each getBubbleView call also redoes the time header and panel visibility, so only the
        // bubble for the current side is emptied.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    /**
     * 消息发送者
     */
    public  String  getSender(){
        // The SDK sender is used first. An empty value is replaced by MessageUtil's sender when
        // hasMessageMINode is true, and a null result becomes "", so callers such as
        // PressureMessage can call contains() on it.
        String  sender = message.getSender();
        if(TextUtils.isEmpty(sender)){
            if(MessageUtil.hasMessageMINode(message)){
                sender = MessageUtil.messageSender(message);
            }
            if (sender ==null) sender="";
        }
        return sender;

    }

    @Override
    public String toString() {
        // Includes the log tag and the wrapped SDK message's own toString.
        return "Message{" +
                "showStatus=" + showStatus +
                ", TAG='" + TAG + '\'' +
                ", message=" + message +
                ", hasTime=" + hasTime +
                ", isShowRedPoint=" + isShowRedPoint +
                '}';
    }
}
