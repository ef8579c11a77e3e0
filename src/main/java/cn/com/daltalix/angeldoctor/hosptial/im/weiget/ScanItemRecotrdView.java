/*
 * Search-result row for chat records. setView shows the sender's avatar, nickname and send time,
 * and passes the message text with the search term to ColourText to render in the highlight colour
 * #6BACFC. Fields marked @ViewById are bound from R.layout.item_recotrd_view after inflation, so
 * setView depends on that binding having run.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ChatRecotrd;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_recotrd_view)
public class ScanItemRecotrdView  extends RelativeLayout {
    @ViewById
    TextView tv_Name,tvTime, tv_pregnant, tv_MessageNum;
    @ViewById
    ImageView ivLogo,iv_icon;
    @ViewById
    ColourText tv_msg;


    public ScanItemRecotrdView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.layout_white_select);
    }

    public void setView(ChatRecotrd info, String text){
        Glide.with(getContext()).load(info.avatarImg).error(R.mipmap.icon_user_81).into(ivLogo);
        tvTime.setText(getStringShortDate2(info.sendTime));
        tv_Name.setText(info.nickName);
        tv_msg.findSearch(info.msgContent, text, Color.parseColor("#6BACFC"));
    }



    /**
     * 日期格式转换
     *
     * @param currentTime
     * @return
     */
    public String getStringShortDate2(long currentTime) {
        // Pattern "yyyy-MM-dd HH:mm" applied to epoch milliseconds in the default time zone. For
        // example, 0 becomes "1970-01-01 00:00" in UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return formatter.format(currentTime);
    }
}
