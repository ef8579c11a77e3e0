/*
 * Shows a pull-to-refresh list of service packs for a captain id, loaded one page at a time
 * through DataService_new.get_ServicePack. The view is inflated once and reused. @AfterViews wires
 * the list to a DoctorSelectServiceAdapter whose clicks go to the host ServicePackActivity, then
 * requests the inherited currentPage. Pull-down resets currentPage to 1 and pull-up increments it
 * before calling getData. The response callbacks read currentPage back to choose the adapter's
 * first-page flag and to step back a failed page. The size of the page received sets the pull
 * mode.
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
public class ServicePackFragmen extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    @ViewById
    public FrameLayout framelayout_containt;
    private View view;
    DoctorSelectServiceAdapter mAdapter;
    ServicePackActivity mActivity;
    List<ServiceSetmealList> infosnew=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is recreated.
        // It is first removed from its old parent, because a View can have only one parent and
        // adding it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_servicepack, container, false);
        } else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        // The cast throws ClassCastException unless the host is a ServicePackActivity, and
        // initViews and getData both rely on this reference.
        mActivity = (ServicePackActivity) getActivity();
        return view;
    }

    @AfterViews
    void AfterViews() {
        // initViews must run first, because the callbacks started by getData use
        // mPullToRefreshListView and mAdapter.
        initViews();
        getData(currentPage);
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        // The adapter starts with no data and is filled by the update() calls in getData.
        mAdapter = new DoctorSelectServiceAdapter(getActivity(), null);
        mPullToRefreshListView.setAdapter(mAdapter);
        mAdapter.setOnclic(mActivity);
        // With nothing to show yet, the refreshing indicator stays up while the first page loads.
        if(mAdapter!=null&&mAdapter.getCount()==0){
            mPullToRefreshListView.setRefreshing();
        }


    }

    public  void getData(final int pageIndex){
        // With no captain set, the logged-in user's id is stored as a string so that parseInt
        // below reads it back; a non-numeric captainId makes parseInt throw NumberFormatException.
        if(mActivity.captainId==null||mActivity.captainId.equals("")){
        mActivity.captainId=""+MyApp.getInstance().getUserId();
        }
        DataService_new.get_ServicePack(Integer.parseInt(mActivity.captainId),pageIndex, new Response.Listener<SingleResult<ServiceSetmeal>>() {
            @Override
            public void onResponse(SingleResult<ServiceSetmeal> result) {
                // The indicator is stopped first, whatever the response says.
                mPullToRefreshListView.onRefreshComplete();
                if(result.msg==1){
                infosnew=result.data.list;
                // A null or empty list on any page shows the no-data view
                // instead of updating the adapter.
                if(infosnew==null|| infosnew.toString().equals("[]")){
                    requestError(ErrorView.ErrorType.NoData);
                }else{
                    // The flag is true only when the field currentPage, not pageIndex, is 1.
                    mAdapter.update(infosnew,currentPage==1);
                    // Ten or more items means more may follow, so pull-up stays enabled. For
                    // example, 10 items gives BOTH, while 7 gives PULL_FROM_START and ends paging.
                    if(infosnew.size()>=10){
                        getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }}else{
                    // On a non-success code the server's msgbox text is toasted and the list is
                    // left as it was.
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullToRefreshListView.onRefreshComplete();
                // Steps a failed later page back so the next pull-up asks for it again. If page 3
                // fails while currentPage is 3, currentPage becomes 2 and a pull-up requests 3. If
                // a pull-down has already reset currentPage to 1, nothing changes.
                if(pageIndex>1&&currentPage==pageIndex){
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");
                // Posting CancelLoading on the shared bus lets subscribers end any loading state
                // they show.
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }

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
        // The increment happens before the request, and the error listener undoes it if that page
        // fails.
        currentPage++;
        getData(currentPage);
    }

}
