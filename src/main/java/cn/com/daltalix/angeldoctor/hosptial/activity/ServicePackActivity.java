/*
 * Lets the user pick a service package from two tabbed lists and returns it to the calling screen
 * as JSON. The launch extras supply a title, image and group id. When the list adapter reports a
 * tapped package through onCelic, a non-empty group id first shows a confirmation dialog whose
 * positive button calls sendMsg; without a group id, sendMsg runs at once. sendMsg builds a
 * ShareInfo from the chosen package and getSericeInfo posts it. On success the returned
 * PackageInfo is set as the RESULT_OK extra "ServicePk" and the activity finishes, so callers read
 * it as an activity result.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.DoctorSelectServiceAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmealList;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ServicePackFragmen;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ServicePackFragmen_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.VipPackFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.VipPackFragment_;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.model.PackageInfo;
import com.daltalix.fhrinstruments.im.model.ShareInfo;

import eu.inmite.android.lib.dialogs.ShareServiceDiolog;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_pack)
public class ServicePackActivity extends TopBaseActivity implements DoctorSelectServiceAdapter.Onclic, ShareServiceDiolog.Interface {

    @ViewById
    TabLayout tb_title;
    @ViewById
    ViewPager vp_content;


    TitleAdapter mAdapter;


    /**
     * Launch extras read in onCreate; each is null when absent. CharTitle and CharImg fill the
     * dialog header, and CharTitle also becomes shareRemark.
     */
    public String CharTitle;
    public String CharImg;
    public String groupId;
    public String captainId;


    /**
     * The package tapped last; sendMsg reads it, so onCelic has to set it first.
     */
    ServiceSetmealList mOlinfo;
    /**
     * Created only on the group path and otherwise stays null, which is why both request listeners
     * check it before cancelling.
     */
    private ShareServiceDiolog mShareServiceDiolog;

    private SendMsgReq msgReq = null;
    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharTitle = getIntent().getStringExtra("CharTitle");
        CharImg = getIntent().getStringExtra("CharImg");
        groupId = getIntent().getStringExtra("groupId");
        captainId = getIntent().getStringExtra("captainId");


    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public void onCelic(View v, ServiceSetmealList mOlinfo) {
        this.mOlinfo = mOlinfo;
        // A null or empty groupId skips the dialog and sends straight away.
        if (groupId != null && !groupId.equals("")) {
            // in a group: confirm the share first
            mShareServiceDiolog = new ShareServiceDiolog(this);
            mShareServiceDiolog.setIcon(CharImg);
            mShareServiceDiolog.seTitle(CharTitle);
            mShareServiceDiolog.setPackIcon(mOlinfo.newMealCover);
            mShareServiceDiolog.setIconContent(mOlinfo.title);
            mShareServiceDiolog.setInterface(this);
            mShareServiceDiolog.show();
        } else {
            sendMsg();
        }
    }


    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("选择服务包");
        // setupWithViewPager labels the tabs from the adapter's getPageTitle, so the titles follow
        // titleList.
        mAdapter = new TitleAdapter(getSupportFragmentManager());
        vp_content.setAdapter(mAdapter);
        tb_title.setupWithViewPager(vp_content);
    }


    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onNegativeClick() {
        // Cancelling only closes the dialog; mOlinfo keeps the choice and nothing is sent.
        mShareServiceDiolog.dismiss();

    }

    @Override
    public void onPositiveClick() {
        sendMsg();
    }

    public void sendMsg() {
        String userid = IMSDKInithelp.getInstance().getCurImInfo().userid;
        ShareInfo sif = new ShareInfo();

        sif.id = MyApp.getInstance().getUserId();
        sif.shareTitle = mOlinfo.title;
        sif.shareRemark = CharTitle==null?"":CharTitle;
        sif.shareImgUrl = mOlinfo.newMealCover;
        // A mealType of 2 maps to "0", and every other value maps to "1".
        sif.shareDesc = mOlinfo.mealType ==2?"0":"1";
        sif.busId = mOlinfo.id + "";
        sif.type = 32;
        // The share URL puts the package id into the id query parameter of a fixed detail-page
        // address.
        sif.shareUrl = "https://mobile.host.example/clinic/doctor_page/index.html#/mealDetail?id=" + mOlinfo.id + "&from=healthServe&isOpen=false&showDoctor=1";

        // Passes isSend as 1 along with the package id.
        getSericeInfo(sif, 1, mOlinfo.id);
    }

    public void getSericeInfo(ShareInfo sif, int isSend, final int id) {
        NewDataService.getSericeInfo(sif, isSend, id, new Response.Listener<SingleResult<PackageInfo>>() {
            @Override
            public void onResponse(SingleResult<PackageInfo> result) {
                PackageInfo minfo = result.data;
                if (mShareServiceDiolog != null) {
                    mShareServiceDiolog.cancel();
                }

                Intent intent = new Intent();
                // Gson turns the PackageInfo into JSON; a null data field becomes the string
                // "null".
                intent.putExtra("ServicePk", gson.toJson(minfo));
                setResult(Activity.RESULT_OK, intent);
                ServicePackActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the dialog closes and the screen stays open, so the user can choose
                // again.
                if (mShareServiceDiolog != null) {
                    mShareServiceDiolog.cancel();
                }
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }


    /**
     * Two fixed pages: index 0 is the health-management tab and index 1 the VIP tab. The order of
     * titleList must match the cases in getItem.
     */
    class TitleAdapter extends FragmentPagerAdapter {
        private Fragment mFragment;
        private ServicePackFragmen mFragment0;
        private VipPackFragment mFragment1;


        ArrayList<String> titleList = new ArrayList<>();

        public TitleAdapter(FragmentManager fm) {
            super(fm);
            titleList.add("健康管理服务");
            titleList.add("VIP服务");

            // Both fragments are created once and handed out by getItem each time, so the pager
            // always reuses these instances. Positions other than 0 and 1 would return null, but
            // getCount limits the pager to two.
            mFragment0 = new ServicePackFragmen_();
            mFragment1 = new VipPackFragment_();

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mFragment0;
                    break;
                case 1:
                    fragment = mFragment1;
                    break;
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page currently shown so getCurrentFragment can return it.
            mFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }


        @Override
        public int getCount() {
            return titleList.size();
        }

        public Fragment getCurrentFragment() {
            return mFragment;
        }

        /**
         * The empty override skips super, so the adapter never detaches a page once it has been
         * added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }
}
