/*
 * Runs a chat screen that binds a message ListView, an input panel and a pull-to-refresh layout,
 * and keeps messageList in step with the ChatPresenter it creates. Presenter callbacks
 * (showMessage, onSending, onSendMessageSuccess, onSendMessageFail, backMessageSuccess) add,
 * replace or mark rows in messageList, and each change is followed by an adapter refresh. Outgoing
 * content such as text, @ messages, voice, pictures, files, faces and custom typed JSON cards is
 * built into TIMMessage objects and handed to the subclass through sendMess. Results of started
 * activities arrive in onActivityResult, which initFunction also registers with FunctionManager so
 * other code can forward results here. getRecotreType chooses the display mode: 1 pages in both
 * directions around getSendTime, any other value pages older history only. Image paths and URLs
 * seen in messages collect in mlist and are saved as one comma-joined preference string.
 */
package com.daltalix.fhrinstruments.im.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.base.BaseFragment;
import com.daltalix.base.function.FunctionManager;
import com.daltalix.base.function.NoResultParamsOnlyFunction;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.ActivityResult;
import com.daltalix.fhrinstruments.im.bean.AiTeInfo;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.bean.FileInfo;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.constant.FunctionName;
import com.daltalix.fhrinstruments.im.model.AiTeMessage;
import com.daltalix.fhrinstruments.im.model.AudioMessage;
import com.daltalix.fhrinstruments.im.model.BACKMessage;
import com.daltalix.fhrinstruments.im.model.FileMessage;
import com.daltalix.fhrinstruments.im.model.FileXlsxMessage;
import com.daltalix.fhrinstruments.im.model.GIFMessage;
import com.daltalix.fhrinstruments.im.model.HealthBloodMsg;
import com.daltalix.fhrinstruments.im.model.HealthDrugMsg;
import com.daltalix.fhrinstruments.im.model.HealthImplicitMsg;
import com.daltalix.fhrinstruments.im.model.HealthPressureMsg;
import com.daltalix.fhrinstruments.im.model.HealthweightMsg;
import com.daltalix.fhrinstruments.im.model.ImageMessage;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.model.PersonalHealthMessage;
import com.daltalix.fhrinstruments.im.model.PersonalHighRiskMessage;
import com.daltalix.fhrinstruments.im.model.SFHMessage;
import com.daltalix.fhrinstruments.im.model.ServiceMessage;
import com.daltalix.fhrinstruments.im.model.TextMessage;
import com.daltalix.fhrinstruments.im.model.VideoMessage;
import com.daltalix.fhrinstruments.im.model.VideosMessage;
import com.daltalix.fhrinstruments.im.model.VoiceMessage;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.daltalix.fhrinstruments.im.presenter.UploadFileCallBack;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ChatView;
import com.daltalix.fhrinstruments.im.utils.FileUtil;
import com.daltalix.fhrinstruments.im.utils.MediaUtil;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.daltalix.fhrinstruments.im.utils.PreferencesUtils;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.daltalix.fhrinstruments.im.utils.RecorderUtil;
import com.daltalix.fhrinstruments.im.utils.ToastUtil;
import com.daltalix.fhrinstruments.im.views.PreviewActivity;
import com.daltalix.fhrinstruments.im.views.customview.ChatInput;
import com.daltalix.fhrinstruments.im.views.customview.ChatRefreshableView;
import com.daltalix.fhrinstruments.im.views.customview.TemplateTitle;
import com.daltalix.fhrinstruments.selimg.activity.PhotoSelectAty;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.tencent.TIMConversationType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天模块基类Fragment
 * implements ChatView, ChatInput.AtListener
 */
public abstract class ChatBaseFragment extends BaseFragment implements ChatView, ChatInput.AtListener {

    protected TemplateTitle title;
    public ListView listView;
    public LinearLayout ll_aite;
    public TextView textTips;
    public TextView tv_blood;
    public TextView tv_weight;
    public TextView tv_Implicit;
    public TextView tv_pressure;
    public TextView tv_drug;
    public TextView tv_allmsg;
    protected ChatInput input;
    protected ChatAdapter adapter;
    protected RelativeLayout top_rl;
    protected RelativeLayout advisory_rl;
    protected RelativeLayout remaintime_rl;
    protected RelativeLayout layout_bottom;
    protected View layout_xjwj;
    protected ChatPresenter presenter;
    private RecorderUtil recorder;
    /**
     * Rows shown by the adapter, which is given this list in initListView; every change here is
     * followed by notifyDataSetChanged so the view matches.
     */
    protected List<Message> messageList = new ArrayList<>();
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these together with
     * the literal codes 666 (photo picker) and 800 (material results with custom result codes).
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    public static final int FAST_REPLY = 500;
    public static final int FAST_REPLY_NEW = 600;
    public static final int AI_TE = 700;
    private static final int HEALTH_SURVEY = 900;
    private ProgressDialog progressDialog;

    public static final String IMAGE_PATH = "image_path";
    /**
     * Absolute path of the file the camera writes to. It is saved in onSaveInstanceState and
     * restored in onCreateView and onActivityCreated, so the captured photo can still be previewed
     * if the fragment is recreated while the camera is open.
     */
    private String fileUri;
    private ChatRefreshableView refreshableView;
    private int lastVisibleItemPosition;
    protected TwinklingRefreshLayout twinklinkrefreshlayout;
    private int messagesSize;
    /**
     * Image paths or URLs collected from shown and sent image messages, persisted by saveImg.
     * onDestroy sets it to null, which is why the methods that use it test for null.
     */
    List<String> mlist = new ArrayList<>();
    /**
     * Cached copy of getRecotreType() taken in initChat; showMessage and onSendMessageSuccess
     * reset this copy to 0 to switch to normal history mode after a reload.
     */
    private int getRecotreType;
    /**
     * Appended after each inserted @ name in the AI_TE result branch, so the name ends with a
     * space in the input.
     */
    public String placeHolder = " ";
    public String atHolder = "@";
    /**
     * Maps each inserted @ label to the Type extra returned with it; getIdAll joins its values,
     * and sendText clears it after an @ message is sent.
     */
    public HashMap<String, String> atMap = new HashMap<>();
    public boolean isNotShowAt = false;
    /**
     * Counts finished downloads in setImageLists; when it reaches the number of URLs the collected
     * paths are handed to handler.
     */
    int num = 0;
    private boolean scrollFlag = false;
    /**
     * Direction of the last paged load in mode 1: "up" from onRefresh, "next" from onLoadMore.
     * showMessage(List) reads it to pick where new rows go and which pull direction to turn off.
     */
    String operation = "up";
    /**
     * Local file paths written by setImageLists, passed to handler once every download has
     * finished.
     */
    List<String> stringsFile;

