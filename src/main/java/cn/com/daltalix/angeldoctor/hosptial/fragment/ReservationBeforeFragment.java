/*
 * Shows the logged-in doctor's reservations as a paged pull-to-refresh list and lets the doctor
 * confirm a time for a row or refuse it. Pulling down reloads page 1 and pulling up asks for the
 * next page of 10, by either the search request or the list request as the app-wide flag picks;
 * every server reply comes back through onResult. The refresh listener, the reply handler and the
 * row button listener share CurrentPageIndex, pullUpPending, list, adapter and position. Tapping a
 * row opens that user's detail screen, while the confirm and refuse buttons send requests whose
 * replies change that row's state.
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

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ReservationBeforeFragment extends TopBaseFragmentV2 {
    /**
     * Inner list of the pull-to-refresh view; it is only assigned when a user is logged in, so it
     * stays null otherwise.
     */
    ListView mListView;

    /**
     * Sends every request of this screen; replies arrive later in onResult or onError.
     */
    @Bean
    DataServiceBase dataSerVice;
    @ViewById
    PullToRefreshListView pulltorefreshListView;
    /**
     * Shown in place of the list when the first page comes back empty.
     */
    @ViewById
    TextView reminder_image;
    /**
     * Inflated once and kept, so when the fragment's view is created again it gets the same view
     * with the rows already loaded.
     */
    private View view;

    /**
     * 1-based page of the last request. Pull-down resets it to 1, pull-up advances it, and an
     * empty or failed later page steps it back.
     */
    int CurrentPageIndex = 1;
    /**
     * True while a pull-up page request has had no reply yet.
     */
    private boolean pullUpPending;
    /**
     * Rows asked for per page, sent with CurrentPageIndex in every search and list request.
     */
    private static final int pageSize = 10;

    /**
     * Rows the adapter was built on; replaced by the new data whenever page 1 arrives, and read by
     * index in the item and button listeners.
     */
    ArrayList<ReservationUser> list;

    ReservationAdapter adapter;
    /**
     * Index of the row whose confirm or refuse button was tapped last; onResult changes that row
     * when the matching reply arrives.
     */
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a kept view is detached from its old container
        // before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reservationbefore, container, false);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no logged-in user (id 0) nothing is set up: no refresh listener, no adapter and no
        // first load.
        if (MyApp.getInstance().getUserId() != 0) {
            list = new ArrayList<>();
            // BOTH allows pull-down to reload and pull-up to fetch the next page.
            pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pulltorefreshListView.setOnRefreshListener(onRefresh);

            mListView = pulltorefreshListView.getRefreshableView();
            adapter = new ReservationAdapter(getActivity(), list, new MyListener());
            mListView.setAdapter(adapter);
            // Putting the view into the refreshing state starts the first page load through
            // onRefresh, without the user pulling.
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
    public void onPause() {
        super.onPause();
        onRefreshComplete();
    }

    @Override
    public void onResult(Result<?> result) {
        // Worked example: after page 1 a pull-up raises the index to 2; a failed reply (msg not 1)
        // drops it back to 1 here, while a successful but empty page is stepped back in getResult
        // instead, so the next pull-up asks for page 2 again.
        if (pullUpPending && ("jumper.doctor.appoint.getSearch".equals(result.method)
                || "jumper.doctor.appoint.getList".equals(result.method))) {
            pullUpPending = false;
            if (result.msg != 1) {
                CurrentPageIndex--;
            }
        }
        // Search and list replies have the same layout and go to the same handler.
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getSearch")) {   //搜索
            getResult(result);
        }
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.getList")) {   //已预约
            getResult(result);
        }

        // The row changed is the one at position, the last row whose button was tapped; its state
        // becomes 3 and the list is redrawn.
        if (result.msg == 1 && result.method.equals("jumper.doctor.appoint.confirmTime")) {  //预约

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
        // Every reply, whatever its method, stops the refresh header.
        onRefreshComplete();
    }

    /**
     * AndroidAnnotations posts this to the UI thread 100 ms later, so it can be called from any
     * thread.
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
            // Resets paging so the next reply counts as page 1 and replaces the whole list; a
            // pull-up still waiting is forgotten, so its reply no longer steps the index back.
            CurrentPageIndex = 1;
            pullUpPending = false;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The index is raised before the request goes out, so the reply handlers know which
            // page it was and can undo the raise if it fails or comes back empty.
            CurrentPageIndex++;
            pullUpPending = true;
            getData();
        }
    };


    //往后 每获取一次 重新请求  一页
    private void getData() {
        // The app-wide flag picks the request: "search" sends the stored search text,
        // "NormallyOpened" sends the plain list request, and any other flag sends nothing.
        if (MyApp.getInstance().getFlag().equals("search")) {
            dataSerVice.search_appoint_Record(MyApp.getInstance().getText(), MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
        } else if (MyApp.getInstance().getFlag().equals("NormallyOpened")) {

            // This list request passes the fixed code 3 where the other reservation tab passes
            // appointTime().
            dataSerVice.getListToday(3, MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
        }
    }

    /**
     * 已预约 和 搜索都走这个，数据返回一样的结构。
     *
     * @param result
     */
    void getResult(Result<?> result) {
        // An empty page 1 swaps the list for the reminder view; an empty later page marks the end,
        // so the index steps back and a "no more data" event is posted; both cases also post
        // CancelLoading.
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

            // Page 1 replaces both the list field and the adapter, so later item and button taps
            // index the new rows; result.data must be an ArrayList of ReservationUser or the cast
            // fails.
            if (CurrentPageIndex == 1) {
                ArrayList<ReservationUser> list = (ArrayList<ReservationUser>) result.data;
                this.list = list;
                adapter = new ReservationAdapter(getActivity(), list, new MyListener());
                mListView.setAdapter(adapter);
            } else {
                ArrayList<ReservationUser> list = (ArrayList<ReservationUser>) result.data;
                // Reached only when the index is above 1, so the second argument is always false
                // here.
                adapter.addData(list, CurrentPageIndex == 1);
            }
        }
    }

    /**
     * Built on the first confirm tap and kept; later taps reuse it, starting from the date and
     * time it was first built with.
     */
    private TimeDailog mTimeDialog;

    /**
     * 事件监听类
     */
    public class MyListener implements View.OnClickListener {
        // 按钮监听，sure_ok 确认时间，jujue 拒绝
        @Override
        public void onClick(View v) {
            // The button's tag must hold the row index as an Integer; it is also stored in
            // position for onResult and the dialog callback.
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
                                        // Calendar months count from 0, hence months + 1; the text
                                        // is built in the same "yyyy-MM-dd HH:mm" layout as
                                        // timeNow so the two can be compared as strings.
                                        String appoint_time = Utils.parseTime(years) + "-" + Utils.parseTime(months + 1) + "-" + Utils.parseTime(days) + " " + Utils.parseTime(hours) + ":" + Utils.parseTime(minutes);

                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                                        // A chosen time equal to or before the current minute is
                                        // refused with a toast and the dialog stays open; a later
                                        // one sends the confirm request for the row at position.
                                        String timeNow = df.format(new Date());// new Date()为获取当前系统时间
                                        //比较
                                        if (appoint_time.compareTo(timeNow) <= 0) {
                                            //是否小于当前时间
                                            MyApp.getInstance().showToast("时间不能小于当前时间！");
                                        } else {
                                            //是否合法
                                            // 对话框只创建一次，按当前点击的条目提交
                                            dataSerVice.appoint_confirmTime(list.get(position).id, MyApp.getInstance().getUserId(), appoint_time);
                                            // Dismissed as soon as the request is sent, before its
                                            // reply; success or failure is shown later as a toast
                                            // from onResult.
                                            mTimeDialog.dismiss();
                                        }


                                    }

                                });
                    }
                    // Does not show the dialog on an activity that is finishing, and does not show
                    // it a second time while it is open.
                    if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
                        mTimeDialog.show();
                    }
                    break;
                case R.id.jujue:
                    // Sends a refuse for the tapped row; on success onResult sets that row to
                    // state 2.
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
        // A failed pull-up gives its page back, e.g. index 3 returns to 2, so the next pull-up
        // asks for page 3 again.
        if (pullUpPending) {
            pullUpPending = false;
            CurrentPageIndex--;
        }
        // Stops the header at once instead of after the 100 ms delay of onRefreshComplete.
        getPullView().onRefreshComplete();
        MyApp.getInstance().showToast("网络错误");
    }
}
