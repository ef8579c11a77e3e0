/*
 * Lists a doctor's consultations and patient groups page by page from listDoctorConsultant_new,
 * for the status that status() returns; subclasses override it. Pull-down and the first showing
 * ask for page 1, which replaces the adapter's rows; pull-up asks for currentPage + 1, handed over
 * with the replace flag false. Each response ends the refresh spinner, then shows the rows, the
 * no-data view or a toast of the server message. Pull-up is turned on only after a full page of
 * 10. The inflated view and the adapter outlive view re-creation, so rows stay when the page comes
 * back.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.bean.SingleResult;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * "服务中" tab: the consultations and patient groups still in service, 10 per page, pull-down to
 * reload and pull-up for the next page. A row opens its chat.
 */
@EFragment
public class AnsweringFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /** findGroupAndConsultantNew status of the consultations still in service. */
    private static final int STATUS_IN_SERVICE = 0;

    AnsweringLVAdapter adapter;
    @ViewById
    PullToRefreshListView ptrlvAnswering;
    @ViewById
    FrameLayout viewContainer;
    /**
     * Root view kept for the fragment's lifetime; onCreateView hands it back instead of inflating
     * again.
     */
    private View view;

    @Override
    public PullToRefreshListView getPullView() {
        return ptrlvAnswering;
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public void onError() {
        // Only ends the refresh spinner; the rows already shown stay as they are.
        ptrlvAnswering.onRefreshComplete();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept across view re-creation (the pager destroys and restores pages), detached first.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_answering, container, false);
        } else {
            // Android throws when a view that still has a parent is added to a new container, so
            // the kept view is detached from its old one first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @AfterViews
    void afterView() {
        // Set up only on the first call; after view re-creation the same adapter and its rows are
        // reused.
        if (adapter == null) {
            adapter = new AnsweringLVAdapter(getActivity(), null, null, 1);
            ptrlvAnswering.setAdapter(adapter);
            ptrlvAnswering.setOnRefreshListener(this);
            ptrlvAnswering.setOnItemClickListener(this);
        }
        // setRefreshing shows the spinner and fires the refresh listener, so page 1 loads only
        // when nothing is shown; a restored page with rows keeps them without a request.
        if (adapter.getCount() == 0) {
            ptrlvAnswering.setRefreshing();
        }
    }

    /**
     * Loads the given page; page 1 replaces the rows. Before the view exists nothing is requested,
     * since the first showing loads page 1 anyway.
     */
    public void getAdvisoryListNew(int page) {
        if (adapter == null) {
            return;
        }
        // Stored before the request, so the listener below and the next pull-up read the page that
        // was asked for.
        currentPage = page;
        NewDataService.listDoctorConsultant_new(status(), null, currentPage, new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
            @Override
            public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                ptrlvAnswering.onRefreshComplete();
                // msg 1 means success; any other value shows msgbox and leaves the rows and the
                // pull mode unchanged.
                if (result.msg != 1) {
                    MyApp.getInstance().showToast(result.msgbox);
                    return;
                }
                // Missing data or pageInfo gives a null list, which is handed to the adapter as it
                // is.
                List<AdvisoryInfoNew> list = result.data == null || result.data.pageInfo == null ? null : result.data.pageInfo.list;
                adapter.updateNew(list, currentPage == 1);
                // Judged on all rows, not on this page alone: an empty page 3 after 20 rows still
                // shows those rows.
                if (adapter.getCount() == 0) {
                    requestError(ErrorView.ErrorType.NoData);
                } else {
                    requestOk();
                }
                // A full page may have more behind it.
                getPullView().setMode(list != null && list.size() >= 10 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, new VolleyErrorListenerFragment());
    }

    /** The findGroupAndConsultantNew status this tab lists. */
    int status() {
        // AnsweringEndFragment overrides this with 1 for ended consultations.
        return STATUS_IN_SERVICE;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getAdvisoryListNew(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With currentPage at 2, pull-up requests page 3.
        getAdvisoryListNew(currentPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getItemAtPosition accounts for any header views of the list, which position
        // counts.
        AdvisoryInfoNew info = (AdvisoryInfoNew) parent.getItemAtPosition(position);
        // No group id: a one-to-one consultation; otherwise the patient group chat.
        if (TextUtils.isEmpty(info.groupId)) {
            GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(getActivity(), info.consultantId);
        } else {
            // userId is passed as text; the "" + concatenation turns the number into its decimal
            // string.
            GoToChatAtyUtil.getInstance().GoToChatAty_Group(getActivity(), info.groupId, info.groupName, info.coverUrl, "" + info.userId);
        }
    }
}
