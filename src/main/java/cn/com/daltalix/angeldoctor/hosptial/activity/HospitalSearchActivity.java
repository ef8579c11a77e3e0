/*
 * Offers two ways to choose a hospital: a keyword search whose results fill lvHospital, and a
 * hand-typed full name limited to text that Tools.checkAllChinese accepts. A tapped search result
 * stores the hospital's id and name in the app-wide registration info; a typed name stores the
 * name with hospital_id "0". Both paths then open MyInfoActivity_ when isEditDate is set or
 * InfoPerfect_ otherwise, and finish this screen. lvHospital and llNodata are toggled as a pair,
 * so exactly one of them shows after a successful search.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.CityInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HospitalInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_search)
public class HospitalSearchActivity extends BaseActivity {
    @Bean
    DataServiceBase dataService;
    @ViewById
    EditText etHospitalAdd;
    @ViewById
    EditText etSearchContent;
    @ViewById
    Button btnAdd;
    @ViewById
    Button btnSearch;
    @ViewById
    ListView lvHospital;
    @ViewById
    LinearLayout llNodata;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    CityInfo city;

    @AfterViews
    void afterView() {
        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HospitalInfo info = (HospitalInfo) adapterView.getItemAtPosition(i);
                MyApp.getInstance().getRegistDoctorInfo().hospital_id = info.id + "";
                MyApp.getInstance().getRegistDoctorInfo().hospital_name = info.name;
                Intent intent;
                if (MyApp.getInstance().getRegistDoctorInfo().isEditDate) {
                    intent = new Intent(HospitalSearchActivity.this, MyInfoActivity_.class);
                } else {
                    intent = new Intent(HospitalSearchActivity.this, InfoPerfect_.class);
                }
                startActivity(intent);
                finish();
            }
        });
        city = MyApp.getInstance().getRegistDoctorInfo().city;
        // Inserted text passes only when it is non-empty, not a newline and accepted by
        // Tools.checkAllChinese. Anything else is replaced by "" with a toast, while deletions
        // (start == end) pass silently.
        etHospitalAdd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(charSequence) && !"\r\n".equals(charSequence) && !"\n".equals(charSequence) && Tools.checkAllChinese(charSequence.toString())) {
                } else {
                    if (start != end) {
                        MyApp.getInstance().showToast("只能输入中文");
                        charSequence = "";
                    }
                }
                return charSequence;
            }
        }});
    }

    /**
     * AndroidAnnotations binds this method to the view whose id matches the method name,
     * btnSearch.
     */
    @Click
    void btnSearch() {
        // A blank or whitespace-only keyword shows a toast and sends no request.
        if (TextUtils.isEmpty(etSearchContent.getText().toString().trim())) {
            MyApp.getInstance().showToast("请输入医院关键字");
        } else {
            NewDataService.searchHospital(etSearchContent.getText().toString().trim(),
                    new Response.Listener<Result<HospitalInfo>>() {
                        @Override
                        public void onResponse(Result<HospitalInfo> result) {
                            // On msg == 1, a non-null, non-empty list replaces the adapter and
                            // shows the list, while a null or empty list hides it and shows
                            // llNodata. On any other msg the server's msgbox text is toasted and
                            // the previous results stay on screen.
                            if (result.msg == 1) {
                                List<HospitalInfo> data = result.data;
                                if (data != null && data.size() > 0) {
                                    lvHospital.setAdapter(new ArrayAdapter<HospitalInfo>(HospitalSearchActivity.this, R.layout.item_hospital_item, R.id.item_text, data));
                                    lvHospital.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                } else {
                                    lvHospital.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                }
                            } else {
                                MyApp.getInstance().showToast(result.msgbox);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Transport failures only show a toast; the list and the no-data panel
                            // keep their last state.
                            MyApp.getInstance().showToast("网络异常");
                        }
                    }
            );
        }
    }

    @Click
    void btnAdd() {
        // Only the emptiness of the trimmed name is checked here; no length range is applied on
        // this screen.
        if (TextUtils.isEmpty(etHospitalAdd.getText().toString().trim())) {
            MyApp.getInstance().showToast("请输入医院全称");
        } else {
            MyApp.getInstance().getRegistDoctorInfo().hospital_name = etHospitalAdd.getText().toString().trim();
            // Typed names get hospital_id "0", while list picks carry the hospital's own id.
            MyApp.getInstance().getRegistDoctorInfo().hospital_id = "0";
            Intent intent;
            if (MyApp.getInstance().getRegistDoctorInfo().isEditDate) {
                intent = new Intent(HospitalSearchActivity.this, MyInfoActivity_.class);
            } else {
                intent = new Intent(HospitalSearchActivity.this, InfoPerfect_.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResult(Result<?> result) {
        // Only a msg of 0 for "get_hospitalbykeyword" reaches the user, as a toast of msgbox; all
        // other results are ignored here.
        if (result.msg == 1 && result.method.equals("get_hospitalbykeyword")) {
        } else if (result.msg == 0 && result.method.equals("get_hospitalbykeyword")) {
            MyApp.getInstance().showToast(result.msgbox);
        }
    }

    @Override
    public void onError(String method) {
        super.onError(method);
        if (method.equals("get_hospitalbykeyword")) {
        }
    }
}
