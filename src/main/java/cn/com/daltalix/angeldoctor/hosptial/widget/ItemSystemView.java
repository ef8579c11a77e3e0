/*
 * Row for the group system-message entry, plus timestamp helpers. setView writes a fixed name
 * label and the info's lastTime string as given. ParseTime3 turns a "yyyy-MM-dd HH:mm" string into
 * epoch milliseconds. parseDate1 turns milliseconds back into a short label: a clock time for
 * today, a yesterday label, or a plain date, built with the two formatter helpers.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;

import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_system_view_new)
public class ItemSystemView extends RelativeLayout {

    @ViewById
    TextView tvTime;
    @ViewById
    TextView tv_Name;
    @ViewById
    TextView tv_msg;
    @ViewById
    TextView tv_MessageNum;
    @ViewById
     ImageView ivLogo;

    public ItemSystemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.layout_white_select);
    }

    public void setView(AdvisoryInfoNewNew info) {
        tv_Name.setText("群系统消息");
        tvTime.setText(info.lastTime);
    }

    public long ParseTime3(String Str) {

        KLog.e("Str =" + Str + "  结果=::" + Str);
        // Empty or null input yields 0, and so does unparseable text; parseDate1 maps 0 to an
        // empty string.
        if (TextUtils.isEmpty(Str)) return 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        try {

            c.setTime(sdf.parse(Str));
            return c.getTimeInMillis();


        } catch (ParseException e) {
            e.printStackTrace();

        }
        KLog.e("Str =" + Str + "  结果=" + c.getTimeInMillis());
        return 0;

    }


    public String parseDate1(long create) {
        if (create == 0) return "";
        try {

            Calendar now = Calendar.getInstance();
            long hour = now.get(Calendar.HOUR_OF_DAY);
            long m = now.get(Calendar.MINUTE) * 60;
            long s = now.get(Calendar.SECOND);
            // Milliseconds elapsed since midnight today; m already holds minutes converted to
            // seconds. At 10:30:00 this is (36000 + 1800 + 0) * 1000 = 37,800,000.
            long ms = (hour * 3600 + m + s) * 1000;
            long now_ms = now.getTimeInMillis();

            // Anything newer than midnight today shows only as HH:mm; a stamp 2 hours old at 10:30
            // gives 7,200,000 < 37,800,000.
            if (now_ms - create < ms) {
                return longToDate4HHmm(create);
            } else if (now_ms - create < 86400000 + ms) {
                return "昨天";
            } else {

                return getStringShortDate2(create);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getStringShortDate2(long currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);


    }

    public String longToDate4HHmm(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }


}
