/*
 * Lists a captain's VIP service packs in a pull-to-refresh list inside ServicePackActivity,
 * loading them page by page through DataService_new. It is an AndroidAnnotations fragment, so the
 * annotated views are bound after onCreateView, and then AfterViews sets up the list and loads the
 * current page. Pull-down and pull-up change the currentPage inherited from PullRefreshFragment
 * and call getData. getData hands empty results to the base class's requestError. getPullView and
 * getContentView give the base class the list and its content frame.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServicePackActivity;
import cn.com.daltalix.angeldoctor.hosptial.adapter.DoctorSelectServiceAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmeal;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmealList;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class VipPackFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Kept across onCreateView calls so the same layout is reused rather than inflated again.
     */
    private View view;

    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    DoctorSelectServiceAdapter mAdapter;
    /**
     * The host activity: it supplies captainId and receives the adapter's click callbacks, so this
     * fragment works only inside ServicePackActivity.
     */
    ServicePackActivity mActivity;

    List<ServiceSetmealList> infosnew = null;

    @ViewById
    public FrameLayout framelayout_containt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_servicepack, container, false);
        } else {
            // A reused view may still be attached to its old container, and it must be removed
            // before it is returned again.
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        mActivity = (ServicePackActivity) getActivity();
        return view;
    }

    @AfterViews
    void AfterViews() {
        initViews();
        getData(currentPage);
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new DoctorSelectServiceAdapter(getActivity(), null);
        mAdapter.setOnclic(mActivity);
        mPullToRefreshListView.setAdapter(mAdapter);
        // The adapter starts with no items, so this check is true right after construction and the
        // refresh indicator is shown while the first request runs.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            mPullToRefreshListView.setRefreshing();
        }
    }

    public void getData(int pageIndex) {
        // An empty or null captainId falls back to the logged-in user's id and is stored back on
        // the activity. parseInt below needs the value to be numeric.
        if (mActivity.captainId == null || mActivity.captainId.equals("")) {
            mActivity.captainId = MyApp.getInstance().getUserId() + "";
        }

        DataService_new.get_VipPack(Integer.parseInt(mActivity.captainId), pageIndex, new Response.Listener<SingleResult<ServiceSetmeal>>() {
            @Override
            public void onResponse(SingleResult<ServiceSetmeal> result) {
                // msg 1 marks success; any other value shows the server's msgbox text and leaves
                // the list unchanged.
                if (result.msg == 1) {
                    mPullToRefreshListView.onRefreshComplete();
                    infosnew = result.data.list;
                    // An empty list is detected by its string form "[]". Empty data on any page,
                    // not just the first, goes to requestError with NoData.
                    if (infosnew == null || infosnew.toString().equals("[]")) {
                        requestError(ErrorView.ErrorType.NoData);
                    } else {
                        mAdapter.update(infosnew, currentPage == 1);
                        // As in the appointment list, 10 or more items allows pull-up for the next
                        // page; a shorter page limits the list to pull-down.
                        if (infosnew.size() >= 10) {
                            getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                    MyApp.getInstance().showToast(result.msgbox);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh so that a retry asks for the same
                // page. The CancelLoading event is posted on the app bus so that listeners can
                // dismiss any loading state.
                if (currentPage > 1) {
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }

    /**
     * The base class's error hook; it only releases the refresh indicator.
     */
    @Override
    public void onError() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return framelayout_containt;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getData(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getData(currentPage);
    }

}
