/*
 * Runs a group chat for one problem ticket on top of ChatBaseActivity, with problem_id serving as
 * group id, conversation identity and business id. onCreate registers the group with
 * IMGroupManager, hooks avatar clicks to web pages, sets up the title and input bar, resets chat
 * views and push state, and reports a message update to NewDataService. Two listeners on the input
 * box keep a mention span: typing atHolder in an allowed spot opens the member picker for result
 * AI_TE, and deleting right after the last placeHolder removes the whole span. Five health
 * shortcut buttons send custom messages whose HealthInfo body is serialized to JSON.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.view.GroupStateView;
import cn.com.daltalix.angeldoctor.hosptial.im.view.GroupStateView_;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.base.ChatBaseActivity;
import com.daltalix.fhrinstruments.im.bean.HealthInfo;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.IMGroupManager;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class GroupChatActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Injected by AndroidAnnotations from the launching intent; the IM identity, business id and
     * the picker and member list screens all read this value.
     */
    @Extra("problem_id")
    String problem_id;
    @Extra("identify")
    String identify;
    @Extra("username")
    String username;
    @Extra("coverUrl")
    String coverUrl;

    AdvisoryDetailInfo advisoryDetailInfo;
    /**
     * Reassigned on every health shortcut click, so it only ever holds the most recent card sent.
     */
    HealthInfo minfo;
    /**
     * Built lazily by initFootView; the null check means the bottom bar is swapped out at most
     * once.
     */
    GroupStateView gsv;


    ChatAdapter.OnLeftHeadClick onLeftHeadClick = new ChatAdapter.OnLeftHeadClick() {
        @Override
        public void onclick(String chatId, String memberId, String nick, String head) {
            // A chatId containing "ys" opens the doctor detail page, and any other id opens that
            // user's home page under the current doctor.
            if (chatId.contains("ys")) {
                startActivity(new Intent(GroupChatActivity.this, WebViewPageActivity_.class).
                        putExtra("url", "https://mobile.clinic-app.example/clinic/doctor_page/index.html#/memberDetail?doctorId=" + memberId));//医生详情
            } else {
                startActivity(new Intent(GroupChatActivity.this, WebViewPageActivity_.class).
                        putExtra("url", "https://mobile.clinic-app.example/clinic/doctor_page/index.html#/userHomePage?doctorId=" + MyApp.getInstance().getUserId() + "&userId=" + memberId));//用户主页
            }
        }
    };
    /**
     * The right-hand avatar is the sender's own, so chatId is ignored and the current user's
     * doctor page always opens.
     */
    ChatAdapter.OnRightHeadClick onrighHeadClick = new ChatAdapter.OnRightHeadClick() {
        @Override
        public void onclick(String chatId, String nick, String head) {
            startActivity(new Intent(GroupChatActivity.this, WebViewPageActivity_.class).
                    putExtra("url", "https://mobile.clinic-app.example/clinic/doctor_page/index.html#/memberDetail?doctorId=" + MyApp.getInstance().getUserId()));//医生详情
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMGroupManager.getInstance().initialize(problem_id, input);
        adapter.setOnLeftHeadClick(onLeftHeadClick);
        adapter.setOnRightHeadClick(onrighHeadClick);
        initView();
        // Despite its name, this makes no detail request: it shows a progress dialog, rebuilds the
        // input views and resets push state.
        getAdvisoryDetail();
        // Both callbacks are empty, so the update is fire-and-forget and failures are silently
        // dropped.
        updataImmsg(problem_id);
        input.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is handled; returning true consumes it so the
                // default one-character delete does not also run.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String msgContent = input.editText.getText().toString();
                    Editable edit = input.editText.getEditableText();
                    int selectPos;
                    selectPos = input.editText.getSelectionStart();

                    // Deleting the character before the cursor leaves the one at selectPos - 2
                    // just before it; if that is atHolder, onTextChanged would reopen the picker,
                    // so isNotShowAt suppresses it.
                    if (selectPos < 2) {
                        isNotShowAt = false;
                    } else {
                        String deleteSelectionStr = String.valueOf(msgContent.charAt(selectPos - 2));
                        isNotShowAt = atHolder.equals(deleteSelectionStr);
                    }

                    // With no placeHolder, lastTabpos is -1 and lastTabpos + 1 is 0; mapping a
                    // cursor at 0 to -1 keeps that case from matching and deleting.
                    if (selectPos == 0) {
                        selectPos = -1;
                    }

                    // Searches backward from the last placeHolder for the atHolder that opens the
                    // span; when no placeHolder exists the start index is -1 and this also yields
                    // -1, which becomes 0.
                    int lastAtpos = msgContent.lastIndexOf(atHolder, msgContent.lastIndexOf(placeHolder));
                    if (lastAtpos == -1) {
                        lastAtpos = 0;
                    }
                    int lastTabpos = msgContent.lastIndexOf(placeHolder);
                    // Only a cursor directly after the last placeHolder deletes a span. Example:
                    // atHolder at 3, placeHolder at 7, cursor at 8 gives delete(3, 8), leaving the
                    // first three characters. Earlier spans get ordinary deletion.
                    boolean b = lastTabpos + 1 == selectPos;
                    if (b) {
                        edit.delete(lastAtpos, lastTabpos + 1);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        });

        input.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String msgContent = charSequence.toString();
                if (!TextUtils.isEmpty(msgContent)) {
                    int selectPos = input.editText.getSelectionStart();

                    // The picker opens when the character before the cursor is atHolder,
                    // isNotShowAt is false, and it is either first in the text or follows
                    // atHolder, placeHolder or a CJK character. After a Latin letter or digit
                    // nothing opens.
                    if (selectPos > 0) {
                        String selectionStr = String.valueOf(msgContent.charAt(selectPos - 1));
                        if (atHolder.equals(selectionStr) && !isNotShowAt) {
                            if (selectPos == 1) {
                                showAt();
                            } else {
                                String befourSelectionStr = String.valueOf(msgContent.charAt(selectPos - 2));
                                boolean isChinese = isChinese(befourSelectionStr);
                                if (atHolder.equals(befourSelectionStr) || placeHolder.equals(befourSelectionStr) || isChinese) {
                                    showAt();
                                }
                            }

                        }
                    }
                    // Runs after every non-empty change; clearing the box entirely skips it, so
                    // atMap keeps its entries.
                    checkAtValid(msgContent);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 删除at无效的key
     * @param msgContent
     */
    private void checkAtValid(String msgContent) {
        // Removal goes through the iterator so the map can shrink while being walked; a key
        // survives if it appears anywhere in the text as a substring.
        Set<Map.Entry<String, String>> mapset = atMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = mapset.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (!msgContent.contains(key)) {
                iterator.remove();
            }
        }
    }

    /**
     * 判断一个字符串是否含有中文字符
     *
     * @param str 字符串
     * @return 判断结果
     */
    public boolean isChinese(String str) {
        // Returns true on the first matching character; an empty string yields false.
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为汉字或中文标点
     *
     * @param c char字符
     * @return 判断结果
     */
    private boolean isChinese(char c) {
        // Full-width forms, general punctuation and CJK symbols count too, so a full-width comma
        // before atHolder also opens the picker.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    private void showAt() {
        // Request code AI_TE is shared with triggerAt, so the result handler treats both the same
        // way.
        GroupUserAiteActivity_.intent(this).problem_id(problem_id).startForResult(AI_TE);
    }

    /**
     * Replaces everything in the bottom bar with a GroupStateView and hides the input.
     */
    private void initFootView() {
        if (gsv == null) {
            gsv = GroupStateView_.build(this);
            layout_bottom.removeAllViews();
            input.setVisibility(View.GONE);
            layout_bottom.addView(gsv);
        }
    }

    private void updataImmsg(String groupId) {
        NewDataService.updateImMsg(groupId, MyApp.getInstance().getUserId(), new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> groupuserprofile) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    @Override
    protected TIMConversationType getTIMConversationType() {
        //问题单为群聊
        return TIMConversationType.Group;
    }

    public void initView() {
        // The title's more button opens the group member list for this problem.
        title.setMoreImg(R.mipmap.nav_btn_more__);
        title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupUsersActivity_.intent(GroupChatActivity.this).problem_id(problem_id).start();
            }
        });
        defaultView();
        // The cover image and nickname from the intent extras label the input bar; getNickName
        // returns the username extra.
        input.setCharImg(coverUrl);
        input.setCharTitle(getNickName());
        input.setGroupId(problem_id);
        // All five shortcuts route to onClick below, which switches on the view id.
        tv_blood.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_Implicit.setOnClickListener(this);
        tv_pressure.setOnClickListener(this);
        tv_drug.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case builds a fresh HealthInfo whose type equals the first argument to
            // sendCustom, so the message type and its JSON body agree.
            case R.id.tv_blood:
                //血糖记录
                minfo = new HealthInfo();
                minfo.type = 43;
                minfo.name = "血糖";
                minfo.content = "点我去记录血糖数据";
                sendCustom(43, new Gson().toJson(minfo));
                break;
            case R.id.tv_weight:
                //体重记录
                minfo = new HealthInfo();
                minfo.type = 44;
                minfo.name = "体重";
                minfo.content = "点我去记录体重数据";
                sendCustom(44, new Gson().toJson(minfo));

                break;
            case R.id.tv_Implicit:
                //饮食运动记录
                minfo = new HealthInfo();
                minfo.type = 45;
                minfo.name = "饮食运动";
                minfo.content = "点我去记录饮食运动数据";
                sendCustom(45, new Gson().toJson(minfo));

                break;
            case R.id.tv_pressure:
                //血压记录
                minfo = new HealthInfo();
                minfo.type = 46;
                minfo.name = "血压";
                minfo.content = "点我去记录血压数据";
                sendCustom(46, new Gson().toJson(minfo));
                break;
            case R.id.tv_drug:
                //用药记录
                minfo = new HealthInfo();
                minfo.type = 47;
                minfo.name = "用药";
                minfo.content = "点我去记录用药数据";
                sendCustom(47, new Gson().toJson(minfo));

                break;
            default:
                break;
        }
    }

    private void defaultView() {
        input.setVisibility(View.VISIBLE);
    }

    private void resetViews() {
        // Rebuilds the input bar and clears the advisory area, so a later call leaves no stale
        // advisory views.
        initChatViews();
        advisory_rl.removeAllViews();
    }


    @Override
    public void triggerAt() {
        GroupUserAiteActivity_.intent(this).problem_id(problem_id).startForResult(AI_TE);
    }

    /**
     * 初始化聊天界面输入框按钮
     */
    private void initChatViews() {
        layout_xjwj.setVisibility(View.GONE);
        input.initView(this);
        input.setChatView(this);
        input.initMoreGridView(2);
    }

    /**
     * 显示加载框，重置聊天界面和推送状态
     */
    private void getAdvisoryDetail() {
        showProgressDialog("加载中...");
        resetViews();
        // getIdentify and getBusCodeId both return problem_id here, and getBusCode is "20106".
        PushUtil.getInstance().reset(getIdentify(), getBusCode(), getBusCodeId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Relaunches the same intent; suppressing transitions around finish and start, plus the
     * no-animation flag, makes the restart look seamless.
     */
    public void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void sendMess(TIMMessage message) {
        // Every outgoing message carries the fixed business code and this problem's id.
        presenter.sendMessage(message, getBusCode(), getBusCodeId());
    }

    @Override
    protected int getMsgType() {
        return 1000004;
    }

    @Override
    protected String getBusCode() {
        return "20106";
    }

    @Override
    protected String getBusCodeId() {
        return problem_id;
    }

    @Override
    protected String getNickName() {
        return username;
    }

    @Override
    protected String getUserPhoto() {
        // No photo is supplied for the other side in a group chat.
        return null;
    }

    @Override
    protected String getMyHeadUrl() {
        return MyApp.getInstance().getUserInfo().imgUrl;
    }

    /**
     * Returns problem_id rather than the identify extra, so the conversation is keyed by the
     * group.
     */
    @Override
    protected String getIdentify() {
        return problem_id;
    }

    @Override
    protected boolean getFromMsglist() {
        return false;
    }

}
