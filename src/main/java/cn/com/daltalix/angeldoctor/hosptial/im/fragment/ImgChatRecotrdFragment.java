/*
 * Lists a group's chat records in a paged pull-to-refresh grid, 28 items per page. After view
 * injection the fragment creates the adapter, registers itself for pull events and requests the
 * first page. Pulling down resets currentPage to 1, and pulling up advances it. Each request is
 * built from currentPage, the current IM user id and the host activity's groupId. A response
 * updates the adapter, shows the no-data view when page 1 is empty, and keeps pull-up only while
 * pages come back full. Failed loads step currentPage back.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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

@EFragment
public class ImgChatRecotrdFragment extends PullRefreshGridViewFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

    @ViewById
    PullToRefreshGridView ptrlvAnswering;
    @ViewById
    FrameLayout fl_content;
    ErrorView errorView;
    VideoChatAdapter mRecotrddapter;
    ChatRecotrdActivity mActivity;
    View view;
    List<LoadMsgListInfo> mRecotrdList = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ChatRecotrdActivity, because the cast throws otherwise. Its groupId
        // is read for every request.
        mActivity = (ChatRecotrdActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_media_chat,
                container, false);
        return view;
    }


    @AfterViews
    void AfterViews() {
        // Created before the first load because the response callback changes the visibility of
        // this view.
        addErrorViewNoData();
        // The adapter starts with a null list; records reach it only through updateNew.
        mRecotrddapter = new VideoChatAdapter(mActivity, null, 0);
        ptrlvAnswering.setAdapter(mRecotrddapter);
        ptrlvAnswering.setOnRefreshListener(this);
        getData();

    }

    private void getData() {
        LoadMsgListReq req = new LoadMsgListReq(2, "20106", IMSDKInithelp.getInstance().getCurImInfo().userid, mActivity.groupId);
        req.pageSize = 28;
        // pageNo always mirrors currentPage, which the pull handlers and the error view set before
        // calling this method.
        req.pageNo = currentPage;
        getChatRecotrdBy(req);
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

    public void getChatRecotrdBy(LoadMsgListReq req) {
        IMApiService.load_msg_moblie_new(req, new Response.Listener<SingleResult<LoadMsgListResp>>() {
            @Override
            public void onResponse(SingleResult<LoadMsgListResp> listSingleResult) {
                // Stops the refresh indicator on every server response before the result is
                // checked.
                ptrlvAnswering.onRefreshComplete();
                if (listSingleResult.msg == 1) {
                    LoadMsgListResp loadMsgListResp = listSingleResult.data;
                    mRecotrdList = loadMsgListResp.list;
                    Log.e("@@@@@@@img@", mRecotrdList.toString());
                    // The second argument is true only when the loaded page is page 1.
                    mRecotrddapter.updateNew(mRecotrdList, currentPage == 1);
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        // A page with fewer than 28 items leaves only pull-down enabled, and a
                        // full page of 28 also allows pull-up. For example, 12 items on page 2
                        // stops further paging.
                        if (mRecotrdList.size() < 28) {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ptrlvAnswering.onRefreshComplete();
                // currentPage is decremented whenever it is above 1, whatever page the failed
                // request asked for.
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
        // Resetting to page 1 makes the response count as a first load for the adapter flag and
        // the no-data check.
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Advances the page before the request is built. Either failure path steps it back, so a
        // failed load does not skip a page.
        currentPage++;
        getData();
    }
}
