/*
 * Lets the user pick a major for the doctor being registered. The list comes from
 * NewDataService.listHospitalMajor for the hospital_id in MyApp's registration info. Tapping an
 * entry writes its id and name back into that same registration info and closes the screen. A
 * loading view shows while the list is fetched. Failures or an empty list put up an ErrorView, and
 * tapping it calls getData again. isErrorViewShow records whether that view is attached, so it is
 * never added twice.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MajorAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_major_pick)
public class MajorPickActivity extends TopBaseActivity {

    @Bean
    DataServiceBase dataService;
    MajorAdapter adapter;
    ErrorView errorView;
    @ViewById
    ListView listview;
    /**
     * Name of the chosen major, first taken from the registration info; adapter.update uses it to
     * mark the selected row.
     */
    String major;
    boolean isErrorViewShow = false;

    /**
     * The success branch is empty because the list is filled by getData's listener. Only a failed
     * "get_hospital_major" result shows the network error view.
     */
    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1) {
            if (result.method.equals("get_hospital_major")) {

            }
        } else {
            if (result.method.equals("get_hospital_major")) {
                setLoadViewVisable(false);
                showErrorView(ErrorView.ErrorType.NetWork);
            }
        }
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        if (method.equals("get_hospital_major")) {
            showErrorView(ErrorView.ErrorType.NetWork);
        }
    }

    private void showErrorView(ErrorView.ErrorType type) {
        // Removing first keeps a single copy attached when a retry fails again.
        removeErrorView();
        errorView.setView(type);
        getContentView().addView(errorView);
        isErrorViewShow = true;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @AfterViews
    void afterView() {
        major = MyApp.getInstance().getRegistDoctorInfo().major_name;
        // Built before getData runs, because getData's error paths attach this view.
        errorView = ErrorView_.build(this);

        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopTitle(getString(R.string.perfectdata_majorpick_title));

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries the fetch, and getData removes the view first.
                getData();
            }
        });

        // The loading view is added before getData, which toggles it through setLoadViewVisable.
        addLoadingView();

        getData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MajorAndTitleBean bean = (MajorAndTitleBean) parent.getItemAtPosition(position);

                MyApp.getInstance().getRegistDoctorInfo().major_id = bean.id;
                // The stored name is whatever MajorAndTitleBean.toString returns, and the same
                // text becomes the selected value.
                MyApp.getInstance().getRegistDoctorInfo().major_name = bean.toString();

                L.e("bean.toString()-->" + bean.toString());
                major = bean.toString();
                adapter.update(major == null ? "" : major);

                finish();
            }
        });

    }

    @Override
    public boolean isNeedLoadingView() {
        return true;
    }

    /**
     * Each call clears any error view and shows loading before the request goes out, so retries
     * start from a clean state.
     */
    void getData() {
        removeErrorView();
        setLoadViewVisable(true);

        String hospital_id = MyApp.getInstance().getRegistDoctorInfo().hospital_id;
        NewDataService.listHospitalMajor(hospital_id, new Response.Listener<Result<MajorAndTitleBean>>() {
            @Override
            public void onResponse(Result<MajorAndTitleBean> majorBeanResult) {
                // Success needs both a msg of 1 and non-null data. Anything else shows the
                // server's msgbox together with the network error view.
                if (majorBeanResult.msg == 1 && majorBeanResult.data != null) {
                    setLoadViewVisable(false);
                    List<MajorAndTitleBean> majors = majorBeanResult.data;
                    // An empty list shows the NoData view, but the adapter is still set with that
                    // empty list below it.
                    if (majors != null && majors.size() == 0) {
                        showErrorView(ErrorView.ErrorType.NoData);
                    }
                    adapter = new MajorAdapter(majors, MajorPickActivity.this, true, R.color.all_bg, R.drawable.selector_radiobutton_tick);
                    listview.setAdapter(adapter);
                    // Marks the previously chosen major. major may be null when the registration
                    // info has no name yet.
                    adapter.update(major);

                } else {
                    MyApp.getInstance().showToast(majorBeanResult.msgbox);
                    setLoadViewVisable(false);
                    showErrorView(ErrorView.ErrorType.NetWork);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
                setLoadViewVisable(false);
                showErrorView(ErrorView.ErrorType.NetWork);
            }
        });

    }

    private void removeErrorView() {
        if (isErrorViewShow) {
            getContentView().removeView(errorView);
            isErrorViewShow = false;
        }
    }
}
