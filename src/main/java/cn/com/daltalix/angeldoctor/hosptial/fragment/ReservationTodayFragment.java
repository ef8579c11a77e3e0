/*
 * Lists the doctor's reservations for one time range as a paged pull-to-refresh list, with a
 * confirm-time and a refuse button on each row. Set-up runs once the views are bound and only for
 * a logged-in user; each pull calls getData, which sends a search or a list request for
 * appointTime() in pages of 10, and onResult handles every reply. Page 1 replaces the list and the
 * adapter, later pages are added to the adapter, and a failed or empty later page moves
 * CurrentPageIndex back. The index of the last tapped row is kept in position, so confirm and
 * refuse replies can update that row.
 */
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
 * Same screen logic as the other reservation fragment, but the non-search list is loaded with
 * getListToday(appointTime(), ...), 10 rows per page; appointTime() is 0 (today) here.
 */
@EFragment
public class ReservationTodayFragment extends TopBaseFragmentV2 {

    /**
     * Taken from the pull-to-refresh view in afterView; stays null when no user is logged in.
     */
    ListView mListView;
    /**
     * Sends all requests; replies come back later in onResult or onError.
     */
    @Bean
    DataServiceBase dataSerVice;
    @ViewById
    PullToRefreshListView pulltorefreshListView;

    /**
     * Shown instead of the list when page 1 comes back empty.
     */
    @ViewById
    TextView reminder_image;

    /**
     * Inflated once and reused each time the fragment's view is created again, together with its
     * loaded rows.
     */
    private View view;

    /**
     * 1-based page of the last request: pull-down sets it to 1, pull-up raises it, and a failed or
     * empty later page lowers it again.
     */
    int CurrentPageIndex = 1;
    /**
     * Rows per page, sent together with CurrentPageIndex in every request.
     */
    private static final int pageSize = 10;
    /** True while a pull-up page request has raised CurrentPageIndex and has not yet been answered. */
    private boolean pullUpPending;

    /**
     * Rows the current adapter was built on; replaced when page 1 arrives and read by index in the
     * item and button listeners.
     */
    ArrayList<ReservationUser> list;

    ReservationAdapter adapter;
    /**
     * Row of the last tapped confirm or refuse button; onResult updates this row when the reply
     * arrives.
     */
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is detached from its previous parent first, because a view can belong to
        // only one parent.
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
        // Runs after AndroidAnnotations binds the views; with user id 0 no listener, adapter or
        // first load is set up.
        if (MyApp.getInstance().getUserId() != 0) {
            list = new ArrayList<>();
            pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pulltorefreshListView.setOnRefreshListener(onRefresh);

            mListView = pulltorefreshListView.getRefreshableView();
            adapter = new ReservationAdapter(getActivity(), list, new MyListener());
            mListView.setAdapter(adapter);
            // Entering the refreshing state starts the first load through onRefresh, without a
            // user pull.
            pulltorefreshListView.setRefreshing();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 列表带有下拉刷新头部，位置需减一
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(Result<?> result) {
        // Any search or list reply ends a waiting pull-up; only a failed one (msg not 1) also
        // takes back its page, e.g. 2 back to 1, while an empty success is handled in getResult.
        if (result.method.equals("jumper.doctor.appoint.getSearch") || result.method.equals("jumper.doctor.appoint.getList")) {
            if (result.msg != 1 && pullUpPending) {
                CurrentPageIndex--;
            }
            pullUpPending = false;
        }
        // Both search and list replies share one layout and one handler.
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getSearch")) {   //搜索
            getResult(result);
        }
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getList")) {   //已预约
            getResult(result);
        }
        //确认到时
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.confirmTime")) {  //预约

