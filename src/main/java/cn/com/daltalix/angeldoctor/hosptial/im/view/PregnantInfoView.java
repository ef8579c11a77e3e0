/*
 * Fills a patient summary from an advisory detail: the avatar via Glide with a default icon on
 * error, the name, the age with its years suffix, and a status line. Views are bound by the
 * AndroidAnnotations-generated subclass, so setViews must run after inflation.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.advisory_view_pregnant_info)
public class PregnantInfoView extends LinearLayout {

    @ViewById
    CircleImageView head;

    @ViewById
    TextView nick;

    @ViewById
    TextView age;

    @ViewById
    TextView pregnant_week;

    public PregnantInfoView(Context context) {
        super(context);
    }

    public void setViews(AdvisoryDetailInfo detailInfo){
        Glide.with(getContext())
                .load(detailInfo.userImg)
                .error(R.mipmap.icon_user_81)
                .into(head);
        nick.setText(detailInfo.userName);
        age.setText(detailInfo.age + "岁");
        // Identity 1 shows having a baby, 2 shows preparing for pregnancy, and any other value
        // shows pregnant followed by pregnantWeek.
        if (detailInfo.currentIdentity == 1){
            pregnant_week.setText("已有宝宝");
        }else if (detailInfo.currentIdentity == 2){
            pregnant_week.setText("备孕中");
        }else {
            pregnant_week.setText("怀孕中  "+detailInfo.pregnantWeek);
        }
    }
}
