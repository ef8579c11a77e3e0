/*
 * Chat bubble for a message on the right-hand side (isRight returns true), filling the hooks of
 * Item_Adviroy_Detail_View. setTime and setContent show the time, and they hide an empty title.
 * loadImage shows the avatar, with a default head icon when the URL is empty. It then either
 * switches to audio mode through the inherited initAudioUi or shows the attached picture, which
 * opens full screen on tap. addBottomTip puts one reusable tip view into flBottom.
 * Item_Adviroy_Detail_DoctorView_ inflates the layout and binds the fields.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ShowLargePictureActivity_;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ViewAdvisoryDetailTip;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ViewAdvisoryDetailTip_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_advisory_detail_doctor)
public class Item_Adviroy_Detail_DoctorView extends Item_Adviroy_Detail_View {

    public Item_Adviroy_Detail_DoctorView(Context context) {
        super(context);
    }

    public Item_Adviroy_Detail_DoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item_Adviroy_Detail_DoctorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById
    TextView title;
    @ViewById
    TextView voice_lenght;
    @ViewById
    TextView tvTime;
    @ViewById
    ImageView userSillImage;
    @ViewById
    CircleImageView userIcon;
    @ViewById
    FrameLayout flBottom;
    /**
     * Created on the first addBottomTip and reused by every later call.
     */
    ViewAdvisoryDetailTip viewTip = null;

    @Override
    public void setTime(String time) {
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(time);
    }

    @Override
    public void setContent(String titleStr) {
        if (TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }

    }

    @Override
    public void loadImage(String userImage, final String centerImage, boolean audio) {
        if (TextUtils.isEmpty(userImage)) {
            userIcon.setImageResource(R.mipmap.ic_head_me);
        } else {
            loadImage(userImage, userIcon, R.mipmap.ic_head_me);

        }
        if (audio) {
            title.setVisibility(View.GONE);
            initAudioUi(centerImage);
        } else {
            // Picture mode: padding and the voice length label are cleared, and an empty
            // centerImage hides the picture view entirely.
            userSillImage.setPadding(0, 0, 0, 0);
            voice_lenght.setVisibility(View.GONE);
            if (TextUtils.isEmpty(centerImage)) {
                userSillImage.setVisibility(View.GONE);
            } else {
                userSillImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                userSillImage.setVisibility(View.VISIBLE);
                loadImage(centerImage, userSillImage, R.mipmap.default_pic);
                // centerImage is final so the listener can capture it. A tap opens
                // ShowLargePictureActivity_ with a one-element imgPath array, and position 0
                // selects that single image.
                userSillImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ShowLargePictureActivity_.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("imgPath", new String[]{centerImage});
                        getContext().startActivity(intent);
                    }
                });
            }

        }

    }

    @Override
    public ImageView getUserIconImageView() {
        return userIcon;
    }

    @Override
    public ImageView getImageView() {
        return userSillImage;
    }

    @Override
    public TextView getVoiceTextView() {
        return voice_lenght;
    }

    @Override
    public boolean isRight() {
        return true;
    }

    @Override
    public void noBottomTip() {

    }

    @Override
    public void addBottomTip(String str) {
        if (viewTip == null) {
            viewTip = ViewAdvisoryDetailTip_.build(getContext());
        }
        viewTip.setTip(str);
        flBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // viewTip is reused, and a view that already has a parent cannot be added again, so
        // flBottom is emptied before the add.
        flBottom.removeAllViews();
        flBottom.addView(viewTip,params);
    }
}
