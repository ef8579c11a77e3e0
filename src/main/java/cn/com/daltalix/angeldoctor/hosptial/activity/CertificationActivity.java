/*
 * Runs the doctor qualification screen, which shows the server's review status and uploads a
 * certificate photo. On open, getData fetches the verify record, stores the status in MyApp, sets
 * the state texts and computes the remaining attempts out of 3. Picking a photo needs storage
 * permission on Android M and later, and it is blocked while a review is pending. Commit passes
 * through toUpPic to the base upload, whose getImages callback hands the uploaded URL to
 * uploadCertification. That call saves the URL as "physicianLicense" and on success marks the
 * status as in review and restarts the main screen. When the "show" extra is true, a skip action
 * replaces the back button and the back key is ignored.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.UpLoadPictrueAndPullRefreshBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.PhotoDailog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 资格认证界面
 */
@EActivity(R.layout.activity_certification)
public class CertificationActivity extends UpLoadPictrueAndPullRefreshBaseActivity {

    @ViewById
    ImageView img_certification;

    @ViewById
    TextView tv_state;

    @ViewById
    ImageView img_erro;

    @ViewById
    LinearLayout ll_failure;

    @ViewById
    Button btCommit;

    @ViewById
    TextView tv_num;

    @ViewById
    TextView tv_hint;


    /**
     * Holds the first verify record from the last getData response, or stays null until one
     * arrives.
     */
    VerifyInfo verifyInfo;

    private boolean submitOkFlag = true; // 表示上一次数据是否提交成功

    /**
     * Commit only proceeds once this is true, which happens when getBitmaps previews a chosen
     * photo or afterView finds an existing imgPath.
     */
    private boolean isSelectPhoto = false;

    boolean isCamera = false;

    private boolean show = false;

    @Bean
    DataService dataService;

