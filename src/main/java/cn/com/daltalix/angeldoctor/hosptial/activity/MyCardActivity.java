/*
 * Shows the logged-in doctor's card, with avatar, QR code, name and hospital taken from MyApp's
 * UserInfo once the views are injected. The share button in the top bar fills a ShareBean from the
 * same UserInfo and shows it in a ShareDailog.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.ShareDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_card)
public class MyCardActivity extends TopBaseActivity {

    @ViewById
    CircleImageView cimg_head;
    @ViewById
    ImageView ivQrc;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHospital;
    private UserInfo userInfo;

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.mycard_title);
        // Read before initView, which uses it straight away; the share listener reads it later, at
        // click time.
        userInfo = MyApp.getInstance().getUserInfo();
        setRight(R.mipmap.myclinic_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean shareBean = null;
                ShareDailog shareDialog = null;
                if (null == shareBean) {
                    shareBean = new ShareBean();
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDailog(MyCardActivity.this);
                }
                // The title adds "的名片" to the doctor's name, and the content puts the title and
                // the speciality on two lines.
                shareBean.title = userInfo.doctorName + "的名片";
                shareBean.content = "职称：" + userInfo.title + "\n擅长:" + userInfo.expert;
                // url takes the QR page address and images takes the QR image URL; the two qrcodes
                // fields repeat those same values.
                shareBean.url = userInfo.qrCodeUrlString;
                shareBean.images = userInfo.qrCodeUrl;
                shareBean.qrcodesurlHtml = shareBean.url;
                shareBean.qrcodesurl = shareBean.images;
                shareDialog.setShareBean(shareBean);
                shareDialog.show();
            }
        });
        initView();
    }

    private void initView() {
        // Glide shows the default head icon or the default picture when loading fails.
        Glide.with(this).load(userInfo.imgUrl).error(R.mipmap.ic_head_me).into(cimg_head);
        Glide.with(this).load(userInfo.qrCodeUrl).error(R.mipmap.default_pic).into(ivQrc);
        tvName.setText(userInfo.doctorName);
        tvHospital.setText(userInfo.hospitalName);
    }
}
