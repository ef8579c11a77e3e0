/*
 * Searches the same data as a keyword-driven pull-to-refresh list and, depending on the from
 * extra, either opens a chat (from is 1) or lets the user pick a group to share mShareBean into
 * (any other value). Searches run on each non-empty edit, on the search label and on pull
 * gestures. Each request keeps its keyword and drops its reply if the box text has changed
 * meanwhile, so late replies cannot replace newer results. In share mode, a tapped row is stored
 * in info and a ShareServiceDiolog asks for confirmation. Confirming calls sendMsg, which posts a
 * ShareInfo through getSericeInfo, sends the returned PackageInfo as an IM message to info.groupId
 * and leaves the screen. dispatchTouchEvent hides the soft keyboard when a touch lands outside the
 * focused EditText.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AnsweringLVAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.model.PackageInfo;
import com.daltalix.fhrinstruments.im.model.ShareInfo;
import com.daltalix.fhrinstruments.im.presenter.SendMsgCallBack;

import eu.inmite.android.lib.dialogs.ShareServiceDiolog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat_search)
public class ChatSearchActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ShareServiceDiolog.Interface {

    @ViewById
    ImageView clear_input;
    @ViewById
    EditText et_input;
    @ViewById
    TextView tv_qunLiao;
    @ViewById
    TextView tv_search;
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Share content read by the dialog and by sendMsg without null checks, so it has to be
     * supplied whenever from is not 1.
     */
    @Extra("ShareBean")
    ShareBean mShareBean;
    AnsweringLVAdapter adapter;
    ErrorView errorView;
    @ViewById
    FrameLayout framelayout_containt_;
    AdvisoryInfoNewNew infosnew = null;
    Gson gson = new Gson();
    /**
     * 1 means chat mode, which needs a keyword and opens chats on tap; any other value means share
     * mode, which loads at once and opens the share dialog on tap.
     */
    @Extra("from")
    int from = 1;
    @Extra("status")
    Integer status = 0;
    /**
     * The row tapped last. getSericeInfo's callback reads info.groupId, so a row must be tapped
     * before sendMsg runs; this holds because only the dialog opened by that tap calls it.
     */
    AdvisoryInfoNew info = null;
    /**
     * A new dialog is created on each tap in share mode; this field holds the latest one, which
     * the callbacks cancel.
     */
    private ShareServiceDiolog mShareServiceDiolog;
    /**
     * The IM request built from the server's PackageInfo; it is replaced on each successful
     * getSericeInfo reply.
     */
    private SendMsgReq msgReq = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        addErrorViewNoData();
        // Chat mode waits for typing. Share mode calls getDoclist at once with the empty box,
        // which its empty-keyword guard allows when from is not 1.
        if (from == 1) {
            setTopTitle(getString(R.string.chat_search));
        } else {
            setTopTitle("选择一个群组");
            getDoclist();
        }
        initViews();
    }

    @Click
    void clear_input() {
        et_input.setText("");
    }

    /**
     * Searches the current text at the current page without resetting currentPage.
     */
    @Click
    void tv_search() {
        getDoclist();
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                info = (AdvisoryInfoNew) parent.getItemAtPosition(position);
//                去聊天
                if (from == 1) {
                    if (info.groupId == null || info.groupId.length() == 0) {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(ChatSearchActivity.this,
                                info.consultantId);
                    } else {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Group(ChatSearchActivity.this, info.groupId, info.groupName, info.coverUrl, "" + info.userId);
                    }
                    finish();
                } else {
                    // The dialog shows the chosen group's cover and name next to the shared item's
                    // title and cover; its buttons call back onNegativeClick or onPositiveClick.
                    mShareServiceDiolog = new ShareServiceDiolog(ChatSearchActivity.this);
                    mShareServiceDiolog.setIcon(info.coverUrl);
                    mShareServiceDiolog.seTitle(info.groupName);
                    mShareServiceDiolog.setIconContent(mShareBean.title);
                    mShareServiceDiolog.setInterface(ChatSearchActivity.this);
                    mShareServiceDiolog.setPackIcon(mShareBean.newMealCover);
                    mShareServiceDiolog.show();
                }
            }
        });
        adapter = new AnsweringLVAdapter(ChatSearchActivity.this, null, null, 1);
        mPullToRefreshListView.setAdapter(adapter);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit resets paging and the payload. An empty box sends no request and, unlike
                // ChatGroupSearchActivity, leaves the current rows shown.
                currentPage = 1;
                infosnew = null;
                if (s.toString().length() != 0)
                    getDoclist();
            }
        });
    }

    public void getDoclist() {
        // Captured as final so both callbacks can compare it with the box text when the reply
        // arrives.
        final String keyword = et_input.getText().toString();
        if (keyword == null || (keyword.length() == 0 && from == 1)) {
            // Ends any pull gesture still showing its spinner, since no request will complete it.
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        NewDataService.listDoctorConsultant_new(status, keyword, currentPage, new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        // Stale-reply guard. For example, if "ab" is typed and then "abc", a reply
                        // for "ab" that arrives later is ignored because the box now holds "abc".
                        if (!keyword.equals(et_input.getText().toString())) {
                            return;
                        }
                        if (result.msg == 1) {
                            infosnew = result.data;
                            if (infosnew != null && !result.data.toString().equals("[]")) {
                                errorView.setVisibility(View.GONE);
                                // tv_qunLiao is only ever made visible, and only here, once a
                                // search returns data.
                                tv_qunLiao.setVisibility(View.VISIBLE);
                                if (from == 1) {
                                    adapter.updateNew(infosnew.pageInfo.list, currentPage == 1 ? true : false);
                                } else {
                                    adapter.updateNew_New(infosnew.pageInfo.list, currentPage == 1 ? true : false);
                                }
                                mPullToRefreshListView.onRefreshComplete();
                                // Ten or more rows allow pull-up for another page; fewer allow
                                // only pull-down.
                                if (infosnew.pageInfo.list.size() >= 10) {
                                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                if (adapter.getCount() <= 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                } else {
                                    errorView.setVisibility(View.GONE);
                                }
                            } else {
                                errorView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            MyApp.getInstance().showToast(result.msgbox);
                            mPullToRefreshListView.onRefreshComplete();
                            // Keeps currentPage on the last page that loaded, so a retried pull-up
                            // asks for the failed page again.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same stale check as in onResponse: a failure for an outdated keyword
                        // shows no toast and changes no state.
                        if (!keyword.equals(et_input.getText().toString())) {
                            return;
                        }
                        errorView.setVisibility(View.VISIBLE);
                        MyApp.getInstance().showToast("网络异常");
                        mPullToRefreshListView.onRefreshComplete();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                }
        );
    }


    private void addErrorViewNoData() {
        errorView = ErrorView_.build(this);
        errorView.setView(ErrorView.ErrorType.NoData, getString(R.string.not_chat));
        getContentView().addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup getContentView() {
        return framelayout_containt_;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getDoclist();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getDoclist();
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }


    /**
     * Cancel only closes the dialog; the list stays so another group can be chosen.
     */
    @Override
    public void onNegativeClick() {
        mShareServiceDiolog.dismiss();
    }

    /**
     * Confirm starts the two-step share: the server request, then the IM message.
     */
    @Override
    public void onPositiveClick() {
        sendMsg();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The check runs on ACTION_DOWN before the event is passed on, so the touched view still
        // gets its tap.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, me)) { //判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   //收起键盘
            }
        }
        return super.dispatchTouchEvent(me);
    }

    /**
     * 判断用户点击的是否是输入框以外的区域
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Hides the keyboard only when the focus is an EditText and the touch falls outside its
        // window rectangle. For an input at left 40, top 200, width 600, height 80, a touch at
        // (300, 240) is inside and returns false, while (300, 400) returns true. Because the
        // comparisons are strict, touches on the exact edges count as outside.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token (for example, no focused view) leaves the keyboard alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Builds the share record from mShareBean and the current user id, then requests it from the
     * server with type 1.
     */
    public void sendMsg() {
        ShareInfo sif = new ShareInfo();
        sif.id = MyApp.getInstance().getUserId();
        sif.shareTitle = mShareBean.title;
        sif.shareRemark = mShareBean.content;
        sif.shareImgUrl = mShareBean.newMealCover;
        // shareDesc is "0" only when mShareBean.from equals "healthServe", and "1" otherwise; from
        // must not be null.
        sif.shareDesc = mShareBean.from.equals("healthServe") ? "0" : "1";
        sif.busId = mShareBean.id + "";
        sif.type = 32;
        sif.shareUrl = mShareBean.groupShareUrl;
        getSericeInfo(sif, 1, mShareBean.id);
    }

    /**
     * On a server failure (msg other than 1), cancels the dialog and shows msgbox. On success,
     * wraps the returned PackageInfo as JSON in a type-32 IM message from the current IM user to
     * the tapped row's group.
     */
    public void getSericeInfo(ShareInfo sif, int type, int id) {
        NewDataService.getSericeInfo(sif, type, id, new Response.Listener<SingleResult<PackageInfo>>() {
                    @Override
                    public void onResponse(SingleResult<PackageInfo> result) {
                        if (result.msg != 1) {
                            if (mShareServiceDiolog != null) {
                                mShareServiceDiolog.cancel();
                            }
                            MyApp.getInstance().showToast(result.msgbox);
                            return;
                        }
                        PackageInfo minfo = result.data;
                        String sender = IMSDKInithelp.getInstance().getCurImInfo().userid;
                        msgReq = new SendMsgReq(32,
                                sender, info.groupId, gson.toJson(minfo), "20106", null);
                        // The group id is also set directly on the request, besides being passed
                        // to the constructor.
                        msgReq.groupId = info.groupId;
                        IMSDKInithelp.getInstance().getIMService().sendMsg(msgReq, new SendMsgCallBack() {
                            @Override
                            public void sendSuc(LoadMsgListInfo infobj) {
                                // The message was sent: close the dialog and leave the screen
                                // through onBackPressed.
                                mShareServiceDiolog.cancel();
                                onBackPressed();
                            }

                            @Override
                            public void sendFail(String errorMsg) {
                                // A failed send also leaves the screen, after which the dialog is
                                // cancelled if it exists.
                                onBackPressed();
                                if (mShareServiceDiolog != null) {
                                    mShareServiceDiolog.cancel();
                                }
                            }
                        });
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure cancels the dialog and shows a toast, but keeps this
                        // screen open so another attempt can be made.
                        mShareServiceDiolog.cancel();
                        MyApp.getInstance().showToast("网络异常");
                    }
                }
        );
    }
}
