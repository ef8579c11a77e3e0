/*
 * Shows the doctor's own ranking with answer and review counts, above a list of other ranked
 * doctors, and lets the doctor share it. Each onResume calls getCurrentRanking, which asks
 * DataService_new for the ranking list. The first entry fills the header views and is kept in
 * starDoctorListInfo, and the rest go to RankingAdapter. The "weekRanking" Intent extra supplies
 * the percentage text. share_ranking checks starDoctorListInfo, so sharing does nothing until a
 * non-empty answer has arrived.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.RankingAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.ShareDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.tool.VolleyErrorListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ranking)
public class RankingActivity extends TopBaseActivity {

    //listview
    @ViewById
    ListView lv_ranking;

    //回答了多少个问题
    @ViewById
    TextView tv_answer_pro;

    //目前排名
    @ViewById
    TextView tv_ranking_now;

    //医生头像
    @ViewById
    CircleImageView cimg_user_head;

    RankingAdapter rankingAdapter;

    //超过全国用户多少
    @ViewById
    TextView tv_more_than;


    //好评
    @ViewById
    TextView tv_goodComments;
    //中评
    @ViewById
    TextView tv_medComments;
    //差评
    @ViewById
    TextView tv_badComments;

    ArrayList<String> list;

    @Bean
    DataService dataService;

    //获取数据
    private List<StarDoctorListInfo> list_starDoc;

    //我的排名
    private StarDoctorListInfo starDoctorListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @AfterViews
    void afterView() {
        setHiddenTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the figures and the list reload each time, not
        // only at creation.
        getCurrentRanking();
    }


    private void getCurrentRanking() {
        DataService_new.find_doctor_ranking(new Response.Listener<Result<StarDoctorListInfo>>() {
            @Override
            public void onResponse(Result<StarDoctorListInfo> result) {
                list_starDoc = result.data;
                // An empty answer shows a toast and leaves the views and starDoctorListInfo as
                // they were.
                if (list_starDoc.size() <= 0) {
                    MyApp.getInstance().showToast("无排名");
                } else {
                    // 第一条是我的排名，其余显示在列表中
                    starDoctorListInfo = list_starDoc.remove(0);

                    // The percentage comes from the Intent, not from the server answer. Without
                    // the extra, tv_more_than keeps whatever text it already has.
                    String weekRanking = getIntent().getStringExtra("weekRanking");

                    if (weekRanking != null) {
                        tv_more_than.setText("超过全国用户" + weekRanking + "%");
                    }

                    tv_answer_pro.setText("回答" + starDoctorListInfo.answerNumber + "个患者咨询");
                    // Appending an empty string turns the ranking value into text for setText.
                    tv_ranking_now.setText(starDoctorListInfo.ranking + "");
                    tv_goodComments.setText(starDoctorListInfo.goodComments + "人");
                    tv_medComments.setText(starDoctorListInfo.medComments + "人");
                    tv_badComments.setText(starDoctorListInfo.badComments + "人");

                    //获取我的头像
                    Glide.with(RankingActivity.this).load(MyApp.getInstance().getUserInfo().imgUrl)
                            .error(R.mipmap.ic_head_me)
                            .into(cimg_user_head);

                    //显示listview 列表

                    rankingAdapter = new RankingAdapter(RankingActivity.this, list_starDoc);
                    lv_ranking.setAdapter(rankingAdapter);
                }
            }
        }, new VolleyErrorListener());

    }

    @Click
    void btn_back() {
        finish();
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && "current_ranking_info".equals(result.method)) {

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

    @Click
    void share_ranking() {

        // Nothing is shared until a ranking has been loaded.
        if (starDoctorListInfo != null) {
            ShareDailog shareDialog = null;
            ShareBean shareBean = null;
            if (shareBean == null) {
                shareBean = new ShareBean();
            }
            if (shareDialog == null) {
                shareDialog = new ShareDailog(this);
            }
            // The title, text, link and image all come from the logged-in user's info; the ranking
            // entry only decides whether sharing happens.
            shareBean.title = MyApp.getInstance().getUserInfo().doctorName + "医生天使医生端排名";
            shareBean.content = MyApp.getInstance().getUserInfo().doctorName + "医生在“天使医生端”里服务患者好评如潮，快来看看吧";
            shareBean.url = MyApp.getInstance().getUserInfo().qrCodeUrlString;
            shareBean.images = MyApp.getInstance().getUserInfo().imgUrl;
            // The QR link and QR image fields reuse the share URL and the avatar URL.
            shareBean.qrcodesurlHtml = shareBean.url;
            shareBean.qrcodesurl = shareBean.images;
            shareDialog.setShareBean(shareBean);
            shareDialog.show();
        }
    }

}
