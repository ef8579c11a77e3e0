/*
 * Shows the notifications MyApp already holds in memory; no request is made here and
 * pull-to-refresh is disabled. If that list is null or empty, a tip text replaces the list view.
 * The inner Adapter keeps its own list, copies into it on update, and renders each row with an
 * ItemNotificationView.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemNotificationView;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemNotificationView_;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_notification)
public class MessageNotificationActivity extends TopBaseActivity {
    @ViewById
    PullToRefreshListView lvNotifacation;
    @ViewById
    TextView tvTip;
    private Adapter adapter;

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @AfterViews
    void afterView() {
        setTopTitle("消息通知");
        setBackOn();
        // Passing null gives an empty list, so the view shows no rows until update is called.
        adapter = new Adapter(null, this);
        lvNotifacation.setAdapter(adapter);
        lvNotifacation.setMode(PullToRefreshBase.Mode.DISABLED);
        // Only a non-null, non-empty list reaches adapter.update, so update never receives null
        // from here.
        if (MyApp.getInstance().getNotificationInfo() != null && MyApp.getInstance().getNotificationInfo().size() > 0) {
            tvTip.setVisibility(View.GONE);
            lvNotifacation.setVisibility(View.VISIBLE);
            adapter.update(MyApp.getInstance().getNotificationInfo());
        } else {
            tvTip.setVisibility(View.VISIBLE);
            lvNotifacation.setVisibility(View.GONE);
        }
    }

    private class Adapter extends BaseAdapter {

        private List<NotificationInfo> infos;
        private Context context;

        public Adapter(List<NotificationInfo> infos, Context context) {
            this.infos = infos;
            this.context = context;
            // A null argument becomes an empty list, so getCount and update always have a list to
            // work on.
            if (this.infos == null) {
                this.infos = new ArrayList<NotificationInfo>();
            }
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public NotificationInfo getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemNotificationView view;
            // Rows are recycled. The cast holds because this adapter only ever creates
            // ItemNotificationView rows.
            if (convertView == null) {
                view = ItemNotificationView_.build(context);
                convertView = view;
            } else {
                view = (ItemNotificationView) convertView;
            }
            view.setView(getItem(position));
            return convertView;
        }

        public void update(List<NotificationInfo> infos) {

            // Clearing and then copying means the adapter owns its entries; later changes to the
            // source list show only after another update.
            this.infos.clear();
            this.infos.addAll(infos);
            notifyDataSetChanged();
        }

    }
}
