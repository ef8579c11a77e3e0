/*
 * Detail screen for a person who booked an appointment. It fills name, phone, age and avatar from
 * the launching intent's extras and keeps the userId, which each of its three rows passes on when
 * opening history, health data or case details.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_userinfo)
public class UserInfoActivity extends TopBaseActivity {
    @Bean
    DataServiceBase dataSerVice;
    @ViewById
    RelativeLayout helth_data;
    @ViewById
    RelativeLayout dianzi_bingli;
    @ViewById
    RelativeLayout history;
    @ViewById
    CircleImageView circle_reviews;
    @ViewById
    TextView user_phone;
    @ViewById
    TextView user_age;
    @ViewById
    TextView user_name;
    int userid;


    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle("预约人详情");



        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 for a missing key, so an absent userId makes each row pass 0, and an
        // absent userage shows as 0岁.
        userid = bundle.getInt("userId");
        user_phone.setText(bundle.getString("mobile"));
        user_age.setText(bundle.getInt("userage")+"岁");
        user_name.setText(bundle.getString("username"));
        // Glide loads the avatar URL asynchronously and shows default_avatar_all if the load
        // fails.
        Glide.with(this).load(bundle.getString("userurl")).error(R.mipmap.default_avatar_all).into(circle_reviews);
    }

    @Click({R.id.history,R.id.helth_data,R.id.dianzi_bingli})
    void onClick(View v){
        switch (v.getId()){
            case R.id.history:

                Intent intent = new Intent(this, HistoryActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userId",userid);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.helth_data:
                // The string UserInfoActivity is stored in the app-wide flag before
                // HealthActivity_ starts.
                MyApp.getInstance().setFlag("UserInfoActivity");
                Intent healthIntent = new Intent(this, HealthActivity_.class);
                Bundle healthbundle = new Bundle();
                healthbundle.putInt("userId",userid);
                healthIntent.putExtras(healthbundle);
                startActivity(healthIntent);
                break;
            case R.id.dianzi_bingli:
                Intent caseIntent = new Intent(this, CaseDetailsActivity_.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("userId",userid);
                // Case details also get the name shown on screen; joining with an empty string
                // turns the CharSequence into a String.
                bundle1.putString("userName",""+user_name.getText());
                caseIntent.putExtras(bundle1);
                startActivity(caseIntent);
                break;
        }
    }

    @Override
    public void onResult(Result<?> result) {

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
