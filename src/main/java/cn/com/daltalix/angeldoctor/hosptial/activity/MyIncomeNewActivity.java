/*
 * Shows the doctor's income figures fetched from the server and a menu of detail entries.
 * afterView starts the fetch, binds the adapter to the shared entry list from ProfitManagerType,
 * and installs a click handler that switches on each entry's "type" value. getDoctorProfit posts a
 * loading event, fills the four amount views on success, and stores the three detail URLs that the
 * click handler later opens in WebViewPageActivity_. Until that response arrives, or if it carries
 * empty URLs, clicking the three web entries does nothing. The bank-card entry opens
 * BingBankCardActivity_ whether or not the fetch has finished.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ProfitManagerAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.tools.ProfitManagerType;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.MyListView;

import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.android.volley.tool.VolleyListener;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Des 我的收入(收益管理)
 */
@EActivity(R.layout.activity_my_income_new)
public class MyIncomeNewActivity extends TopBaseActivity {

    @ViewById
    TextView tvTotoalIncome, tvYestodyIncome, tvPayedMoney, tvUnPayedMoney;
    @ViewById
    MyListView lv_profit_manager;

    /**
     * Points at the static list in ProfitManagerType itself, so the adapter shows the same list
     * object; each map in it carries an Integer under "type" that picks the click branch.
     */
    private List<Map<String, Integer>> list_profitManager;
    private ProfitManagerAdapter managerAdapter;

    // 地址
    private String url;
    /**
     * Like url and notBillUrl, this stays null until getDoctorProfit succeeds, and the click
     * handler treats null or empty as nothing to open.
     */
    private String isBillUrl;   // 账单地址
    private String notBillUrl;  // 待账单地址

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle("我的收益");
        // The request is asynchronous, so the list below is already clickable before any URL has
        // been filled in.
        getDoctorProfit();
        list_profitManager = ProfitManagerType.list_profitManager;
        managerAdapter = new ProfitManagerAdapter(this, list_profitManager);
        lv_profit_manager.setAdapter(managerAdapter);

        lv_profit_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Casting Object straight to int unboxes the value, so an entry whose "type" value
                // is missing or null would throw here rather than fall to default.
                int type = (int) ((Map) parent.getItemAtPosition(position)).get("type");

                switch (type) {
                    case ProfitManagerType.DETAIL_INCOME:
                        // The break inside the if and the one after it end the case the same way,
                        // so an empty URL is ignored without any message.
                        if (!TextUtils.isEmpty(url)) {
                            startActivity(new Intent(MyIncomeNewActivity.this, WebViewPageActivity_.class).putExtra("url", url));
                            break;
                        }
                        break;
                    case ProfitManagerType.DETAIL_SETTLED:
                        if (!TextUtils.isEmpty(isBillUrl)) {
                            startActivity(new Intent(MyIncomeNewActivity.this, WebViewPageActivity_.class).putExtra("url", isBillUrl));
                            break;
                        }
                        break;
                    case ProfitManagerType.DETAIL_SETTLED_NOT:
                        if (!TextUtils.isEmpty(notBillUrl)) {
                            startActivity(new Intent(MyIncomeNewActivity.this, WebViewPageActivity_.class).putExtra("url", notBillUrl));
                            break;
                        }
                        break;
                    case ProfitManagerType.DETAIL_BINK_CARD:
                        startActivity(new Intent(MyIncomeNewActivity.this, BingBankCardActivity_.class));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void getDoctorProfit() {
        MyApp.getInstance().BUS.post(new ShowLoading("加载中..."));
        DataService_new.find_doctor_profit(MyApp.getInstance().getUserId(), new VolleyListener<SingleResult<IncomeInfoNew>>() {
            @Override
            public void onResponse(SingleResult<IncomeInfoNew> response) {
                // Any non-zero msg with non-null data counts as success here; a null response, msg
                // 0 or null data all fall to the "network error" toast.
                if (response != null && response.msg != 0 && response.data != null) {
                    IncomeInfoNew incomeInfoNew = response.data;
                    tvTotoalIncome.setText(incomeInfoNew.allMoney);
                    // The yesterday figure gets a leading "+" label, so a yedMoney of 12.5
                    // displays as "昨日(元)  +12.5".
                    tvYestodyIncome.setText("昨日(元)  +" + incomeInfoNew.yedMoney);
                    tvPayedMoney.setText(incomeInfoNew.isBillMoney);
                    tvUnPayedMoney.setText(incomeInfoNew.notBillMoney);

                    url = incomeInfoNew.profitDetailUrl;
                    isBillUrl = incomeInfoNew.isBillDetailUrl;
                    notBillUrl = incomeInfoNew.notBillDetailUrl;
                } else {
                    MyApp.getInstance().showToast("网络异常");
                }
                // Posted after both branches, so the loading indicator is dismissed whether the
                // data was shown or the toast was.
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        }, new VolleyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The error path also dismisses the loading indicator; without this, a failed
                // request would leave it showing.
                MyApp.getInstance().BUS.post(new CancelLoading());
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
