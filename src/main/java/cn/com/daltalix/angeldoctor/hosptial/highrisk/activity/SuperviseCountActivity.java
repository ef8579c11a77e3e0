/*
 * Shows supervision count statistics, either for the current time or for a chosen start and end
 * date, and rebuilds a list of rows from each successful reply. afterView wires the click
 * handlers, prepares the network error view and makes the first fetch through getData, which calls
 * HighRiskService.getCrowdSupervise. The reply comes back through onResult, or through onError
 * when the request fails. Inside getData, the timeVisible flag chooses between the two modes, and
 * loadHistroy records that a range query was sent so that going back to the today tab refetches
 * only when needed. startDate and endDate are shared between the date dialog callback and getData.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseCountInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.service.HighRiskService;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.SuperviseCountTools;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.widget.SuperviseCountView;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.widget.SuperviseCountView_;
import cn.com.daltalix.angeldoctor.hosptial.tools.TimeHelper;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.TimeDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_supervisecount)
public class SuperviseCountActivity extends BaseFragmentActivity implements View.OnClickListener {
    @ViewById
    TextView time_tv;
    @ViewById
    TextView startTime_tv;
    @ViewById
    TextView endTime_tv;
    @ViewById
    ViewGroup viewGroup;
    @ViewById
    ImageButton btnLeft;
    @ViewById
    ImageButton btnRight;
    @ViewById
    TextView tvToday;
    @ViewById
    TextView tvhistory;
    @ViewById
    LinearLayout time_ll;
    @ViewById
    LinearLayout llTop_;
    @ViewById
    LinearLayout mViewGroup;
    /**
     * True while the date range panel is open from the right button; getData then sends the chosen
     * range instead of empty dates.
     */
    private boolean timeVisible = false;
    /**
     * Set when the end date picker starts a range fetch; the today tab reads it and clears it to
     * decide whether a new fetch is needed.
     */
    private boolean loadHistroy = false;
    private int currentPage = 1;
    private int pageSize = 10;

    @AfterViews
    void afterView() {
        btnLeft.setVisibility(View.VISIBLE);
        // The date button starts hidden because the screen opens on the today tab; the history tab
        // reveals it.
        btnRight.setVisibility(View.GONE);
        btnRight.setImageResource(R.mipmap.highrist_btn_date);
        tvToday.setOnClickListener(this);
        tvhistory.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        startTime_tv.setOnClickListener(this);
        endTime_tv.setOnClickListener(this);
        // The error view is built before the first fetch so that onError can attach it at once.
        initErrorView();
        getData();
    }

    private void getData() {
        if (timeVisible == true) {
            // In range mode an inverted range is refused with a toast and no request is sent;
            // equal dates pass, because only a strictly later start is refused.
            if (TimeHelper.ParseTime_(startDate) > TimeHelper.ParseTime_(endDate)) {
                MyApp.getInstance().showToast("结束时间必须大于开始时间");
                return;
            } else {
                time_tv.setText("统计时间：" + startDate + " 至 " + endDate);
            }
        } else {
            // Today mode sends empty strings for both dates, so any range picked earlier is
            // dropped.
            startDate = "";
            endDate = "";
            time_tv.setText("统计时间：" + TimeHelper.parseTimeStr());
        }
        HighRiskService.getCrowdSupervise(startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the range panel; closing it also switches getData back to today mode for the
            // next fetch.
            case R.id.btnRight:
                if (timeVisible == true) {
                    timeSelectGone();
                    timeVisible = false;
                } else {
                    timeSelectVisible();
                    timeVisible = true;
                }
                break;
            case R.id.tvToday:
                timeSelectGone();
                timeVisible = false;
                btnRight.setVisibility(View.GONE);
                tvToday.setTextColor(getResources().getColor(R.color.top_bg));
                tvhistory.setTextColor(getResources().getColor(R.color.white_color));
                llTop_.setBackgroundResource(R.mipmap.advisory_reply);
                // Refetch only when the data on screen came from a range query; otherwise today's
                // figures are already shown and the method returns early.
                if (loadHistroy == true) {
                    loadHistroy = false;
                } else {
                    return;
                }
                getData();
                break;
            case R.id.tvhistory:
                // Only changes the tab look and shows the date button; nothing is fetched until
                // both dates are picked.
                btnRight.setVisibility(View.VISIBLE);
                tvToday.setTextColor(getResources().getColor(R.color.white_color));
                tvhistory.setTextColor(getResources().getColor(R.color.top_bg));
                llTop_.setBackgroundResource(R.mipmap.advisory_questionlibrary);
                break;
            case R.id.startTime_tv:
                showDate(startTime_tv);
                break;
            case R.id.endTime_tv:
                showDate(endTime_tv);
                break;
            case R.id.btnLeft:
                finish();
                break;
            default:
                break;
        }
    }

    private String startDate;
    private String endDate;
    private TimeDailog timeDailog;

    private void showDate(final TextView tv) {
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date.
        timeDailog = new TimeDailog(this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new TimeDailog.OnDateChangeListener() {
                    @Override
                    public void onDateChange(int year, int monthOfYear, int dayOfMonth, int hours, int minutes) {
                        // monthOfYear is zero-based, so it is shifted by one, and month and day
                        // are padded to two digits: month index 2 and day 5 give "-03-05".
                        tv.setText(year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                        // Picking the start date only stores it; the fetch waits for the end date.
                        if (tv == startTime_tv) {
                            startDate = tv.getText().toString();
                        }
                        if (tv == endTime_tv) {
                            endDate = tv.getText().toString();
                            // reload once both ends of the range are chosen
                            if (!TextUtils.isEmpty(startDate)) {
                                loadHistroy = true;
                                getData();
                            }
                        }
                    }
                }, true);
        timeDailog.show();
        timeDailog.setData(c.getTimeInMillis(), 0L);
    }

    @Override
    public void onResult(Result<?> result) {
        // The method check drops replies to other requests, and a msg other than 1 drops failed
        // ones.
        if (result.msg != 1 || !result.method.equals("/userBasic/getCrowdSupervise.do"))
            return;
        timeSelectGone();
        // Only the first element of the reply list is used; the unchecked cast expects an
        // ArrayList of SuperviseCountInfo, and an empty list throws IndexOutOfBoundsException.
        SuperviseCountInfo info = ((ArrayList<SuperviseCountInfo>) result.data).get(0);
        ArrayList<SuperviseInfo> infos = SuperviseCountTools.convertData(info);
        // Old rows are removed so that each reply replaces the list instead of adding to it.
        mViewGroup.removeAllViews();
        for (SuperviseInfo superviseInfo : infos) {
            SuperviseCountView item = SuperviseCountView_.build(SuperviseCountActivity.this);
            item.resetView(superviseInfo);
            mViewGroup.addView(item);
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    private void timeSelectGone() {
        time_ll.setVisibility(View.GONE);
    }

    private void timeSelectVisible() {
        time_ll.setVisibility(View.VISIBLE);
    }

    private ErrorView errorView;

    protected void initErrorView() {
        // The error view and its listener are created only once; later calls just reset its type
        // to the network error.
        if (errorView == null) {
            errorView = ErrorView_.build(this);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap does nothing and the error view stays; otherwise
                    // it refetches and removes itself.
                    if (!MyApp.getInstance().checkNetwork())
                        return;
                    getData();
                    viewGroup.removeView(errorView);
                }
            });
        }
        errorView.setView(ErrorView.ErrorType.NetWork);
    }

    @Override
    public void onError() {
        super.onError();
        timeSelectGone();
        // A view that already has a parent cannot be added again, so repeated failures attach the
        // error view only once.
        if (errorView.getParent() == null)
            viewGroup.addView(errorView);
    }
}
