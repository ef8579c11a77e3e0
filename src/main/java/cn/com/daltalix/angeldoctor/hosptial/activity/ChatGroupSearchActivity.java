/*
 * Searches by keyword and shows the matching entries from NewDataService.listDoctorConsultant_new
 * in a pull-to-refresh list, one page at a time. If a groupName extra is passed, it is put in
 * et_input and searched once the views are bound. After that, every edit restarts at page one and
 * searches again, pull-down reloads page one, and pull-up asks for the next page. All these paths
 * share the inherited currentPage counter, infosnew and the adapter, and the response callback
 * tells the adapter whether the rows are page one. When from is 1, tapping a row opens a
 * one-to-one chat or a group chat and closes the screen.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**指定群组
 */
@EActivity(R.layout.activity_chat_group_search)
public class ChatGroupSearchActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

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
    AnsweringLVAdapter adapter;
    /**
     * Empty-state view, built in addErrorViewNoData and placed in framelayout_containt_; shown
     * when nothing is listed, the server reports failure or the request fails.
     */
    ErrorView errorView;
    @ViewById
    FrameLayout framelayout_containt_;
    /**
     * Payload of the latest successful response; set to null on every edit so no earlier search
     * result is kept.
     */
    AdvisoryInfoNewNew infosnew = null;
    Gson gson = new Gson();
    /**
     * 1 selects adapter.updateNew and enables row taps; any other value uses updateNew_New,
     * ignores taps and lets an empty keyword through to the server.
     */
    @Extra("from")
    int from = 1;
    /**
     * Passed unchanged as the first argument of every search request.
     */
    @Extra("status")
    Integer status = 0;
    @Extra("groupName")
    String groupName = "";
    @ViewById
    ImageView leftIcon_image;
    AdvisoryInfoNew info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        // errorView must exist before et_input.setText below, because setText fires the text
        // watcher added in initViews, and that watcher changes errorView's visibility.
        setGoneTop();
        addErrorViewNoData();
        initViews();
        leftIcon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChatGroupSearchActivity.this.finish();
            }
        });
        // The empty state stays visible until a response with data hides it.
        errorView.setVisibility(View.VISIBLE);
        // Only a non-null, non-empty groupName fills the box and starts a search; otherwise the
        // screen waits for typing.
        if (groupName!=null&&!groupName.equals("")){
            et_input.setText(groupName);
            getDoclist(groupName);
        }
    }

    @Click
    void clear_input() {
        et_input.setText("");
    }

    /**
     * The search label closes the screen; searching is driven by the text watcher instead.
     */
    @Click
    void tv_search() {
        finish();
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
                    // A null or empty groupId means the row has no group, so the chat opens by
                    // consultantId. Otherwise the group chat opens with the group's id, name and
                    // cover, and with userId turned into a string.
                    if (info.groupId == null || info.groupId.length() == 0) {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(ChatGroupSearchActivity.this,
                                info.consultantId);
                    } else {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Group(ChatGroupSearchActivity.this, info.groupId, info.groupName, info.coverUrl, "" + info.userId);
                    }
                    finish();
                }
            }
        });
        // The adapter starts with no rows; rows are added only through updateNew or updateNew_New
        // in the response callback.
        adapter = new AnsweringLVAdapter(ChatGroupSearchActivity.this, null, null, 1);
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
                // An edit restarts paging at page 1, so the next response is sent to the adapter
                // as a first page.
                currentPage = 1;
                infosnew = null;
                // Clearing the box sends no request: the list is hidden and the empty state is
                // shown.
                if (s.toString().length() == 0) {
                    mPullToRefreshListView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    getDoclist(et_input.getText().toString());
                }
            }
        });
    }

    /**
     * Returns without a request if keyword is null, or if it is empty while from is 1. Otherwise
     * it requests page currentPage for keyword and handles the reply asynchronously.
     */
    public void getDoclist(String keyword) {
        if (keyword == null || (keyword.length() == 0 && from == 1)) {
            return;
        }
        NewDataService.listDoctorConsultant_new(status, keyword, currentPage, new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        // msg 1 means success; any other value shows the server's msgbox text as a
                        // toast.
                        if (result.msg == 1) {
                            infosnew = result.data;
                            // The payload's string form is compared with "[]" so that an empty
                            // payload counts as nothing found.
                            if (infosnew != null && !result.data.toString().equals("[]")) {
                                errorView.setVisibility(View.GONE);
                                mPullToRefreshListView.setVisibility(View.VISIBLE);
                                if (from == 1) {
                                    // The flag is true only when currentPage is 1, telling the
                                    // adapter that this is the first page of a fresh search.
                                    adapter.updateNew(infosnew.pageInfo.list, currentPage == 1 ? true : false);
                                } else {
                                    adapter.updateNew_New(infosnew.pageInfo.list, currentPage == 1 ? true : false);
                                }
                                mPullToRefreshListView.onRefreshComplete();
                                // A full page allows loading more. For example, 12 rows set mode
                                // BOTH so pull-up can fetch the next page, while 7 rows allow only
                                // pull-down.
                                if (infosnew.pageInfo.list.size() >= 10) {
                                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // The adapter's total count, not this page's size, decides the
                                // empty state, so rows from earlier pages keep it hidden.
                                if (adapter.getCount() <= 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                } else {
                                    errorView.setVisibility(View.GONE);
                                }
                            } else {
                                errorView.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            mPullToRefreshListView.onRefreshComplete();
                            MyApp.getInstance().showToast(result.msgbox);
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the increment from onPullUpToRefresh so the next pull asks for
                        // the same page again. For example, a failed request for page 3 leaves
                        // currentPage at 2. Page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mPullToRefreshListView.onRefreshComplete();
                        errorView.setVisibility(View.VISIBLE);
                        MyApp.getInstance().showToast("网络异常");
                    }
                }
        );
    }


    /**
     * Called once from AfterViews; the view is added hidden, and AfterViews then makes it visible.
     */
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
        getDoclist(et_input.getText().toString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before requesting, and the error callback undoes this on failure.
        currentPage++;
        getDoclist(et_input.getText().toString());
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

}
