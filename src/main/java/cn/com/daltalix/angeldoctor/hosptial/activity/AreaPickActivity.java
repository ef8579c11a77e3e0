/*
 * Two-column province and city picker. NewDataService.findCity loads provinces, each with its city
 * list, into the province column. Tapping a province fills the city column. Tapping a city stores
 * it in the app-wide registration info and opens the hospital picker. A loading view covers each
 * request. On a network failure, a non-1 msg or an empty list, an ErrorView is attached to the
 * content view; tapping it runs getData, which detaches it, shows loading and requests again.
 * isErrorViewShow records whether the error view is attached, so showErrorView removes it before
 * adding it again.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.CityInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ProvinceInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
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

@EActivity(R.layout.activity_area_pick)
public class AreaPickActivity extends TopBaseActivity{

    @ViewById
    ListView lvProvince,lvCity;

    @ViewById
    ImageView line;

    @Bean
    DataServiceBase dataService;

    List<ProvinceInfo> infos;

    /**
     * True while errorView is attached to the content view; removeErrorView checks it before
     * detaching.
     */
    boolean isErrorViewShow=false;
    ErrorView errorView;


    /**
     * Both branches are empty; province data arrives through the callback in getProvinceCity
     * instead.
     */
    @Override
    public void onResult(Result<?> result) {
        if(result.msg==1&&result.method.equals("get_prov_and_city")){

        }else if(!result.method.equals("get_prov_and_city")){

        }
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
    void afterView(){
        setBackOn();
        setTopTitle(R.string.perfectdata_areapick_title);
        // Built once and reused for every error type; showErrorView only changes its type.
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        // Loading is shown before the first request, and every branch of the callback hides it
        // again.
        addLoadingView();
        setLoadViewVisable(true);
        getProvinceCity();
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CityInfo info=(CityInfo)adapterView.getItemAtPosition(position);
                // The chosen city is passed on through the shared registration info, not through
                // the intent.
                MyApp.getInstance().getRegistDoctorInfo().setCityInfo(info);
                Intent intent=new Intent(AreaPickActivity.this,HospitalPickActivity_.class);
                startActivity(intent);
            }
        });
    }

    private void getProvinceCity(){
        NewDataService.findCity(new Response.Listener<Result<ProvinceInfo>>() {
            @Override
            public void onResponse(Result<ProvinceInfo> provinceInfoResult) {
                if(provinceInfoResult.msg==1){
                    setLoadViewVisable(false);
                    infos = provinceInfoResult.data;
                    // An empty but non-null list shows the NoData error view, while the empty
                    // adapter below is still set.
                    if(infos!=null&&infos.size()==0)
                        showErrorView(ErrorView.ErrorType.NoData);
                    lvProvince.setAdapter(new ArrayAdapter<ProvinceInfo>(AreaPickActivity.this,R.layout.item_province_item,R.id.item_text,infos));
                    // Set again on each successful load. Each province tap replaces the city
                    // adapter with that province's city_list.
                    lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            lvCity.setAdapter(new ArrayAdapter<CityInfo>(AreaPickActivity.this,R.layout.item_city_item,R.id.item_text,infos.get(position).city_list));
                        }
                    });
                    // select the first province only when there is one
                    if(infos!=null&&infos.size()>0)
                        lvProvince.performItemClick(null,0,0);

                    // The line view becomes visible only after a successful load.
                    line.setVisibility(View.VISIBLE);
                }else{
                    // A reply whose msg is not 1 is shown with the same NetWork error type as a
                    // failed request.
                    setLoadViewVisable(false);
                    showErrorView(ErrorView.ErrorType.NetWork);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setLoadViewVisable(false);
                showErrorView(ErrorView.ErrorType.NetWork);
            }
        });
    }
    @Override
    public boolean isNeedLoadingView() {
        return true;
    }

    /**
     * Only the base no-argument onError runs; the branch for this method name is empty.
     */
    @Override
    public void onError(String method) {
        super.onError();
        if(method.equals("get_prov_and_city")){

        }
    }
    private void removeErrorView(){
        if (isErrorViewShow) {
            getContentView().removeView(errorView);
            isErrorViewShow = false;
        }
    }
    private void showErrorView(ErrorView.ErrorType type){
        removeErrorView();
        errorView.setView(type);
        getContentView().addView(errorView);
        isErrorViewShow = true;
    }
    /**
     * Retry path used by the error view: clears the error, shows loading, then repeats the
     * request.
     */
    private void getData(){
        removeErrorView();
        setLoadViewVisable(true);
        getProvinceCity();
    }
}