    // 列表按下时收起输入面板
    private View.OnTouchListener listOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    input.setInputMode(ChatInput.InputMode.NONE);
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the ListView still scrolls and
            // handles clicks after the panel is closed.
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Restores the camera output path, so a photo taken before the fragment was recreated can
        // still reach the preview step.
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_PATH) != null) {
            fileUri = savedInstanceState.getString(IMAGE_PATH);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_new;
    }

    @Override
    protected void initView(View view) {
        //解决调用相机后出现的FileUriExposedException
        initPhotoError();
        recorder = new RecorderUtil();
        tv_blood = (TextView) view.findViewById(R.id.tv_blood);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_Implicit = (TextView) view.findViewById(R.id.tv_Implicit);
        tv_pressure = (TextView) view.findViewById(R.id.tv_pressure);
        tv_drug = (TextView) view.findViewById(R.id.tv_drug);
        listView = (ListView) view.findViewById(R.id.list);
        layout_bottom = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        layout_xjwj = view.findViewById(R.id.layout_xjwj);
        top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
        advisory_rl = (RelativeLayout) view.findViewById(R.id.advisory_rl);
        remaintime_rl = (RelativeLayout) view.findViewById(R.id.remaintime_rl);
        title = (TemplateTitle) view.findViewById(R.id.chat_title);
        // Subclasses override isShowTitle to hide the title bar; the title text is still set later
        // in initChat.
        title.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
        input = (ChatInput) view.findViewById(R.id.input_panel);
        twinklinkrefreshlayout = (TwinklingRefreshLayout) view.findViewById(R.id.twinklinkrefreshlayout);
        ll_aite = (LinearLayout) view.findViewById(R.id.ll_aite);
        textTips = (TextView) view.findViewById(R.id.textTips);
        input.setOnFocusDownListener(new ChatInput.OnFocusDownListener() {
            @Override
            public void down() {
            }
        });
        // This fragment receives the panel's @ callback through triggerAt.
        input.setAtListener(this);
        // The adapter built by initListView is used by initChat and every message callback, so it
        // has to exist before any of them runs; initList then wires the pull-to-refresh handlers.
        initListView();
        initFunction();
        initList();
    }

    private void initFunction() {
        // Registers a function under CHAT_ON_ACTIVITY_RESULT that unpacks an ActivityResult and
        // calls onActivityResult, so results received elsewhere can be forwarded here; onDestroy
        // removes the same name.
        FunctionManager.getInstance().addFunction(new NoResultParamsOnlyFunction<ActivityResult>(FunctionName.CHAT_ON_ACTIVITY_RESULT) {
            @Override
            public void invoke(ActivityResult data) {
                onActivityResult(data.getRequestCode(), data.getResultCode(), data.getData());
            }
        });
    }

    /**
     * 是否展示头部
     */
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initData() {
        // Any previous presenter is stopped before initChat replaces it. With message type 1000002
        // initChat is skipped, so no new presenter is created here, and onRefresh only closes the
        // spinner when presenter is null.
        if (presenter != null) {
            presenter.stop();
        }
        if (getMsgType() != 1000002) {
            initChat();
        }
    }

    private void initList() {
        // Pull-down refresh loads an earlier page; auto load-more pulls the following page and
        // only matters in mode 1, since other modes turn it off after their first page.
        twinklinkrefreshlayout.setEnableRefresh(true);
        twinklinkrefreshlayout.setHeaderView(new SinaRefreshView(getActivity()));
        twinklinkrefreshlayout.setEnableOverScroll(false);
        twinklinkrefreshlayout.setAutoLoadMore(true);
        twinklinkrefreshlayout.setBottomView(new BallPulseView(getActivity()));
        twinklinkrefreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Posting with a 0 ms delay defers the load until after the refresh callback has
                // returned to the main loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a presenter there is nothing to load, so the spinner is closed
                        // at once instead of waiting for showMessage, which would otherwise close
                        // it.
                        if (presenter == null) {
                            refreshLayout.finishRefreshing();
                            return;
                        }
                        // Mode 1 asks for the page before getSendTime with direction "up"; other
                        // modes page plain history with no direction or time. In both branches
                        // mPageNo is increased before the request, so each pull asks for the next
                        // page.
                        if (getRecotreType == 1) {
                            operation = "up";
                            presenter.mPageNo++;
                            presenter.getMessage(presenter.mPageNo, operation, getSendTime());
                        } else {
                            presenter.mPageNo++;
                            presenter.getMessage(presenter.mPageNo, null, null);
                        }

                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike onRefresh, the request uses the current mPageNoNew and the
                        // counter is increased only afterwards.
                        operation = "next";
                        presenter.getMessage(presenter.mPageNoNew, operation, getSendTime());
                        presenter.mPageNoNew++;
                    }
                }, 0);
            }
        });
    }

    private void initListView() {
        messageList.clear();
        // The adapter uses group or single chat layout depending on the conversation type. Its
        // resend callback sends the row's TIMMessage again through sendMess and then removes that
        // row from the list.
        adapter = ChatAdapter.build(getTIMConversationType() == TIMConversationType.Group, context, messageList, new ChatAdapter.OnReSendClick() {
            @Override
            public void onclick(int position) {
                sendMess(messageList.get(position).getMessage());
                messageList.remove(position);
            }
        });
        // TRANSCRIPT_MODE_NORMAL scrolls to the bottom when rows are added while the last row is
        // visible; mode 1 keeps the default so the list stays where the user is reading.
        if (getRecotreType() != 1) {
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
        listView.setAdapter(adapter);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }


    /**
     * 初始化
     */
    protected void initChat() {
        showTitle();
        // Resets PushUtil with this conversation's identity and business codes before loading
        // starts.
        PushUtil.getInstance().reset(getIdentify(), getBusCode(), getBusCodeId());
        // Sets the peer avatar and the user's own avatar used by the rows.
        adapter.setAvatar(getUserPhoto(), getMyHeadUrl());
        String nickName;
        if (TextUtils.isEmpty(getNickName())) {
            nickName = "孕妇";
        } else {
            nickName = getNickName();
        }
        title.setTitleText(nickName);
        input.setCurUser(getIdentify());
        // Caches the mode in the field; later resets to 0 happen only on this copy, while
        // getRecotreType() keeps returning the subclass value.
        getRecotreType = getRecotreType();
        presenter = new ChatPresenter(context, ChatBaseFragment.this, getBusCode(), getBusCodeId(), getIdentify(),
                getTIMConversationType());
        // Mode 1 starts loading around getSendTime in direction "up"; any other mode starts the
        // presenter on plain history.
        if (getRecotreType == 1) {// 用于展示新消息的
            presenter.start("up", getSendTime());
        } else {// 用于展示老消息的
            presenter.start();
        }
    }

    private void showTitle() {
        title.setTitleText(TextUtils.isEmpty(getNickName()) ? "医生" : getNickName());
    }

    protected void actFinish() {
        //先判断是否是编辑状态
        if (input.getInputMode() != ChatInput.InputMode.NONE) {
            input.setInputMode(ChatInput.InputMode.NONE);
        } else {
            if (getFromMsglist()){
                IMSDKInithelp.getInstance().getImService().toUserActivity(1);
            }
            finish();
        }
    }

    /**
     * 向下滚动
     **/
    private void listFocusDown(boolean cushion) {
        // Posting lets the adapter lay out new rows before the list scrolls; with cushion set the
        // scroll waits 500 ms.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(listView.getBottom());
            }

        }, cushion ? 500 : 0);

    }

    /**
     * 向上滚动到指定位置  topbutton
     */
    private void listFocusDown(int topbutton) {
        // Overload taking a row position, chosen over the boolean version by the argument type; it
        // scrolls to that row after 500 ms.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(topbutton);
            }

        }, 500);

    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(TIMMessage message) {
        // In mode 1, an incoming message resets the screen: the list is cleared, reloaded in
        // normal mode, and load-more is turned off.
        if (getRecotreType == 1) {// 有新消息就刷新界面
            getRecotreType = 0;
            messageList.clear();
            presenter.start();
            twinklinkrefreshlayout.setEnableLoadmore(false);
        } else {
            // Business filter: with a bus code, the message is dropped if its node differs, or if
            // a code id is set and the message's id differs; without a bus code, any message that
            // carries a node is dropped. Example: bus code "A" and no code id keep a message with
            // node "A" and drop one with node "B".
            if (getBusCode() != null ?
                    ((!TextUtils.equals(getBusCode(), MessageUtil.getMessageNode(message))) ||
                            (getBusCodeId() == null ? false : !TextUtils.equals(getBusCodeId(), MessageUtil.getMessageNodeCodeId(message)))) :
                    MessageUtil.hasMessageNode(message)) {
                return;
            }
            if (message == null) {
                // A null message only redraws the list.
                adapter.notifyDataSetChanged();
            } else {
                Message mMessage = MessageFactory.getMessage(message);
                // Image URLs go to the front of mlist and duplicates are skipped, so the newest
                // image comes first.
                if (mMessage instanceof ImageMessage) {
                    TIMImageElem es = (TIMImageElem) message.getElement(0);
                    for (TIMImage img : es.getImageList()) {
                        if (!mlist.contains(img.getUrl())) {
                            mlist.add(0, img.getUrl());
                        }
                    }
                }
                // A recall message replaces the recalled row through backMessageSuccess instead of
                // being appended.
                if (mMessage instanceof BACKMessage) {
                    backMessageSuccess(message);
                } else {
                    if (mMessage != null) {
                        // setHasTime receives the message of the current last row, or null when
                        // the list is empty, so the new row is compared with the one above it.
                        if (messageList.size() == 0) {
                            mMessage.setHasTime(null);
                        } else {
                            if (messageList.size() > 0) {
                                mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                            }
                        }
                        // The row is appended only if the list does not already contain it and its
                        // message id differs from the last row's, so the same message arriving
                        // twice in a row is shown once. The list then saves mlist, redraws and
                        // scrolls to the last row.
                        if (!messageList.contains(mMessage)) {
                            if (!(messageList.size() > 0
                            &&(mMessage.getMessage().getMsgId()!=null&&mMessage.getMessage().getMsgId().
                                    equals(messageList.get(messageList.size() - 1).getMessage().getMsgId())))){
                                messageList.add(mMessage);
                                saveImg();
                                adapter.notifyDataSetChanged();
                                listView.setSelection(adapter.getCount() - 1);
                                listFocusDown(false);
                            }

                        }
                    }

                }


            }

        }

    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Any finished page load stops both the refresh and load-more spinners.
        if (twinklinkrefreshlayout != null) {
            twinklinkrefreshlayout.finishRefreshing();
            twinklinkrefreshlayout.finishLoadmore();
        }
        // A page of fewer than 10 messages is taken as the end in that direction: mode 1 turns off
        // load-more after "next" or refresh after "up", and other modes turn off refresh. Example:
        // 7 messages returned after an "up" pull stop further pull-downs.
        if (messages.size() < 10) {
            if (getRecotreType() == 1) {
                if (operation.equals("next")) {
                    twinklinkrefreshlayout.setEnableLoadmore(false);
                } else {
                    twinklinkrefreshlayout.setEnableRefresh(false);
                }
            } else {
                twinklinkrefreshlayout.setEnableRefresh(false);
            }
        }
        dismissProgressDialog();
        // When the presenter sets fristNull, this batch replaces the current list; the flag is
        // cleared once the loop runs.
        if (presenter.fristNull) {
            messageList.clear();
        }
        if (null != refreshableView) {
            refreshableView.finishRefreshing();
        }
        int newMsgNum = 0;
        messagesSize = messages.size();
        // Rows are inserted at index 0 one by one, so the batch ends up reversed: [m3, m2, m1]
        // becomes [m1, m2, m3] above the existing rows. Element i+1 is therefore the row shown
        // just above element i, which is why setHasTime uses it, and the last element, shown
        // topmost, gets null.
        for (int i = 0; i < messages.size(); i++) {
            presenter.fristNull = false;
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Messages the factory cannot map (null) or that are marked deleted are skipped and
            // not counted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            // Same business filter as for single messages, but without the code id check.
            if (getBusCode() != null ? (!TextUtils.equals(getBusCode(), MessageUtil.getMessageNode(messages.get(i)))) :
                    MessageUtil.hasMessageNode(messages.get(i))) {
                continue;
            }
            // newMsgNum counts rows actually inserted; after inserting that many at the top, the
            // previously first row sits at index newMsgNum, which the scroll below uses to keep it
            // in view.
            newMsgNum++;
            if (i == messages.size() - 1) {
                mMessage.setHasTime(null);
            } else {
                if (i != messages.size() - 1) {
                    mMessage.setHasTime(messages.get(i + 1));
                }
            }
            if (mMessage instanceof ImageMessage) {
                TIMImageElem e = (TIMImageElem) messages.get(i).getElement(0);
                if (mlist == null) {
                    return;
                }
                // Local image paths go to the end of mlist, unlike live images in
                // showMessage(TIMMessage), which go to the front.
                if (!mlist.contains(e.getPath())) {
                    mlist.add(e.getPath());
                }
            }
            if (getRecotreType() == 1) {
                if (operation.equals("up")) {// 往上滑，获取新的消息
                    messageList.add(0, mMessage);
                } else {
                    messageList.add(mMessage);
                }
            } else {
                messageList.add(0, mMessage);
            }

        }
        saveImg();
        adapter.notifyDataSetChanged();
        // In mode 1, an "up" load keeps the old first row in view, while a "next" load turns off
        // transcript scrolling so appended rows do not pull the list down. Other modes turn off
        // load-more, then jump to the bottom when the list holds 10 rows or fewer and otherwise
        // keep the old first row in view.
        if (getRecotreType() == 1) {
            if (operation.equals("up")) {
                listView.setSelection(newMsgNum);
            } else {
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
        } else {
            twinklinkrefreshlayout.setEnableLoadmore(false);
            if (messageList.size() <= 10) {
                listFocusDown(false);
            }else{
                listView.setSelection(newMsgNum);
            }
        }
    }

    public void saveImg() {
        if (mlist != null) {
            // Strips the brackets from List.toString, so [a.jpg, b.jpg] is stored under "imgs" as
            // "a.jpg, b.jpg", with a space after each comma.
            PreferencesUtils.putString(context, "imgs", mlist.toString().replace("[", "").replace("]", ""));
        }
    }

    /**
     * 消息发送成功
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        if (getRecotreType() != 1) {
            // The sent row is found by comparing send timestamps from the newest row backwards,
            // then replaced with one marked SEND_SUCC (sent).
            for (int i = messageList.size() - 1; i >= 0; i--) {
                long sendTime = MessageUtil.messageTimeStamp(messageList.get(i).getMessage());

                // The first row from the end whose send timestamp equals the sent message's
                // timestamp is taken as the sent row.
                if (sendTime == MessageUtil.messageTimeStamp(message)) {
                    Message mMessage = MessageFactory.getMessage(message);
                    // The local path of a sent image goes to the front of mlist.
                    if (mMessage instanceof ImageMessage) {
                        TIMImageElem e = (TIMImageElem) message.getElement(0);
                        if (mlist == null || e == null || e.getPath() == null) {
                            return;
                        }
                        if (!mlist.contains(e.getPath())) {
                            mlist.add(0, e.getPath());
                        }
                    }

                    mMessage.showStatus = Message.SEND_SUCC;
                    // Removing and re-adding at i keeps the row's position while swapping in the
                    // new Message marked as sent.
                    messageList.remove(i);
                    saveImg();
                    messageList.add(i, mMessage);
                    adapter.notifyDataSetChanged();
                    listFocusDown(false);
                    return;
                }
            }
        } else {
            // In mode 1 a successful send switches to normal mode and reloads the whole list, as
            // an incoming message does in showMessage.
            getRecotreType = 0;
            messageList.clear();
            presenter.start();
            twinklinkrefreshlayout.setEnableLoadmore(false);
        }
    }

    /**
     * 发送文本消息：有@对象时发送@消息，否则发送文本消息
     */
    @Override

    public void sendText(String mess) {
        Message message;
        // Empty input or no @ entries sends plain text, using the mess argument when it is given
        // and the input text otherwise.
        String textInputTemp = input.getText().toString();
        if (TextUtils.isEmpty(textInputTemp) || atMap.size() == 0) {
            if (mess != null) {
                message = new TextMessage(mess);
            } else {
                message = new TextMessage(input.getText());
            }
            sendMess(message.getMessage());//发送文本消息
        } else {
            //发送at消息
            AiTeInfo aiTeInfo = new AiTeInfo();
            // Type 37 is the @ message: title holds the whole input text and to holds the
            // comma-joined targets from getIdAll; sendCustom(37) wraps the JSON in an AiTeMessage.
            aiTeInfo.type = 37;
            aiTeInfo.title = input.getText().toString();
            aiTeInfo.to = getIdAll();
            sendCustom(37, new Gson().toJson(aiTeInfo));

            // Cleared so that later messages are not sent as @ messages.
            atMap.clear();
        }
        // The input is emptied in both branches once the message has been handed to sendMess.
        input.setText("");
    }

    public String getIdAll() {
        // Puts a comma after every value, the last one included: values T1 and T2 give "T1,T2," in
        // HashMap iteration order, and an empty map gives "".
        List<String> mList = new ArrayList<>(atMap.values());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            sb.append(mList.get(i));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * 发送图片消息（源图片）
     */
    @Override
    public void sendImage() {
        // Request code 666 is handled in onActivityResult, which splits the returned paths into
        // videos and images.
        Intent intent = new Intent(getActivity(), PhotoSelectAty.class);
        startActivityForResult(intent, 666);
    }

    /**
     * 发送自定义表情消息
     */
    @Override
    public void sendFace(int index) {
        // index must lie within the angelface_string_cus array; the chosen string is sent as a
        // type 16 face message.
        String[] res = getResources().getStringArray(R.array.angelface_string_cus);
        sendFaceMsg(res[index]);
    }

    /**
     * 拍摄照片
     */
    @Override
    public void sendPhoto() {
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only starts when some app on the device can handle image capture.
        if (intent_photo.resolveActivity(context.getPackageManager()) != null) {
            File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile != null) {
                //隐式拍照必须指定输出位置，因此在时间拍照前先创建一个用于保存照片的文件
                fileUri = tempFile.getAbsolutePath();
            }
            // EXTRA_OUTPUT makes the camera write the full image to the temp file;
            // onActivityResult then opens the preview for fileUri.
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * 解决调用相机后出现的FileUriExposedException
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 发送文件消息
     */
    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; onActivityResult turns the returned content URI into a file
        // path.
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * 开始发送语音消息-语音采集
     */
    @Override
    public void startSendVoice() {
       recorder.startRecording();
    }

    /**
     * 结束发送语音消息（传递录音文件到底层）
     */
    @Override
    public void endSendVoice() {
        recorder.stopRecording();
        // Recordings whose getTimeInterval is below 1 are rejected with a toast instead of being
        // sent.
        if (recorder.getTimeInterval() < 1) {
            showToast("录音过短，请重试");
            return;
        }
        Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
        sendMess(message.getMessage());
    }

    /**
     * 结束发送语音
     */
    @Override
    public void cancelSendVoice() {
        // Stops the recorder without building or sending a message.
        recorder.stopRecording();
    }

    /**
     * 发送小视频消息
     */
    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        sendMess(message.getMessage());
    }

    private void sendFile(String path) {
        // A null path is ignored without a toast. Files larger than 10 * 1024 * 1024 = 10485760
        // bytes get the too-large toast, and a missing file gets the not-found toast.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                showToast("文件过大，发送失败");
                return;
            }
            Message message = new FileMessage(path);
            sendMess(message.getMessage());
        } else {
            showToast("文件不存在，发送失败");
        }
    }

    /**
     * 创建上下文菜单(ListView条目长按弹出)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item ids added here must match the switch in onContextItemSelected: 2 resend for
        // failed rows, 4 recall for the user's own rows, 6 copy for text, 7 to-text for voice.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        if (message.isSendFail()) {
            menu.add(0, 2, 0, "重新发送");
        }
        if (message.isSelf()) {
            menu.add(0, 4, 0, "撤回");
        }
        if (message instanceof TextMessage) {
            menu.add(0, 6, 0, "复制");
        }
        if (message instanceof VoiceMessage) {
            menu.add(0, 7, 0, "转文字");
        }
    }

    /**
     * 消息上下文菜单事件(ListView条目长按弹出后的选择)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed row is removed before the same TIMMessage is sent again.
                messageList.remove(message);
                sendMess(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:// 消息撤回
                // Recall sends a type 15 BACKMessage carrying the target message id;
                // backMessageSuccess later puts it in place of the recalled row.
                backMessage(MessageUtil.messageId(message.getMessage()));
                break;
            case 6:// 复制
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the row's getContent as plain text under the label "Label".
                ClipData mClipData = ClipData.newPlainText("Label", message.getContent());
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
                break;
            case 7:// 转成 文字
                message.convertToText(getIdentify());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void backMessage(long backMsgId) {
        showToast("消息撤回中...");
        CUSInfo smdInfo = new CUSInfo();
        smdInfo.type = 15;
        smdInfo.data = new CUSInfo().new Data();
        // datas is a JSON object built by string joining: backMsgId as a number, then the current
        // user's nickname and the peer identity as strings, for example
        // {"backMsgId":42,"sendNick":"Ann","recevrerChatId":"u1"}.
        smdInfo.data.datas = "{\"backMsgId\":" + backMsgId +
                ",\"sendNick\":" + "\"" + IMSDKInithelp.getInstance().getCurImInfo().nickName + "\"" +
                ",\"recevrerChatId\":" + "\"" + getIdentify() + "\"" + "}";
        smdInfo.data.content = "回撤消息";
        BACKMessage smdMessage = new BACKMessage(smdInfo);
        sendMess(smdMessage.getMessage());
    }

    private void sendMsgFailHint(String desc) {
        CUSInfo smdInfo = new CUSInfo();
        // Builds a local hint row of type 1111111111 carrying the error text and appends it to
        // messageList; it is not passed to sendMess, and it appears once the list is next redrawn.
        smdInfo.type = 1111111111;
        smdInfo.data = new CUSInfo().new Data();
        smdInfo.data.content = desc;
        SFHMessage smdMessage = new SFHMessage(smdInfo);
        Message mMessage = MessageFactory.getMessage(smdMessage.getMessage());
        messageList.add(mMessage);
    }

    /**
     * 发送自定义消息，type为自定义消息类型
     */
    @Override
    public void sendCustom(int type, String json) {
        Message mMessage = null;
        // Maps a type code to the message class built from the json: 32 service, 37 @, 38 video,
        // 39 audio, 40 and 41 surveys, 43 to 47 health records, 50 file. Any other code passes
        // null to sendMess.
        if (type == 32) {
            mMessage = new ServiceMessage(json);
        } else if (type == 37) {
            mMessage = new AiTeMessage(json);
        } else if (type == 38) {
            mMessage = new VideosMessage(json);
        } else if (type == 39) {
            mMessage = new AudioMessage(json);
        } else if (type == 40) {
            mMessage = new PersonalHealthMessage(json);
        } else if (type == 41) {
            mMessage = new PersonalHighRiskMessage(json);
        } else if (type == 43) {
            mMessage = new HealthBloodMsg(json);
        } else if (type == 44) {
            mMessage = new HealthweightMsg(json);
        } else if (type == 45) {
            mMessage = new HealthImplicitMsg(json);
        } else if (type == 46) {
            mMessage = new HealthPressureMsg(json);
        } else if (type == 47) {
            mMessage = new HealthDrugMsg(json);
        } else if (type == 50) {
            mMessage = new FileXlsxMessage(json);
        }
        sendMess(mMessage==null?null:mMessage.getMessage());
    }

    private void sendFaceMsg(String res) {
        CUSInfo smdInfo = new CUSInfo();
        // Type 16 carries the face string or image path in content and leaves datas null; handler
        // also routes ".gif" paths here.
        smdInfo.type = 16;
        smdInfo.data = new CUSInfo().new Data();
        smdInfo.data.datas = null;
        smdInfo.data.content = res;
        GIFMessage smdMessage = new GIFMessage(smdInfo);
        sendMess(smdMessage.getMessage());
    }

    /**
     * 显示图片预览界面
     */
    private void showImagePreview(String path) {
        if (path == null) {
            return;
        }
        // PreviewActivity returns the path and an isOri flag, which onActivityResult handles under
        // IMAGE_PREVIEW.
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * Subclasses deliver the built TIMMessage; sendCustom passes null here for an unknown type.
     */
    protected abstract void sendMess(TIMMessage mMessage);

    /**
     * 1 selects the mode that loads around getSendTime in both directions; any other value pages
     * older history.
     */
    protected abstract int getRecotreType();

    /**
     * Anchor time passed to the presenter in mode 1, both at start and on each paged load.
     */
    protected abstract String getSendTime();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path across recreation; it is read back in onCreateView and
        // onActivityCreated.
        outState.putString(IMAGE_PATH, fileUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_PATH) != null) {
            fileUri = savedInstanceState.getString(IMAGE_PATH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera, RESULT_OK opens the preview of the file at fileUri, and sending only
        // happens when IMAGE_PREVIEW returns.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (fileUri != null) {
                    showImagePreview(fileUri);
                }
            }
        } else if (requestCode == 666) {
            // Request 666 comes from the picker opened by sendImage; a result without data returns
            // early.
            if (null == data) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                String[] paths = data.getStringArrayExtra("selItemList");
                for (String path : paths) {
                    // Paths ending in .mp4 or .avi go through the two-step video upload, using the
                    // first imgItemList entry as the cover or null if there is none; every other
                    // path is sent as an image with isOri false.
                    if (path.endsWith(".mp4") || path.endsWith(".avi")) {
                        ToastUtil.showLoading("视频正在发送中", getActivity());
                        String[] Imgs = data.getStringArrayExtra("imgItemList");
                        Log.e("@@@@@@path@", path);
                        sendVideoWithCover(path, Imgs.length > 0 ? Imgs[0] : null);
                    } else {
                        sendImage(path, false);
                    }
                }

            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(FileUtil.getFilePath(context, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                // isOri is passed through to ImageMessage together with the returned path.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                sendImage(path, isOri);
            }
        } else if (requestCode == FAST_REPLY) {
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getStringExtra("text");
                input.setText("");
                input.setText(text);
            }
        } else if (requestCode == FAST_REPLY_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned ServicePk is sent as a type 32 service message.
                String ServicePk = data.getStringExtra("ServicePk");
                sendCustom(32, ServicePk);
            }
        } else if (requestCode == AI_TE) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("Name");
                String Type = data.getStringExtra("Type");
                // Inserts the picked name and a space at the cursor, or appends them when the
                // cursor is missing or at the end, then opens the keyboard and records the @ label
                // for sendText. Example: with "hi" and the cursor at 2, "Ann " is appended, giving
                // "hiAnn ".
                int index = input.editText.getSelectionStart();
                Editable edit = input.editText.getEditableText();
                if (index < 0 || index >= edit.length()) {
                    edit.append(name + "" + placeHolder);
                } else {
                    edit.insert(index, name + "" + placeHolder);
                }
                showSoftInput();
                atMap.put(atHolder + name, Type);
            }
        } else if (requestCode == HEALTH_SURVEY) {
            if (resultCode == Activity.RESULT_OK) {
                String ServicePk = data.getStringExtra("Pk");
                // type 1, which is also the default when the extra is missing, sends survey code
                // 40; any other value sends 41.
                int type = data.getIntExtra("type", 1);
                if (type == 1) {
                    sendCustom(40, ServicePk);
                } else {
                    sendCustom(41, ServicePk);
                }
            }
        } else if (requestCode == 800) {
            // Request 800 uses custom result codes: 1 sets the input text, 2 downloads image URLs,
            // 3 and 4 send video (38) and audio (39) cards, 5 sends file cards (50).
            if (resultCode == 1) {
                String name = data.getStringExtra("name");
                input.editText.setText(name);
            } else if (resultCode == 2) {
                final ArrayList<String> materialLists = data.getStringArrayListExtra("infoList");
                showProgressDialog("发送图片中");
                // Downloads run on a worker thread; setImageLists then passes the local paths to
                // handler, which sends them on the thread the fragment was created on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setImageLists(materialLists);
                    }
                }).start();
            } else if (resultCode == 3) {
                // Each material becomes one card, and the card's type field always equals the code
                // given to sendCustom.
                ArrayList<Material.MaterialList> listObj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listObj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listObj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listObj.get(i).createTime;
                    audioAndVideoInfo.images = listObj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listObj.get(i).duration;
                    audioAndVideoInfo.name = listObj.get(i).title;
                    audioAndVideoInfo.type = 38;
                    sendCustom(38, new Gson().toJson(audioAndVideoInfo));
                }
            } else if (resultCode == 4) {
                ArrayList<Material.MaterialList> listobj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listobj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listobj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listobj.get(i).createTime;
                    audioAndVideoInfo.images = listobj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listobj.get(i).duration;
                    audioAndVideoInfo.name = listobj.get(i).title;
                    audioAndVideoInfo.type = 39;
                    sendCustom(39, new Gson().toJson(audioAndVideoInfo));
                }
            } else if (resultCode == 5) {
                ArrayList<Material.MaterialList> listobj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listobj.size(); i++) {
                    FileInfo mfileinfo = new FileInfo();
                    mfileinfo.materialUrl = listobj.get(i).materialUrl;
                    mfileinfo.createTime = listobj.get(i).createTime;
                    mfileinfo.images = listobj.get(i).materialIcon;
                    mfileinfo.name = listobj.get(i).title;
                    mfileinfo.fileSuffix = listobj.get(i).fileSuffix;
                    mfileinfo.type = 50;
                    sendCustom(50, new Gson().toJson(mfileinfo));
                }
            }
        }
    }

    public void setImageLists(List<String> strings) {
        stringsFile = new ArrayList<>();
        num = 0;
        for (int i = 0; i < strings.size(); i++) {
            InputStream inputStream = HttpImage(strings.get(i));
            // Each URL is saved under angelDoctor/picture on external storage, in a file named by
            // the current time in milliseconds.
            String localImgSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "angelDoctor/picture/" + System.currentTimeMillis() + ".jpg";
            stringsFile.add(localImgSavePath);
            File imageFile = new File(localImgSavePath);
            // Parent folders are created the first time a file is written.
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream outputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                outputStream = new FileOutputStream(imageFile);
                bufferedInputStream = new BufferedInputStream(inputStream);
                // Copies in 1024-byte chunks until read returns -1; closing the buffered stream in
                // finally also closes the HTTP stream it wraps.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bufferedInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // num is increased in finally, so the last item triggers the hand-off even if an
                // earlier download threw.
                num = num + 1;
                if (num == strings.size()) {
                    android.os.Message message = new android.os.Message();
                    message.obj = stringsFile;
                    // handler is read into a local because onDestroy sets the field to null; when
                    // the fragment is gone, nothing is sent.
                    Handler h = handler;
                    if (h != null) {
                        h.sendMessage(message);
                    }
                }
            }
        }
    }

    public static InputStream HttpImage(String url) {
        System.currentTimeMillis();
        URL myFileUrl = null;
        InputStream is = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // Connects with a 10 s connect timeout and a 5 s read timeout and returns the response
            // body stream; after an IOException the method returns null. The caller owns the
            // stream and closes it.
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }


    public void showSoftInput() {
        // Asks ChatInput for the keyboard after 200 ms; the task runs on the Timer's own thread,
        // not the main thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                input.showSoftInput();
            }
        };
        timer.schedule(task, 200);
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the limit sendImage checks.
     */
    public int maxSize = 10 * 1024 * 1024;//文件大小

    public void sendImage(String path, boolean isOri) {
        File file = new File(path);
        Log.e("fileName", path);
        // Empty or missing files get the not-found toast, files above maxSize get the too-large
        // toast, and only files that pass both checks become an ImageMessage.
        if (file.exists() && file.length() > 0) {
            if (file.length() > maxSize) {
                showToast("文件过大，发送失败");
                return;
            }
            Message message = new ImageMessage(path, isOri);
            sendMess(message.getMessage());
        } else {
            showToast("文件不存在，发送失败");
        }

    }

    @Override
    public void backMessageSuccess(TIMMessage message) {
        Message mMessage = MessageFactory.getMessage(message);
        if (mMessage instanceof BACKMessage) {
            // Walks from the newest row to the oldest and puts the recall row in place of the
            // first row whose message id equals backMsgId. Rows without an id are skipped, and if
            // nothing matches the list is left unchanged.
            for (int i = messageList.size() - 1; i >= 0; i--) {
                BACKMessage backMessage = (BACKMessage) mMessage;
                Long backId = MessageUtil.messageId(messageList.get(i).getMessage());
                if (backId != null) {
                    if (backMessage.backMsgId == backId) {
                        messageList.remove(i);
                        messageList.add(i, mMessage);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onSending(TIMMessage message) {
        // Message types the factory cannot map (null) are not shown while sending.
        Message mMessage = MessageFactory.getMessage(message);
        if (mMessage != null) {
            // SEND_ING marks a message that is being sent. The row is always appended at the
            // end of the list.
            mMessage.showStatus = Message.SEND_ING;
            messageList.add(mMessage);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendMessageFail(TIMMessage message, int errCode, String errInfo) {
        // errCode 1 only shows errInfo and leaves the row in its sending state; 2 also adds a
        // local hint row; every code except 1 then marks the matching row as failed.
        switch (errCode) {
            case 1:
                showToast(errInfo);
                return;
            case 2:
                sendMsgFailHint(errInfo);
                break;
        }
        // The row is matched by send timestamp, searching from the newest. A match is replaced by
        // a fresh Message marked SEND_FAIL (failed).
        for (int i = messageList.size() - 1; i >= 0; i--) {
            long sendTime = MessageUtil.messageTimeStamp(messageList.get(i).getMessage());
            if (sendTime == MessageUtil.messageTimeStamp(message)) {
                Message mMessage = MessageFactory.getMessage(message);
                mMessage.showStatus = Message.SEND_FAIL;
                messageList.remove(i);
                messageList.add(i, mMessage);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onPause, so the two calls
        // must stay paired. A "bd_sxb_exit" broadcast from this app closes the screen.
        context.registerReceiver(closeReceiver, new IntentFilter("bd_sxb_exit"), context.getPackageName() + ".permission.JPUSH_MESSAGE", null);
        // PushUtil gets this conversation's message type and codes while the screen is visible; it
        // is paired with PushUtil.onPause in onPause.
        PushUtil.getInstance().onResume(getMsgType(), getBusCode(), getBusCodeId());
    }

    @Override
    public void onPause() {
        super.onPause();
        PushUtil.getInstance().onPause();
        if (presenter != null) {
            presenter.readMessages();//设置消息为已读，主要对于通知栏
        }
        MediaUtil.getInstance().stop();//结束语音播放
        // Pairs with the registration in onResume, since unregistering a receiver that is not
        // registered throws.
        context.unregisterReceiver(closeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls recorder, mlist and handler; setImageLists and saveImg check for these nulls, so
        // late work does nothing after destruction.
        recorder = null;
        mlist = null;
        handler = null;
        if (presenter != null) {
            presenter.stop();
        }
        // Removes the function registered in initFunction, so results are no longer forwarded to
        // this destroyed fragment.
        FunctionManager.getInstance().removeFunction(FunctionName.CHAT_ON_ACTIVITY_RESULT);
    }

    @Override
    public void triggerAt() {
    }

    /**
     * true makes actFinish ask the IM service to show the user activity before finishing.
     */
    protected abstract boolean getFromMsglist();

    /**
     * Peer identity used for the push reset, ChatInput, the presenter, the recall payload and
     * voice-to-text.
     */
    protected abstract String getIdentify();

    /**
     * 获取显示的头像
     */
    protected abstract String getUserPhoto();

    /**
     * 获取显示的头像
     */
    protected abstract String getMyHeadUrl();

    /**
     * 获取显示的昵称
     */
    protected abstract String getNickName();

    /**
     * 1000002 makes initData skip initChat; the value is also passed to PushUtil.onResume.
     */
    protected abstract int getMsgType();

    /**
     * Group selects the group-style adapter in initListView and is passed to the presenter.
     */
    protected abstract TIMConversationType getTIMConversationType();

    protected abstract String getBusCodeId();

    /**
     * With a bus code, incoming messages whose node differs are dropped in both showMessage
     * methods; without one, messages that carry any node are dropped.
     */
    protected abstract String getBusCode();

    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void showProgressDialog(String message) {
        // Any dialog already shown is dismissed first, so at most one is kept in progressDialog.
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", message);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Nulling the field lets showProgressDialog create a new dialog on its next call.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void sendVideoWithCover(final String videoPath, String coverPath) {
        //先上传视频的封面图片，返回的图片地址拼接在视频数据上
        IMSDKInithelp.getInstance().getImService().setVideos(coverPath, new UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(String weburls) {
                final AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                // The cover upload returns its web URL, stored as the card's images field;
                // createTime and lengTime are sent empty.
                audioAndVideoInfo.images = weburls;//视频的封面图片路径
                audioAndVideoInfo.createTime = "";
                audioAndVideoInfo.name = new File(videoPath).getName();
                audioAndVideoInfo.lengTime = "";
                audioAndVideoInfo.type = 38;
                //再上传视频，返回的地址拼接在VideosMessage数据上发送
                sendVideos(videoPath, audioAndVideoInfo);
            }

            // A cover upload failure only hides the loading indicator; no message is sent and no
            // error is shown.
            @Override
            public void FailureResultCallBack(String reason) {
                ToastUtil.cancelLoading();
            }
        });

    }

    private void sendVideos(String path, final AudioAndVideoInfo audioAndVideoInfo) {
        IMSDKInithelp.getInstance().getImService().setVideos(path, new UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(String weburls) {
                ToastUtil.cancelLoading();
                audioAndVideoInfo.audioUrl = weburls;//视频路径
                android.os.Message msg = new android.os.Message();
                // what 99 tells handler to send a type 38 card, so sendCustom runs on the
                // handler's thread instead of the upload callback's thread.
                msg.what = 99;
                msg.obj = audioAndVideoInfo;
                handler.sendMessage(msg);
            }

            @Override
            public void FailureResultCallBack(String reason) {
                // A video upload failure only hides the loading indicator, as the cover failure
                // does.
                ToastUtil.cancelLoading();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what 99 carries an AudioAndVideoInfo that is sent as a type 38 card. Any other what,
            // such as the default 0 from setImageLists, carries a list of local paths: each path
            // containing ".gif" is sent as a face message, and every other path as an image.
            if (msg.what == 99) {
                AudioAndVideoInfo info = (AudioAndVideoInfo) msg.obj;
                sendCustom(38, new Gson().toJson(info));
            } else {
                List<String> list = (List<String>) msg.obj;
                dismissProgressDialog();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains(".gif")) {
                        sendFaceMsg(list.get(i));
                    } else {
                        sendImage(list.get(i), false);
                    }
                }
            }
        }
    };

}
