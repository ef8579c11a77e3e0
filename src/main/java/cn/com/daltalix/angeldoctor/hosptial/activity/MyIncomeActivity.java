/*
 * Shows the doctor's income in two tabs, settled and unsettled, each filled by a two-step request
 * chain. getData picks the chain from isPayedStatus. First a report request goes through
 * FhrReadService ("/record/income" or "/record/details"), and onResult adds its rows to the shared
 * list for that tab. Only then is the matching DataService settlement request sent, and its rows
 * are appended to the same list. Each list is bound to lv_my_income only while its tab is active,
 * and switching tabs reuses a non-empty list instead of refetching. One ErrorView is added to or
 * removed from viewContainer, with isErrorShow tracking whether it is attached.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MyIncomeAdapter;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MyIncomeDetailAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeNotPayedInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomePayedInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepIncome;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNotIncome;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeMonth_;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.bean.Result;
import com.android.volley.tool.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_income)
public class MyIncomeActivity extends TopBaseActivity implements View.OnClickListener {

    /**
     * Rows for the settled tab, report rows first and settlement rows after them. The list is
     * created by the report overload of changePayedIncomeForm and is cleared, not replaced, before
     * each refetch.
     */
    private ArrayList<IncomeInfo> incomePayedInfos;
    /**
     * Rows for the unsettled tab, built the same way: report rows first, then settlement rows, in
     * one list that is cleared before each refetch.
     */
    private ArrayList<IncomeInfo> incomeNotPayedInfos;
    MyIncomeAdapter incomeAdapter;
    MyIncomeDetailAdapter incomeDetailAdapter;
    @ViewById
    ListView lv_my_income;
    @ViewById
    LoadingView loading_view;


    @Bean
    DataService dataService;
    @ViewById
    RelativeLayout rlPayed;
    @ViewById
    RelativeLayout rlNotPayed;
    @ViewById
    TextView tv_notpayed;
    @ViewById
    TextView tv_payed;
    @ViewById
    ImageView ivLinePayed;
    @ViewById
    ImageView ivLineNotPayed;
    @ViewById
    FrameLayout viewContainer;

    @ViewById
    TextView tvTip;
    /**
     * nowYear and nowMonth fix the starting page of the month paging; CurrentPageYear and
     * CurrentPageMonth move back by CurrentPageSize months per step in getMoreYearMonth.
     */
    private int nowYear;
    private int nowMonth;
    private int CurrentPageMonth;
    private int CurrentPageYear;
    private int CurrentPageSize = 10;
    /**
     * Selects the visible tab. getData reads it, and so do the guards in setPayedData and
     * setNotPayedData, so a late response cannot bind the other tab's list.
     */
    private boolean isPayedStatus = true;
    ErrorView errorView;

    /**
     * Report totals saved from the report response, so the settlement response can show them
     * together with the settlement figures.
     */
    private float repTotal;
    private float repDetailsTotal;

    /**
     * Set once any report row arrives. While true, an empty settlement response does not show the
     * no-data view, because report rows are already listed.
     */
    private boolean repNotIncomeHasData = false;
    private boolean repIncomeHasData = false;//报告收益数据


    /**
     * Sets the month paging start before the first request is made.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNowYearMonth();
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.my_earnings));
        setRight(R.mipmap.more_btn_bank_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIncomeActivity.this, BingBankCardActivity_.class));
            }
        });
        rlPayed.setOnClickListener(this);
        rlNotPayed.setOnClickListener(this);
        // Only rows whose view is an ItemIncomeMonth_ open the detail page, passing the row's tag
        // and yearOrMonth as the "year" and "month" extras; taps on other row views are ignored.
        lv_my_income.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof ItemIncomeMonth_) {
                    IncomeInfo info = (IncomeInfo) parent.getItemAtPosition(position);
                    Intent intent = new Intent(MyIncomeActivity.this, MyIncomeDetailActivity_.class);
                    intent.putExtra("year", info.tag);
                    intent.putExtra("month", info.yearOrMonth);
                    startActivity(intent);
                }
            }
        });
        // errorView is built once and reused for both the no-data and the network states. Tapping
        // it repeats the request for whichever tab is active.
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        if (isPayedStatus) {
            getIncomePayed();
        } else {
            getIncomeNotPayed();
        }
    }

    /**
     * The adapter is detached before the clear, so the list view is not left bound to data changed
     * without notification. Clearing keeps the same list instance that both chain steps append to.
     */
    private void getIncomePayed() {
        lv_my_income.setAdapter(null);
        if (incomePayedInfos != null)
            incomePayedInfos.clear();
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        recordIncome();
    }

    private void getIncomeNotPayed() {
        lv_my_income.setAdapter(null);
        if (incomeNotPayedInfos != null)
            incomeNotPayedInfos.clear();
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        recordNotIncome();
    }

    /**
     * First step of the settled chain; its answer comes back to onResult under the method
     * "/record/income".
     */
    private void recordIncome() {
        FhrReadService.recordIncome("/record/income", MyApp.getInstance().getUserInfo().doctorId, new VolleyErrorListener("/record/income"));
    }

    private void recordNotIncome() {
        // First step of the unsettled chain; its answer comes back to onResult under the method
        // "/record/details".
        FhrReadService.recordNotIncome("/record/details", MyApp.getInstance().getUserInfo().doctorId, 1,1000, new VolleyErrorListener("/record/details"));
    }

    private void setPayedData(ArrayList<IncomeInfo> incomePayedInfos) {
        // Returns without binding when the unsettled tab is active. A settled-chain response that
        // arrives after a tab switch then leaves the visible list alone, and its rows stay cached
        // for when the tab is reopened.
        if (!isPayedStatus)
            return;
        incomeAdapter = new MyIncomeAdapter(this, incomePayedInfos);
        lv_my_income.setAdapter(incomeAdapter);
    }

    private void setNotPayedData(ArrayList<IncomeInfo> incomeNotPayedInfos) {
        // Mirror of setPayedData: it binds only while the unsettled tab is active.
        if (isPayedStatus)
            return;
        incomeDetailAdapter = new MyIncomeDetailAdapter(this, incomeNotPayedInfos);
        lv_my_income.setAdapter(incomeDetailAdapter);
    }

    /**
     * Calendar.MONTH is zero-based, so in March (2) nowMonth becomes 4 and the first page starts
     * there.
     */
    private void getNowYearMonth() {
        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH) + 2;
        CurrentPageYear = nowYear;
        CurrentPageMonth = nowMonth;
    }

    /**
     * Steps the page back by CurrentPageSize months and borrows a year when the month goes
     * negative. For example, month 4 minus 10 gives -6, so the year drops by one and the month
     * becomes 6.
     */
    private void getMoreYearMonth() {
        CurrentPageMonth -= CurrentPageSize;
        if (CurrentPageMonth < 0) {
            CurrentPageYear--;
            CurrentPageMonth += 12;
        }
    }

    private boolean isFirst() {
        return CurrentPageYear == nowYear && CurrentPageMonth == nowMonth;
    }

    /**
     * Pull down resets paging to the starting month; pull up moves one page further back.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            getNowYearMonth();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            getMoreYearMonth();
        }
    };

    /**
     * Appends settlement rows after the report rows already in incomePayedInfos: one level-1 row
     * per year, followed by a level-2 row for each month of that year. It does not create the
     * list. In this activity getSumAllDoctorSettle is requested only from the report step, which
     * creates the list first.
     */
    private void changePayedIncomeForm(IncomePayedInfo infos) {
        for (IncomePayedInfo.YearIncomeDetail y : infos.list) {
            incomePayedInfos.add(new IncomeInfo(y.year, y.totoalSettleMoney, "", 1, y.year));
            for (IncomePayedInfo.MonthIncomeDetail m : y.monthsums) {
                incomePayedInfos.add(new IncomeInfo(m.month, m.totoalSettleMoney, m.settleAccountTime, 2, y.year));
            }
        }
    }

    /**
     * Appends one level-1 row per month with its sum, then a level-2 row per settlement entry. The
     * list comes from the report step, which runs before getNoSettingDetailList is requested.
     */
    private void changeNotPayedIncomeForm(IncomeNotPayedInfo infos) {
        for (IncomeNotPayedInfo.MonthIncomeDetail2 i : infos.list) {
            incomeNotPayedInfos.add(new IncomeInfo(1, i.sum, i.orderTime, "", i.orderTime));
            for (IncomeNotPayedInfo.IncomeDetailsInfo i2 : i.doctorSettleList) {
                incomeNotPayedInfos.add(new IncomeInfo(2, i2.settleMoney, i2.addTime, i2.settleTypeValue, ""));
            }
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // msg 1 hides the loading view whatever the method; any other msg leaves it showing.
        if (result.msg == 1) {
            loading_view.setVisibility(View.GONE);
        }
        if ("getSumAllDoctorSettle".equals(result.method)) {
            if (result.data.size() > 0) {
                IncomePayedInfo infos = (IncomePayedInfo) result.data.get(0);
                // The mask page opens only when the stored flag is false and no bank card is
                // bound. The flag is not written here.
                if (!PreferencesUtils.getBoolean(this, "has_enter_myincomepage") && !infos.isBindBankCard)
                    startActivity(new Intent(this, IncomeMaskActivity.class));
                if (infos.list != null && infos.list.size() > 0) {
                    changePayedIncomeForm(infos);
                    setPayedData(incomePayedInfos);
                } else {
                    // When there are no settlement rows, the no-data view appears only if the
                    // report step also added nothing and the settled tab is still active.
                    if (repIncomeHasData == false && isPayedStatus)
                        requestNoData();
                }
                // Shows the settlement figures together with the report totals saved earlier,
                // overwriting the report-only labels.
                tv_payed.setText("¥" + (infos.hasSetting + repTotal));
                tv_notpayed.setText("¥" + (infos.noSetting + repDetailsTotal));
            } else {
                // An empty settlement result with report rows already present changes nothing, so
                // the report totals stay on the labels.
                if (repIncomeHasData == false) {
                    if (isPayedStatus)
                        requestNoData();
                    tv_payed.setText("¥" + repTotal);
                    tv_notpayed.setText("¥" + repDetailsTotal);
                }
            }
        } else if ("getNoSettingDetailList".equals(result.method)) {
            if (result.data.size() > 0) {
                IncomeNotPayedInfo infos = (IncomeNotPayedInfo) result.data.get(0);
                if (infos.list != null && infos.list.size() > 0) {
                    changeNotPayedIncomeForm(infos);
                    setNotPayedData(incomeNotPayedInfos);
                } else {
                    if (repNotIncomeHasData == false && !isPayedStatus)
                        requestNoData();
                }
            } else {
                // Same rule as the settled branch: no-data only when the report step added nothing
                // and this tab is active.
                if (repNotIncomeHasData == false && !isPayedStatus)
                    requestNoData();
            }
        } else if ("/record/details".equals(result.method)) {
            // Report answers are read without a size check and then trigger the settlement
            // request. The settlement step therefore always runs after the report rows are in
            // place.
            RepNotIncome repNotIncome = (RepNotIncome) result.data.get(0);
            changeNotPayedIncomeForm(repNotIncome);
            dataService.getNoSettingDetailList(MyApp.getInstance().getUserInfo().doctorId);
        } else if ("/record/income".equals(result.method)) {
            RepIncome repIncome = (RepIncome) result.data.get(0);
            changePayedIncomeForm(repIncome);
            dataService.getSumAllDoctorSettle(MyApp.getInstance().getUserInfo().doctorId);
        }
    }

    /**
     * 报告收益的历月收益
     */
    private void changePayedIncomeForm(RepIncome repIncome) {
        // Created on the first report answer; later refetches clear it rather than replace it.
        if (incomePayedInfos == null)
            incomePayedInfos = new ArrayList<>();
        // Totals are kept for the settlement step and also shown at once, so the labels are filled
        // even if that step fails.
        repTotal = repIncome.total;
        repDetailsTotal = repIncome.detailsTotal;
        tv_payed.setText("¥" + repIncome.total);
        tv_notpayed.setText("¥" + repIncome.detailsTotal);
        // Each report entry becomes a level-1 row followed by level-2 rows for its billing items.
        // One entry is enough to set repIncomeHasData.
        for (RepIncome.Rep rep : repIncome.result) {
            repIncomeHasData = true;
            incomePayedInfos.add(new IncomeInfo(rep.getData(), rep.total + "", "", 1, rep.getData()));
            for (RepIncome.Rep.Rep1 rep1 : rep.result) {
                incomePayedInfos.add(new IncomeInfo(rep1.getBillingData(), rep1.billingAmount + "", "", 2, rep1.getBillingData()));
            }
        }
        // The adapter is set here, while the payed tab is shown, so report rows appear before the settlement response arrives. A
        // later setPayedData call replaces it with a new adapter over the same list.
        setPayedData(incomePayedInfos);
    }


    /**
     * 报告收益的未结算收益
     */
    private void changeNotPayedIncomeForm(RepNotIncome notIncome) {
        if (incomeNotPayedInfos == null)
            incomeNotPayedInfos = new ArrayList<IncomeInfo>();
        // Report entries for the unsettled tab. Each month row is followed by billing rows that
        // carry a fixed type label, since report items have no settlement type of their own.
        for (RepNotIncome.Rep rep : notIncome.result) {
            repNotIncomeHasData = true;
            incomeNotPayedInfos.add(new IncomeInfo(1, rep.total + "", rep.date, "", rep.date));
            for (RepNotIncome.Rep.Rep1 rep1 : rep.result) {
                incomeNotPayedInfos.add(new IncomeInfo(2, rep1.billingAmount + "", rep1.getData(), "胎心解读", rep1.getData()));
            }
        }
        // Binds only if the unsettled tab is active, so report rows appear before the settlement
        // answer arrives.
        setNotPayedData(incomeNotPayedInfos);
    }

    /**
     * removeErrorView runs first so errorView is never added to viewContainer twice. Android
     * rejects adding a view that already has a parent.
     */
    private void requestNoData() {
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NoData);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    /**
     * Unlike requestNoData it also hides the loading view, because no successful result will
     * arrive to hide it.
     */
    private void requestOnError() {
        loading_view.setVisibility(View.GONE);
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NetWork);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        // The report and settlement requests show the network-error view here.
        if (method.equals("getSumAllDoctorSettle") || method.equals("getNoSettingDetailList")
                || method.equals("/record/income") || method.equals("/record/details")) {
            requestOnError();
        }
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlPayed:
                if (!isPayedStatus) {
                    isPayedStatus = true;
                    tvTip.setText(getString(R.string.income_payed_tip));
                    ivLinePayed.setVisibility(View.VISIBLE);
                    ivLineNotPayed.setVisibility(View.GONE);
                    rlPayed.setBackgroundResource(R.drawable.income_top_bg);
                    rlNotPayed.setBackgroundResource(R.color.white);
                    // A missing or empty list triggers a full refetch of this tab's two-step
                    // chain.
                    if (incomePayedInfos == null || incomePayedInfos.size() == 0) {
                        getIncomePayed();
                    } else {
                        setPayedData(incomePayedInfos);
                        removeErrorView();
                    }
                }
                break;
            case R.id.rlNotPayed:
                if (isPayedStatus) {
                    isPayedStatus = false;
                    tvTip.setText(getString(R.string.income_notpayed_tip));
                    ivLinePayed.setVisibility(View.GONE);
                    ivLineNotPayed.setVisibility(View.VISIBLE);
                    rlNotPayed.setBackgroundResource(R.drawable.income_top_bg);
                    rlPayed.setBackgroundResource(R.color.white);
                    if (incomeNotPayedInfos == null || incomeNotPayedInfos.size() == 0) {
                        getIncomeNotPayed();
                    } else {
                        setNotPayedData(incomeNotPayedInfos);
                        removeErrorView();
                    }
                }
                break;
        }
    }


    /**
     * True while errorView is attached to viewContainer; every add and removal of errorView
     * updates this flag.
     */
    boolean isErrorShow = false;

    private void removeErrorView() {
        if (isErrorShow) {
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }

    @Override
    public boolean getIsUnresgist() {
        return false;
    }
}
