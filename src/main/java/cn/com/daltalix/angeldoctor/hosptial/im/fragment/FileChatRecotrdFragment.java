/*
 * Lists a group's chat records page by page in a pull-to-refresh list, ten records per page. After
 * view injection the fragment builds the adapter, registers itself for pull events and loads the
 * first page. Pulling down resets currentPage to 1, and pulling up advances it. Each request is
 * built from currentPage, the current IM user id and the host activity's groupId. Each response
 * goes to the adapter together with whether it is page 1; the response also toggles a no-data view
 * and turns off pull-up once a page comes back short.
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
public class FileChatRecotrdFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewById
    PullToRefreshListView ptrlvAnswering;
    @ViewById
    FrameLayout fl_content;
    ErrorView errorView;
    ChatRecotrddapter mRecotrddapter;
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
        view = inflater.inflate(R.layout.fragment_all_chat,
                container, false);
        return view;
    }


    @AfterViews
    void AfterViews() {
        // The error view has to exist before the first load, since the response callback shows or
        // hides it.
        addErrorViewNoData();
        mRecotrddapter = new ChatRecotrddapter(mActivity, null);
        ptrlvAnswering.setAdapter(mRecotrddapter);
        ptrlvAnswering.setOnRefreshListener(this);
        getData();

    }

    private void getData() {
        // pageNo always comes from currentPage, so every caller sets currentPage first and then
        // calls this method.
        LoadMsgListReq req = new LoadMsgListReq(50, "20106", IMSDKInithelp.getInstance().getCurImInfo().userid, mActivity.groupId);
        req.pageSize=10;
        req.pageNo=currentPage;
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
        // Captured so the error handler can tell whether this request is still the page most
        // recently asked for.
        final int pageNo = req.pageNo;
        IMApiService.load_msg_moblie_new(req, new Response.Listener<SingleResult<LoadMsgListResp>>() {
            @Override
            public void onResponse(SingleResult<LoadMsgListResp> listSingleResult) {
                // Stops the refresh indicator on every response, whether it succeeded or not.
                ptrlvAnswering.onRefreshComplete();
                if (listSingleResult.msg == 1) {
                    LoadMsgListResp loadMsgListResp = listSingleResult.data;
                    mRecotrdList = loadMsgListResp.list;
                    // The second argument is true only for page 1, and the no-data view is shown
                    // only when that first page is empty.
                    mRecotrddapter.updateNew(mRecotrdList, currentPage == 1);
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        // A page shorter than 10 leaves only pull-down enabled. A full page of 10
                        // also enables pull-up, so the next page can be requested.
                        if (mRecotrdList.size() < 10) {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                } else {
                    MyApp.getInstance().showToast("加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ptrlvAnswering.onRefreshComplete();
                // The page advance is undone only when the failed request was beyond page 1 and
                // currentPage still equals that page. For example, if currentPage is 3 and page 3
                // fails, currentPage becomes 2; if the user pulled down to page 1 in the meantime,
                // it stays 1.
                if (pageNo > 1 && currentPage == pageNo) {
                    currentPage = pageNo - 1;
                }
                MyApp.getInstance().showToast("网络异常");
            }
        });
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Because currentPage is now 1, the response is handled as a first page: the adapter flag
        // is true and an empty result shows the no-data view.
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getData();
    }
}
