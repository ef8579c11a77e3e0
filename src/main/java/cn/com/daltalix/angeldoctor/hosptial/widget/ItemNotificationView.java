/*
 * List row for a notification that copies its time and content strings into two text views; the
 * @ViewById fields are filled after layout inflation, so setView must run after that.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_notification_view)
public class ItemNotificationView extends RelativeLayout {

    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;

    public ItemNotificationView(Context context) {
        super(context);
    }

    public void setView (NotificationInfo info) {
        tvTime.setText(info.time);
        tvContent.setText(info.content);
    }
}
