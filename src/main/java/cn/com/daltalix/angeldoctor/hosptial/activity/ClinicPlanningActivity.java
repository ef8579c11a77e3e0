/*
 * Loads the clinic rule list once the views are ready and shows each rule as an expandable group,
 * with its question as the header and its answer as the only child. getData shows the loading view
 * and sends the request. The reply then fills the list, shows a no-data error view or shows a
 * network error view. The error view is added to the content view only when needed and tracked by
 * isErrorShow, and clicking it runs getData again.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ClinicPlanningAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicRuleInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 开通义诊须知
 */
@EActivity(R.layout.activity_clinic_planning)
public class ClinicPlanningActivity extends TopBaseActivity{
    private ClinicPlanningAdapter planningAdapter;
    @ViewById ExpandableListView elv_planning;
    @Bean DataService dataService;
    @ViewById LoadingView loading_view;
    ErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @AfterViews void afterView(){
        setBackOn();
        setTopTitle(getString(R.string.clinic_planning));
        // Built once here and reused for both the no-data and the network error; only its type
        // changes.
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }
    /**
     * Parallel lists: group entry i is the question of rule i and child entry i holds that rule's
     * answers, which is the shape the adapter is given.
     */
    List<String> group = new ArrayList<>();
    List<List<String>> child = new ArrayList<>();
    private void getData(){
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        NewDataService.queryClinicRuleList(new Response.Listener<Result<ClinicRuleInfo>>() {
            @Override
            public void onResponse(Result<ClinicRuleInfo> RuleList) {
                // Any reply whose msg is not 1 is shown as a network error, just like a failed
                // request.
                if(RuleList.msg == 1){
                    loading_view.setVisibility(View.GONE);
                    List<ClinicRuleInfo> list = RuleList.data;
                    if(list.size() > 0){
                        removeErrorView();
                        elv_planning.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        List<String> childitem = new ArrayList<>();
                        List<String> allChild = new ArrayList<>();
                        group.add(list.get(i).question);
                        allChild.add(list.get(i).answer);
                        // allChild holds exactly the one answer added above, so each childitem
                        // ends up with a single entry.
                        for(int j = 0;j < allChild.size();j++){
                            childitem.add(allChild.get(j));
                        }
                        child.add(childitem);
                    }
                    // A new adapter is set on each successful load; the old one is not updated.
                    planningAdapter = new ClinicPlanningAdapter(ClinicPlanningActivity.this,group,child);
                    elv_planning.setAdapter(planningAdapter);
                    elv_planning.setCacheColorHint(Color.TRANSPARENT);// 取消点击时的默认背景
                }else{
                        elv_planning.setVisibility(View.GONE);
                        addErrorViewNoData();
                    }
                }else{
                    error();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error();
            }
        });
    }
    /**
     * True while errorView sits in the content view, so it is removed only when present and never
     * added twice.
     */
    boolean isErrorShow = false;
    private void removeErrorView() {
        if(isErrorShow){
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }

    private void addErrorViewNoData() {
        // Removing first keeps the view from being added a second time when an error is already on
        // screen.
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NoData);
        getContentView().addView(errorView);
        isErrorShow = true;
    }
    private void error()
    {
        // The loading view is hidden here too, because the success path hides it only when msg is
        // 1.
        loading_view.setVisibility(View.GONE);
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NetWork);
        getContentView().addView(errorView);
        isErrorShow = true;
    }
    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
