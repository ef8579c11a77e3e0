/*
 * Collects a doctor's registration profile (avatar, name, sex, hospital, department and title) and
 * submits it. The shared RegistDoctorInfo held by MyApp is the state behind the screen: picker
 * activities and DoctorInfoDialog selections write into it, and onResume and onUpdata copy it back
 * into the text views. For the avatar, a tap checks the storage permission and opens the photo
 * dialog; getBitmaps then previews the chosen file and starts the upload, and getImages records
 * the returned URL. Submitting checks each field in a fixed order, then sends the shared info; on
 * success it saves the login credentials and moves on to certification.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.UpLoadPictrueAndPullRefreshBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.DoctorInfoDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.PhotoDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TitleDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the callback target for the three DoctorInfoDialog instances, which call onUpdata after
 * writing the chosen value into the shared registration info.
 */
@EActivity(R.layout.activity_info_perfect)
public class InfoPerfect extends UpLoadPictrueAndPullRefreshBaseActivity implements View.OnClickListener, DoctorInfoDialog.updataClick {
    @ViewById
    Button btnHomeEnter;
    @ViewById
    TextView etTitle, etMajor, etHospital,etName,etSex;
    @Bean
    DataServiceBase dataService;
    @ViewById
    ImageView IvHead;
    /**
     * Remote URL of the uploaded avatar, set only by getImages; while it is null or empty, submit
     * stops at the avatar check.
     */
    private String imgUrl = null;
    private boolean showLocal = false;
    private boolean isEditIcon = false;
    private String title;
    /**
     * Department list for the current hospital, filled by getData; it stays null until a response
     * with msg 1 and a non-empty list arrives, and the department dialog is built from whatever it
     * holds at tap time.
     */
    List<MajorAndTitleBean> majors;
    private TitleDialog titleDialog;
    /**
     * The sex dialog is built once and reused; the department and title dialogs are rebuilt on
     * each tap unless already showing, so they pick up fresh lists.
     */
    DoctorInfoDialog sexDialog, majorDialog, doctorTitleDialog;
    /**
     * Option list for the sex dialog, filled in afterView in the order "男", "女".
     */
    private List<String> sexs=new ArrayList<>();
    /**
     * Runs once the annotated views are injected, so every view used here is non-null when the
     * listeners are attached.
     */
    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.perfectdata_title));
        btnHomeEnter.setOnClickListener(this);
        etName.setOnClickListener(this);
        etHospital.setOnClickListener(this);
        etMajor.setOnClickListener(this);
        etTitle.setOnClickListener(this);
        IvHead.setOnClickListener(this);
        etSex.setOnClickListener(this);
        sexs.add("男");
        sexs.add("女");
    }

    /**
     * Asks for the departments of the hospital id stored in the shared info. Only a reply with msg
     * 1 and at least one item replaces majors; otherwise the server's msgbox is toasted and the
     * previous list is kept.
     */
    void getData() {
        String hospital_id = MyApp.getInstance().getRegistDoctorInfo().hospital_id;
        NewDataService.listHospitalMajor(hospital_id, new Response.Listener<Result<MajorAndTitleBean>>() {
            @Override
            public void onResponse(Result<MajorAndTitleBean> majorBeanResult) {
                if (majorBeanResult.msg == 1 && majorBeanResult.data != null && majorBeanResult.data.size()>0) {
                    majors = majorBeanResult.data;
                }else{
                    MyApp.getInstance().showToast(majorBeanResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });

    }

    /**
     * Upload callback from the base class: posts CancelLoading on the app bus to end the loading
     * state, then keeps the URL that submit will send.
     */
    @Override
    public void getImages(String imgs) {
        MyApp.getInstance().BUS.post(new CancelLoading());
        imgUrl = imgs;
        isEditIcon = true;
    }

    @Override
    public void getBitmaps(String imgFilePath) {
        Glide.with(this).load("file://" + imgFilePath).into(IvHead);
        toUpPic();
    }

    @UiThread
    void toUpPic() {
        upLoadPictrue();
    }

    /**
     * Only the failure branch has an effect here: when msg is not 1, the server's msgbox is
     * toasted.
     */
    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1) {
            if (result.method.equals("get_doctor_title")) {
            } else if ("register".equals(result.method)) {
            }
        } else {
            MyApp.getInstance().showToast(result.msgbox);
        }
    }

    /**
     * Returning null tells the base class that this screen has no pull-to-refresh list.
     */
    @Override
    public PullToRefreshListView getPullView() {
        return null;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }


    public void showPhotoDialog() {
        PhotoDailog photoDailog=new PhotoDailog(this);
        photoDailog.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.IvHead:
                // On API 23 and later, writing to external storage needs a runtime grant; if it is
                // missing, this tap only sends the request with code 1 and does not open the photo
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        showPhotoDialog();
                    }
                } else {
                    showPhotoDialog();
                }
                break;
            case R.id.etName:
                startActivity(new Intent(this,NameInputActivity_.class));
                break;
            case R.id.etSex:
                // Type 3 builds the dialog from the string list sexs, not from MajorAndTitleBean
                // items.
                if (sexDialog == null) {
                    sexDialog = new DoctorInfoDialog(this, 3, sexs);
                    sexDialog.setUpdataClick(this);
                }
                if (!sexDialog.isShowing()) {
                    sexDialog.show();
                }
                break;
            case R.id.etHospital:
                startActivity(new Intent(this,AreaPickActivity_.class));
                break;
            case R.id.etMajor:
                // A department can only be chosen after a hospital is shown, because majors is
                // loaded per hospital.
                if (TextUtils.isEmpty(etHospital.getText().toString())) {
                    MyApp.getInstance().showToast("请先选择医院");
                } else {
                    if (majorDialog == null || !majorDialog.isShowing()) {
                        // Type 1 selects a department. If majors is still null because the load
                        // failed or has not returned, that null is what the dialog receives.
                        majorDialog = new DoctorInfoDialog(this, majors, 1);
                        majorDialog.setUpdataClick(this);
                    }
                    if (!majorDialog.isShowing()) {
                        majorDialog.show();
                    }
                }
                break;
            case R.id.etTitle:
                // Titles are not cached: each tap makes a new request and opens the dialog when
                // the reply arrives.
                getDoctorTitle();
                break;
            case R.id.btnHomeEnter:
                Log.e("@@@@@@@@", "imgurl" + imgUrl);
                // The checks run in the order avatar, name, sex, hospital, department, title, and
                // only the first missing field gets a toast. For example, with an avatar and a
                // name but no sex chosen, the user sees "请设置性别" and nothing is sent.
                if (TextUtils.isEmpty(imgUrl)) {
                    MyApp.getInstance().showToast("请设置头像信息");
                } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    MyApp.getInstance().showToast("请设置姓名");
                } else if (TextUtils.isEmpty(etSex.getText().toString())) {
                    MyApp.getInstance().showToast("请设置性别");
                } else if (TextUtils.isEmpty(etHospital.getText().toString().trim())) {
                    MyApp.getInstance().showToast("请选择所在医院信息");
                } else if (TextUtils.isEmpty(etMajor.getText())) {
                    MyApp.getInstance().showToast("请选择所在科室信息");
                } else if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                    MyApp.getInstance().showToast("请选择职称信息");
                } else {
                    // A hospital id of "0" is sent as the hospital name for this request, then restored
                    String tempHospitalId = MyApp.getInstance().getRegistDoctorInfo().hospital_id;
                    if ("0".equals(MyApp.getInstance().getRegistDoctorInfo().hospital_id)) {
                        MyApp.getInstance().getRegistDoctorInfo().hospital_id = MyApp.getInstance().getRegistDoctorInfo().hospital_name;
                    }
                    // The uploaded avatar URL is copied into the shared info so that it goes out
                    // with the register request.
                    MyApp.getInstance().getRegistDoctorInfo().imag_url = imgUrl;
                    registerDoctor();
                    MyApp.getInstance().getRegistDoctorInfo().hospital_id = tempHospitalId;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A reply with msg 0 shows the server message. Any other msg with a non-empty list opens a
     * type 2 title dialog, and an empty or null list does nothing.
     */
    private void getDoctorTitle() {
        NewDataService.listDoctorTitle(MyApp.getInstance().getRegistDoctorInfo().hospital_id, new Response.Listener<Result<MajorAndTitleBean>>() {
            @Override
            public void onResponse(Result<MajorAndTitleBean> majorAndTitleBeanResult) {
                if(majorAndTitleBeanResult.msg == 0){
                    MyApp.getInstance().showToast(majorAndTitleBeanResult.msgbox);
                }else if(majorAndTitleBeanResult.data != null && majorAndTitleBeanResult.data.size() > 0){
                    List<MajorAndTitleBean> titles = majorAndTitleBeanResult.data;
                    if (doctorTitleDialog == null || !doctorTitleDialog.isShowing()) {
                        doctorTitleDialog = new DoctorInfoDialog(InfoPerfect.this, titles, 2);
                        doctorTitleDialog.setUpdataClick(InfoPerfect.this);
                    }
                    if (!doctorTitleDialog.isShowing()) {
                        doctorTitleDialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * On msg 1, the mobile number and password are saved under "uu" and "pp" with auto_login set
     * to true. The certification screen then opens with show=true, and after that the app's login
     * state is updated with the returned user.
     */
    private void registerDoctor() {
        NewDataService.registerDoctor(MyApp.getInstance().getRegistDoctorInfo(), new Response.Listener<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> userInfoSingleResult) {
                if(userInfoSingleResult.msg == 1){
                    PreferencesUtils.putString(InfoPerfect.this, "uu", MyApp.getInstance().getRegistDoctorInfo().mobile);
                    PreferencesUtils.putString(InfoPerfect.this, "pp",MyApp.getInstance().getRegistDoctorInfo().password);
                    PreferencesUtils.putBoolean(InfoPerfect.this, "auto_login", true);
                    startActivity(new Intent(InfoPerfect.this,CertificationActivity_.class).putExtra("show", true));
                    MyApp.getInstance().LoginUpData(userInfoSingleResult.data);
                }else{
                    MyApp.getInstance().showToast(userInfoSingleResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Only passes the intent to the superclass; the fields are refreshed by onResume instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Copies name, hospital and department from the shared info into the views. If the hospital
     * shown before this call differs from the stored hospital_name, the department (view,
     * major_name, major_id) and the title view are cleared. For example, going from "A" to "B"
     * clears both, and the first resume with an empty hospital view and a stored name clears them
     * too. A non-empty hospital then triggers a new department load.
     */
    private void initInfo() {
        String hosPast = etHospital.getText().toString().trim();
        RegistDoctorInfo registDoctorInfo = MyApp.getInstance().getRegistDoctorInfo();
        L.e(registDoctorInfo.toString());
        //姓名
        etName.setText(registDoctorInfo.name);
        etHospital.setText(registDoctorInfo.hospital_name);
        //科室
        etMajor.setText(registDoctorInfo.major_name);
        if (hosPast != null) {
            if (!hosPast.equals(registDoctorInfo.hospital_name)) {
                //科室
                etMajor.setText("");
                registDoctorInfo.major_name = "";
                registDoctorInfo.major_id = 0;
                //职称
                etTitle.setText("");
            }
        }
        if (!TextUtils.isEmpty(etHospital.getText().toString())) {
            getData();
        }
    }

    /**
     * Runs each time the screen comes back, for instance after the name input or area picker
     * activities, so their edits to the shared info show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initInfo();
    }

    /**
     * Dialog callback after a choice has been written into the shared info. It refreshes the
     * title, department and sex views, where sex 0 shows "女" and any other value shows "男", then
     * dismisses every dialog that has been created.
     */
    @Override
    public void onUpdata() {
        RegistDoctorInfo registDoctorInfo = MyApp.getInstance().getRegistDoctorInfo();
        etTitle.setText(registDoctorInfo.title_name);
        etMajor.setText(registDoctorInfo.major_name);
        etSex.setText(registDoctorInfo.sex==0?"女":"男");
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
        if (majorDialog != null) {
            majorDialog.dismiss();
        }
        if (doctorTitleDialog != null) {
            doctorTitleDialog.dismiss();
        }
    }
}