    /**
     * Starts at 3 and is replaced by 3 minus the server's applyTimes, so commit stays allowed
     * until the first response says otherwise.
     */
    private int certification_residue_num = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.certification_services));
        // In this "show" mode the user must pick Skip or submit, because onBackPressed does
        // nothing while show is true.
        show = getIntent().getBooleanExtra("show", false);
        if (!show)
            setBackOn();
        else
            setRightTv("跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip opens the main screen with from=1 and clears the task, so this screen
                    // cannot be returned to.
                    startActivity(new Intent(CertificationActivity.this, MainActivity_.class).putExtra("from", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            });

        // imgPath is inherited. If it already holds a local file, that photo is previewed and
        // treated as selected, and the server image is not loaded over it later.
        if (imgPath != null) {
            L.d("Activity---img-------------------" + imgPath);
            isSelectPhoto = true;
            isCamera = true;
            Glide.with(this).load("file://" + imgPath).error(R.mipmap.myclinic_upload_default).into(img_certification);
        }
        getData();
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectPhoto) {
                    // Commit is refused when no attempts remain. For example, applyTimes 3 gives 3
                    // - 3 = 0, so only the toast appears.
                    if (certification_residue_num > 0) {
                        toUpPic();
                    } else {
                        MyApp.getInstance().showToast(getString(R.string.certification_erro_hint));
                    }
                } else {
                    MyApp.getInstance().showToast("请先选择一张您的证书照片");
                }
            }
        });


    }

    private void getData() {
        DataService_new.doctor_verify_info(new Response.Listener<Result<VerifyInfo>>() {
            @Override
            public void onResponse(Result<VerifyInfo> result) {
                // A response counts only when msg is 1 and the data list holds at least one
                // record. Otherwise the server's msgbox text is shown.
                if (result.msg == 1 && result.data != null && result.data.size() > 0) {
                    verifyInfo = result.data.get(0);
                    // For example, applyTimes 1 leaves 2 attempts, and that count is shown in
                    // tv_num while the failure panel is visible.
                    certification_residue_num = 3 - verifyInfo.applyTimes;
                    MyApp.getInstance().setStatus(verifyInfo.status);
                    // Failure and disabled both show the failure state. Certified opens the success
                    // screen and closes this one.
                    if (verifyInfo.status == MyAppInfo.CERTIFICATION_DOING) {
                        tv_state.setText(getString(R.string.certification_in));
                        tv_hint.setText(getString(R.string.certification_in_hint));
                    } else if (verifyInfo.status == MyAppInfo.CERTIFICATION_FAILURE || verifyInfo.status == MyAppInfo.CERTIFICATION_DISABLE) {
                        tv_state.setText(getString(R.string.certification_erro));
                        tv_state.setTextColor(getResources().getColor(R.color.red));
                        img_erro.setVisibility(View.VISIBLE);
                        // With attempts left the failure panel and count are shown. With none,
                        // only the exhausted hint is set and the panel keeps its layout
                        // visibility.
                        if (certification_residue_num > 0) {
                            ll_failure.setVisibility(View.VISIBLE);
                            tv_num.setText(certification_residue_num + "");
                            tv_hint.setText(getString(R.string.certification_start_hint));
                        } else {
                            tv_hint.setText(getString(R.string.certification_erro_hint));
                        }

                    } else if (verifyInfo.status == MyAppInfo.CERTIFICATION_NO) {
                        tv_state.setText(getString(R.string.certification_start));
                        tv_hint.setText(getString(R.string.certification_start_hint));
                    } else if (verifyInfo.status == MyAppInfo.CERTIFICATION_YES) {
                        Intent intent = new Intent(CertificationActivity.this, CertificationSuccessActivity_.class);
                        startActivity(intent);
                        finish();
                    }
                    // The server image is shown only when no local photo was picked and the status
                    // is not CERTIFICATION_NO.
                    if (!TextUtils.isEmpty(verifyInfo.certificationUrl) && verifyInfo.status != MyAppInfo.CERTIFICATION_NO && imgPath == null) {
                        Glide.with(CertificationActivity.this).load(verifyInfo.certificationUrl).error(R.mipmap.myclinic_upload_default).into(img_certification);
                    }
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new DataService.VolleyErrorListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 matches the storage request sent in rl_select_photo. A denied or
            // cancelled request simply does not open the photo dialog.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog();
                }
                break;
            default:
                break;
        }
    }

    public void showPhotoDialog() {
        PhotoDailog photoDailog = new PhotoDailog(CertificationActivity.this);
        photoDailog.show();
    }


    @Click
    void rl_select_photo() {
        // CERTIFICATION_DOING blocks picking a new photo while a review is pending. A successful
        // submit sets it below.
        if (MyApp.getInstance().getUserInfo().status != MyAppInfo.CERTIFICATION_DOING) {
            // Runtime permission checks apply only on M and later. Older versions open the dialog
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int storagePermission = ContextCompat.checkSelfPermission(CertificationActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CertificationActivity.this, new String[]{Manifest
                            .permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    showPhotoDialog();
                }
            } else {
                showPhotoDialog();
            }
        } else {
            MyApp.getInstance().showToast("您当前正在认证中，请耐心等待");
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

    @Override
    public void getImages(String imgs) {
        L.d("getImages ----------- imgs");
        sumbitPic(imgs);
    }

    @UiThread
    void sumbitPic(String imgs) {
        dueringSubmit();
        uploadCertification(imgs);
    }

    // 表示正在提交数据(避免重复提交)
    private void dueringSubmit() {
        submitOkFlag = false;
    }

    // 表示提交数据结束(避免新增时重复提交)
    private void submitEnd() {
        submitOkFlag = true;
    }

    @Override
    public void getBitmaps(String imgFilePath) {
        isSelectPhoto = true;

        Glide.with(this).load("file://" + imgFilePath).error(R.mipmap.myclinic_upload_default).into(img_certification);
    }

    @UiThread
    void toUpPic() {
        upLoadPictrue();
    }

    private void uploadCertification(String certification_url) {

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("physicianLicense", certification_url);
        // The photo is stored by updating the doctor profile field "physicianLicense" with the
        // uploaded reference. The result is handled in the two listeners below.
        NewDataService.updateDoctorInfos(0, arrayMap, new Response.Listener<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> userInfoResult) {
                // Both the success and error paths end the submit and dismiss the loading view
                // before anything else.
                submitEnd();
                cancelLoading();
                if (userInfoResult.msg == 1) {
                    MyApp.getInstance().showToast("提交成功，请耐心等待审核~");
                    // Recording CERTIFICATION_DOING makes rl_select_photo refuse new photos until
                    // a later getData brings a different status.
                    MyApp.getInstance().setStatus(MyAppInfo.CERTIFICATION_DOING);
                    tv_state.setText(getString(R.string.certification_in));
                    tv_hint.setText(getString(R.string.certification_in_hint));
                    tv_state.setTextColor(getResources().getColor(R.color.black_6));
                    ll_failure.setVisibility(View.GONE);
                    img_erro.setVisibility(View.GONE);
                    setRightNoClick(R.mipmap.yijian_btn_ok);
                    // After a successful submit the main screen is started with the task cleared,
                    // so this screen does not remain on the back stack.
                    startActivity(new Intent(CertificationActivity.this, MainActivity_.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                } else {
                    MyApp.getInstance().showToast(userInfoResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
                submitEnd();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (!show)
            super.onBackPressed();
    }

    @Override
    public PullToRefreshListView getPullView() {
        return null;
    }
}
