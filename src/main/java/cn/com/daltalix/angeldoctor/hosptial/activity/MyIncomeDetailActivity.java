/*
 * Shows the settlement details for one month, chosen by the "year" and "month" strings the income
 * list puts in the launching intent. afterView binds an empty MyIncomeDetailAdapter, and getData
 * then asks DataService for that month. onResult turns the returned month entries into level-1 and
 * level-2 rows and hands them to the adapter, or shows the no-data view when there are none. One
 * ErrorView in viewContainer reports no data or a network failure, and tapping it repeats the
 * request.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MyIncomeDetailAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeNotPayedInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_income_detail)
public class MyIncomeDetailActivity extends PullRefreshActivity {
    private String year;
    private String month;

    ArrayList<String> list;

    @ViewById
    PullToRefreshListView lv_income_detail;
    @ViewById
    LoadingView loading_view;
    @ViewById
    FrameLayout viewContainer;

    private int CurrentPageIndex = 1;
    private int CurrentPageSize = 10;

    MyIncomeDetailAdapter incomeDetailAdapter;

    @Bean
    DataService dataService;

    ErrorView errorView;

    /**
     * getStringExtra gives null when an extra is absent; year and month are passed to the request
     * unchanged either way.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.income_detail));
        lv_income_detail.setOnRefreshListener(listener2);
        // Bound with null data so the list has an adapter before the first answer; rows arrive
        // later through upData.
        incomeDetailAdapter = new MyIncomeDetailAdapter(this, null);
        lv_income_detail.setAdapter(incomeDetailAdapter);
        // With mode DISABLED the list does not react to pulls, so the listener set above is not
        // triggered by a gesture.
        lv_income_detail.setMode(PullToRefreshBase.Mode.DISABLED);
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    void onRefreshComplete() {
        lv_income_detail.onRefreshComplete();
    }

    /**
     * Clears any error view and shows loading before each request, which carries the doctor id,
     * year and month.
     */
    private void getData() {
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        dataService.getMonthSettingDetail(MyApp.getInstance().getUserInfo().doctorId, year, month);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lv_income_detail;
    }

    /**
     * Pull down returns to page 1 and pull up moves to the next page; both then refetch through
     * getData.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            CurrentPageIndex++;
            getData();
        }
    };


    /**
     * Builds a fresh list on each call: a level-1 row per month entry with its sum and order time,
     * followed by a level-2 row per settlement entry with amount, time and type.
     */
    private ArrayList<IncomeInfo> changeNotPayedIncomeForm(List<IncomeNotPayedInfo.MonthIncomeDetail2> info) {
        ArrayList<IncomeInfo> incomeNotPayedInfos = new ArrayList<IncomeInfo>();
        for (IncomeNotPayedInfo.MonthIncomeDetail2 i : info) {
            incomeNotPayedInfos.add(new IncomeInfo(1, i.sum, i.orderTime, "", i.orderTime));
            for (IncomeNotPayedInfo.IncomeDetailsInfo i2 : i.doctorSettleList) {
                incomeNotPayedInfos.add(new IncomeInfo(2, i2.settleMoney, i2.addTime, i2.settleTypeValue, ""));
            }
        }
        return incomeNotPayedInfos;
    }

    @Override
    public void onResult(Result<?> result) {
        // Only successful answers for this request are handled; failures reach onError instead.
        if (result.msg == 1 && "getMonthSettingDetail".equals(result.method)) {
            loading_view.setVisibility(View.GONE);
            // Here result.data itself is the list of month entries, unlike the income page, which
            // reads its first element.
            List<IncomeNotPayedInfo.MonthIncomeDetail2> info = (List<IncomeNotPayedInfo.MonthIncomeDetail2>) result.data;
            if (info.size() > 0) {
                incomeDetailAdapter.upData(changeNotPayedIncomeForm(info), true);
            } else {
                // An empty answer shows the no-data view instead of calling upData.
                addErrorViewNoData();
            }
        }
    }

    /**
     * Removes first so errorView is not added to viewContainer twice.
     */
    private void addErrorViewNoData() {
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NoData);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        // Hides loading and shows the network view; tapping it calls getData again.
        if (method.equals("getMonthSettingDetail")) {
            loading_view.setVisibility(View.GONE);
            removeErrorView();
            errorView.setView(ErrorView.ErrorType.NetWork);
            getContentView().addView(errorView);
            isErrorShow = true;
        }
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    /**
     * True while errorView is attached to viewContainer.
     */
    boolean isErrorShow = false;

    private void removeErrorView() {
        if (isErrorShow) {
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }
}
