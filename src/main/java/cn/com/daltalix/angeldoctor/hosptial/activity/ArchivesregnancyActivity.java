/*
 * Shows one user's pregnancy record: a header taken from the HealthUserInfo passed in the intent,
 * and a label/value list built from the "pregnant_data" result. onCreate reads the "userinfo"
 * extra, and afterView uses it to fill the header and to call dataService.getPregnantData. The
 * reply arrives through the event bus in onResult. The list adapter receives two lists built in
 * the same order, 17 label string ids from getTypeData and 17 formatted values from getDataInfo,
 * so any entry added or moved must be changed in both.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ArchivesRegnancyAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.PregnantDataInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：孕期档案
 *
 */
@EActivity(R.layout.activity_archives_regnancy)
public class ArchivesregnancyActivity extends TopBaseActivity{

    @ViewById
    LinearLayout ll_nodata;

    @ViewById
    CircleImageView cimg_head;

    @ViewById
    ListView lv_user_info;

    @ViewById
    TextView tv_name;

    @ViewById
    TextView tv_age;

    @ViewById
    TextView tv_pregnantWeek;

    @ViewById
    TextView tv_creat_time;

    @Bean
    DataService dataService;

    HealthUserInfo userInfo;

    PregnantDataInfo dataInfo;

    ArrayList<Integer> list_type;

    ArchivesRegnancyAdapter regnancyAdapter;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * A record is shown only when the first returned item exists and has a non-empty
     * book_build_time; otherwise the no-data layout replaces the list. Results for other methods,
     * or with other msg values, are ignored.
     */
    @Override
    public void onResult(final Result<?> result) {
        if(result.msg == 1 && "pregnant_data".equals(result.method))
        {
            // Unchecked cast; it relies on the service delivering a list of PregnantDataInfo for
            // this method name.
            List<PregnantDataInfo> dataList = (List<PregnantDataInfo>)result.data;
            // An empty list gives null, which falls through to the no-data branch.
            dataInfo = dataList.isEmpty() ? null : dataList.get(0);
            if(dataInfo != null && !TextUtils.isEmpty(dataInfo.book_build_time)) {
                tv_creat_time.setText("建档时间"+dataInfo.book_build_time);
                regnancyAdapter = new ArchivesRegnancyAdapter(this,getTypeData(),getDataInfo(dataInfo));
                lv_user_info.setAdapter(regnancyAdapter);
            }
            else
            {
                lv_user_info.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                tv_creat_time.setText("暂无档案");
            }
        }
        // A msg of 0 shows the same no-data state as a record without a build time.
        if(result.msg == 0 && "pregnant_data".equals(result.method))
        {
            lv_user_info.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            tv_creat_time.setText("暂无档案");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterView dereferences userInfo, so it is loaded here before view injection runs the
        // @AfterViews method.
        userInfo = (HealthUserInfo) getIntent().getSerializableExtra("userinfo");
    }

    @AfterViews
    void afterView()
    {
        setHiddenTitle();
        // The request is asynchronous; the header below is filled at once while the record arrives
        // later in onResult.
        dataService.getPregnantData(userInfo.userId);
        tv_name.setText(userInfo.userName);
        tv_age.setText(userInfo.userAge + "岁");
        tv_pregnantWeek.setText(userInfo.pregnantWeek);
        // Falls back to the default head image when loading the URL fails.
        Glide.with(this).load(userInfo.imageUrl)
                .error(R.mipmap.ic_head_me).into(cimg_head);
    }

    private ArrayList<Integer> getTypeData()
    {
        // Rebuilt on every call; the order here is the display order and must match getDataInfo
        // entry for entry.
        list_type = new ArrayList<>();
        list_type.addAll(Arrays.asList(R.string.archive_professional,R.string.archive_national,R.string.archive_menarche,R.string.archive_cycle,
                R.string.archive_menstrual_quantity,R.string.archive_the_menstruation,R.string.archive_pregnancy_num,R.string.archive_production_num,R.string.archive_maternal_history,
                R.string.archive_weight_old,R.string.archive_weight_now,R.string.archive_height,R.string.archive_blood_pressure,R.string.archive_smoke,R.string.archive_wine,R.string.archive_past_medical,R.string.archive_genetic));
        return list_type;
    }

    private ArrayList<String> getDataInfo(PregnantDataInfo dataInfo)
    {
        // The quantity code maps 0, 1 and 2 to 多, 中 and 少; any other code is shown as "0".
        String menstruation = "0";
        if(dataInfo.menstruation == 0)
        {
            menstruation = "多";
        }
        else if(dataInfo.menstruation == 1)
        {
            menstruation = "中";
        }
        else if(dataInfo.menstruation == 2)
        {
            menstruation = "少";
        }
        else {
            menstruation = "0";
        }
        String blood_press;
        // An empty value is passed through unchanged. Otherwise the unit is appended, so "120/80"
        // becomes "120/80mmhg".
        if(TextUtils.isEmpty(dataInfo.blood_press))
        {
            blood_press =dataInfo.blood_press;
        }
        else
        {
            blood_press =dataInfo.blood_press+"mmhg";
        }
        ArrayList<String> list_info = new ArrayList<>();
        // Numeric fields get their unit by string concatenation, for example menarche 13 becomes
        // "13岁" and smoke 5 becomes "5支/天". The order matches getTypeData.
        list_info.addAll(Arrays.asList(dataInfo.job,dataInfo.nation_name,dataInfo.menarche+"岁",dataInfo.week+"天",menstruation,dataInfo.last_menstruation_time,
                dataInfo.pregnant_times+"次",dataInfo.check_times+"次",dataInfo.maternalName,dataInfo.prepregnancy_weigth+"kg",
                dataInfo.current_weight+"kg",dataInfo.heigth+"cm",blood_press,dataInfo.smoke+"支/天",dataInfo.drinking+"两/天",dataInfo.past_history,dataInfo.genetic_history));
        return list_info;
    }

    @Click
    void btn_back()
    {
        finish();
    }

}
