/*
 * Shows a paged grid of chat records for the hosting activity's group, loaded through IMApiService
 * with pull-to-refresh. The @AfterViews hook builds a hidden no-data view, attaches the adapter
 * and this refresh listener, then requests a page. Pull-down resets currentPage to 1 and pull-up
 * increments it before each getData call. Each response goes to the adapter with a flag that is
 * true only for page 1, then toggles the no-data view and sets the pull mode. A failed or rejected
 * later page steps currentPage back, so the next pull-up asks for the same page again.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshGridView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.VideoChatAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshGridViewFragment;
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

@EFragment()
public class VideoChatRecotrdFragment extends PullRefreshGridViewFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
    @ViewById
    PullToRefreshGridView ptrlvAnswering;
    @ViewById
    FrameLayout fl_content;
    ErrorView errorView;
    View view;
    VideoChatAdapter mRecotrddapter;
    List<LoadMsgListInfo> mRecotrdList = null;
    ChatRecotrdActivity mActivity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ChatRecotrdActivity or this cast throws; mActivity supplies the
        // adapter context and the groupId for every request.
        mActivity = (ChatRecotrdActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_media_chat, container, false);
        return view;
    }

    @AfterViews
    void AfterViews() {
        addErrorViewNoData();
        // The adapter starts with no data; the first successful response fills it.
        mRecotrddapter = new VideoChatAdapter(mActivity, null, 1);
        ptrlvAnswering.setAdapter(mRecotrddapter);
        ptrlvAnswering.setOnRefreshListener(this);
        // The first request uses whatever value the base class gave currentPage.
        getData();
    }

    private void getData() {
        // The request carries the current IM user's id from the SDK and the activity's groupId;
        // the other two arguments are fixed.
        LoadMsgListReq req = new LoadMsgListReq(38, "20106", IMSDKInithelp.getInstance().getCurImInfo().userid, mActivity.groupId);
        // Keep this page size equal to the 28 in the response handler, which uses it to decide
        // whether another page may exist.
        req.pageSize = 28;
        req.pageNo = currentPage;
        getChatRecotrdBy(req);
    }

    private void addErrorViewNoData() {
        errorView = ErrorView_.build(getActivity());
        errorView.setView(ErrorView.ErrorType.NoData, getString(R.string.not_chat));
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the no-data view reloads from the first page.
                currentPage = 1;
                getData();
            }
        });
        // The view goes into fl_content, which @ViewById has already injected because this runs
        // from the @AfterViews hook.
        getContentView().addView(errorView);
        //获取数据之前，隐藏无数据页面
        errorView.setVisibility(View.GONE);
    }

    public void getChatRecotrdBy(LoadMsgListReq req) {
        IMApiService.load_msg_moblie_new(req, new Response.Listener<SingleResult<LoadMsgListResp>>() {
            @Override
            public void onResponse(SingleResult<LoadMsgListResp> result) {
                // The refresh indicator is stopped first, so it ends whether or not the response
                // is usable.
                ptrlvAnswering.onRefreshComplete();
                if (result.msg == 1) {
                    LoadMsgListResp resp = result.data;
                    mRecotrdList = resp.list;
                    //刷新页面
                    mRecotrddapter.updateNew(mRecotrdList, currentPage == 1);

                    // Only an empty first page shows the no-data view; an empty later page hides
                    // it, and since 0 is below 28 it also turns off pull-up.
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        // A page of 28 items keeps BOTH, so pull-up can fetch the next page; 27
                        // items marks the last page, leaving only pull-down.
                        if (mRecotrdList.size() < 28) {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else if (currentPage > 1) {
                    // A rejected later page rolls back the increment from onPullUpToRefresh so a
                    // retry requests the same page.
                    currentPage--;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ptrlvAnswering.onRefreshComplete();
                // As in the success path, this undoes the pull-up increment; page 1 is never
                // lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");

            }
        });
    }

    @Override
    public PullToRefreshGridView getPullView() {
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
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The increment happens before the request and is undone in either handler if the page
        // does not load.
        currentPage++;
        getData();
    }
}
