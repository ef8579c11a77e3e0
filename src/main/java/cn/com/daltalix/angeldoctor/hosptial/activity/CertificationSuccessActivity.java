/*
 * Shows the doctor's approved certificate. On open it refetches the verify record, stores the
 * record's status in MyApp and loads the certificate image into the view. Tapping the image opens
 * a full-size viewer. The continue button moves on to clinic settings and closes this screen.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 认证成功
 */
@EActivity(R.layout.activity_certification_success)
public class CertificationSuccessActivity extends TopBaseActivity {
    @ViewById
    ImageView img_certification;

    VerifyInfo verifyInfo;

    @Bean
    DataService dataService;

    String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Created in afterView before the request, so the response callback can load the image with
     * it.
     */
    private RequestManager requestManager;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.certification_services));
        requestManager=Glide.with(this);
        DataService_new.doctor_verify_info(new Response.Listener<Result<VerifyInfo>>() {
            @Override
            public void onResponse(Result<VerifyInfo> result) {
                // verifyInfo becomes null when the response has no records. In that case no image
                // is loaded and tapping the image does nothing.
                verifyInfo = result.data != null && !result.data.isEmpty() ? result.data.get(0) : null;
                if (verifyInfo != null) {
                    MyApp.getInstance().setStatus(verifyInfo.status);
                    requestManager.load(verifyInfo.certificationUrl).error(R.mipmap.myclinic_upload_default).into(img_certification);
                }
            }
        }, new DataService.VolleyErrorListener());

    }


    @Override
    public void onResult(Result<?> result) {

    }

    @Click
    void btn_good_at() {
        Intent intent = new Intent(this, ClinicSettingsActivity_.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing clinic settings screen on the back stack
        // and removes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Click
    void img_certification() {
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.certificationUrl)) {
            // The viewer receives a one-element path array with position 0, so it opens on this
            // certificate.
            Intent intent = new Intent(this, ShowLargePictureActivity_.class);
            intent.putExtra("imgPath", new String[]{verifyInfo.certificationUrl});
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }

}
