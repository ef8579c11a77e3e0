/*
 * Shows a doctor's VIP appointments in a pull-to-refresh list that loads pages of results, with a
 * "no data" view laid over it when the first page comes back empty. The "time" argument picks the
 * request: 1 uses findListByVipDoctors, and any other value goes to findListByVipDoctor along with
 * that value. onResume, pull-down and pull-up all set or step the shared currentPage field and
 * then call one of the two loaders. Each response refreshes the adapter, toggles the error view
 * and sets whether pull-up is allowed.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import cn.com.daltalix.angeldoctor.hosptial.activity.VipAppointmentDetailsActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.VipAppointmentAdapter;
import cn.com.daltalix.angeldoctor.hosptial.bean.FindListByVipDoctors;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;

import java.util.ArrayList;
import java.util.List;

public class VipAppointmentFragment extends Fragment {
    /**
     * Built once per view in onCreateView around a new list; the loaders pass it each fetched
     * page.
     */
    public VipAppointmentAdapter vipAppointmentAdapter;
    PullToRefreshListView mPullToRefreshListView;
    View view;
    /**
     * Created in onCreateView and read by both response callbacks, so a response must not arrive
     * before the view exists.
     */
    public ErrorView errorView;
    /**
     * The next page to request, starting at 1; the error callbacks roll it back after a failed
     * later page.
     */
    int currentPage = 1;
    /**
     * Read from the fragment arguments; 1 routes requests to findListByVipDoctors, and other
     * values are sent to the server as a filter.
     */
    int time = 0;
    FrameLayout framelayout_containt_;
    List<FindListByVipDoctors.FindByVipDoctors> findListByVipDoctorList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // that holds "time"; if the key is missing, getInt yields 0, which takes the
        // findListByVipDoctor path.
        time = getArguments().getInt("time");
    }

    /**
     * Adds the empty-state view to the content frame hidden. It is shown only when page 1 returns
     * nothing, so it needs framelayout_containt_ to be looked up first.
     */
    private void addErrorViewNoData() {
        errorView = ErrorView_.build(getActivity());
        errorView.setView(ErrorView.ErrorType.NoData, "暂无预约记录");
        framelayout_containt_.addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vip_appointment, container, false);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mPullToRefreshListView);
        framelayout_containt_ = (FrameLayout) view.findViewById(R.id.framelayout_containt_);
        findListByVipDoctorList = new ArrayList<FindListByVipDoctors.FindByVipDoctors>();
        vipAppointmentAdapter = new VipAppointmentAdapter(getActivity(), findListByVipDoctorList);
        mPullToRefreshListView.setAdapter(vipAppointmentAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter items are FindByVipDoctors records, and the record's id is the only
                // thing passed on to the details screen.
                FindListByVipDoctors.FindByVipDoctors findByVipDoctors = (FindListByVipDoctors.FindByVipDoctors) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), VipAppointmentDetailsActivity_.class);
                intent.putExtra("id", findByVipDoctors.id);
                startActivity(intent);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                if (time == 1) {
                    findListByVipDoctors(currentPage, MyApp.getInstance().getUserInfo().doctorId);
                } else {
                    findListByVipDoctor(currentPage, MyApp.getInstance().getUserInfo().doctorId, time);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves the field forward before the request; a failed request moves it back.
                currentPage++;
                if (time == 1) {
                    findListByVipDoctors(currentPage, MyApp.getInstance().getUserInfo().doctorId);
                } else {
                    findListByVipDoctor(currentPage, MyApp.getInstance().getUserInfo().doctorId, time);
                }
            }
        });
        currentPage = 1;
        // Must come after the findViewById calls above, because it adds the view into
        // framelayout_containt_.
        addErrorViewNoData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, for example when returning from the details screen, so
        // the list is rebuilt from the start.
        currentPage = 1;
        if (time == 1) {
            findListByVipDoctors(currentPage, MyApp.getInstance().getUserInfo().doctorId);
        } else {
            findListByVipDoctor(currentPage, MyApp.getInstance().getUserInfo().doctorId, time);
        }

    }

    /**
     * The currentPage parameter shadows the field and is final, so the callbacks judge the page
     * that was actually requested.
     */
    public void findListByVipDoctor(final int currentPage, int doctorId, int time) {
        NewDataService.findListByVipDoctor(currentPage, doctorId, time, new Response.Listener<SingleResult<FindListByVipDoctors>>() {
            @Override
            public void onResponse(SingleResult<FindListByVipDoctors> response) {
                findListByVipDoctorList = response.data.list;
                mPullToRefreshListView.onRefreshComplete();
                // The second argument is true only for page 1, which tells the adapter whether
                // this batch starts the list over.
                vipAppointmentAdapter.upData(findListByVipDoctorList, currentPage == 1);
                // A null or empty page shows the empty view only on page 1; an empty later page
                // leaves the rows already loaded visible.
                if (findListByVipDoctorList == null || findListByVipDoctorList.size() == 0) {
                    if (currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                }
                // A full page of 10 or more items suggests there may be more, so pull-up is
                // enabled. For example, 10 items gives BOTH, while 7 items allows pull-down only
                // and stops further paging.
                if (findListByVipDoctorList != null && findListByVipDoctorList.size() >= 10) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged, the refresh indicator is released and a failed later page can
                // be requested again. The list, error view and mode stay as they were.
                Log.e("sdadada", String.valueOf(error.getMessage()));
                mPullToRefreshListView.onRefreshComplete();
                if (currentPage > 1) {
                    VipAppointmentFragment.this.currentPage = currentPage - 1;
                }
            }
        });

    }

    /**
     * Same flow as findListByVipDoctor but without the time filter; it is used when time is 1.
     * Here the refresh indicator is released before the list is read.
     */
    public void findListByVipDoctors(final int currentPage, int doctorId) {
        NewDataService.findListByVipDoctors(currentPage, doctorId, new Response.Listener<SingleResult<FindListByVipDoctors>>() {
            @Override
            public void onResponse(SingleResult<FindListByVipDoctors> response) {
                mPullToRefreshListView.onRefreshComplete();
                findListByVipDoctorList = response.data.list;
                vipAppointmentAdapter.upData(findListByVipDoctorList, currentPage == 1);
                if (findListByVipDoctorList == null || findListByVipDoctorList.size() == 0) {
                    if (currentPage == 1) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                }
                if (findListByVipDoctorList != null && findListByVipDoctorList.size() >= 10) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sdadada", String.valueOf(error.getMessage()));
                mPullToRefreshListView.onRefreshComplete();
                // If a pull-up from page 2 to page 3 fails, the field returns to 2, so the next
                // pull-up asks for page 3 again.
                if (currentPage > 1) {
                    VipAppointmentFragment.this.currentPage = currentPage - 1;
                }
            }
        });

    }
}
