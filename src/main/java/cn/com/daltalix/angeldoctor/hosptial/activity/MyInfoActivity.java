/*
 * Lets a doctor view and edit their avatar, name and sex through the RegistDoctorInfo object
 * shared via MyApp. afterView copies the cached UserInfo into that object and wires click
 * listeners; name, hospital and save are only wired when the account is not certified. Every
 * onResume runs editView, which redraws from RegistDoctorInfo, so a name written by
 * NameInputActivity shows up on return. The avatar path runs: click, storage permission,
 * PhotoDailog, then the getBitmaps hook previews the file and calls upLoadPictrue, and the
 * getImages hook receives the uploaded path and sends the update. updataInfo posts to the server,
 * copies the returned fields into the cached user and persists it. It then either stays on the
 * screen for an avatar change or finishes with RESULT_OK.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.UpLoadPictrueAndPullRefreshBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RequestEditUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.DoctorSexDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.PhotoDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TitleDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.bumptech.glide.Glide;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_info)
public class MyInfoActivity extends UpLoadPictrueAndPullRefreshBaseActivity implements View.OnClickListener {

    @ViewById
    ImageView cimg_head;
    @ViewById
    RelativeLayout rlHeadIcon, rlHospital, rlName, doctor_sex;
    @ViewById
    TextView tvName, tvHospital, tvTip,tvSexContent;
    @ViewById
    Button btnSave;
    private TitleDialog titleDialog;
    /**
     * Set by setImage; once true, editView stops reloading the remote avatar, so the locally
     * picked picture is not replaced on the next resume.
     */
    private boolean showLocal = false;
    @Bean
    DataServiceBase dataService;
    /**
     * Bitmap from the "data" extra of the image result; it is put into cimg_head only after a
     * successful avatar update.
     */
    Bitmap photo = null;
    /**
     * imgUrl holds the uploaded avatar path from getImages and is sent as "imgUrl"; title holds
     * the title name read in initData and changed by the title dialog.
     */
    private String imgUrl, title;
    public DoctorSexDialog doctorSexDialog;

    @Override
    public void getImages(String imgs) {
        MyApp.getInstance().BUS.post(new CancelLoading());
        imgUrl = imgs;
        isEditIcon = true;
        RegistDoctorInfo registDoctorInfo = MyApp.getInstance().getRegistDoctorInfo();

        // Sends mode 0 with imgUrl and the current name, the same request btnSave sends; sex
        // changes use mode 2 instead.
        updataInfo(0, getParams(registDoctorInfo));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made in NameInputActivity are reflected
        // without refetching.
        editView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void getBitmaps(String imgFilePath) {
        L.e("imgFilePath--->" + imgFilePath);
        Glide.with(this).load("file://" + imgFilePath).error(R.mipmap.icon_user_81).into(cimg_head);
        toUpPic();
    }

    @Override
    public void setImage(Intent data) {
        showLocal = true;
        // If the result carries no extras, photo keeps its previous value, but showLocal is
        // already set.
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
        }
    }

    @UiThread
    void toUpPic() {
        upLoadPictrue();
    }

    @Override
    public void onResult(Result<?> result) {
        // Only the failure branch acts, by showing the server's msgbox; the two success branches
        // are empty.
        if (result.msg == 1) {
            if (result.method.equals("get_doctor_title")) {

            } else if ("edit_user_info".equals(result.method)) {

            }
        } else {
            MyApp.getInstance().showToast(result.msgbox);
        }
    }

    private RequestEditUserInfo info;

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
        return false;
    }

    /**
     * Overwrites the shared RegistDoctorInfo with the cached user's values, discarding any edits
     * left in it from before. hospitalId is turned into a String by concatenating it with "".
     * Called from afterView, so the first editView shows these values.
     */
    private void initData() {
        UserInfo user = MyApp.getInstance().getUserInfo();
        title = user.title;
        MyApp.getInstance().getRegistDoctorInfo().imag_url = user.imgUrl;
        MyApp.getInstance().getRegistDoctorInfo().name = user.doctorName;
        MyApp.getInstance().getRegistDoctorInfo().major_name = user.majorName;
        MyApp.getInstance().getRegistDoctorInfo().major_id = user.majorId;
        MyApp.getInstance().getRegistDoctorInfo().hospital_name = user.hospitalName;
        MyApp.getInstance().getRegistDoctorInfo().hospital_id = "" + user.hospitalId;
        MyApp.getInstance().getRegistDoctorInfo().title_name = user.title;
        MyApp.getInstance().getRegistDoctorInfo().title_id = user.titleId;
        MyApp.getInstance().getRegistDoctorInfo().sex = user.sex;
    }

    private void editView() {
        // Read before tvHospital is overwritten below, so it holds the hospital shown previously,
        // which is empty on the first pass.
        String hosPast = tvHospital.getText().toString().trim();
        RegistDoctorInfo info = MyApp.getInstance().getRegistDoctorInfo();
        if (!showLocal) {
            Glide.with(this).load(info.imag_url).error(R.mipmap.ic_head_me).into(cimg_head);
        }
        tvName.setText(info.name);
        tvHospital.setText(info.hospital_name);
        // The major is cleared only when a previous hospital was shown and differs from the new
        // one. For example, "A" shown and "B" now stored sets major_name to "" and major_id to 0;
        // the first pass never clears it.
        if (!TextUtils.isEmpty(hosPast.trim())) {
            if (!info.hospital_name.trim().equals(hosPast.trim())) {
                info.major_name = "";
                info.major_id = 0;
            }
        }
        // A null sex shows the "please choose" hint, 1 shows 男, and every other value shows 女.
        if(info.sex!=null){
            if(info.sex==1){
                tvSexContent.setText("男");
            }else  tvSexContent.setText("女");
        }else tvSexContent.setHint("请选择");



    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.miinfo_title1);
        initData();
        rlHeadIcon.setOnClickListener(this);
        // Once certified, name, hospital and save are locked. Avatar and sex stay editable.
        if (MyApp.getInstance().getUserInfo().status == MyAppInfo.CERTIFICATION_YES) {
            btnSave.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            // Skipped for certified users, so rlName, rlHospital and btnSave then have no click
            // listener at all.
            initClickListener();
        }
        doctor_sex.setOnClickListener(this);
    }

    private void initClickListener() {
        rlName.setOnClickListener(this);
        rlHospital.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the code passed in onClick; on denial or an empty result the
        // dialog is not opened and nothing is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read when an update response arrives, not when the request is sent. It is true only after
     * getImages, and the name and sex saves clear it first.
     */
    private boolean isEditIcon = false;

    @Override
    public boolean isNeedZoom() {
        return true;
    }

    public void showPhotoDialog() {
        PhotoDailog photoDailog = new PhotoDailog(this);
        photoDailog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHeadIcon:
                // Runtime permission checks exist only from Android M onward; older versions open
                // the picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        showPhotoDialog();
                    }
                } else {
                    showPhotoDialog();
                }
                break;
            case R.id.rlName:
                // 跳转修改姓名
                startActivity(new Intent(this, NameInputActivity_.class));
                break;
            case R.id.doctor_sex:
                // A fresh dialog is built on each click, and the field keeps only the latest one.
                doctorSexDialog = new DoctorSexDialog(this);
                doctorSexDialog.setOnSave(new DoctorSexDialog.OnSave() {
                    @Override
                    public void onSexChosen(String name) {
                        tvSexContent.setText(name);
                        RegistDoctorInfo registDoctorInfo = MyApp.getInstance().getRegistDoctorInfo();
                       // Only the exact strings 男 and 女 change the stored sex; any other name
                       // leaves it unchanged, but the request below is still sent.
                       if(name.equals("男")){
                           registDoctorInfo.sex=1;
                       }else  if(name.equals("女")){
                           registDoctorInfo.sex=0;
                       }
                        isEditIcon = false;
                        // Sends only the sex, in mode 2. Because isEditIcon is false, a successful
                        // response shows "修改资料成功" and finishes the activity with RESULT_OK.
                        updataInfo(2, getParamsSex(registDoctorInfo));
                    }
                });
                doctorSexDialog.show();
                break;
            case R.id.btnSave:
                // The name is the only field checked before saving; if it is empty, a toast is
                // shown and no request goes out.
                if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
                    MyApp.getInstance().showToast("请完善各项信息");
                    return;
                }
                // The literal string "null" is treated like an empty path, so the server receives
                // "" rather than the text "null".
                if ("null".equals(imgUrl) || TextUtils.isEmpty(imgUrl)) {
                    imgUrl = "";
                }
                isEditIcon = false;
                RegistDoctorInfo registDoctorInfo = MyApp.getInstance().getRegistDoctorInfo();

                updataInfo(0, getParams(registDoctorInfo));

                break;
            default:
                break;
        }
    }

    private void getDoctorTitle() {
        // Loads titles for the hospital_id stored in RegistDoctorInfo. msg 0 shows the server's
        // message, and a non-empty list opens TitleDialog. An empty list does nothing.
        NewDataService.listDoctorTitle(MyApp.getInstance().getRegistDoctorInfo().hospital_id, new Response.Listener<Result<MajorAndTitleBean>>() {
            @Override
            public void onResponse(Result<MajorAndTitleBean> majorAndTitleBeanResult) {
                if (majorAndTitleBeanResult.msg == 0) {
                    MyApp.getInstance().showToast(majorAndTitleBeanResult.msgbox);
                } else {
                    if (majorAndTitleBeanResult.data != null && majorAndTitleBeanResult.data.size() > 0) {
                        List<MajorAndTitleBean> titles = majorAndTitleBeanResult.data;
                        titleDialog = new TitleDialog(MyInfoActivity.this, titles, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                MajorAndTitleBean bean = (MajorAndTitleBean) parent.getItemAtPosition(position);
                                // The chosen bean's toString becomes the title name, and its id
                                // goes into title_id in the shared info next to that name.
                                title = bean.toString();
                                MyApp.getInstance().getRegistDoctorInfo().title_id = bean.id;
                                MyApp.getInstance().getRegistDoctorInfo().title_name = title;
                                titleDialog.update(title);
                                titleDialog.dismiss();
                            }
                        });
                        titleDialog.show();
                        // Called after show so the dialog receives the current title, or the one
                        // just chosen if the dialog is reopened.
                        titleDialog.update(title);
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
     * 修改医生信息
     *
     * @param map
     */
    private void updataInfo(int isUpdate,ArrayMap<String, Object> map) {
        NewDataService.updateDoctorInfos(isUpdate,map, new Response.Listener<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> userInfoResult) {
                UserInfo minfo = userInfoResult.data;
                // Success needs msg exactly 1 and non-null data; anything else shows the server's
                // msgbox and changes nothing locally.
                if (userInfoResult.msg == 1 && userInfoResult.data != null) {
                    // imgUrl, sex and the name are copied back from the response before the cached
                    // user is persisted through LoginUpData.
                    MyApp.getInstance().getUserInfo().imgUrl = minfo.imgUrl;
                    MyApp.getInstance().getUserInfo().sex = minfo.sex;
                    MyApp.getInstance().getUserInfo().doctorName = minfo.doctorName;
                    // Persists the updated cached user through LoginUpData, so later reads of
                    // getUserInfo see the new avatar, sex and name.
                    MyApp.getInstance().LoginUpData(MyApp.getInstance().getUserInfo());
                    if (isEditIcon) {
                        MyApp.getInstance().showToast("修改头像成功");
                        if (photo != null) {
                            cimg_head.setImageBitmap(photo);
                        }
                    } else {
                        MyApp.getInstance().showToast("修改资料成功");
                        // Lets the caller that started this screen for a result know that the
                        // profile changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    MyApp.getInstance().showToast(userInfoResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Logs the current photo reference with the error. isEditIcon is left as it was,
                // so the next response is still read with that flag.
                L.e(photo + "@@@@@@@@@@" + volleyError.toString());
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    @Override
    public void onError() {
        super.onError();
        MyApp.getInstance().showToast("网络错误");
    }

    private ArrayMap<String, Object> getParams(RegistDoctorInfo registDoctorInfo) {
        // The name is passed through Uri.encode, so non-ASCII text is sent as UTF-8 percent
        // escapes; for example "张" becomes "%E5%BC%A0".
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("imgUrl", imgUrl);
        map.put("name", Uri.encode(registDoctorInfo.name));
        return map;
    }
    private ArrayMap<String, Object> getParamsSex(RegistDoctorInfo registDoctorInfo) {
        // Sends the Integer sex as it is, with no other fields; the value is whatever the sex
        // dialog last set or what initData copied from the user.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("sex", registDoctorInfo.sex);
        return map;
    }
}
