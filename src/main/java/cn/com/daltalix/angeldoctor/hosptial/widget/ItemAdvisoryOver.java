/*
 * Binds one AdvisoryInfo entry into the item_advisory_over row: avatar, shortened user name, time,
 * evaluation label and content, with the label's background chosen by status. The subclass
 * ItemAdvisoryOver_ inflates the layout and fills the @ViewById fields, so setView and setTitle
 * only work on an instance built through it. setTitle also reveals a title line and divider above
 * the row.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_advisory_over)
public class ItemAdvisoryOver extends RelativeLayout {
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvType;
    @ViewById
    TextView tvContent;
    @ViewById
    TextView line1;
    @ViewById
    CircleImageView civIcon;
    @ViewById
    RelativeLayout rlTop;
    public ItemAdvisoryOver(Context context) {
        super(context);
    }


    public void setView(AdvisoryInfo bean) {
        if (bean == null) {
            return;
        }
        Glide.with(getContext()).load(bean.userImg).error(R.mipmap.icon_user_81).into(civIcon);
        // Names of at most three characters show as they are; longer ones keep three characters
        // plus "...", so "Alexander" shows "Ale...".
        if (bean.userName.length() <= 3) {
            tvName.setText(bean.userName);
        } else {
            tvName.setText(bean.userName.substring(0, 3) + "...");
        }
        tvTime.setText(bean.addTime);
        tvType.setText(bean.getEvaluate());
        tvContent.setText(bean.content);
        // Status 8 gets the purple badge and every other status gets the grey one. Both branches
        // set a background, so a reused row never keeps the old colour.
        if(bean.status == 8){
            tvType.setBackgroundResource(R.drawable.shape_purple_corner);
        }else {
            tvType.setBackgroundResource(R.drawable.shape_grey_corner);
        }
    }

    /**
     * The title and divider are only made visible here; nothing in this class hides them again.
     */
    public void setTitle(String title){
        tvTitle.setVisibility(VISIBLE);
        line1.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

}
