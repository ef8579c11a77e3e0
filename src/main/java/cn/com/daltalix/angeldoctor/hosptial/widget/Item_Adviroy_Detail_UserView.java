/*
 * Chat bubble for a message on the left-hand side (isRight returns false), filling the hooks of
 * Item_Adviroy_Detail_View with the item_advisory_detail_user layout. It mirrors the doctor
 * bubble. setTime and setContent show the time and hide an empty title. loadImage sets the avatar
 * with icon_user as the default, then either enters audio mode or shows a tappable picture. Unlike
 * the doctor bubble, noBottomTip here empties and hides flBottom, so addBottomTip and noBottomTip
 * switch the tip area on and off.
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
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ViewAdvisoryDetailTip;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ViewAdvisoryDetailTip_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_advisory_detail_user)
public class Item_Adviroy_Detail_UserView extends Item_Adviroy_Detail_View {


    public Item_Adviroy_Detail_UserView(Context context) {
        super(context);
    }

    public Item_Adviroy_Detail_UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item_Adviroy_Detail_UserView(Context context, AttributeSet attrs, int defStyle) {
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
     * Built on the first addBottomTip and kept for later calls, so each row has one tip view.
     */
    private ViewAdvisoryDetailTip viewTip = null;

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
        // An empty avatar URL shows icon_user directly; otherwise the URL goes to the inherited
        // loadImage with icon_user passed along.
        if (TextUtils.isEmpty(userImage)) {
            userIcon.setImageResource(R.mipmap.icon_user);
        } else {
            loadImage(userImage, userIcon, R.mipmap.icon_user);
        }
        L.e("xxxxxxxxxxxxxxxxxxxxxxxxx"+userImage);
        // Audio mode hides the title and hands centerImage to initAudioUi for the rest.
        if (audio) {
            title.setVisibility(View.GONE);
            initAudioUi(centerImage);
        } else {
            userSillImage.setPadding(0, 0, 0, 0);
            voice_lenght.setVisibility(View.GONE);
            if (TextUtils.isEmpty(centerImage)) {
                userSillImage.setVisibility(View.GONE);
            } else {
                userSillImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                userSillImage.setVisibility(View.VISIBLE);
                loadImage(centerImage, userSillImage, R.mipmap.default_pic);

                // Opens ShowLargePictureActivity_ on the single picture: imgPath is a one-element
                // array and position 0 selects it. centerImage is final so the listener can
                // capture it.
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
    public ImageView getImageView() {
        return userSillImage;
    }

    @Override
    public ImageView getUserIconImageView() {
        return userIcon;
    }

    @Override
    public TextView getVoiceTextView() {
        return voice_lenght;
    }

    @Override
    public boolean isRight() {
        return false;
    }

    @Override
    public void addBottomTip(String string) {
        if (viewTip == null) {
            viewTip = ViewAdvisoryDetailTip_.build(getContext());
        }
        viewTip.setTip(string);
        flBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // After the first call flBottom is the reused viewTip's parent, and adding a view that
        // already has a parent throws, so the frame is emptied first.
        flBottom.removeAllViews();
        flBottom.addView(viewTip,params);
    }

    @Override
    public void noBottomTip() {
        // Removes the tip and hides the frame; a later addBottomTip makes the frame visible again
        // and re-adds the same tip view.
        flBottom.removeAllViews();
        flBottom.setVisibility(GONE);
    }

}
