/*
 * Runs one chat conversation on the Tencent IM SDK. Subclasses supply the conversation's identity,
 * business code, nickname and avatars through the abstract getters, and implement sendMess to hand
 * a TIMMessage to the transport. initData binds the views and, unless getMsgType is 1000002,
 * starts a ChatPresenter that gets this activity as its ChatView. The ChatView callbacks
 * (showMessage, onSending, onSendMessageSuccess, onSendMessageFail, backMessageSuccess) all edit
 * messageList, the list the ChatAdapter reads, and match sent entries by message timestamp. Input
 * actions (text, @-mentions, voice, photos, files, picked material) become message models whose
 * TIMMessage goes to sendMess, many after a round trip through startActivityForResult and
 * onActivityResult.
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
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.AiTeInfo;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.daltalix.fhrinstruments.im.bean.Material;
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
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ChatView;
import com.daltalix.fhrinstruments.im.utils.FileUtil;
import com.daltalix.fhrinstruments.im.utils.MediaUtil;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.daltalix.fhrinstruments.im.utils.PreferencesUtils;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.daltalix.fhrinstruments.im.utils.RecorderUtil;
import com.daltalix.fhrinstruments.im.views.PreviewActivity;
import com.daltalix.fhrinstruments.im.views.customview.ChatInput;
import com.daltalix.fhrinstruments.im.views.customview.ChatRefreshableView;
import com.daltalix.fhrinstruments.im.views.customview.TemplateTitle;
import com.daltalix.fhrinstruments.selimg.activity.PhotoSelectAty;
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
 * Abstract: a concrete chat screen must implement the nine abstract getters and sendMess;
 * triggerAt is already implemented here as a no-op.
 */
public abstract class ChatBaseActivity extends BaseAty<ChatBaseActivity> implements ChatView, ChatInput.AtListener {

    // 拍照
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    // 保存Uri
    private static final String IMAGE_PATH = "image_path";
    // 图片的存储
    private static final int IMAGE_STORE = 200;
    // 文件选择
    private static final int FILE_CODE = 300;
    // 图片的预览
    public static final int IMAGE_PREVIEW = 400;
    // 快捷回复
    private static final int FAST_REPLY = 500;
    // 快捷回复（服务）
    private static final int FAST_REPLY_NEW = 600;
    // AiTe
    public static final int AI_TE = 700;
    // 病历自述
    private static final int HEALTH_SURVEY = 900;

    // 会话适配器
    protected ChatAdapter adapter;
    // 会话消息数据源
    private List<com.daltalix.fhrinstruments.im.model.Message> messageList = new ArrayList<>();
    // 会话面板
    protected ChatInput input;
    // 列表控件
    private ListView listView;

    private ChatRefreshableView refreshableView;
    // 标题栏
    protected TemplateTitle title;
    // 拍照路径
    private String fileUri;
    // 录音
    private RecorderUtil recorder;
    // 消息操作类
    protected ChatPresenter presenter;

    /**
     * Looked up in initData and not otherwise used in this class; they are protected, so
     * subclasses can use them.
     */
    protected RelativeLayout layout_bottom, top_rl, advisory_rl, remaintime_rl;
    /**
     * At most one dialog is kept: showProgressDialog dismisses and nulls any previous one before
     * it creates a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Local file paths written by setImageLists, one per URL and in URL order, handed to handler
     * once every URL has been processed.
     */
    List<String> stringsFile;

    /**
     * Filters messages. When it is non-null, only messages whose node (MessageUtil.getMessageNode)
     * equals it are shown. When it is null, only messages without a node are shown. It is also
     * passed to PushUtil and the ChatPresenter.
     */
    protected abstract String getBusCode();

    /**
     * Second filter, applied to live messages only: when it is non-null, the message's node code
     * id must equal it; null accepts any id.
     */
    protected abstract String getBusCodeId();

    /**
     * Peer identifier, passed to PushUtil.reset, ChatInput.setCurUser and the ChatPresenter.
     */
    protected abstract String getIdentify();

    /**
     * Title text. A null or empty name falls back to a fixed default; the default set in initChat
     * wins, because it is applied after showTitle's.
     */
    protected abstract String getNickName();

    /**
     * The value 1000002 makes initData skip initChat. The value is also passed to
     * PushUtil.onResume.
     */
    protected abstract int getMsgType();

