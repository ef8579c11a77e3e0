/*
 * Edits a doctor's introduction of their strengths and clinic, their education background and
 * their academic achievements, checking them before posting to the server. The three starting
 * values arrive as intent extras, read in onCreate, and are shown in the fields once the views are
 * bound. The right-hand confirm button runs the checks, and add_doctor_expert sends the encoded
 * values through NewDataService.updateDoctorInfos. On success the cached user's expert text is
 * updated and the screen closes. onResult applies the same handling to a result whose method is
 * add_doctor_expert.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_good_at)
public class GoodAtActivity extends TopBaseActivity {

    @ViewById
    EditText et_education_info;
    @ViewById
    EditText et_academic_info;
    @ViewById
    EditText et_good_at_info;

    @Bean
    DataService dataService;

    String strgoodAt;
    String streducation;
    String strachievement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing key gives null here, and afterView turns null into an empty field.
        strgoodAt = intent.getExtras().getString("goodAt");
        streducation = intent.getExtras().getString("education");
        strachievement = intent.getExtras().getString("achievement");

    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.good_title));
        et_good_at_info.setText(strgoodAt == null ? "" : strgoodAt);
        et_education_info.setText(streducation == null ? "" : streducation);
        et_academic_info.setText(strachievement == null ? "" : strachievement);

        setRight(R.mipmap.yijian_btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodAt = et_good_at_info.getText().toString();
                String education = et_education_info.getText().toString();
                String academic = et_academic_info.getText().toString();
                // The introduction is checked first. It must be non-blank after trimming, pass
                // Tools.checkNameChese and have at least 20 characters counted without trimming,
                // so 18 characters plus two spaces pass the length check.
                if (TextUtils.isEmpty(goodAt.trim())) {
                    MyApp.getInstance().showToast("请完善擅长及诊所介绍");
                } else {
                    if (!Tools.checkNameChese(goodAt)) {
                        MyApp.getInstance().showToast("诊所介绍中必须包含中文字体");
                    } else if (goodAt.length() < 20) {
                        MyApp.getInstance().showToast("擅长及诊所介绍不能少于20个字");
                    } else {
                        // Education and academic texts are optional: an empty value passes, and a
                        // non-empty one must pass checkNameChese. Education is checked before
                        // academic, so only the first failing field's toast appears.
                        if(TextUtils.isEmpty(education) || (!TextUtils.isEmpty(education)&&Tools.checkNameChese(education))){
                            if(TextUtils.isEmpty(academic) || (!TextUtils.isEmpty(academic)&&Tools.checkNameChese(academic))){
                                add_doctor_expert(goodAt, education, academic);
                            }else {
                                MyApp.getInstance().showToast("学术研究成功中必须包含中文字体");
                            }
                        }else {
                            MyApp.getInstance().showToast("医学教育背景中必须包含中文字体");
                        }
                    }

                }
            }
        });
    }

    private void add_doctor_expert(String goodAt, String education, String academic) {

        ArrayMap<String , Object> arrayMap = new ArrayMap<>();
        // Each value is passed through Uri.encode before it goes into the parameter map.
        arrayMap.put("expert", Uri.encode(goodAt));
        arrayMap.put("education",Uri.encode(education));
        arrayMap.put("achievement", Uri.encode(academic));

        NewDataService.updateDoctorInfos(1, arrayMap, new Response.Listener<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> userInfoSingleResult) {
                // A msg of 1 marks success; otherwise the server's msgbox text is shown and the
                // screen stays open for correction.
                if(userInfoSingleResult.msg == 1){
                    MyApp.getInstance().showToast("保存成功");
                    // Only expert is written into the cached UserInfo; education and achievement
                    // are not stored locally here.
                    MyApp.getInstance().getUserInfo().expert = et_good_at_info.getText().toString().trim();
                    finish();
                }else{
                    MyApp.getInstance().showToast(userInfoSingleResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are logged and shown as a generic toast, and the entered text
                // stays in the fields.
                L.e("@@@@@@@@@@"+volleyError.toString());
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && "add_doctor_expert".equals(result.method)) {
            MyApp.getInstance().showToast("保存成功");
            MyApp.getInstance().getUserInfo().expert = et_good_at_info.getText().toString().trim();
            finish();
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
}
