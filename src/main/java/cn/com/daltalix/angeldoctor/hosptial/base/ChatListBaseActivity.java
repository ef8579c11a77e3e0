package cn.com.daltalix.angeldoctor.hosptial.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity_;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.ChatFriendAllInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.NomalConversation;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;
import cn.com.daltalix.angeldoctor.hosptial.im.util.IMPreferences;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.adapter.BaseAdapter;
import com.daltalix.fhrinstruments.im.adapter.ViewHolder;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.ConversationPresenter;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ConversationView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.UnReadNumTypeView;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;
import com.socks.library.KLog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 云随访会话列表的基类
 * <p>消息列表展示类</p>
 */
public abstract class ChatListBaseActivity extends ErrorActivity implements ConversationView {

    private ConversationPresenter presenter;
    private ConversationAdapter messageAdapter;
    private List<ChatFriendAllInfo> chatFriendAllInfos = new LinkedList<>();
    //是否回到医生端首页
    private boolean toMain;
    private ChatFriendAllInfo pauseChatFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toMain = getIntent().getBooleanExtra("toMain", false);
    }

    /**
     * 获得ListView
     *
     * @return mListView
     */
    protected abstract ListView getListView();

    /**
     * 获得会话的类型
     *
     * @return 会话类型（100000 云随访，1000001 高危）
     */
    protected abstract int getMsgType();

    /**
     * 获得标题内容
     *
     * @return 标题的资源id
     */
    protected abstract int getTopTitle();

    private void updateAdapter(long unReadNum, int position) {
        if (unReadNum != -1 && position != -1) {
            chatFriendAllInfos.get(position).setUnreadNum(unReadNum);
            updateShow(position);
        }
    }

    private void updateAdapter(String lastMsg, long lastTime, int position) {
        if (position != -1) {
            ChatFriendAllInfo allInfo = chatFriendAllInfos.get(position);
            if (!TextUtils.isEmpty(lastMsg)) {
                allInfo.msg.msgContent = lastMsg;
            }
            if (lastTime != 0) {
                allInfo.msg.msgTime = lastTime + "";
            }
            updateShow(position);
        }
    }

    private void updateAdapter(String nickName, String header, int position) {
        if (position != -1) {
            ChatFriendAllInfo allInfo = chatFriendAllInfos.get(position);
            allInfo.nickName = nickName;
            allInfo.headUrl = header;
            updateShow(position);
        }
    }

    @Override
    public void onBackPressed() {
        actFinsih();
    }

    private void actFinsih() {
        if (toMain) {
            startActivity(new Intent(this, MainActivity_.class).putExtra("fragmentPostion", 1));
        }
        finish();
    }

    protected void afterView_() {
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actFinsih();
            }
        });
        setTopTitle(getTopTitle());
        presenter = new ConversationPresenter(this);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatFriendAllInfo selectConversation = (ChatFriendAllInfo) parent.getItemAtPosition(position);
                pauseChatFriend = selectConversation;
                //进入聊天界面
                gotoChatActivity(selectConversation);
                updateAdapter(0, position);
            }
        });
        registerForContextMenu(getListView());
        messageAdapter = new ConversationAdapter(this, chatFriendAllInfos, R.layout.item_follow_up_message);
        getListView().setAdapter(messageAdapter);
        getData();
    }

    private void getData() {
        String id = IMServiceimp.getUserImId();
        if (getMsgType() == 1000001) {
            IMApiService.chatFriendGetAll("30101", id);
        } else if (getMsgType() == 100000) {
            IMApiService.chatFriendGetAll("15101", id);
        }

    }

    private void gotoChatActivity(ChatFriendAllInfo conversation) {

        if (getMsgType() == 100000) {//云随访
            IMPreferences.setPreferencesNumCf(getApplicationContext(), 0 - conversation.getUnreadNum());

            GoToChatAtyUtil.getInstance().GoToChatAty_CloudFollow(this,
                    conversation.friendAccount,
                    conversation.nickName,
                    conversation.headUrl);
        } else if (getMsgType() == 1000001) {//高危
            IMPreferences.setPreferencesNumHR(getApplicationContext(), 0 - conversation.getUnreadNum());

            GoToChatAtyUtil.getInstance().GoToChatAty_HighRisk(this,
                    conversation.friendAccount,
                    conversation.nickName,
                    conversation.headUrl,false);
        }
        updateShow(chatFriendAllInfos.size() - 1);

    }

    private void resetUnreadNum() {
        if (chatFriendAllInfos.size() == 0) {
            return;
        }

        //把会话列表标记已读
        if (getMsgType() == 100000) {
            IMPreferences.resetPreferencesNumCf(getApplicationContext());
        } else if (getMsgType() == 1000001) {
            IMPreferences.resetPreferencesNumHR(getApplicationContext());
        }

        for (int i = 0; i < chatFriendAllInfos.size(); i++) {

            ChatFriendAllInfo selectConversation = chatFriendAllInfos.get(i);
            getUnreadNum(selectConversation.friendAccount, i);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pauseChatFriend != null) {
            pauseChatFriend = null;
        }
        //消息监听视图
        PushUtil.getInstance().onResume(getMsgType(), null, null);
        resetUnreadNum();

    }

    @Override
    protected void onPause() {
        super.onPause();
        PushUtil.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        presenter = null;
        chatFriendAllInfos.clear();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(List<TIMConversation> conversationList) {
        KLog.i("im=============绘话数" + conversationList.size());
    }

    /**
     * 更新消息
     */
    @Override
    public void updateMessage(TIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        if (getMsgType() == 1000001 && !TextUtils.equals("30101", MessageUtil.getMessageNode(message))) {
            return;
        } else if (getMsgType() == 100000 && MessageUtil.hasMessageNode(message)) {
            //云随访列表忽略带节点的消息
            return;
        }

        NomalConversation nc = new NomalConversation(message.getConversation());
        nc.setLastMessage(MessageFactory.getMessage(message));
        TIMConversation info = message.getConversation();
        //已在列表中的会话直接更新
        for (int i = 0; i < chatFriendAllInfos.size(); i++) {
            ChatFriendAllInfo allInfo = chatFriendAllInfos.get(i);
            if (nc.identify.equals(allInfo.friendAccount)) {
                //未读消息数
                if (pauseChatFriend != null && pauseChatFriend == allInfo) {
                    //退出聊天窗口时会更新此值，此时不能刷值
                } else {
                    allInfo.setUnreadNum(allInfo.getUnreadNum() + 1);
                }
                //最近消息
                allInfo.msg.msgContent = nc.getLastMessageSummary();
                allInfo.msg.msgTime = System.currentTimeMillis() + "";
                allInfo.setTIMConversation(message.getConversation());
                addUnreadNum();
                updateShow(chatFriendAllInfos.size() - 1);
                return;
            }
        }

        ChatFriendAllInfo allInfo = new ChatFriendAllInfo();
        ChatFriendAllInfo.Msg msg = allInfo.new Msg();
        allInfo.setTIMConversation(message.getConversation());
        allInfo.friendAccount = nc.identify;
        msg.msgContent = nc.getLastMessageSummary();
        msg.msgTime = System.currentTimeMillis() + "";
        allInfo.msg = msg;
        allInfo.setUnreadNum(1);
        chatFriendAllInfos.add(allInfo);
        updateShow(chatFriendAllInfos.size() - 1);

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void ErrorClick() {
        getData();
    }

    @Override
    public String getErrorMethod() {
        return "/base/mobile_friend_get_all1";
    }


    @Override
    public void onResult(Result<?> result) {
        if (result.msg != 1 || !result.method.equals("/base/mobile_friend_get_all1") || result.data.isEmpty()) {
            return;
        }
        Collection<? extends ChatFriendAllInfo> tempS = (Collection<? extends ChatFriendAllInfo>) result.data;
        chatFriendAllInfos.clear();
        chatFriendAllInfos.addAll(tempS);
        //去除列表中自己
        for (ChatFriendAllInfo info : chatFriendAllInfos) {
            if (info.friendAccount.equals(IMSDKInithelp.getInstance().getCurImInfo().getUserid())) {
                chatFriendAllInfos.remove(info);
                break;
            }
        }
        updateShow(chatFriendAllInfos.size() - 1);
        resetUnreadNum();
    }


    private void addUnreadNum() {
        if (getMsgType() == 1000001) {
            IMPreferences.setPreferencesNumHR(getApplicationContext(), 1);
        } else if (getMsgType() == 100000) {
            IMPreferences.setPreferencesNumCf(getApplicationContext(), 1);
        }
    }

    private void updateShow(int index) {
        if (index >= chatFriendAllInfos.size() - 1) {
            Collections.sort(chatFriendAllInfos);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 会话列表的适配器
     */
    public class ConversationAdapter extends BaseAdapter<ChatFriendAllInfo> {

        public ConversationAdapter(Context context, List<ChatFriendAllInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ChatFriendAllInfo item, int position) {
            long num = item.getUnreadNum();

            helper.getView(R.id.unread_num).setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            helper.setText(R.id.unread_num, num > 99 ? "99+" : num + "");

            //消息的时间Millis
            if (!TextUtils.isEmpty(item.msg.msgTime)&&Long.parseLong(item.msg.msgTime)>0){
                if (item.msg.msgTime.length() == 10) {//10位为秒级时间戳，补成毫秒
                    helper.setText(R.id.message_time, TimeUtils.getTime(Long.parseLong(item.msg.msgTime + "000"), "MM-dd HH:mm"));
                } else {
                    helper.setText(R.id.message_time, TimeUtils.getTime(Long.parseLong(item.msg.msgTime), "MM-dd HH:mm"));
                }
            }else {
                helper.setText(R.id.message_time, "");
            }

            helper.setText(R.id.last_message, item.msg.msgContent);
            ImageView imageView = (ImageView) helper.getView(R.id.userIcon);
            TextView tvName = (TextView) helper.getView(R.id.name);
            if (item.headUrl != null) {
                tvName.setText(item.nickName);
                if (TextUtils.isEmpty(item.nickName)){
                    tvName.setText("孕妇");
                }
                Glide.with(ChatListBaseActivity.this).load(item.headUrl).error(R.mipmap.icon_user_81).into(imageView);
            }
        }
    }

    private void getUnreadNum(final String account, final int position) {
        TIMConversation tconversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, account);

        ConversationPresenter.getUnReadNumTIMConversation(tconversation, new UnReadNumTypeView() {
            @Override
            public void getUnreadNum_CF(long num) {
                if (getMsgType() == 100000) {
                    IMPreferences.setPreferencesNumCf(getApplicationContext(), num);
                    updateAdapter(num, indexOf(account));
                }
            }

            @Override
            public void getUnreadNum_HR(long num) {
                if (getMsgType() == 1000001) {
                    IMPreferences.setPreferencesNumHR(getApplicationContext(), num);
                    updateAdapter(num, indexOf(account));
                }
            }

            @Override
            public void getLastMessage(String content, long msgTime) {
                updateAdapter(content, msgTime, indexOf(account));
            }
        }, null);
    }

    /** The row of the account now: the list is sorted again between a request and its answer. */
    private int indexOf(String account) {
        for (int i = 0; i < chatFriendAllInfos.size(); i++) {
            if (chatFriendAllInfos.get(i).friendAccount.equals(account)) return i;
        }
        return -1;
    }


}
