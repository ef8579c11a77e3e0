/*
 * Shows a user's avatar and name with the first evaluation of an advisory, or placeholder texts
 * when there is none. The layout is inflated and the @ViewById fields bound by the
 * AndroidAnnotations-generated subclass, so initOverBottomView must be called on an instance built
 * through it, after inflation.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.advisory_view_comment)
public class CommentView extends RelativeLayout {
    @ViewById
    RelativeLayout   rlUserInfo;
    @ViewById
    CircleImageView  civIcon;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvComment;
    @ViewById
    ImageView ivComment;
    @ViewById
    TextView lineTop;
    @ViewById
    TextView lineCenter;
    public CommentView(Context context) {
        super(context);
    }

    public void initOverBottomView(AdvisoryDetailInfo detailInfo, boolean hasComment){
        // Glide loads the avatar asynchronously, and a failed or missing URL falls back to the
        // default user icon.
        Glide.with(getContext())
                .load(detailInfo.userImg)
                .error(R.mipmap.icon_user_81)
                .into(civIcon);
        tvName.setText(TextUtils.isEmpty(detailInfo.userName)?"用户昵称未知":detailInfo.userName);
        // Passing true for hasComment means evaluationInfo must hold at least one entry. Only the
        // first entry is shown, and an empty time or content still falls back to the placeholder
        // texts.
        if (hasComment){
            AdvisoryDetailInfo.EvaluationInfo evaluationInfo = detailInfo.evaluationInfo.get(0);
            tvTime.setText(TextUtils.isEmpty(evaluationInfo.time)?"时间未知":evaluationInfo.time);
            tvComment.setText(TextUtils.isEmpty(evaluationInfo.content)?"用户未评价":evaluationInfo.content);
            ivComment.setImageResource(evaluationInfo.getImgRes());
        }else {
            tvTime.setText("时间未知");
            tvComment.setText("用户未评价");
            ivComment.setImageResource(R.mipmap.advisory_nono);
        }
    }
}
