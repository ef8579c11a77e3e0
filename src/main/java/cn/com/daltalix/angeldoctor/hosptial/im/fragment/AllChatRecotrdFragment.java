/*
 * Shows a group's chat history as chat bubbles in a pull-to-refresh list, loading it from the
 * server ten records per page. getData builds a request for the current page, and getChatRecotrdBy
 * sends it. On success, each record is converted to a Message, prepended to messageList, and the
 * adapter is refreshed; on failure the page number is rolled back. Pulling down raises the page
 * number and pulling up reloads page 1. After each page the list allows only pull-from-start when
 * fewer than ten records came back, and both directions otherwise.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ChatRecotrdActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ScanChatRecotrdActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListResp;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 文件名：全部聊天记录fragment
 */
@EFragment
public class AllChatRecotrdFragment extends PullRefreshFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Host activity, set in onCreate; its groupId is sent with every request, and its cover, name
     * and user id are forwarded to the search screen.
     */
    ChatRecotrdActivity mActivity;
    @ViewById
    FrameLayout fl_content;
    @ViewById
    PullToRefreshListView ptrlvAnswering;
    ErrorView errorView;
    @ViewById
    LinearLayout searchLayout;

    View view;
    /**
     * Holds only the raw records of the latest page and is replaced on each successful response;
     * its size decides the empty view, the scroll position and the pull mode.
     */
    List<LoadMsgListInfo> mRecotrdList = null;
    protected ChatAdapter adapter;
    /**
     * Backing list shared with the adapter; each page's records are inserted at index 0, so later
     * pages sit above earlier ones.
     */
    private List<Message> messageList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment; later code
        // reads mActivity without a null check.
        mActivity = (ChatRecotrdActivity) getActivity();
    }


    @AfterViews
    void AfterViews() {
        // The error view must exist before getData runs, because the response handler toggles its
        // visibility.
        addErrorViewNoData();
        ptrlvAnswering.setOnRefreshListener(this);// 刷新
        mListView = ptrlvAnswering.getRefreshableView();
        // The request goes out before the adapter is built below; this works because Volley
        // delivers the response later on the main thread, after this method has returned.
        getData();
        fl_content.setBackgroundColor(Color.parseColor("#f0f1ec"));

        adapter = ChatAdapter.build(true, mActivity, messageList,
                new ChatAdapter.OnReSendClick() {
                    @Override
                    public void onclick(int index) {

                    }
                });
        // In normal transcript mode the list scrolls to its last row when the data changes, but
        // only if that row was already visible.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        ptrlvAnswering.setAdapter(adapter);
        // Posting with a zero delay defers the selection until after the current main-thread pass,
        // when the adapter is attached and the list can lay out.
        listFocusDown();
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录
                ScanChatRecotrdActivity_.intent(mActivity)
                        .groupId(mActivity.groupId).coverUrl(mActivity.coverUrl)
                        .groupName(mActivity.groupName).userId(mActivity.userId)
                        .start();
            }
        });


    }

    private void getData() {
        // A page size of 10 matches the threshold of 10 the response uses to pick the pull mode;
        // currentPage is kept by the base PullRefreshFragment.
        LoadMsgListReq loadMsgListReq = new LoadMsgListReq(0, "20106",
                IMSDKInithelp.getInstance().getCurImInfo().userid, mActivity.groupId);
        loadMsgListReq.pageSize = 10;
        loadMsgListReq.pageNo = currentPage;
        getChatRecotrdBy(loadMsgListReq);
    }

    private void addErrorViewNoData() {
        errorView = ErrorView_.build(getActivity());
        errorView.setView(ErrorView.ErrorType.NoData, getString(R.string.not_chat));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the empty view always restarts at page 1, so messageList is
                // cleared when the answer arrives.
                currentPage = 1;
                getData();
            }
        });
        getContentView().addView(errorView);
        errorView.setVisibility(View.GONE);
    }
    private void listFocusDown() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(ptrlvAnswering.getBottom());
            }
        }, 0);
    }

    /**
     * 获取聊天记录
     *
     * @param loadMsgListReq
     */
    public void getChatRecotrdBy(LoadMsgListReq loadMsgListReq) {
        IMApiService.load_msg_moblie_new(loadMsgListReq, new Response.Listener<SingleResult<LoadMsgListResp>>() {
            @Override
            public void onResponse(SingleResult<LoadMsgListResp> singleResult) {
                // The refresh completes on every answer. Only a msg of 1 is handled; any other
                // value leaves the list unchanged.
                ptrlvAnswering.onRefreshComplete();
                if (singleResult.msg == 1) {
                    LoadMsgListResp loadMsgListResp = singleResult.data;
                    mRecotrdList = loadMsgListResp.list;
                    // Page 1 replaces the rows shown, as a pull-up reloads it.
                    if (currentPage == 1) messageList.clear();
                    // Each record becomes a TIMMessage and then a display Message; records that
                    // yield no Message or have status HasDeleted are dropped. Inserting at index 0
                    // reverses the page's order and places it above the rows already shown:
                    // records A, B, C end up as C, B, A ahead of the earlier page.
                    for (LoadMsgListInfo item : mRecotrdList) {
                        TIMMessage msg = MessageFactory.getMessage(item);
                        Message parsedMsg = MessageFactory.getMessage(msg);
                        if (parsedMsg != null && msg.status() != TIMMessageStatus.HasDeleted) {
                            messageList.add(0, parsedMsg);
                        }
                    }
                    // With nothing dropped, the row that was at the top before the prepend now
                    // sits at the index equal to the page size: after ten new rows, the old first
                    // row is at index 10, so selecting it keeps the view in place.
                    mListView.setSelection(mRecotrdList.size());
                    adapter.notifyDataSetChanged();

                    // An empty first page shows the empty view; an empty later page only hides it
                    // and narrows the pull mode.
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        // A full page of ten leaves both pull directions enabled, while a short
                        // page of 4 switches the list to pull-from-start only.
                        if (mRecotrdList.size() < 10) {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ptrlvAnswering.onRefreshComplete();
                // Undoes the increment from onPullDownToRefresh so a retry asks for the same page:
                // a failed request for page 3 leaves currentPage at 2. Page 1 never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_chat, container, false);
        return view;

    }

    @Override
    public PullToRefreshListView getPullView() {
        return ptrlvAnswering;
    }

    @Override
    public void onError() {

    }

    @Override
    public ViewGroup getContentView() {
        return fl_content;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling down asks for the next page number; its rows are prepended above those already
        // shown.
        currentPage++;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling up restarts at page 1, and the response clears messageList before refilling it.
        currentPage = 1;
        getData();
    }

}
