package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row of the advisory list. Create it through ItemAdvisoryView_.build so the fields are bound.
 */
@EViewGroup(R.layout.item_advisory_view_new)
public class ItemAdvisoryView extends RelativeLayout {

    @ViewById
    TextView tv_pregnant, tv_Name, tv_msg, tvTime;

    @ViewById
    TextView tv_MessageNum;

    @ViewById
    ImageView ivLogo,iv_icon;

    public ItemAdvisoryView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.layout_white_select);
    }

    /**
     * When msgContent is null, or icon is not "1", "2" or "3", tv_msg and iv_icon keep whatever
     * they showed before.
     */
    public void setView(AdvisoryInfoNew info) {
        // Rows without a groupId show the period tag and userName. Group rows hide the tag and
        // show groupName.
        if (info.groupId == null || info.groupId.length() == 0) {
            tv_pregnant.setVisibility(VISIBLE);
            tv_pregnant.setText(info.period);
            tv_Name.setText(info.userName);
        } else {
            tv_pregnant.setVisibility(GONE);
            tv_Name.setText(info.groupName);
        }
        Glide.with(getContext()).load(info.coverUrl).error(R.mipmap.icon_user_81).into(ivLogo);

        if(info.icon != null){
            if(info.icon.equals("1")){
                iv_icon.setImageResource(R.mipmap.message_icon_jujia);
            }
            if(info.icon.equals("2")){
                iv_icon.setImageResource(R.mipmap.message_icon_vip);
            }
            if(info.icon.equals("3")){
                iv_icon.setImageResource(R.mipmap.message_icon_tuwen);
            }
        }

        // Unread count: 0 or below is hidden, 1 to 99 is shown as is, and above 99 is shown as
        // "99+".
        if (info.isReadNum <= 0) {
            tv_MessageNum.setVisibility(GONE);
        } else {
            tv_MessageNum.setVisibility(VISIBLE);
            if (info.isReadNum > 99) {
                tv_MessageNum.setText("99+");
            } else {
                tv_MessageNum.setText("" + info.isReadNum);
            }
        }
        ParseTime3(info.sendTime);
        tvTime.setText(info.lastMsgTimeStr);
        if (info.msgContent != null) {
            // Messages carrying the mention prefix get their first 7 characters coloured, while
            // all others are shown as plain text.
            if(info.msgContent.startsWith("[有人@我]")){
                SpannableStringBuilder ssb = new SpannableStringBuilder(info.msgContent);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_FE8012)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_msg.setText(ssb);
            }else{
                tv_msg.setText(info.msgContent);
            }
        }
    }


    //// 字符串转时间
    public long ParseTime3(String dateStr) {
        if (TextUtils.isEmpty(dateStr))
            return 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            KLog.e("Str =" + dateStr + "  结果=" + c.getTimeInMillis());
        }
        return c.getTimeInMillis();
    }

    /**
     * 0 gives "". Since midnight, ms is the local time elapsed today; at 09:30:00 that is
     * 34,200,000. A time from earlier today shows as HH:mm, one from yesterday as "昨天", and
     * anything older as yyyy-MM-dd. Future times also show as HH:mm. Any exception returns null.
     */
    public String parseDate1(long create) {
        if(create == 0){
            return "";
        }
        String time="";
        try {
            Calendar now = Calendar.getInstance();
            long ms = ((now.get(Calendar.HOUR_OF_DAY) * 3600) + (now.get(Calendar.MINUTE) * 60) + now
                    .get(Calendar.SECOND)) * 1000;
            long ms_now = now.getTimeInMillis();
            if (ms_now - create < ms) {
                time=longToDate4HHmm(create);
            } else if (ms_now - create < ms + 86400000) {//86,400,000// 显示昨天
                time ="昨天";
            } else {// 显示日期
                time= getStringShortDate2(create);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return time;
    }


    public String getStringShortDate2(long currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
        return formatter.format(currentTime);
    }
    public String longToDate4HHmm(long time){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate  = new Date(time);
        return formatter.format(curDate);
    }
}
