/*
 * Turns incoming instant messages into Android status bar notifications. As an observer of
 * MessageEvent, each received TIMMessage goes through PushNotify's filter into push. push parses
 * the message, drops a repeat of the last message id, and asks sendBroadcast for a type code;
 * sendBroadcast also fires in-app broadcasts. Group messages then look up the group name, type
 * 1000003 messages are shown at once, and the rest look up the sender's friend info before a
 * showNotification variant posts the notification. All state lives in instance fields shared by
 * every message, so the async callbacks restore their own message's values first; onResume,
 * onPause and the reset methods let chat screens suppress or cancel notifications through the temp
 * id map.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;
import com.daltalix.fhrinstruments.im.model.ChatSel;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.FriendInfoBack;
import com.daltalix.fhrinstruments.im.presenter.GroupManagerPresenter;
import com.daltalix.fhrinstruments.im.presenter.event.MessageEvent;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.GroupUserInfoCallBack;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.IMGroupManager;
import com.nostra13.universalimageloader.utils.L;
import com.socks.library.KLog;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {
    /**
     * Preference keys under which addPushNotifyId appends notification ids for senders ending in
     * 11101 and 11102, as a comma-joined string.
     */
    public static final String RESET_FHRREAD_NOTIFYID = "resetFhrReadNotifyId";
    public static final String RESET_HOSPITALFHR_NOTIFYID = "resetHospitalfhrNotifyid";
    private static PushUtil instance = null;
    private boolean isPush = true;
    /**
     * Counter for notification ids. It starts at 1 and is incremented before use, so the first new
     * key gets id 2; resetAll empties the map but leaves this counter as it is.
     */
    private int pushId = 1;
    private Context mContext;
    private String senderId;
    private Message mMessage;
    private TIMMessage mTIMMessage;
    /**
     * Maps a push key (sender plus business code and code id, see getPushKey) to the notification
     * id posted for it; the reset methods look ids up here to cancel them.
     */
    public HashMap<String, Integer> temp;
    /**
     * Id of the last message handled by push; only an immediate repeat of this id is dropped.
     */
    private String mMsgId;
    /**
     * Type code of the message being pushed, as returned by sendBroadcast: 1000004 for groups,
     * 1000003 for admin_push senders and codes 17101/17102, 1000001 for code 30101, 100000 for
     * messages without a node, 1000002 for codes 10150 to 10154, and -1 for none.
     */
    private int msgType;
    /**
     * Type of the chat screen now open, set by onResume and set to -1 by onPause; when it matches,
     * sendBroadcast returns -1 instead of 1000001, 1000002 or 100000.
     */
    private int nowMsgType;
    /**
     * Business code and code id of the open chat screen, or of the last three-argument reset call;
     * getPushKey uses them when it has no message to read.
     */
    private String mBusCode, mBusCodeId;
    /**
     * mMsgBusCode is the business code read from the current message's node; mSummary is its
     * summary text, which the 1000003 branch of push may cut down to the part after ___.
     */
    private String mMsgBusCode,mSummary;
    /**
     * Group ids toggled by notifyGroup, which keeps each id in the list at most once.
     */
    private List<String> notifyGroups = new ArrayList<>();


    /**
     * Only MessageEvent notifications that carry a non-null message lead to a notification
     * attempt.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            TIMMessage message = (TIMMessage) arg;
            if (message != null) {
                PushNotify(message);
            }
        }
    }

    /**
     * Reads the context once here; if it is null, sendBroadcast returns -1 and push shows nothing.
     * Registering here and unregistering in clear means a later getInstance builds and registers a
     * fresh instance.
     */
    private PushUtil() {
        mContext = IMSDKInithelp.getInstance().getContext();
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        if (null == instance) {
            instance = new PushUtil();
        }
        return instance;
    }

    //记录当前正在进行的通讯页面对数据进行操作看，不进行通知弹出
    public void onResume(int msgType, String busCode, String busCodeId) {
        // sendBroadcast compares its result against nowMsgType. getPushKey falls back to the bus
        // code pair when it is called without a message, as reset(identify) does.
        nowMsgType = msgType;
        mBusCode = busCode;
        mBusCodeId = busCodeId;
        isPush = false;
    }

    public void onPause() {
        // -1 matches no type code, so after onPause every kind of message can notify again.
        isPush = true;
        nowMsgType = -1;
    }

    public void clear() {
        // Cancels every notification and empties temp before the observer is removed.
        resetAll();
        MessageEvent.getInstance().deleteObserver(this);
        instance = null;
    }

    /**
     * Writes one message's values back into the shared fields. getPushId, addPushNotifyId,
     * getNotificationIntent and the showNotification variants read these fields, and by the time
     * an async callback runs, a later push may have overwritten them.
     */
    private void restore(TIMMessage msg, Message message, String summary, int type) {
        mTIMMessage = msg;
        mMessage = message;
        mSummary = summary;
        msgType = type;
    }

    /**
     * Skips own messages, senders whose id is the current user id, groups set to receive
     * without notify, and anything other than group or C2C.
     */
    private void PushNotify(TIMMessage msg) {
        if (msg != null && !msg.isSelf() && !msg.getSender().equals(IMSDKInithelp.getInstance().getCurImInfo().userid)
                && msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify &&
                (msg.getConversation().getType() == TIMConversationType.Group
                        || msg.getConversation().getType() == TIMConversationType.C2C)) {
            push(msg);
        }
    }

    /**
     * Looks up the current message's sender in the group and hands the profile to callBack when it
     * arrives. Nothing is looked up when there is no message.
     */
    public void requestSenderGroupProfile(String groupId, GroupUserInfoCallBack callBack){
        if(mMessage==null){
           return;
        }
        // Reads the shared mMessage, so push calls this right after restore to look up the right
        // sender.
        String userId = IMGroupManager.getUserIdChatId(mMessage.getSender());
        IMSDKInithelp.getInstance().getIMService().getGroupUserInfo(userId, groupId, callBack);
    }

    public void push(final TIMMessage msg) {
        // These fields are overwritten before the duplicate check, so even a repeated id replaces
        // mTIMMessage, mMessage, mSummary and mMsgBusCode. A null from MessageFactory ends the
        // call with nothing shown.
        mTIMMessage = msg;
        mMessage = MessageFactory.getMessage(msg);
        if (mMessage == null) {
            return;
        }
        mSummary = mMessage.getSummary();
        KLog.e("Terry_IM", "msgtype----------- " + mSummary);
        mMsgBusCode = MessageUtil.getMessageNode(mTIMMessage);
        senderId = mMessage.getSender();
        MessageUtil.logMsg(msg);
        String msgId = msg.getMsgId();
        // Only the previous id is remembered: an id seen twice in a row is skipped, but the
        // sequence A, B, A shows A twice.
        if(TextUtils.equals(msgId,mMsgId)){
            return;
        }
        mMsgId = msgId;
        // Must run after mMessage and mMsgBusCode are set, because it reads them. For groups it
        // also changes senderId to the group peer. -1 means no notification.
        msgType = sendBroadcast();
        KLog.e("Terry_IM", "msgtype----------- " + msgType);
        if (msgType == -1) {
            return;
        }

        // Snapshot of this message's values for the async callbacks below; restore writes these
        // back.
        final String senderStr = mMessage.getSender();
        final Message message = mMessage;
        final String summary = mSummary;
        final int type = msgType;
        // One builder per message. Below Android O it is the builder that gets posted; from O it
        // only receives title and intent.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentText(mSummary).
                setWhen(System.currentTimeMillis()).
                setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).
                setSmallIcon(R.mipmap.icon_new);

        // senderId is the group peer here, set by sendBroadcast. The callbacks put this message's
        // fields back before they use them.
        if (msgType == 1000004) {
            //发送群通知
            GroupManagerPresenter.getGroupDetailInfo(senderId, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int i, String s) {
                    // On error nothing is shown for this group message.
                    KLog.e("Terry_IM", "onError-------------------" + s);
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                    KLog.e("Terry_IM", "onSuccess-------------------");
                    // Takes the group name of the first returned detail; a name containing 团队
                    // selects the reply-style title in showNotification.
                    TIMGroupDetailInfo detailInfo = timGroupDetailInfos.get(0);
                    final String nick = detailInfo.getGroupName();
                    restore(msg, message, summary, type);
                    final Intent notificationIntent = getNotificationIntent(msg, nick,null);
                    // A null intent, as when the IM service is missing, shows nothing.
                    if (notificationIntent != null) {
                        requestSenderGroupProfile(msg.getConversation().getPeer(), new GroupUserInfoCallBack() {
                            @Override
                            public void getSuc(GroupUserProfile profile) {
                                restore(msg, message, summary, type);
                                // When found, the sender's group user name takes the place of the
                                // group name in the title.
                                showNotification(profile.userName,mBuilder, notificationIntent, nick, true);
                            }

                            @Override
                            public void getFail() {
                                restore(msg, message, summary, type);
                                // Without a profile the title falls back to the group name.
                                showNotification(null,mBuilder, notificationIntent, nick, true);
                            }
                        });
                    }
                }
            });
        } else if(msgType == 1000003){
            // Taken from the IM service's push intent for this message; it may be null.
            Intent notificationIntent = IMSDKInithelp.getInstance().getImService().getPushIntent(mMessage);
            L.e("@@@@@@@xx@"+mMsgBusCode);
            // Code 10086 gets a fixed title, and its content is the summary text before the first
            // ___; a null intent here shows nothing.
            if(TextUtils.equals(mMsgBusCode,"10086")){
                showNotification(mBuilder,notificationIntent,"系统消息",mSummary.split("___")[0],true);
            }else{
                boolean isFlag = true;
                // With no push intent, a broadcast with the jump action is used instead, and
                // isFlag false makes showNotification wrap it with getBroadcast.
                if(notificationIntent == null){
                    isFlag = false;
                    notificationIntent = new Intent("com.daltalix.fhrinstruments.jump");
                }
                // The summary is read as title___body. Example: "Visit___Results ready" gives the
                // title candidate "Visit" and the content "Results ready". split drops trailing
                // empty parts, so "Visit___" has one part and leaves mSummary unchanged.
                String[] sp = mSummary.split("___");
                if(sp.length>=2){
                    mSummary = TextUtils.isEmpty(sp[1]) ? "您有新消息" : sp[1];
                    mBuilder.setContentText(mSummary);
                }
                // A literal "null" in either part suppresses the notification entirely.
                if("null".equals(sp[0])||(sp.length>=2&&"null".equals(sp[1]))){
                    return;
                }
                // The four-argument showNotification shows this title only if it contains 团队;
                // otherwise it uses its generic new-message title.
                showNotification(mBuilder,notificationIntent,TextUtils.isEmpty(sp[0]) ? "天使医生端提醒您" : sp[0],isFlag);
            }
        } else {
            // All remaining types (1000001, 1000002, 100000) look up the sender's friend info,
            // passing extend as name and title and faceUrl as head; on failure nothing is shown.
            IMSDKInithelp.getInstance().getImService().getFriendInfo(senderStr, new FriendInfoBack() {
                @Override
                public void getSuc(ChatSel data) {
                    restore(msg, message, summary, type);
                    final Intent notificationIntent = getNotificationIntent(msg, data.extend,data.faceUrl);
                    if (notificationIntent != null) {
                        showNotification(mBuilder, notificationIntent, data.extend, true);
                    }
                }

                @Override
                public void getFail() {
                }
            });
        }
    }


    /**
     * Takes its id from getPushId for the current message. A null intent shows
     * nothing.
     */
    private void showNotification(final NotificationCompat.Builder mBuilder, final Intent notificationIntent, String contentTitle, String contentText, final boolean isActivity) {
        int pushId = getPushId(mMessage.getSender(), mTIMMessage);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent intent = null;
        if (notificationIntent != null) {
            // Activity intents use pushId as their request code, so each notification keeps its
            // own extras. Broadcast intents all share request code 0, so with FLAG_UPDATE_CURRENT
            // a later, equal intent replaces the extras of the earlier one.
            if (isActivity) {
                intent = PendingIntent.getActivity(mContext, pushId,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intent = PendingIntent.getBroadcast(mContext, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else {
            return;
        }
        if (intent != null) {
            // From Android O a channel is required, and creating the same channel id again keeps
            // the existing channel. The posted notification comes from a fresh
            // Notification.Builder that carries only the channel, icon, title, intent and text.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("天使医生端", "天使医生端", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
                mBuilder.setContentTitle(contentTitle);
                mBuilder.setContentIntent(intent);
                Notification.Builder notify = new Notification.Builder(mContext);
                notify.setChannelId("天使医生端");
                notify.setSmallIcon(R.mipmap.icon_new);// 设置图标
                notify.setContentTitle(contentTitle);// 设置标题
                notify.setContentIntent(intent);// 设置点击后的通知
                notify.setContentText(contentText);// 设置内容
                mNotificationManager.notify(
                        pushId, notify.build());
            } else {
                mBuilder.setContentTitle(contentTitle);
                mBuilder.setContentIntent(intent);
                mBuilder.setContentText(contentText);
                Notification notify = mBuilder.build();
                // Below O the builder's defaults are replaced by sound only, and auto-cancel
                // removes the notification when it is tapped.
                notify.defaults = Notification.DEFAULT_SOUND;
                notify.flags = notify.flags | Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(
                        pushId, notify);
            }
        }
    }
    private void showNotification(final NotificationCompat.Builder mBuilder, final Intent notificationIntent, String contentTitle, final boolean isActivity) {
        // An empty title falls back to 孕妇 before the 团队 check; addPushNotifyId records the id only
        // when msgType is 1000003.
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = "孕妇";
        }
        int pushId = getPushId(mMessage.getSender(), mTIMMessage);
        addPushNotifyId(pushId);//save the notifyId
        String contentTitles;
        // Example: the title "Care 团队" yields "Care 团队回复了您一条消息,点击查看;", while any title without 团队
        // yields the generic text.
        if (contentTitle.contains("团队")) {
            contentTitles = contentTitle + "回复了您一条消息,点击查看;";
        } else {
            contentTitles = "您有一条新消息";
        }
        KLog.i("Terry_IM", "im=>chatId:" + mMessage.getSender() + "  contentTitle:" + contentTitle + "  pushId:" + pushId);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intent;
        if (isActivity) {
            intent = PendingIntent.getActivity(mContext, pushId,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = PendingIntent.getBroadcast(mContext, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("天使医生端", "天使医生端", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setContentTitle(contentTitles);
            mBuilder.setContentIntent(intent);
            Notification.Builder notify = new Notification.Builder(mContext);
            notify.setChannelId("天使医生端");
            notify.setSmallIcon(R.mipmap.icon_new);// 设置图标
            notify.setContentTitle(contentTitles);// 设置标题
            notify.setContentIntent(intent);// 设置点击后的通知
            // The content is mSummary, which the 1000003 branch may have cut down to the part
            // after ___.
            notify.setContentText(mSummary);// 设置内容
            mNotificationManager.notify(
                    pushId, notify.build());
        } else {
            mBuilder.setContentTitle(contentTitles);
            mBuilder.setContentIntent(intent);
            Notification notify = mBuilder.build();
            mBuilder.setContentText(mSummary);
            notify.defaults = Notification.DEFAULT_SOUND;
            notify.flags = notify.flags | Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(
                    pushId, notify);
        }

    }

    private void showNotification(String name,NotificationCompat.Builder mBuilder, Intent notificationIntent, String contentTitle, boolean isActivity) {
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = "孕妇";
        }
        // Returns when there is no message, since both the id and the title depend on it.
        if(mMessage == null){
            return;
        }
        int pushId = getPushId(mMessage.getSender(), mTIMMessage);
        addPushNotifyId(pushId);//save the notifyId
        String contentTitles;
        if (contentTitle.contains("团队")) {
            // Message type 37 whose content lists this user (see isPush) gets the @-in-group
            // title; otherwise it gets the reply title. In both cases the sender's name is used
            // over the group name when present.
            if(mMessage.getMsgType() == 37&&isPush(mMessage.getContent())){
                if(name!=null){
                    contentTitles = name + "在群组中@了你;";
                }else {
                    contentTitles = contentTitle + "在群组中@了你;";
                }
            }else {
                if (name != null) {
                    contentTitles = name + "回复了您一条消息,点击查看;";
                } else {
                    contentTitles = contentTitle + "回复了您一条消息,点击查看;";
                }
            }
        } else {
            contentTitles = "您有一条新消息";
        }
        KLog.i("Terry_IM", "im=>chatId:" + mMessage.getSender() + "  contentTitle:" + contentTitle + "  pushId:" + pushId);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intent;
        if (isActivity) {
            intent = PendingIntent.getActivity(mContext, pushId,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = PendingIntent.getBroadcast(mContext, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("天使医生端", "天使医生端", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setContentTitle(contentTitles);
            mBuilder.setContentIntent(intent);
            Notification.Builder notify = new Notification.Builder(mContext);
            notify.setChannelId("天使医生端");
            notify.setSmallIcon(R.mipmap.icon_new);// 设置图标
            notify.setContentTitle(contentTitles);// 设置标题
            notify.setContentIntent(intent);// 设置点击后的通知
            notify.setContentText(mSummary);// 设置内容
            mNotificationManager.notify(
                    pushId, notify.build());
        } else {
            mBuilder.setContentTitle(contentTitles);
            mBuilder.setContentIntent(intent);
            Notification notify = mBuilder.build();
            mBuilder.setContentText(mSummary);
            notify.defaults = Notification.DEFAULT_SOUND;
            notify.flags = notify.flags | Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(
                    pushId, notify);
        }

    }

    /**
     * Treats the content as a comma-separated list and returns true if any entry equals 101_ys_
     * plus the uid stored in preferences (0 when unset). Example: uid 9 with "101_ys_5,101_ys_9"
     * returns true; "101_ys_90" does not match, since the comparison is exact.
     */
    public boolean isPush(String src){
        int id = PreferencesUtils.getInt(mContext,"uid",0);
        String[] names = src.split(",");
        for(int i=0;i<names.length;i++){
            if(names[i].equals("101_ys_"+id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed by the sender alone, and it reuses an existing id whatever msgType is; it shares temp
     * and the counter with the two-argument form.
     */
    public int getPushId(String senderStr) {
        if (temp == null) {
            temp = new HashMap<>();
        }
        if (temp.containsKey(senderStr)) {
            pushId = temp.get(senderStr);
        } else {
            pushId++;
            temp.put(senderStr, pushId);
        }
        return pushId;
    }

    /**
     * Adding an id already present, or removing one that is absent, changes nothing.
     */
    public void notifyGroup(String groupId, boolean isOpen) {
        if (isOpen && !inNotifyGroup(groupId)) {
            notifyGroups.add(groupId);
        } else if (!isOpen && inNotifyGroup(groupId)) {
            notifyGroups.remove(groupId);
        }
    }

    public boolean inNotifyGroup(String groupId) {
        return notifyGroups.contains(groupId);
    }


    /**
     * The same key gets the same id, so a newer notification replaces the older one in place.
     * msgType 1000003 always takes a new id, so those stack. Example: with the counter at 1, key
     * "u1" gets 2 and a second message for "u1" reuses 2. A reused value is also written back into
     * the counter.
     */
    public int getPushId(String senderStr, TIMMessage msg) {
        String key = getPushKey(senderStr, msg);
        if (temp == null) {
            temp = new HashMap<>();
        }
        if (temp.containsKey(key) && msgType != 1000003) {
            pushId = temp.get(key);
        } else {
            pushId++;
            temp.put(key, pushId);
        }
        return pushId;
    }

    /**
     * Joins the sender with whichever of busCode and busCodeId are non-empty, in that order, and
     * one of the four branches always applies. Without a message, the open screen's mBusCode and
     * mBusCodeId are used. Example: sender "u1", code "30101" and an empty code id give "u130101".
     */
    private String getPushKey(String senderStr, TIMMessage msg) {
        String key = null;
        if (msg == null) {
            if (TextUtils.isEmpty(mBusCode) && TextUtils.isEmpty(mBusCodeId)) {
                key = senderStr;
            } else if (TextUtils.isEmpty(mBusCode) && !TextUtils.isEmpty(mBusCodeId)) {
                key = senderStr + mBusCodeId;
            } else if (!TextUtils.isEmpty(mBusCode) && TextUtils.isEmpty(mBusCodeId)) {
                key = senderStr + mBusCode;
            } else if (!TextUtils.isEmpty(mBusCode) && !TextUtils.isEmpty(mBusCodeId)) {
                key = senderStr + mBusCode + mBusCodeId;
            }
        } else {
            String busCode = MessageUtil.getMessageNode(msg);
            String busCodeId = MessageUtil.getMessageNodeCodeId(msg);
            if (TextUtils.isEmpty(busCode) && TextUtils.isEmpty(busCodeId)) {
                key = senderStr;
            } else if (TextUtils.isEmpty(busCode) && !TextUtils.isEmpty(busCodeId)) {
                key = senderStr + busCodeId;
            } else if (!TextUtils.isEmpty(busCode) && TextUtils.isEmpty(busCodeId)) {
                key = senderStr + busCode;
            } else if (!TextUtils.isEmpty(busCode) && !TextUtils.isEmpty(busCodeId)) {
                key = senderStr + busCode + busCodeId;
            }
        }
        return key;
    }

    /**
     * 清楚对应的消息通知
     *
     * @param identify
     * @param busCode
     * @param busCodeId
     */
    public void reset(String identify, String busCode, String busCodeId) {
        // Stores the codes for later getPushKey calls, then cancels every notification whose key
        // contains identify as a substring, which covers all business variants of that sender. The
        // entries stay in temp, so a later message for the same key reuses its id.
        if (temp != null && mContext != null) {
            mBusCode = busCode;
            mBusCodeId = busCodeId;
            for (String tempKey : temp.keySet()) {
                if (tempKey.contains(identify)) {
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
                    notificationManager.cancel(temp.get(tempKey));
                }
            }
        }
    }

    public void reset(String identify) {
        if (temp != null && mContext != null) {
            // Rebuilds one exact key from identify and the stored bus codes, so only the
            // notification that matches the open screen's codes is cancelled.
            String key = getPushKey(identify, null);
            if (temp.containsKey(key)) {
                cleanNotify(temp.get(key));
            }
        }
    }

    public void cleanNotify(int id) {
        KLog.e("cleanNotify------: " + id);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void resetAll() {
        if (mContext != null) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
            // Cancels all of this app's notifications, not only those in temp.
            notificationManager.cancelAll();
            if (temp != null) {
                temp.clear();
            }
        }
    }

    /**
     * True only when the top activity of the most recent task belongs to this app's package; an
     * empty task list gives false.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks run in order and the first match wins: group conversation, admin_push sender, code
     * 30101, no message node, codes 10150 to 10154, codes 17101/17102; anything else gives -1.
     */
    public int sendBroadcast() {
        int msgType = -1;
        if (mContext != null) {
            if (mTIMMessage.getConversation().getType() == TIMConversationType.Group) {
                //群消息
                senderId = mTIMMessage.getConversation().getPeer();
                Intent intent = new Intent("com.daltalix.fhrinstruments.im.broadcast_group");
                mContext.sendBroadcast(intent);
                msgType = 1000004;
            } else {
                KLog.d("mMessage.getSender(): " + mMessage.getSender());
                if (mMessage.getSender().startsWith("admin_push")) {
                    msgType = 1000003;
                    // Admin senders containing 17101 or 17102 have their conversation marked read
                    // but are still notified.
                    if(mMessage.getSender().contains("17101") || mMessage.getSender().contains("17102")) {
                        mMessage.getMessage().getConversation().setReadMessage();
                    }
                } else if (TextUtils.equals(mMsgBusCode, "30101")) {
                    //高危
                    KLog.d("Terry_IM", "msgtype-----------" + "高危");
                    Intent intent = new Intent("com.daltalix.fhrinstruments.im.broadcast_highrisk");
                    mContext.sendBroadcast(intent);
                    // The broadcast goes out even when the open screen has this type; only the
                    // notification is suppressed.
                    if (nowMsgType != 1000001) {
                        msgType = 1000001;
                    }
                } else if (!MessageUtil.hasMessageNode(mTIMMessage)) {
                    // A custom first element with empty data returns -1 before any broadcast.
                    // UTF-8 is always supported, so the catch is not reached in practice, and
                    // other elements go on to the follow-up broadcast.
                    if (mTIMMessage.getElement(0).getType() == TIMElemType.Custom) {
                        TIMCustomElem elem = (TIMCustomElem) mTIMMessage.getElement(0);
                        String data;
                        try {
                            data = new String(elem.getData(), "utf-8");
                            KLog.d("Terry_IM", "msgtype-----------" + data);
                            if (TextUtils.isEmpty(data)) {
                                return msgType;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    //云随访
                    KLog.d("Terry_IM", "msgtype-----------" + "云随访");
                    Intent intent = new Intent("com.daltalix.fhrinstruments.im.broadcast_cloudfollow");
                    mContext.sendBroadcast(intent);
                    if (nowMsgType != 100000) {
                        msgType = 100000;
                    }
                } else if (TextUtils.equals(mMsgBusCode, "10150") ||
                        TextUtils.equals(mMsgBusCode, "10151") ||
                        TextUtils.equals(mMsgBusCode, "10152") ||
                        TextUtils.equals(mMsgBusCode, "10153") ||
                        TextUtils.equals(mMsgBusCode, "10154")) {
                    Intent intent = new Intent("com.daltalix.fhrinstruments.im.broadcast_advisory");
                    mContext.sendBroadcast(intent);
                    if (nowMsgType != 1000002) {
                        msgType = 1000002;
                    }
                }else if(TextUtils.equals(mMsgBusCode, "17101")
                        ||TextUtils.equals(mMsgBusCode, "17102")){
                    // These codes share type 1000003 with admin senders but send no broadcast.
                    msgType = 1000003;
                }
            }
        }
        return msgType;
    }

    /**
     * 获取消息intent
     *
     * @param msg
     * @return
     */
    public Intent getNotificationIntent(TIMMessage msg, String name,String head) {
        // Passes both the open screen type and the shared msgType, so callers restore the
        // message's fields first.
        Intent intent = null;
        if (IMSDKInithelp.getInstance().getImService() == null) {
            return intent;
        }
        return IMSDKInithelp.getInstance().getImService().getChatIntent(nowMsgType, msgType, msg, name,head);
    }

    /**
     * 记录需要稍后清除的通知ID
     *
     * @param pushId
     */
    private void addPushNotifyId(int pushId) {
        // Appends each id after a comma: an empty value, then 5, then 7 gives ",5,7".
        if (msgType == 1000003) {
            if (mMessage.getSender().endsWith("11101")) {
                String Ids = PreferencesUtils.getString(mContext, RESET_FHRREAD_NOTIFYID, "");
                Ids = Ids + "," + pushId;
                PreferencesUtils.putString(mContext, RESET_FHRREAD_NOTIFYID, Ids);
            } else if(mMessage.getSender().endsWith("11102")) {
                String Ids = PreferencesUtils.getString(mContext, RESET_HOSPITALFHR_NOTIFYID, "");
                Ids = Ids + "," + pushId;
                PreferencesUtils.putString(mContext, RESET_HOSPITALFHR_NOTIFYID, Ids);
            }
        }
    }
}
