/*
 * Lists the doctor's questions in a pull-to-refresh list loaded page by page through
 * NewDataService.listDoctorProblem, and opens a chat for an item whose status is not 0.
 * getAdvisoryList fetches the page in currentPage, which pull-down resets to 1 and pull-up
 * advances; a bad-status reply steps it back. A broadcast with the QUESTIONLIB_UPDATE action also
 * reloads from page 1. The receiver is registered during the first afterView setup and
 * unregistered in onDestroy.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AnsweringLVAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 问题库界面
 */
@EFragment
public class QuestionlibFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Created once in afterView, where a null adapter marks first setup.
     */
    AnsweringLVAdapter adapter;
    @Bean
    DataServiceBase dataService;
    @ViewById
    PullToRefreshListView ptrlvAnswering;
    /**
     * Broadcast action that makes this fragment reload its list from page 1.
     */
    public static final String QUESTIONLIB_UPDATE = "questionlib_update";
    private View view;
    @ViewById
    FrameLayout viewContainer;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so the check matches each delivery. The page is
            // reset first so the response is handled as page 1.
            if (intent.getAction().equals(QUESTIONLIB_UPDATE)) {
                currentPage = 1;
                getAdvisoryList();
            }
        }
    };


    @Override
    public PullToRefreshListView getPullView() {
        return ptrlvAnswering;
    }

    @Override
    public void onError() {
        ptrlvAnswering.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }
    /**
     * 重新填充布局界面
     * @param inflater 传入inflater
     * @param container 传入container
     * @param savedInstanceState 传入savedInstanceState
     * @return 返回填充的View
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls; when reused it is detached from its old parent
        // before being returned, since a view with a parent cannot be added to another.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_answering, container, false);
        else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    /**
     * 视图销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e("QuestionlibFragment  onDestroyView ");
    }

    /**
     * 初始化控件
     */
    @AfterViews
    void afterView() {
        // The guard limits setup to one run per fragment instance, so a recreated view does not
        // register the receiver a second time. The refreshing state below is still set whenever
        // the list is empty.
        if (adapter == null) {
            adapter = new AnsweringLVAdapter(getActivity(), null, null, 2);
            ptrlvAnswering.setAdapter(adapter);
            ptrlvAnswering.setOnRefreshListener(this);
            ptrlvAnswering.setOnItemClickListener(this);
            getActivity().registerReceiver(receiver, new IntentFilter(QUESTIONLIB_UPDATE));
        }

        if (adapter != null && adapter.getCount() == 0) {
            ptrlvAnswering.setRefreshing();
        }
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
    }

    /**
     * 问题列表
     */
    void getAdvisoryList() {
        // currentPage is read again inside the callback, so if it changed while the request was
        // pending, the page-1 check and the step-back use the new value.
        NewDataService.listDoctorProblem(currentPage, new VolleyListener<Result<AdvisoryInfo>>() {
            @Override
            public void onSuccess(Result<AdvisoryInfo> result) {
                if (result.msg == 1) {
                    L.e("问题库中问题更新了--》" + result.data.size());
                    adapter.update(result.data, currentPage == 1);
                    ptrlvAnswering.onRefreshComplete();
                    // Ten or more items keep pull-up enabled, and fewer turn it off. For example,
                    // page 2 returning 4 items leaves only pull-down.
                    if (result.data.size() >= 10) {
                        getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                    // Undoes the pull-up increment; page 1 is never lowered.
                    if (currentPage > 1) currentPage--;
                    ptrlvAnswering.onRefreshComplete();
                }
            }
        }, new VolleyErrorListenerFragment());
    }

    /**
     * 下拉刷新
     * @param refreshView PullToRefreshBase
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getAdvisoryList();
    }

    /**
     * 上滑刷新
     * @param refreshView PullToRefreshBase
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; a bad-status reply steps it back in getAdvisoryList.
        currentPage++;
        getAdvisoryList();
    }

    /**
     * listView具体item的点击事件
     * @param parent listView对象
     * @param view  item的视图
     * @param position item位置
     * @param id item的ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvisoryInfo info = (AdvisoryInfo) parent.getItemAtPosition(position);
        // Items with status 0 are not opened; any other status opens the chat for the item's
        // consultantId.
        if (info.status != 0)
            GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(getActivity(), info.consultantId);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in afterView. It runs in onDestroy rather than onDestroyView
        // because registration happens only once per instance.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
        L.e("QuestionlibFragment  onDestroy ");
    }
}
