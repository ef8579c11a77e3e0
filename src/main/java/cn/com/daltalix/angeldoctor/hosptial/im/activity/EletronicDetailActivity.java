/*
 * Shows one stored examination report read-only, reusing the layout of the add form. An
 * EletronicInfo passed under the "info" extra fills the type name, date, result text and doctor
 * advice. The editable fields are made non-focusable. Up to two images come from a ";"-separated
 * URL string, and tapping one opens the large-picture viewer at that index over the full URL
 * array.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ShowLargePictureActivity_;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.EletronicInfo;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 电子报告详情
 */
@EActivity(R.layout.activity_eletronic_add)
public class EletronicDetailActivity extends TopBaseActivity {

    @ViewById
    TextView true_name_text, appoint_date_text;
    @ViewById
    EditText appoint_result_text, doctor_msg;
    @ViewById
    ImageView leftimg, rightimg;

    private EletronicInfo info;

    @AfterViews
    void afterViews() {
        setTopTitle("检查报告详情");
        setBackOn();

        // Requires the launching intent to carry extras that include an EletronicInfo under
        // "info". Without it, initDataView has nothing to read.
        info = (EletronicInfo) getIntent().getExtras().get("info");

        // Listeners are cleared before initDataView, so an image slot gets a click action only
        // when initDataView finds a URL for it.
        appoint_date_text.setOnClickListener(null);
        leftimg.setOnClickListener(null);
        rightimg.setOnClickListener(null);
        initDataView();

    }

    public void initDataView() {
        true_name_text.setText(info.getRecordTypeName());
        appoint_date_text.setFocusable(false);
        appoint_date_text.setFocusableInTouchMode(false);

        doctor_msg.setEnabled(false);
        doctor_msg.setFocusable(false);
        doctor_msg.setFocusableInTouchMode(false);

        // Shows only the first ten characters of the test time, so the stored value must be at
        // least that long.
        appoint_date_text.setText(info.getTestTime().substring(0, 10));
        appoint_result_text.setText(info.getResultContent());
        doctor_msg.setText(info.doctorAdvice);

        //显示服务器照片
        String resultImgUrls = info.getResultImgUrl();
        String[] LageUrl = null;

        if (!TextUtils.isEmpty(resultImgUrls)) {
            // "a;b" puts a in the left view and b in the now-visible right view. A single URL
            // fills only the left view and leaves the right one in its layout default. Entries
            // past the second are not shown here but are still passed to the viewer.
            LageUrl = resultImgUrls.split(";");
            if (LageUrl != null) {
                if (LageUrl.length > 1) {
                    rightimg.setVisibility(View.VISIBLE);
                    Glide.with(EletronicDetailActivity.this).load(LageUrl[1]).error(R.mipmap.default_pic).into(rightimg);
                }
                if (LageUrl.length > 0) {

                    Glide.with(EletronicDetailActivity.this).load(LageUrl[0]).error(R.mipmap.default_pic).into(leftimg);
                    final String[] finalLageUrl = LageUrl;

                    leftimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EletronicDetailActivity.this, ShowLargePictureActivity_.class);
                            intent.putExtra("position", 0);
                            // Both listeners send the whole URL array plus a starting index, 0 or
                            // 1, so the viewer can page between all images.
                            intent.putExtra("imgPath", finalLageUrl);
                            startActivity(intent);

                        }
                    });

                    rightimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EletronicDetailActivity.this, ShowLargePictureActivity_.class);
                            intent.putExtra("position", 1);
                            intent.putExtra("imgPath", finalLageUrl);
                            startActivity(intent);
                        }
                    });

                }

            }

        }
    }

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

}
