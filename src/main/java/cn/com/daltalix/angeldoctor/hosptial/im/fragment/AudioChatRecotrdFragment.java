/*
 * Lists a group's chat records in a pull-to-refresh list through ChatRecotrddapter, ten per page.
 * getData builds a request whose first argument is 39 rather than AllChatRecotrdFragment's 0, and
 * getChatRecotrdBy sends it. The response hands each page to the adapter with a flag that is true
 * only for page 1. Pulling down reloads page 1 and pulling up asks for the next page. A failed
 * request rolls the page number back, and an empty first page shows the error view, whose click
 * restarts at page 1.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ChatRecotrddapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ChatRecotrdActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListResp;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AudioChatRecotrdFragment extends PullRefreshFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    ChatRecotrdActivity mActivity;
    @ViewById
    FrameLayout fl_content;
    @ViewById
    PullToRefreshListView ptrlvAnswering;
    ErrorView errorView;

    View view;
    List<LoadMsgListInfo> mRecotrdList = null;
    ChatRecotrddapter mRecotrddapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is a ChatRecotrdActivity; its groupId
        // feeds every request.
        mActivity = (ChatRecotrdActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_chat, container, false);
        return view;

    }

    @AfterViews
    void AfterViews() {
        addErrorViewNoData();
        // The adapter starts with a null list and receives records only through updateNew once a
        // page arrives.
        mRecotrddapter = new ChatRecotrddapter(mActivity, null);
        ptrlvAnswering.setAdapter(mRecotrddapter);
        ptrlvAnswering.setOnRefreshListener(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // This is the same request as in AllChatRecotrdFragment except for the first argument. The
        // user id comes from the current IM login, which must therefore be set before the views
        // are bound.
        LoadMsgListReq loadMsgListReq = new LoadMsgListReq(39, "20106",
                IMSDKInithelp.getInstance().getCurImInfo().userid, mActivity.groupId);
        loadMsgListReq.pageSize = 10;
        loadMsgListReq.pageNo = currentPage;
        getChatRecotrdBy(loadMsgListReq);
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
                // value leaves the adapter unchanged.
                ptrlvAnswering.onRefreshComplete();
                if (singleResult.msg == 1) {
                    LoadMsgListResp loadMsgListResp = singleResult.data;
                    mRecotrdList = loadMsgListResp.list;
                    // Passes true only for page 1, so the adapter is told whether this page is a
                    // reload or a further page.
                    mRecotrddapter.updateNew(mRecotrdList, currentPage == 1);

                    // Only an empty first page shows the error view; an empty later page leaves
                    // the loaded rows in place.
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        // Fewer than 10 records is treated as the last page, so only
                        // pull-from-start (reload) remains; exactly 10 keeps pull-up paging
                        // enabled.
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
                // Rolls back the increment from onPullUpToRefresh: a failed request for page 4
                // returns currentPage to 3, so the next pull-up retries page 4. A failed page 1
                // stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");
            }
        });

    }

    private void addErrorViewNoData() {
        errorView = ErrorView_.build(getActivity());
        errorView.setView(ErrorView.ErrorType.NoData, getString(R.string.not_chat));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                getData();
            }
        });
        getContentView().addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public PullToRefreshListView getPullView() {
        return null;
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
        // Pulling down reloads from page 1, and the adapter is told to treat the answer as a first
        // page.
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling up requests the next page; the response's record count decides whether further
        // pull-ups stay enabled.
        currentPage++;
        getData();
    }

}
