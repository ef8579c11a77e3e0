/*
 * Renders a follow-up user row from either a PsUserList.PsUserInfo or a UserInfoAndConsultTime,
 * reusing the same text and image slots with different meanings. For PsUserInfo the labels show
 * the user type and a management label, and a tap opens chat. For UserInfoAndConsultTime they show
 * age and sex instead. Both overloads hide the message counter and fall back to icon_user_81 when
 * the photo fails to load. The fields are filled by ItemFollowUpUser_, so instances should come
 * from its build methods.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpUserActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsUserList;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.UserInfoAndConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 描 述： angel user
 */
@EViewGroup(R.layout.item_follow_up_user)
public class ItemFollowUpUser extends LinearLayout {
    @ViewById
    CircleImageView ivUserPhoto;
    @ViewById
    View rootView;
    @ViewById
    TextView tvMessageNum;
    @ViewById
    TextView tvUserName;
    @ViewById
    TextView tvUserTypeText;
    @ViewById
    TextView tvPhoneNumber;
    @ViewById
    TextView tvAngelUserType;

    public ItemFollowUpUser(Context context) {
        super(context);
    }

    public ItemFollowUpUser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemFollowUpUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setView(final PsUserList.PsUserInfo info) {
        if (info != null) {
            KLog.i("im=显示用户列表==========" + info.name + info.chatId + info.userPhoto + info.userType);
            Glide.with(getContext()).load(info.userPhoto).error(R.mipmap.icon_user_81).into(ivUserPhoto);
            tvMessageNum.setVisibility(View.GONE);
            String hasChildBirth = "";
            // hasChildbirth "1" appends "( 已分娩 )" to the name; "0" and any other value, including
            // null, append nothing.
            if ("1".equals(info.hasChildbirth)) {
                hasChildBirth = "( 已分娩 )";
            } else if ("0".equals(info.hasChildbirth)) {

            }
            tvUserName.setText(info.name + hasChildBirth);
            tvPhoneNumber.setText(info.mobile);
            // The type label comes from FollowUpUserActivity.UserType.getText, using the numeric
            // userType.
            tvUserTypeText.setText(FollowUpUserActivity.UserType.getText(info.userType));
            String angelUser = "";
            // Only userType 1 gets a management label. Resetting the text to an empty string
            // otherwise stops a rebound row from showing a previous user's label.
            if (info.userType == 1) {
                angelUser = getAngelTypeString(info.manageType);
            }
            tvAngelUserType.setText(angelUser);
            // info is final so the listener can capture it. A tap opens chat for info.chatId,
            // passing the same name and photo shown in the row.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i(String.format("im=>%s\t%s\t%s\t", info.chatId, info.name, info.userPhoto));
                    String uid = info.chatId;
                    GoToChatAtyUtil.getInstance().gotoChatAty(getContext(), 100000, uid, info.name, info.userPhoto);
                }
            });
        }
    }

    //    0 体重管理 1血糖管理 2胎心监护
    private String getAngelTypeString(int type) {
        // Values outside 0 to 2 match no case and return the empty string.
        String name = "";

        switch (type) {
            case 0:
                name = "体重管理";
                break;
            case 1:
                name = "血糖管理";
                break;
            case 2:
                name = "胎心监护";
                break;
        }

        return name;
    }

    public void setView(UserInfoAndConsultTime bean) {
        if (bean == null) {
            return;
        }
        // A null photo is replaced by "" on the bean itself, so the caller's object still holds ""
        // after this call.
        if (bean.userPhoto == null) {
            bean.userPhoto = "";
        }
        Glide.with(getContext()).load(bean.userPhoto).error(R.mipmap.icon_user_81).into(ivUserPhoto);
        tvMessageNum.setVisibility(View.GONE);
        tvUserName.setText(bean.name);
        tvPhoneNumber.setText(bean.mobile);
        // The age is shown with 岁 appended, so 28 gives "28岁".
        tvUserTypeText.setText((bean.age + "岁"));
        // A six value of 1 shows 男; any other value, including 0, shows 女.
        tvAngelUserType.setText(bean.six == 1 ? "男" : "女");
    }
}
