/*
 * Chat input bar that switches between typing, a hold-to-record voice button, a face picker and a
 * grid of extra actions, all sharing one panel sized to the soft keyboard's height. Clicks, focus
 * changes and setInputMode all go through updateView, which stores the mode, resets every
 * sub-panel in showInputMode, and then either shows the keyboard or hides it and reveals the
 * matching panel in showPanelMode. Sending, recording and face picks are handed to the ChatView
 * given through setChatView. initView must run first with the hosting FragmentActivity.
 * initMoreGridView must run before any mode change, because showInputMode hides the grid that only
 * initMoreGridView looks up.
 */
package com.daltalix.fhrinstruments.im.views.customview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.MoreClickAdapter;
import com.daltalix.fhrinstruments.im.bean.MoreClickBean;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ChatView;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;
import com.daltalix.fhrinstruments.im.utils.ScreenUtils;
import com.daltalix.fhrinstruments.im.views.fragment.FaceFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = "ChatInput";
    /**
     * Modes the bar can be in; showPanelMode shows a sub-panel only for VOICE, MORE and FACE, and
     * NONE collapses the whole panel.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE, FACE
    }

    /**
     * Starts as NONE, so the first updateView call with any other mode takes effect; updateView
     * ignores requests for the mode already stored here.
     */
    private InputMode inputMode = InputMode.NONE;
    private LinearLayout textPanel;
    public  LinearLayout voice_btn;
    public ImageButton btnVoice;
    public VoiceMessView voice_mess;
    public ImageButton btnEmotion;
    public ImageButton btnAdd;
    public ImageButton btnSend;
    private LinearLayout emoticonPanel;
    private LinearLayout morePanel;
    public EditText editText;
    public View voicePanel;
    public ImageButton btnKeyboard;
    /**
     * Notified after each mode change that updateView actually applies.
     */
    private OnFocusDownListener downListener;
    private MoreClickAdapter moreAdapter;
    private ChatView chatView;
    private boolean isEmoticonReady;
    private GridView moreGridView;
    private ViewPager viewpager;

    /**
     * One request code shared by every permission request in this class.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Set by the recorder's time-out callback after that callback has already ended the recording.
     * The next ACTION_UP or ACTION_CANCEL then clears it instead of ending the recording a second
     * time, and ACTION_MOVE ignores the finger while it is set.
     */
    public boolean isTimeOut = false;
    /**
     * Only the value 1 keeps the voice button visible in showInputMode; any other value makes it
     * INVISIBLE, which still reserves its space in the layout.
     */
    private int from = 1;
    /**
     * When false, typing no longer swaps the add button for the send button.
     */
    private boolean isOpenTool = true;

    /**
     * Screen y of rootView, captured when recording starts; ACTION_MOVE compares the finger's raw
     * y against it to decide whether the cancel prompt shows.
     */
    public float rootTop;
    public View rootView;
    public AtListener mAtListener;
    private MyAdapter myAdapter;
    /**
     * Pages for the face pager, built once by initFaceViewPager and read by MyAdapter.
     */
    private List<Fragment> fragments;

    /**
     * 设置聊天室ID
     */
    private String chatId;

    public void setCaptainId(String captainId){
        this.captainId = captainId;
    }

    //当前聊天室的团长id
    public String captainId;

    public void setOpenTool(boolean b){
        isOpenTool = b;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setAtListener(AtListener atListener) {
        mAtListener = atListener;
    }

    public QuickMessPup quickMessPup;
    public List<String> quickMessList;

    /**
     * Inflates the layout but binds no views; nothing here responds until initView is called.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
    }

    /*
    * 以下三个参数用于跳转服务包页面
    * 拿取   CharTitle  CharImg   groupId
    * */
    public String CharTitle;
    public String CharImg;
    public String groupId;
    public FragmentActivity mContext;

    public void setCharTitle(String CharTitle){
        this.CharTitle = CharTitle;
    }

    public void setCharImg(String CharImg){
        this.CharImg = CharImg;
    }


    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    /**
     * Binds the inflated views, wires the click, text, focus and touch listeners and the
     * recorder's time-out callback, and sets the add/send slot for any existing text. If the
     * keyboard height is not yet known, it then starts measuring it. Later casts of mContext to
     * Activity rely on c being the host activity.
     */
    public void initView(FragmentActivity c) {

        mContext = c;

        rootView = findViewById(R.id.rootView);

        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        btnAdd = (ImageButton) findViewById(R.id.btn_add);
        btnSend = (ImageButton) findViewById(R.id.btn_send);
        btnEmotion = (ImageButton) findViewById(R.id.btnEmoticon);
        btnEmotion.setVisibility(View.GONE);
        emoticonPanel = (LinearLayout) findViewById(R.id.emoticonPanel);
        morePanel = (LinearLayout) findViewById(R.id.morePanel);
        btnKeyboard = (ImageButton) findViewById(R.id.btn_keyboard);
        editText = (EditText) findViewById(R.id.input);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        voice_mess = (VoiceMessView) findViewById(R.id.view_voiceMess);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        voice_mess = (VoiceMessView) findViewById(R.id.view_voiceMess);
        voicePanel = findViewById(R.id.voicePanel);
        voice_btn= (LinearLayout) findViewById(R.id.voice_btn);

        //表情区域
        viewpager =  findViewById(R.id.faceViewpager);


        btnAdd.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnEmotion.setOnClickListener(this);
        btnKeyboard.setOnClickListener(this);
        editText.addTextChangedListener(this);

        btnVoice.setOnClickListener(this);

        btnVoice.setOnClickListener(this);
        //录音监听
        voice_btn.setOnTouchListener(voiceBtnTouchListener);

        // Tapping into the field switches to TEXT. When showInputMode itself requests focus this
        // fires again with TEXT already stored, so updateView does nothing.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateView(InputMode.TEXT);
                }
            }
        });



        // The flag is set before the recording is ended here, so the touch listener does not end
        // it again when the finger is lifted.
        voice_mess.setMessVew(new VoiceMessView.MessView() {
            @Override
            public void timeOut() {

                isTimeOut = true;

                updateVoiceShow(false);
            }
        });

        // Called directly because onTextChanged only fires for later edits.
        setSendBtn(editText.getText().length() != 0);


        getSoftInputHeight();

    }

    /**
     * If ScreenUtils has no keyboard height yet (zero or less), this waits 500 ms and switches to
     * TEXT so the keyboard opens. Another 500 ms later it asks ScreenUtils to measure the
     * keyboard, so showInputMode can later size morePanel to match. When a height is already
     * known, nothing is scheduled.
     */
    private void getSoftInputHeight() {

        if (ScreenUtils.getSoftInputHeight((Activity) mContext) <= 0) {
           editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView(InputMode.TEXT);
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.getSupportSoftInputHeight((Activity) mContext);
                        }
                    }, 500);

                }
            }, 500);
        }
    }

    /**
     * The chat id set by setCurUser; several grid actions pass it to the IM service.
     */
    public String getCurUser() {
        return chatId;
    }

    public void setCurUser(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Posted to voice_btn's message queue, so it runs on the UI thread after the current touch
     * event. Showing starts the timer view and recording and records rootTop. Hiding cancels the
     * send if the cancel prompt is up and otherwise ends it, then hides and stops the timer view.
     */
    public void updateVoiceShow(final boolean isShow) {
        voice_btn.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    voice_mess.setVisibility(View.VISIBLE);
                    voice_btn.setSelected(true);
                    voice_mess.startTime();
                    chatView.startSendVoice();
                    //得到父布局的y值
                    rootView.measure(0, 0);
                    int[] xy = new int[2];
                    rootView.getLocationOnScreen(xy);
                    rootTop = xy[1];

                } else {
                    // cancelMessIsShow reflects the last ACTION_MOVE, where a finger above rootTop
                    // shows the prompt.
                    if (voice_mess.cancelMessIsShow) {
                        voice_mess.resetMess();
                        chatView.cancelSendVoice();
                    } else {
                        chatView.endSendVoice();
                    }
                    voice_mess.setVisibility(View.GONE);
                    voice_btn.setSelected(false);
                    voice_mess.cancel();
                }

            }
        });

    }
    /**
     * Hold-to-talk: a press starts recording, moving above the bar toggles the cancel prompt, and
     * release or cancel finishes. Returning true for every event keeps the button receiving the
     * rest of the gesture after ACTION_DOWN.
     */
    public OnTouchListener voiceBtnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    updateVoiceShow(true);
                    //录音
                    break;

                case MotionEvent.ACTION_MOVE:

                    if (!isTimeOut) {
                        // Screen y grows downward. With rootTop 1500, a finger at raw y 1600 is
                        // still on the bar and clears the prompt. At 1400 it is above the bar and
                        // shows the prompt, so releasing there cancels the send.
                        if (event.getRawY() > rootTop) {
                            voice_mess.resetMess();
                        } else {
                            voice_mess.showCancelMess();
                        }
                    }


                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a time-out the recording has already ended, so the release only clears
                    // the flag for the next gesture.
                    if (isTimeOut) {
                        isTimeOut = false;
                    } else {
                        updateVoiceShow(false);
                    }
                    break;
            }
            return true;
        }

    };

    /**
     * Send reports a statistics event and hands off through sendText(null). Voice switches mode
     * only once RECORD_AUDIO is held; otherwise the permission dialog is requested and the mode
     * stays.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.btn_send) {
            UmengStatisticsConst.putUmeng(mContext, "IM_fasong");
            chatView.sendText(null);
        } else if( i == R.id.btnEmoticon) {
            // The face pager is built on the first emoticon tap and reused afterwards.
            initFaceViewPager();
            updateView(InputMode.FACE);
        } else if( i ==R.id.btn_add) {
            updateView(InputMode.MORE);
        } else if(i ==R.id.btn_voice) {
            if(mContext!=null) {
                if (requestAudio(mContext)) {
                    updateView(InputMode.VOICE);
                }
            }
        } else if ( i == R.id.btn_keyboard) {
            updateView(InputMode.TEXT);
        }
    }

    /**
     * A request for the current mode is a no-op, so repeated focus events or taps do not re-run
     * the panel logic or notify downListener again.
     */
    private void updateView(InputMode mode) {
        if (mode != inputMode) {
            inputMode = mode;
            showInputMode();
            if (downListener != null) {
                downListener.down();
            }
        }
    }

    /**
     * Resets every sub-panel and the keyboard button. It then sizes morePanel to the stored
     * keyboard height, so a panel opened in place of the keyboard takes the same height.
     */
    private void showInputMode() {
        voicePanel.setVisibility(View.GONE);
        moreGridView.setVisibility(View.GONE);
        viewpager.setVisibility(View.GONE);
        btnKeyboard.setVisibility(View.GONE);
        if(from == 1) {
            btnVoice.setVisibility(View.VISIBLE);
        }else{
            btnVoice.setVisibility(View.INVISIBLE);
        }
        morePanel.getLayoutParams().height = ScreenUtils
                .getSoftInputHeight((Activity) mContext);
        if (inputMode == InputMode.TEXT) {
            // requestFocus can return false, for instance when the field cannot take focus. The
            // keyboard is then hidden, and showPanelMode leaves morePanel visible with no
            // sub-panel.
            if (editText.requestFocus()) {
                showSoftInput();
            } else {
                hideSoftInput();
            }
        } else {
            hideSoftInput();
        }
    }

    /**
     * Collapses morePanel so that only the keyboard occupies that space.
     */
    public void showSoftInput() {
        morePanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard, clears focus, and shows the panel 50 ms later through a post on
     * editText. The panel shown follows inputMode at that later moment, not at the time of this
     * call.
     */
    public void hideSoftInput() throws NullPointerException {

        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanelMode();
            }
        }, 50);
    }

    private void showPanelMode() {
        if (inputMode == InputMode.NONE) {
            morePanel.setVisibility(View.GONE);
        } else {
            morePanel.setVisibility(View.VISIBLE);
            switch (inputMode) {
            case TEXT:
                break;
            // The voice button is swapped for the keyboard button, which switches back to TEXT.
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.GONE);

                break;
            case MORE:
                moreGridView.setVisibility(View.VISIBLE);
                break;
            case VIDEO:
                break;
            case FACE:
                viewpager.setVisibility(View.VISIBLE);
                break;
            case NONE:
                break;
            }
        }
    }

    public void setOnFocusDownListener(OnFocusDownListener l) {
        downListener = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every edit, so clearing the field or sending brings the add button back.
        if(isOpenTool){//打开些工具
            setSendBtn(s != null && s.length() >0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The add and send buttons share one slot, and exactly one of them is visible.
     */
    private void setSendBtn(boolean isSendVisible) {
        if (isSendVisible ) {
            btnAdd.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }
    }

    /**
     * Fills emoticonPanel with 5 rows of 7 images read from the assets at emoticon/<index>.gif,
     * where index = i * 7 + j runs from 0 to 34. Each image is scaled by getScale, and
     * isEmoticonReady is set once all rows are added.
     */
    private void prepareEmoticon() {
        if (emoticonPanel != null) {
            for (int i = 0; i < 5; i++) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                linearLayout.setLayoutParams(layoutParam);
                for (int j = 0; j < 7; j++) {
                    try {
                        AssetManager am = mContext.getAssets();
                        // Row 2, column 3 gives index 2 * 7 + 3 = 17, so the asset read is
                        // emoticon/17.gif.
                        final int index = i * 7 + j;
                        // An asset that cannot be opened throws IOException, which skips only that
                        // cell; the row is still added to the panel.
                        InputStream is = am.open(String.format("emoticon/%d.gif", index));
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        float scale = getScale(mContext);
                        matrix.postScale(scale, scale);
                        final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                                matrix, true);
                        ImageView image = new ImageView(mContext);
                        image.setImageBitmap(resizedBitmap);
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        image.setLayoutParams(l);
                        linearLayout.addView(image);
                        image.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String content = String.valueOf(index);
                                final SpannableString str = new SpannableString(
                                        String.valueOf(index));
                                ImageSpan span = new ImageSpan(mContext,
                                        resizedBitmap, ImageSpan.ALIGN_BASELINE);
                                str.setSpan(span, 0, content.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                editText.append(str);
                            }
                        });
                        is.close();
                    } catch (IOException e) {

                    }
                }
                emoticonPanel.addView(linearLayout);
            }
            isEmoticonReady = true;
        }
    }

    /**
     * Density relative to 160 dpi, plus 10%: at 480 dpi this gives 480 * 1.1 / 160 = 3.3.
     */
    public float getScale(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi * 1.1f / 160;
    }
    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Public route into updateView, with the same no-op rule for the current mode.
     */
    public void setInputMode(InputMode mode) {
        updateView(mode);
    }

    public InputMode getInputMode() {
        return inputMode;
    }


    /**
     * Below Android M it returns true, since permissions are granted at install. Otherwise it
     * gathers whichever of CAMERA and RECORD_AUDIO are missing and requests them in one dialog,
     * returning false.
     */
    private boolean requestVideo(Activity activity) {
        boolean flag = true;
        if (afterM()) {
            List<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if(ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsList.size() != 0) {
                activity.requestPermissions(
                        permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
                flag = false;
            } else {
                int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Returns true when CAMERA is held or not a runtime permission on this API level. Otherwise it
     * starts the system request and returns false, and the caller skips the action, so it runs
     * only on a later tap once the permission is granted.
     */
    private boolean requestCamera(Activity activity) {
        if (afterM()) {
            int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern for RECORD_AUDIO; it guards entry into VOICE mode in onClick.
     */
    private boolean requestAudio(Activity activity) {
        if (afterM()) {
            int hasPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.RECORD_AUDIO);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE; it guards the gallery item, type 100000.
     */
    private boolean requestStorage(Activity activity) {
        if (afterM()) {
            int hasPermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Runtime permissions apply from API 23 (M) onward.
     */
    private boolean afterM() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }




    /**
     * The first call finds the grid, attaches a new adapter and registers this as its item
     * listener; later calls only replace the adapter's items for the new chat type.
     */
    public void initMoreGridView(int chatTye){
        if(moreAdapter==null){

            moreAdapter = new MoreClickAdapter(getContext(),
                    getMoreClick(chatTye),
                    R.layout.item_more_click);

            moreGridView = (GridView) findViewById(R.id.moreGridView);
            moreGridView.setAdapter(moreAdapter);

            moreGridView.setOnItemClickListener(this);
        }else{
            moreAdapter.updataItem(getMoreClick(chatTye));
        }

    }

    /**
     * Builds items with fixed type codes 100000, 100001, 100002 and 100005, then 100006 when
     * chatTye is 2, then 100007. onItemClick dispatches on these codes.
     */
    private List<MoreClickBean> getMoreClick(final int chatTye){

        List<MoreClickBean> list = new ArrayList<>();
        MoreClickBean bean;
            bean = new MoreClickBean(100000, R.mipmap.advisory_icon_gallery, "相册");
        list.add(bean);

            bean = new MoreClickBean(100001, R.mipmap.advisory_icon_photograph, "拍照");
        list.add(bean);
        bean = new MoreClickBean(100002, R.mipmap.zixun_btn_kjhf, "快捷消息");
        list.add(bean);
        bean = new MoreClickBean(100005, R.mipmap.zixun_btn_fwb, "服务包");
        list.add(bean);
        // For chatTye 2 the list holds 6 items; for any other value it holds 5 and has no 100006.
        switch (chatTye){
            case 2:{
                bean = new MoreClickBean(100006, R.mipmap.zixun_btn_tp2, "健康调查");
                list.add(bean);
                break;
            }
        }
        bean = new MoreClickBean(100007, R.mipmap.zixun_btn_pz1, "素材库");
        list.add(bean);
        return list;
    }

    /**
     * Dispatches on the bean's type code rather than the position, so the item order in
     * getMoreClick does not affect which action runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoreClickBean bean = (MoreClickBean) parent.getItemAtPosition(position);
        Activity activity = mContext;
        String url = null;
        Intent intent;
        switch (bean.type){
            case 100000:
                if(activity!=null) {
                    if (requestStorage(activity)) {
                        UmengStatisticsConst.putUmeng(mContext, "IM_tupian");
                        chatView.sendImage();
                    }
                }
                break;
            case 100001:
                if(activity!=null) {
                    if (requestCamera(activity)){

                        UmengStatisticsConst.putUmeng(mContext, "IM_paizhao");
                        chatView.sendPhoto();
                    }
                }
                break;
            case 100002:
                UmengStatisticsConst.putUmeng(mContext, "IM_kauijie");
                // Passes mode 3 and the current chat id to the IM service obtained from
                // IMSDKInithelp.
                IMSDKInithelp.getInstance().getImService().chatAtyClick(mContext, 3, getCurUser(),"");
                break;
            case 100003:
                IMSDKInithelp.getInstance().getImService().chatAtyClick(mContext, 0, getCurUser(),"");
                break;
            case 100004:
                IMSDKInithelp.getInstance().getImService().chatAtyClick(mContext, 1, getCurUser(),"");
                break;
            case 100005:{
                // Starts an ACTION_VIEW intent for the service-pack URI, carrying the chat title,
                // image, group id and captain id. Request code 600 returns the result to mContext.
                url = "scheme://mainhost/ServicePackActivity";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("CharTitle",CharTitle);
                intent.putExtra("CharImg",CharImg);
                intent.putExtra("groupId",groupId);
                intent.putExtra("captainId",captainId);
                mContext.startActivityForResult(intent,600);
                break;
            }
            case 100006:
                // Unlike the other service calls, this one passes CharTitle as its last argument.
                IMSDKInithelp.getInstance().getImService().chatAtyClick(mContext, 5, getCurUser(),CharTitle);
                break;
            case 100007:
                UmengStatisticsConst.putUmeng(mContext, "IM_sucai");
                // Opens the material-library URI, with request code 800 for the result on
                // mContext.
                url = "scheme://mainhost/MaterialLibraryActivity";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivityForResult(intent,800);

                break;
        }
    }
    /**
     * Called after every effective mode change, whatever the new mode is.
     */
    public interface OnFocusDownListener {
        void down();
    }

    /**
     * Builds the two face pages, numbered 1 and 2, once. Each page's face click is forwarded to
     * chatView.sendFace with the resource it reports.
     */
    private void initFaceViewPager() {

        if(fragments==null) {
            fragments = new ArrayList<>();
            Fragment fragment1  = new FaceFragment();
            Fragment fragment11 = FaceFragment.newInstance(1);
            Fragment fragment2  = new FaceFragment();
            Fragment fragment22 = FaceFragment.newInstance(2);
            fragments.add(fragment11);
            fragments.add(fragment22);
            myAdapter = new MyAdapter(mContext.getSupportFragmentManager());
            viewpager.setAdapter(myAdapter);
            (((FaceFragment)fragment11)).setOnClickFace(new FaceFragment.OnClickFace() {
                @Override
                public void click(int res) {

                    chatView.sendFace(res);
                }
            });
            (((FaceFragment)fragment22)).setOnClickFace(new FaceFragment.OnClickFace() {
                @Override
                public void click(int res) {
                    chatView.sendFace(res);
                }
            });
        }
    }

    /**
     * Serves the pages from fragments by position, with the count taken from that list.
     */
    private class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-add every page on any data-set change,
            // instead of keeping pages it already holds.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    public interface AtListener {
        void triggerAt();
    }
}