    /**
     * When true, actFinish calls toUserActivity(1) on the IM service before finishing.
     */
    protected abstract boolean getFromMsglist();

    /**
     * Group conversations get a group-mode ChatAdapter; the type is also passed to the
     * ChatPresenter.
     */
    protected abstract TIMConversationType getTIMConversationType();

    /**
     * This URL and getMyHeadUrl go to adapter.setAvatar in that order: the peer's photo first,
     * then the user's own.
     */
    protected abstract String getUserPhoto();

    protected abstract String getMyHeadUrl();

    protected View layout_xjwj;
    public TextView tv_blood, tv_weight, tv_Implicit, tv_pressure, tv_drug;

    /**
     * setContentView must come before initData, because initData finds every view by id. The saved
     * camera path is restored first, so a photo taken while the activity was recreated can still
     * be previewed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_PATH) != null)
            fileUri = savedInstanceState.getString(IMAGE_PATH);
        initPhotoError();
        setContentView(R.layout.activity_chat);
        initData();
        recorder = new RecorderUtil();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running initData for a new intent rebinds the views, clears and rebuilds the list,
        // stops the old presenter and starts a new conversation from the subclass getters.
        initData();
    }

    /**
     * Called from onCreate and onNewIntent. It binds the views, wires the input callbacks,
     * rebuilds the list, and then stops any earlier presenter before initChat creates a new one.
     * Without that stop, the old presenter would keep running next to the new one.
     */
    public void initData() {
        tv_blood = (TextView) findViewById(R.id.tv_blood);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_Implicit = (TextView) findViewById(R.id.tv_Implicit);
        tv_pressure = (TextView) findViewById(R.id.tv_pressure);
        tv_drug = (TextView) findViewById(R.id.tv_drug);

        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        layout_xjwj = findViewById(R.id.layout_xjwj);
        top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        advisory_rl = (RelativeLayout) findViewById(R.id.advisory_rl);
        remaintime_rl = (RelativeLayout) findViewById(R.id.remaintime_rl);

        listView = (ListView) findViewById(R.id.list);
        title = (TemplateTitle) findViewById(R.id.chat_title);
        input = (ChatInput) findViewById(R.id.input_panel);
        // When the input panel takes focus, the list scrolls to the bottom after a 500 ms delay
        // (listFocusDown(true)).
        input.setOnFocusDownListener(new ChatInput.OnFocusDownListener() {
            @Override
            public void down() {
                listFocusDown(true);
            }
        });
        input.setAtListener(this);
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actFinish();
            }
        });
        initListView();
        if (presenter != null)
            presenter.stop();
        // For message type 1000002, initChat is skipped, so this method sets up no title text,
        // avatars, push reset or new presenter.
        if (getMsgType() == 1000002) {
//            视频流会话不在此初始化
        } else {
            initChat();
        }
    }

    /**
     * Clears messageList and builds the adapter over that same list object, so later edits to
     * messageList followed by notifyDataSetChanged are what the list shows. The resend callback
     * sends the entry's TIMMessage again and then removes the old entry at that position.
     */
    private void initListView() {
        messageList.clear();
        adapter = ChatAdapter.build(getTIMConversationType() == TIMConversationType.Group, this, messageList, new ChatAdapter.OnReSendClick() {
            @Override
            public void onclick(int position) {
                sendMess(messageList.get(position).getMessage());
                messageList.remove(position);
            }
        });
        listView = (ListView) findViewById(R.id.list);
        // In normal transcript mode the list scrolls to new rows only when its last row is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger drag closes any open input panel.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads older history when the top row is visible, no request is in flight and the
                // presenter still allows requests. It also needs at least 10 loaded messages, so a
                // conversation with fewer loaded messages never pages back.
                if (presenter != null && !presenter.requesting && presenter.canRequest && messageList.size() >= 10 && firstVisibleItem == 0) {
                    presenter.getMessage();
                }
            }
        });
        listView.setOnTouchListener(listOnTouchListener);
        listView.setAdapter(adapter);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }

    /**
     * PushUtil is reset for this conversation and the adapter gets its avatars before the title is
     * set and the new presenter is started.
     */
    protected void initChat() {
        showTitle();
        PushUtil.getInstance().reset(getIdentify(), getBusCode(), getBusCodeId());
        adapter.setAvatar(getUserPhoto(), getMyHeadUrl());
        // This overwrites the text showTitle set just above, so an empty nickname shows this
        // default and not showTitle's.
        title.setTitleText(TextUtils.isEmpty(getNickName()) ? "孕妇" : getNickName());
        input.setCurUser(getIdentify());
        presenter = new ChatPresenter(this, this, getBusCode(), getBusCodeId(), getIdentify(), getTIMConversationType());
        presenter.start();
    }

    private void showTitle() {
        title.setTitleText(TextUtils.isEmpty(getNickName()) ? "医生" : getNickName());
    }

    /**
     * The back key and the title's back button both come here. A press while an input panel is
     * open only closes the panel; a press with no panel open finishes the activity.
     */
    private void actFinish() {
        if (input.getInputMode() != ChatInput.InputMode.NONE) {
            input.setInputMode(ChatInput.InputMode.NONE);
        } else {
            if (getFromMsglist())
                IMSDKInithelp.getInstance().getImService().toUserActivity(1);
            finish();
        }
    }

    /**
     * The scroll is posted so that it runs after pending layout: cushion true waits 500 ms, and
     * false runs on the next pass of the message loop.
     */
    private void listFocusDown(boolean cushion) {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getBottom());
            }
        }, cushion ? 500 : 0);
    }

    /**
     * Any touch-down on the list closes the input panel. Returning false leaves the event to the
     * list, so scrolling and long-press still work.
     */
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
            return false;
        }
    };

    // 展示消息
    @Override
    public void showMessage(TIMMessage message) {
        // Filter for live messages. With a bus code, the node must equal it and, when getBusCodeId
        // is non-null, the node code id must match too; without a bus code, any message that has a
        // node is dropped. Example: bus code "A" with a null id shows a message with node "A" and
        // id "7", and drops one with node "B".
        if (getBusCode() != null ? !(TextUtils.equals(getBusCode(), MessageUtil.getMessageNode(message)) && (getBusCodeId() == null || TextUtils.equals(getBusCodeId(), MessageUtil.getMessageNodeCodeId(message)))) : MessageUtil.hasMessageNode(message))
            return;
        // A null message only refreshes the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(message);
            // Image URLs are stored newest-first (inserted at index 0) and without duplicates;
            // saveImg persists them once the message is added.
            if (mMessage instanceof ImageMessage) {
                TIMImageElem es = (TIMImageElem) message.getElement(0);
                for (TIMImage img : es.getImageList()) {
                    if (!mlist.contains(img.getUrl())) {
                        mlist.add(0, img.getUrl());
                    }
                }
            }
            // A recall notice is not appended: backMessageSuccess replaces the recalled entry in
            // place, and the scroll below is skipped.
            if (mMessage instanceof BACKMessage) {
                backMessageSuccess(message);
                return;
            } else if (mMessage != null) {
                // setHasTime receives the TIMMessage of the current last entry, or null when the
                // list is empty.
                if (messageList.size() == 0) {
                    mMessage.setHasTime(null);
                } else {
                    mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                // Duplicate guard. A message already in the list is ignored, and so is one whose
                // timestamp equals the last entry's. Two different messages with the same
                // timestamp arriving back to back therefore show only the first.
                if (messageList.contains(mMessage) || (messageList.size() > 0 && messageList.get(messageList.size() - 1).getTimestamp() == mMessage.getTimestamp()))
                    return;
                messageList.add(mMessage);
                saveImg();
                adapter.notifyDataSetChanged();
                // Jumps to the last row at once; listFocusDown below repeats the scroll after
                // pending layout.
                listView.setSelection(adapter.getCount() - 1);
            }
            listFocusDown(false);
        }
    }

    /**
     * Image paths or URLs seen in this chat, kept unique. saveImg persists the list; onDestroy
     * sets it to null, which saveImg and onSendMessageSuccess check for.
     */
    List<String> mlist = new ArrayList<>();

    // 展示消息
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Handles a page of history. Each kept message is inserted at the top, so the page's last
        // element ends up first, and the setHasTime pairing below assumes the page lists the
        // newest message first.
        dismissProgressDialog();
        // fristNull marks the first page, which replaces the whole list; the loop clears the flag
        // as soon as the page has any element.
        if (presenter.fristNull) messageList.clear();
        if (refreshableView != null) {
            refreshableView.finishRefreshing();
        }
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); ++i) {
            presenter.fristNull = false;
            com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(messages.get(i));
            // History is filtered on the bus code only; getBusCodeId is not checked here, unlike
            // live messages. Every history message carries a node (MessageFactory), so a chat
            // without a bus code drops those whose node names one.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted || (getBusCode() != null ? !TextUtils.equals(getBusCode(), MessageUtil.getMessageNode(messages.get(i))) : MessageUtil.getMessageNode(messages.get(i)) != null)) {
                continue;
            }
            newMsgNum++;
            // The page's last element gets null. Every other element gets the next page element,
            // which ends up directly above it in the list.
            if (i == messages.size() - 1) {
                mMessage.setHasTime(null);
            } else {
                if (i != messages.size() - 1)
                    mMessage.setHasTime(messages.get(i + 1));
            }
            // History image paths are appended to the end of mlist, while live ones go to the
            // front.
            if (mMessage instanceof ImageMessage) {
                TIMImageElem e = (TIMImageElem) messages.get(i).getElement(0);
                if (!mlist.contains(e.getPath())) {
                    mlist.add(e.getPath());
                }
            }
            messageList.add(0, mMessage);

        }
        saveImg();
        adapter.notifyDataSetChanged();
        // With 10 or fewer rows, the list scrolls to the bottom. Otherwise the view stays on the
        // first older row: 15 new messages added on top of 20 selects row 15, which is the row
        // that was previously at the top.
        if (messageList.size() <= 10) {
            listFocusDown(false);
        } else {
            listView.setSelection(newMsgNum);
        }
    }

    /**
     * Stores mlist as one comma-separated string. List.toString gives "[a, b]" and both brackets
     * are stripped, so ["x", "y"] is saved as "x, y", with a comma and a space between entries.
     */
    public void saveImg() {
        if (mlist != null) {
            PreferencesUtils.putString(this, "imgs", mlist.toString().replace("[", "").replace("]", ""));
        }
    }

    // 发送消息成功
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Finds the pending entry by timestamp, searching from the newest end, and swaps in a
        // fresh wrapper marked sent (SEND_SUCC).
        for (int i = messageList.size() - 1; i >= 0; i--) {
            long sendTime = MessageUtil.messageTimeStamp(messageList.get(i).getMessage());
            if (sendTime == MessageUtil.messageTimeStamp(message)) {
                com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(message);
                // For images, the local path goes to the front of mlist. If the element or its
                // path is missing, the method returns without marking the entry sent.
                if (mMessage instanceof ImageMessage) {
                    TIMImageElem e = (TIMImageElem) message.getElement(0);
                    if (mlist == null || e == null || e.getPath() == null) {
                        return;
                    }
                    if (!mlist.contains(e.getPath()))
                        mlist.add(0, e.getPath());
                }
                mMessage.showStatus = com.daltalix.fhrinstruments.im.model.Message.SEND_SUCC;
                // The entry is replaced at the same index, so its position in the conversation is
                // kept.
                messageList.remove(i);
                saveImg();
                messageList.add(i, mMessage);
                adapter.notifyDataSetChanged();
                listFocusDown(false);
                break;
            }
        }
    }

    /**
     * Subclass hook that actually sends. Every send path in this class ends here: text, voice,
     * files, images, custom cards, resend and recall. sendCustom passes null for a type code it
     * does not know.
     */
    protected abstract void sendMess(TIMMessage message);

    @Override
    public void sendText(String mess) {
        // With non-empty text and at least one picked mention, the whole input text goes out as a
        // type-37 card whose to field lists atMap's values, and the mention map is cleared.
        // Otherwise a plain TextMessage is sent, built from mess when it is given and from the
        // input box when it is null. The box is cleared either way.
        String textInputTemp = input.getText().toString();
        if (!TextUtils.isEmpty(textInputTemp) && atMap.size() != 0) {
            AiTeInfo aiTeInfo = new AiTeInfo();
            aiTeInfo.type = 37;
            aiTeInfo.title = input.getText().toString();
            aiTeInfo.to = getIdAll();
            sendCustom(37, new Gson().toJson(aiTeInfo));
            atMap.clear();
        } else {
            com.daltalix.fhrinstruments.im.model.Message message;
            if (mess != null) {
                message = new TextMessage(mess);
            } else {
                message = new TextMessage(input.getText());
            }
            sendMess(message.getMessage());
        }
        input.setText("");
    }

    /**
     * Joins atMap's values with a comma after each one: values "1" and "2" give "1,2,". Order
     * follows HashMap iteration, and an empty map gives an empty string.
     */
    public String getIdAll() {
        List<String> mList = new ArrayList<>(atMap.values());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            sb.append(mList.get(i));
            sb.append(",");
        }
        return sb.toString();
    }


    @Override
    public void sendImage() {
        // Opens the photo picker with request code 666; onActivityResult reads the chosen paths
        // from the selItemList extra.
        Intent intent = new Intent(ChatBaseActivity.this, PhotoSelectAty.class);
        startActivityForResult(intent, 666);

    }

    @Override
    public void sendFace(int res) {
        // The face index selects a string from R.array.angelface_string_cus, and that string goes
        // out as a type-16 GIF card.
        String[] strs = getResources().getStringArray(R.array.angelface_string_cus);
        sendFaceMsg(strs[res]);

    }

    // 启动摄像用的Intent
    @Override
    public void sendPhoto() {
        // Launches only when some app can handle the capture intent. fileUri is kept so that
        // onActivityResult can preview the photo, and onSaveInstanceState keeps it across
        // recreation.
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent_photo.resolveActivity(getPackageManager()) != null) {
            File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile != null) fileUri = tempFile.getAbsolutePath();
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    // 拍照时允许使用file:// Uri
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    // 文件
    @Override
    public void sendFile() {
        // Accepts any MIME type; onActivityResult turns the returned Uri into a path with
        // FileUtil.getFilePath.
        final Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }


    @Override
    public void startSendVoice() {
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        recorder.stopRecording();
        // Recordings whose getTimeInterval is below 1 are rejected with a toast and are not sent.
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(this, "录音过短，请重试", Toast.LENGTH_SHORT).show();
        } else {
            com.daltalix.fhrinstruments.im.model.Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            sendMess(message.getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        // Stops recording without sending anything.
        recorder.stopRecording();
    }

    @Override
    public void sendVideo(String fileName) {
        com.daltalix.fhrinstruments.im.model.Message message = new VideoMessage(fileName);
        sendMess(message.getMessage());
    }

    /**
     * A null path does nothing. A missing file is refused with a toast, and so is one larger than
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private void sendFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() > 10 * 1024 * 1024) {
                    Toast.makeText(this, "文件过大，发送失败", Toast.LENGTH_SHORT).show();
                } else {

                    com.daltalix.fhrinstruments.im.model.Message message = new FileMessage(path);
                    sendMess(message.getMessage());
                }
            } else {
                Toast.makeText(this, "文件不存在，发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu item ids: 2 resend (failed sends only), 4 recall (own messages), 6 copy (text), 7
        // (voice). onContextItemSelected switches on these same ids.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        com.daltalix.fhrinstruments.im.model.Message message = messageList.get(info.position);
        if (message.isSendFail()) {
            menu.add(Menu.NONE, 2, Menu.NONE, "重新发送");
        }
        if (message.isSelf()) {
            menu.add(Menu.NONE, 4, Menu.NONE, "撤回");
        }
        if (message instanceof TextMessage) {
            menu.add(Menu.NONE, 6, Menu.NONE, "复制");
        }
        if (message instanceof VoiceMessage) {
            menu.add(Menu.NONE, 7, Menu.NONE, "转文字");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row is looked up again by menu position, so messageList must not change between
        // opening the menu and choosing an item, or another entry is used.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        com.daltalix.fhrinstruments.im.model.Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Resend removes the entry by identity and then sends its TIMMessage again.
                messageList.remove(message);
                sendMess(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                //撤回
                backMessage(MessageUtil.messageId(message.getMessage()));
                break;
            case 6:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the message's getContent text under a fixed clip label.
                ClipData mClipData = ClipData.newPlainText("Label", message.getContent());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                message.save();
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * A recall goes out as a type-15 card whose datas JSON is built by concatenation. Id 42 and
     * nickname nick give {"backMsgId":42,"sendNick":"nick"}. backMessageSuccess later replaces the
     * entry whose id equals backMsgId.
     */
    private void backMessage(long backMsgId) {
        Toast.makeText(this, "消息撤回中...", Toast.LENGTH_SHORT).show();
        CUSInfo smdInfo = new CUSInfo();
        smdInfo.type = 15;
        smdInfo.data = new CUSInfo().new Data();
        smdInfo.data.datas = "{\"backMsgId\":" + backMsgId + ",\"sendNick\":\"" + IMSDKInithelp.getInstance().getCurImInfo().nickName + "\"}";
        smdInfo.data.content = "回撤消息";
        BACKMessage smdMessage = new BACKMessage(smdInfo);
        sendMess(smdMessage.getMessage());
    }

    /**
     * Builds a local hint row of type 1111111111 carrying the failure text and appends it to
     * messageList without sending; it appears at the next notifyDataSetChanged.
     */
    private void sendMsgFailHint(String desc) {
        CUSInfo smdInfo = new CUSInfo();
        smdInfo.type = 1111111111;
        smdInfo.data = new CUSInfo().new Data();
        smdInfo.data.content = desc;
        SFHMessage smdMessage = new SFHMessage(smdInfo);
        com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(smdMessage.getMessage());
        messageList.add(mMessage);
    }

    /**
     * Maps a card type code to its message class: 32 ServiceMessage, 37 AiTeMessage, 38
     * VideosMessage, 39 AudioMessage, 40 and 41 personal health and high-risk, 43 to 47 the five
     * health cards, 50 FileXlsxMessage. Any other code leaves mMessage null, and sendMess then
     * receives null.
     */
    @Override
    public void sendCustom(int type, String json) {
        com.daltalix.fhrinstruments.im.model.Message mMessage = null;
        if (type == 32) {
            mMessage = new ServiceMessage(json);
        } else if (type == 37) {
            mMessage = new AiTeMessage(json);
        } else if (type == 38) {
            mMessage = new VideosMessage(json);
        } else if (type == 39) { //录音卡片
            mMessage = new AudioMessage(json);
        } else if (type == 40) { //添加自述
            mMessage = new PersonalHealthMessage(json);
        } else if (type == 41) { //添加高危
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
        sendMess(mMessage == null ? null : mMessage.getMessage());
    }

    /**
     * Type-16 GIF card with null datas and the face string or GIF path as its content; handler
     * also uses it for downloaded .gif files.
     */
    private void sendFaceMsg(String res) {
        CUSInfo smdInfo = new CUSInfo();
        smdInfo.type = 16;
        smdInfo.data = new CUSInfo().new Data();
        smdInfo.data.datas = null;
        smdInfo.data.content = res;
        GIFMessage smdMessage = new GIFMessage(smdInfo);
        sendMess(smdMessage.getMessage());
    }

    /**
     * The preview's result (path and isOri) comes back under IMAGE_PREVIEW and is then sent by
     * sendImage.
     */
    private void showImagePreview(String path) {
        if (path != null) {
            Intent intent = new Intent(ChatBaseActivity.this, PreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, IMAGE_PREVIEW);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path, because the activity can be recreated while the camera app
        // is in front.
        outState.putString(IMAGE_PATH, fileUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(IMAGE_PATH) != null)
            fileUri = savedInstanceState.getString(IMAGE_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Most branches act only on RESULT_OK; request 800 uses
        // its own result codes 1 to 5.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A captured photo is first shown in the preview; it is sent only when the preview
            // returns OK.
            if (resultCode == Activity.RESULT_OK && fileUri != null) {
                showImagePreview(fileUri);
            }
        } else if (requestCode == 666 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String[] paths = data.getStringArrayExtra("selItemList");
                // Each picked path is sent with isOri false.
                for (String path : paths) {
                    Log.e("paths", path);
                    sendImage(path, false);
                }

            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sendFile(FileUtil.getFilePath(ChatBaseActivity.this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // isOri from the preview is passed through to ImageMessage unchanged.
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
                String ServicePk = data.getStringExtra("ServicePk");
                // The returned service key goes out as a type-32 card.
                sendCustom(32, ServicePk);
            }
        } else if (requestCode == AI_TE) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("Name");
                String Type = data.getStringExtra("Type");
                // Inserts name plus a space at the cursor, or appends it when there is no cursor
                // or the cursor sits at the end. With text "hi" and the cursor at 2, the append
                // branch runs. The mention is then stored in atMap, which sendText uses to choose
                // the mention card.
                int index = input.editText.getSelectionStart();
                Editable edit = input.editText.getEditableText();//获取EditText的文字
                if (index < 0 || index >= edit.length()) {
                    edit.append(name + placeHolder);
                } else {
                    edit.insert(index, name + placeHolder);
                }
                showSoftInput();
                atMap.put(atHolder + name, Type);
            }
        } else if (requestCode == HEALTH_SURVEY) {
//            自述
            if (resultCode == Activity.RESULT_OK) {
                String ServicePk = data.getStringExtra("Pk");
                int type = data.getIntExtra("type", 1);
                // A missing type defaults to 1: type 1 sends a type-40 card, and any other value
                // sends a type-41 card.
                if (type == 1) {
                    sendCustom(40, ServicePk);
                } else {
                    sendCustom(41, ServicePk);
                }
            }
        } else if (requestCode == 800) {
            // Result 1 replaces the text box contents with the returned name.
            if (resultCode == 1) {
                String name = data.getStringExtra("name");
                input.editText.setText(name);
            } else if (resultCode == 2) {
                ArrayList<String> materialLists = data.getStringArrayListExtra("infoList");
                // Result 2 downloads the images on a background thread behind a progress dialog.
                // setImageLists posts the local paths to handler, which sends them on the main
                // thread.
                showProgressDialog("发送图片中");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setImageLists(materialLists);
                    }
                }).start();
            } else if (resultCode == 3) {
                // Results 3, 4 and 5 turn each picked material into an AudioAndVideoInfo card of
                // type 38, 39 and 50 respectively; the three loops differ only in that type.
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
                ArrayList<Material.MaterialList> listObj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listObj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listObj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listObj.get(i).createTime;
                    audioAndVideoInfo.images = listObj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listObj.get(i).duration;
                    audioAndVideoInfo.name = listObj.get(i).title;
                    audioAndVideoInfo.type = 39;
                    sendCustom(39, new Gson().toJson(audioAndVideoInfo));
                }
            } else if (resultCode == 5) {
                ArrayList<Material.MaterialList> listObj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listObj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listObj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listObj.get(i).createTime;
                    audioAndVideoInfo.images = listObj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listObj.get(i).duration;
                    audioAndVideoInfo.name = listObj.get(i).title;
                    audioAndVideoInfo.type = 50;
                    sendCustom(50, new Gson().toJson(audioAndVideoInfo));
                }
            }
        }
    }

    /**
     * Number of URLs setImageLists has finished, whether or not the download worked; when it
     * reaches the list size, the paths are posted.
     */
    int num = 0;

    /**
     * Runs on a background thread. Each URL is fetched with HttpImage and written to a new file
     * under angelDoctor/picture on external storage, named by the current time in milliseconds.
     * The path is recorded before the download, so the handler gets one path per URL even when a
     * download fails.
     */
    public void setImageLists(List<String> strings) {
        InputStream inputStream;
        stringsFile = new ArrayList<>();
        num = 0;
        for (int i = 0; i < strings.size(); i++) {
            inputStream = HttpImage(strings.get(i));
            String localImgSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "angelDoctor/picture/" + System.currentTimeMillis() + ".jpg";
            stringsFile.add(localImgSavePath);
            File imageFile = new File(localImgSavePath);
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                fos = new FileOutputStream(imageFile);
                bis = new BufferedInputStream(inputStream);
                // Copies in 1 KiB chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // Counted in finally, so a failed download still moves the count toward the final
                // post.
                num++;
                if (num == strings.size()) {
                    Message message = new Message();
                    message.obj = stringsFile;
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Created during construction on the main thread and bound to its looper, so handleMessage can
     * touch views. It closes the dialog and then sends paths containing ".gif" as GIF cards and
     * all other paths as images with isOri false.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<String> list = (List<String>) msg.obj;
            dismissProgressDialog();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).contains(".gif")) {
                    sendFaceMsg(list.get(i));
                } else
                    sendImage(list.get(i), false);
            }
        }
    };

    /**
     * Opens a GET connection with a 10 s connect timeout and a 5 s read timeout and returns the
     * response stream, or null when connecting fails. The caller closes the stream.
     */
    public static InputStream HttpImage(String url) {
        long start = System.currentTimeMillis();
        URL myFileUrl = null;
        InputStream is = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Opens the keyboard after 200 ms; the call runs on the Timer's own thread.
     */
    public void showSoftInput() {
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                input.showSoftInput();
            }
        }, 200);
    }

    /**
     * Byte limit for images: 10 * 1024 * 1024 = 10,485,760.
     */
    public int maxSize = 10 * 1024 * 1024;

    public void sendImage(String path, boolean isOri) {
        File file = new File(path);
        Log.e("fileName", path);
        // Missing and empty files get the same not-found toast; files over maxSize get the
        // too-large toast.
        if (file.exists() && file.length() > 0) {
            if (file.length() > maxSize) {
                Toast.makeText(this, "文件过大，发送失败", Toast.LENGTH_SHORT).show();
            } else {
                com.daltalix.fhrinstruments.im.model.Message message = new ImageMessage(path, isOri);
                sendMess(message.getMessage());
            }
        } else {
            Toast.makeText(this, "文件不存在，发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void backMessageSuccess(TIMMessage message) {
        // Searches from the newest entry for the message whose id equals the notice's backMsgId
        // and replaces it in place with the notice. Only the first match from the end is replaced,
        // and without a match the list is left unchanged.
        com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(message);
        if (mMessage instanceof BACKMessage) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                BACKMessage backMessage = (BACKMessage) mMessage;
                Long backId = MessageUtil.messageId(messageList.get(i).getMessage());
                if (backId != null && backMessage.backMsgId == backId.longValue()) {
                    messageList.remove(i);
                    messageList.add(i, mMessage);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onSending(TIMMessage message) {
        // The outgoing message is appended at once, marked as sending. The success and failure
        // callbacks later find it by timestamp and replace it.
        com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(message);
        if (mMessage != null) {
            // The status codes are SEND_ING, SEND_SUCC (onSendMessageSuccess) and SEND_FAIL
            // (onSendMessageFail).
            mMessage.showStatus = com.daltalix.fhrinstruments.im.model.Message.SEND_ING;
            messageList.add(mMessage);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendMessageFail(TIMMessage message, int code, String desc) {
        // Code 1 only shows the description as a toast and leaves the pending entry unchanged.
        // Code 2 also adds a hint row. Every code other than 1 marks the newest entry with a
        // matching timestamp as failed.
        if (code == 1) {
            Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
        } else {
            if (code == 2) {
                sendMsgFailHint(desc);
            }
            for (int i = messageList.size() - 1; i >= 0; i--) {
                long sendTime = MessageUtil.messageTimeStamp(messageList.get(i).getMessage());
                if (sendTime == MessageUtil.messageTimeStamp(message)) {
                    com.daltalix.fhrinstruments.im.model.Message mMessage = MessageFactory.getMessage(message);
                    mMessage.showStatus = com.daltalix.fhrinstruments.im.model.Message.SEND_FAIL;
                    messageList.remove(i);
                    messageList.add(i, mMessage);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Required by ChatInput.AtListener; it does nothing here.
     */
    @Override
    public void triggerAt() {

    }

    /**
     * Picked mentions, keyed by "@" plus the name, each holding the Type the picker returned;
     * getIdAll joins the values and sendText clears the map.
     */
    public HashMap<String, String> atMap = new HashMap<>();
    /**
     * Appended after each inserted mention name.
     */
    public String placeHolder = " ";
    public String atHolder = "@";
    public boolean isNotShowAt = false;

    @Override
    public void onBackPressed() {
        actFinish();
    }

    /**
     * Finishes the chat when the broadcast registered in onResume arrives.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, so the two calls must stay
        // paired. Only senders that hold the app's JPUSH_MESSAGE permission can deliver the
        // broadcast.
        registerReceiver(closeReceiver, new IntentFilter("bd_sxb_exit"), getPackageName() + ".permission.JPUSH_MESSAGE", null);
        PushUtil.getInstance().onResume(getMsgType(), getBusCode(), getBusCodeId());
    }

    @Override
    protected void onPause() {
        // When leaving the screen, it notifies PushUtil, has the presenter mark messages read,
        // stops media playback and drops the close receiver.
        super.onPause();
        PushUtil.getInstance().onPause();
        if (presenter != null)
            presenter.readMessages();
        MediaUtil.getInstance().stop();
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onDestroy() {
        // Nulling mlist makes any later saveImg call skip persisting; the presenter is stopped
        // last.
        super.onDestroy();
        recorder = null;
        mlist = null;
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * dismissProgressDialog always runs first, so a new dialog is always created with the given
     * text.
     */
    protected void showProgressDialog(String text) {
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", text);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is open. Nulling the field lets showProgressDialog create a
     * fresh dialog next time.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
