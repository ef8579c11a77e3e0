package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.UserInfoActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ReservationAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragmentV2;
import cn.com.daltalix.angeldoctor.hosptial.bean.ReservationUser;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventSeverError;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.unit.Utils;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TimeDailog;

import com.android.volley.bean.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Reservation tab for tomorrow: the same screen as ReservationTodayFragment, with the non-search
 * list loaded by getListToday(appointTime(), ...), 10 rows per page.
 */
@EFragment
public class ReservationTomorrowFragment extends TopBaseFragmentV2 {
    /** The tab's appoint_time code: 0 today, 1 tomorrow, 2 this week, 3 earlier. */
    private static final int APPOINT_TIME = 1;
    private static final int pageSize = 10;

    ListView mListView;
    @Bean
    DataServiceBase dataSerVice;
    @ViewById
    PullToRefreshListView pulltorefreshListView;
    @ViewById
    TextView reminder_image;

    private View view;
    /** 1-based page of the last request; an empty later page steps it back. */
    int CurrentPageIndex = 1;
    ArrayList<ReservationUser> list;
    ReservationAdapter adapter;
    /** Row whose button was tapped last; confirm and refuse replies update this row. */
    int position;
    private TimeDailog mTimeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reservationtoday, container, false);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @AfterViews
    void afterView() {
        if (MyApp.getInstance().getUserId() != 0) {
            list = new ArrayList<>();
            pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pulltorefreshListView.setOnRefreshListener(onRefresh);
            mListView = pulltorefreshListView.getRefreshableView();
            adapter = new ReservationAdapter(getActivity(), list, new MyListener());
            mListView.setAdapter(adapter);
            pulltorefreshListView.setRefreshing();
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list's first row is the refresh header.
                    ReservationUser uesrinfo = list.get(position - 1);
                    Intent intent = new Intent(getActivity(), UserInfoActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", uesrinfo.userId);
                    bundle.putInt("userage", uesrinfo.age);
                    bundle.putString("mobile", uesrinfo.mobile);
                    bundle.putString("username", uesrinfo.userName);
                    bundle.putString("userurl", uesrinfo.imgUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getSearch")) {
            getResult(result);
        }
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getList")) {
            getResult(result);
        }
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.confirmTime")) {
            MyApp.getInstance().showToast("发送成功");
            list.get(position).setState(3);
            adapter.notifyDataSetChanged();
        } else if (result.msg == 0 && result.method.equals("jumper.doctor.appoint.confirmTime")) {
            MyApp.getInstance().showToast("发送失败");
        }
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.refuseAppoint")) {
            list.get(position).setState(2);
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        onRefreshComplete();
    }

    @UiThread(delay = 100)
    void onRefreshComplete() {
        pulltorefreshListView.onRefreshComplete();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            CurrentPageIndex++;
            getData();
        }
    };

    private void getData() {
        if (MyApp.getInstance().getUserId() != 0) {
            if (MyApp.getInstance().getFlag().equals("search")) {
                dataSerVice.search_appoint_Record(MyApp.getInstance().getText(), MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
            } else if (MyApp.getInstance().getFlag().equals("NormallyOpened")) {
                dataSerVice.getListToday(appointTime(), MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
            }
        }
    }

    /**
     * Reservation list and search replies share this shape. An empty first page shows the
     * reminder instead of the list; page 1 replaces list and adapter, later pages append.
     */
    void getResult(Result<?> result) {
        if (Utils.isEmpty(result)) {
            if (CurrentPageIndex == 1) {
                reminder_image.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                pulltorefreshListView.setVisibility(View.GONE);
            } else {
                CurrentPageIndex--;
                MyApp.getInstance().BUS.post(new EventSeverError("没有更多数据"));
            }
            MyApp.getInstance().BUS.post(new CancelLoading());
        } else {
            reminder_image.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            pulltorefreshListView.setVisibility(View.VISIBLE);
            ArrayList<ReservationUser> page = (ArrayList<ReservationUser>) result.data;
            if (CurrentPageIndex == 1) {
                this.list = page;
                adapter = new ReservationAdapter(getActivity(), page, new MyListener());
                mListView.setAdapter(adapter);
            } else {
                adapter.addData(page, false);
            }
        }
    }

    /** Row buttons: sure_ok picks the visit time and confirms it, jujue refuses. */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            position = (int) v.getTag();
            final ReservationUser uesrinfo = list.get(position);
            switch (v.getId()) {
                case R.id.sure_ok:
                    if (mTimeDialog == null) {
                        Calendar c = Calendar.getInstance();
                        mTimeDialog = new TimeDailog(getActivity(), c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DATE),
                                c.get(Calendar.HOUR_OF_DAY),
                                c.get(Calendar.MINUTE),
                                new TimeDailog.OnDateChangeListener() {
                                    @Override
                                    public void onDateChange(int years, int months, int days, int hours, int minutes) {
                                        String appoint_time = Utils.parseTime(years) + "-" + Utils.parseTime(months + 1) + "-" + Utils.parseTime(days) + " " + Utils.parseTime(hours) + ":" + Utils.parseTime(minutes);
                                        String timeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                                        if (appoint_time.compareTo(timeNow) <= 0) {
                                            MyApp.getInstance().showToast("时间不能小于当前时间！");
                                        } else {
                                            dataSerVice.appoint_confirmTime(list.get(position).id, MyApp.getInstance().getUserId(), appoint_time);
                                            mTimeDialog.dismiss();
                                        }
                                    }
                                });
                    }
                    if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
                        mTimeDialog.show();
                    }
                    break;
                case R.id.jujue:
                    dataSerVice.appoint_refuseAppoint(uesrinfo.id);
                    break;
            }
        }
    }

    @Override
    public PullToRefreshListView getPullView() {
        return pulltorefreshListView;
    }

    @Override
    public void onError() {
        super.onError();
        getPullView().onRefreshComplete();
        MyApp.getInstance().showToast("网络错误");
    }

    /** The appoint_time code of this tab's list. */
    int appointTime() {
        return APPOINT_TIME;
    }
}
