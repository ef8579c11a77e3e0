/*
 * Shows the hospitals of the city already stored in the app-wide registration info and lets the
 * user pick one. afterViews reads that city, requests its list through
 * NewDataService.findHospitalListByCity and fills lvHospital. A tap writes the hospital's id and
 * name back into the registration info and moves on to MyInfoActivity_ or InfoPerfect_, depending
 * on isEditDate. Empty and failed loads share one reusable ErrorView, which is attached to the
 * real content view when needed and detached before each new request; tapping it retries the same
 * city. The search row opens HospitalSearchActivity_, and tapping the city name returns to the
 * area picker.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.CityInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HospitalInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_pick)
public class HospitalPickActivity extends TopBaseActivity implements View.OnClickListener {

    private static final String LOCATIONTEXT = "定位中...";

    @Bean
    DataServiceBase dataService;

    @ViewById
    TextView cityName;
    @ViewById
    LinearLayout llSearch;
    @ViewById
    LinearLayout llCurrentCity;
    @ViewById
    ListView lvHospital;
    @ViewById
    FrameLayout flContainer;
    ErrorView errorView;

    private LocationClient mLocationClient;
    /**
     * REQUWSCODE_OTHERCITY is the request code sent with the area picker started from the
     * llCurrentCity branch of onClick.
     */
    private static final int REQUWSCODE_HOSSEARCH = 1;
    private static final int REQUWSCODE_OTHERCITY = 2;
    private static final LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式,可选项：高精度模式/低功耗模式/仅设备模式
    private static final String coor = "gcj02";// 设置坐标类型,可选项：gcj02/bd09ll/bd09

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * Read once in afterViews and reused by the retry handler. It must be non-null when the screen
     * opens, because its city_name is read right away.
     */
    CityInfo city;

    @AfterViews
    void afterViews() {
        setBackOn();
        setTopTitle(R.string.perfectdata_hospital_pick_title);
        city = MyApp.getInstance().getRegistDoctorInfo().city;
        // Built once and reused for every error, so showErrorView and removeErrorView must keep it
        // attached at most once.
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHospitalByProvinceAndCity(city);
            }
        });
        // Called before the first request so that setLoadViewVisable has a loading view to show
        // and hide.
        addLoadingView();
        cityName.setText(city.city_name);
        getHospitalByProvinceAndCity(city);

        llSearch.setOnClickListener(this);
        cityName.setOnClickListener(this);
        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds HospitalInfo objects, so the row item casts directly; the
                // numeric id is turned into a String for the registration info.
                HospitalInfo info = (HospitalInfo) adapterView.getItemAtPosition(i);
                MyApp.getInstance().getRegistDoctorInfo().hospital_id = info.id + "";
                MyApp.getInstance().getRegistDoctorInfo().hospital_name = info.name;
                Intent intent;
                if (MyApp.getInstance().getRegistDoctorInfo().isEditDate) {
                    intent = new Intent(HospitalPickActivity.this, MyInfoActivity_.class);
                } else {
                    intent = new Intent(HospitalPickActivity.this, InfoPerfect_.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        // mLocationClient is dereferenced at the end, so it has to exist before this runs. A scan
        // span of 2000 ms repeats the location request every two seconds instead of locating once.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(coor);// 可选，默认gcj02，设置返回的定位结果坐标系，
        option.setScanSpan(2000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);// 将LocationClientOption对象设置给LocationClient
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSearch:
                startActivity(new Intent(HospitalPickActivity.this, HospitalSearchActivity_.class));
                break;
            case R.id.llCurrentCity:
                startActivityForResult(new Intent(HospitalPickActivity.this, AreaPickActivity_.class), REQUWSCODE_OTHERCITY);
                break;
            // NEW_TASK with CLEAR_TOP brings an existing area picker forward and clears the
            // screens above it rather than stacking a fresh one. finish() drops this screen as
            // well, so the user re-enters the flow from the city choice.
            case R.id.cityName:
                Intent intent = new Intent(HospitalPickActivity.this, AreaPickActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getHospitalByCityName(String name) {
        dataService.get_hospital_bycityname(name);
    }

    /**
     * Clears any previous error and shows the loading view before the call, because every callback
     * path hides it again. Only city_name is sent. On msg == 1 a null data list becomes an empty
     * one, and an empty list shows the NoData error while still setting an empty adapter. Any
     * other msg, or a Volley error, shows the NetWork error.
     */
    private void getHospitalByProvinceAndCity(CityInfo city) {
        removeErrorView();
        setLoadViewVisable(true);
        NewDataService.findHospitalListByCity(city.city_name, new Response.Listener<Result<HospitalInfo>>() {
                    @Override
                    public void onResponse(Result<HospitalInfo> result) {
                        if (result.msg == 1) {
                            setLoadViewVisable(false);
                            List<HospitalInfo> data = result.data != null ? result.data : new ArrayList<HospitalInfo>();
                            if (data != null && data.size() == 0) {
                                showErrorView(ErrorView.ErrorType.NoData);
                            }
                            lvHospital.setAdapter(new ArrayAdapter<HospitalInfo>(HospitalPickActivity.this, R.layout.item_hospital_item, R.id.item_text, data));
                        } else {
                            setLoadViewVisable(false);
                            showErrorView(ErrorView.ErrorType.NetWork);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setLoadViewVisable(false);
                        showErrorView(ErrorView.ErrorType.NetWork);
                    }
                }
        );

    }

    @Override
    public void onError(String method) {
        super.onError(method);
        // Only the "get_hospitalbynotkey" method name turns a base-class error into the network
        // error view; method must be non-null, since equals is called on it.
        if (method.equals("get_hospitalbynotkey")) {
            showErrorView(ErrorView.ErrorType.NetWork);
        }
    }

    @Override
    public void onError() {
        super.onError();
    }

    /**
     * Tracks whether errorView is currently attached. Android throws when a view that already has
     * a parent is added again, so showErrorView always detaches first, and removeErrorView
     * detaches only when this flag is true.
     */
    boolean isErrorViewShow = false;

    private void showErrorView(ErrorView.ErrorType errortype) {
        removeErrorView();
        errorView.setView(errortype);
        getRealContentView().addView(errorView);
        isErrorViewShow = true;
    }

    private void removeErrorView() {
        if (isErrorViewShow) {
            getRealContentView().removeView(errorView);
            isErrorViewShow = false;
        }
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && result.method.equals("get_hospitalbynotkey") || !result.method.equals("get_hospitalbynotkey")) {
        }
    }

    @Override
    protected boolean changeContentView() {
        return true;
    }

    /**
     * Paired with changeContentView returning true, this points the base activity at flContainer
     * as its content container.
     */
    @Override
    protected ViewGroup getChangedContentView() {
        return flContainer;
    }

    @Override
    public boolean isNeedLoadingView() {
        return true;
    }
}