            // The row at position, the last one tapped, gets state 3 and the list is redrawn.
            MyApp.getInstance().showToast("发送成功");
            list.get(position).setState(3);
            adapter.notifyDataSetChanged();

        } else if (result.msg == 0 && result.method.equals("jumper.doctor.appoint.confirmTime")) {

            MyApp.getInstance().showToast("发送失败");
        }

        //拒绝接口返回
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.refuseAppoint")) {

            // After a successful refuse, the row at position gets state 2.
            list.get(position).setState(2);
            adapter.notifyDataSetChanged();

        }
        // Every reply stops the refresh header through the delayed, null-checked helper.
        onRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running refresh animation when the screen leaves the foreground.
        onRefreshComplete();
    }

    /**
     * AndroidAnnotations runs this on the UI thread 100 ms after the call, so it may be called
     * from any thread.
     */
    @UiThread(delay = 100)
    void onRefreshComplete() {
        if (pulltorefreshListView == null) return; // run after onDestroyView, which clears the bound views
        pulltorefreshListView.onRefreshComplete();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            // A pull-down always restarts at page 1 and forgets a pull-up still waiting, so that
            // reply cannot step the index back.
            CurrentPageIndex = 1;
            pullUpPending = false;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Raised before sending so the reply handlers can tell which page came back and undo
            // the raise on failure or an empty page.
            CurrentPageIndex++;
            pullUpPending = true;
            getData();
        }
    };


    //往后 每获取一次 重新请求  一页
    private void getData() {
        // With no logged-in user no request is sent at all.
        if(MyApp.getInstance().getUserId()!=0){
        // "search" sends the stored search text; "NormallyOpened" sends the list request; any
        // other flag sends nothing.
        if (MyApp.getInstance().getFlag().equals("search")) {
            dataSerVice.search_appoint_Record(MyApp.getInstance().getText(), MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
        } else if (MyApp.getInstance().getFlag().equals("NormallyOpened")) {
            // appointTime() is read on every request, so what it returns decides the range each
            // page is taken from.
            dataSerVice.getListToday(appointTime(), MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
        }
        }
    }

    /**
     * 已预约 和 搜索都走这个，数据返回一样的结构。
     *
     * @param result
     */
    void getResult(Result<?> result) {
        // Empty page 1 shows the reminder view; an empty later page lowers the index and posts "no
        // more data"; both cases post CancelLoading.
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
            // Page 1 rebuilds the list and the adapter from result.data, which must be an
            // ArrayList of ReservationUser or the cast fails.
            if (CurrentPageIndex == 1) {
                ArrayList<ReservationUser> list = (ArrayList<ReservationUser>) result.data;
                this.list = list;
                adapter = new ReservationAdapter(getActivity(), list, new MyListener());
                mListView.setAdapter(adapter);
            } else {
                ArrayList<ReservationUser> list = (ArrayList<ReservationUser>) result.data;
                // Only reached when the index is above 1, so the second argument is always false.
                adapter.addData(list, CurrentPageIndex == 1);
            }
        }
    }

    /**
     * Built on the first confirm tap and reused afterwards, opening with the date and time from
     * that first tap.
     */
    private TimeDailog mTimeDialog;

    /**
     * 事件监听类
     */
    private class MyListener implements View.OnClickListener {
        // 按钮监听，sure_ok 确认时间，jujue 拒绝
        @Override
        public void onClick(View v) {
            // The tag must be the row index as an Integer; saving it in position lets the dialog
            // callback and onResult use the same row.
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
                                        // Calendar months start at 0, so months + 1 gives the
                                        // calendar month; the layout matches timeNow's "yyyy-MM-dd
                                        // HH:mm" so the two strings can be compared as text.
                                        String appoint_time = Utils.parseTime(years) + "-" + Utils.parseTime(months + 1) + "-" + Utils.parseTime(days) + " " + Utils.parseTime(hours) + ":" + Utils.parseTime(minutes);

                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                                        // A time not later than the current minute is refused with
                                        // a toast and the dialog stays open; otherwise the confirm
                                        // goes out for the row at position.
                                        String timeNow = df.format(new Date());// new Date()为获取当前系统时间
                                        //比较
                                        if (appoint_time.compareTo(timeNow) <= 0) {
                                            //是否小于当前时间
                                            MyApp.getInstance().showToast("时间不能小于当前时间！");
                                        } else {
                                            //是否合法
                                            // 对话框只创建一次，按当前点击的条目提交
                                            dataSerVice.appoint_confirmTime(list.get(position).id, MyApp.getInstance().getUserId(), appoint_time);
                                            // Closed right after sending, without waiting for the
                                            // reply; onResult shows the outcome as a toast.
                                            mTimeDialog.dismiss();
                                        }


                                    }

                                });
                    }
                    // Skips showing while the activity is finishing and avoids showing the open
                    // dialog again.
                    if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
                        mTimeDialog.show();
                    }
                    break;
                case R.id.jujue:
                    // The refuse reply is handled in onResult, which sets this row to state 2.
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
        // A failed pull-up hands back its page, e.g. 3 returns to 2, so the next pull-up requests
        // page 3 again.
        if (pullUpPending) {
            CurrentPageIndex--;
            pullUpPending = false;
        }
        // Stops the header immediately rather than after the 100 ms delay of onRefreshComplete.
        getPullView().onRefreshComplete();
        MyApp.getInstance().showToast("网络错误");
    }

    /** The appoint_time code of this tab's list: 0 today, 1 tomorrow, 2 this week. */
    int appointTime() {
        // Fixed here, so every non-search request from this fragment asks for today's list.
        return 0;
    }
}
