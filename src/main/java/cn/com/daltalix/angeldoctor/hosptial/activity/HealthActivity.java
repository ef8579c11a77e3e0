/*
 * Shows health records in a pull-to-refresh list, ten per page, with a keyword search bar. The
 * app-wide flag read from MyApp decides both how afterView sets up the top bar and which source
 * getData uses. "UserInfoActivity" loads one user's records through a direct callback, while
 * "HomeFragment" and the search flag "serch" send requests through the data service and receive
 * their pages on the event bus in onResult. The inherited currentPage is shared by the pull
 * listeners, the search action and both result paths, and it is stepped back when a later page
 * comes back empty.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.HealthAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.Health;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventSeverError;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.unit.Utils;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 健康记录
 */
@EActivity
public class HealthActivity extends PullRefreshActivity {

    /**
     * Empty-state view, shown in place of the list when page 1 of a list or a search has no rows.
     */
    @ViewById
    TextView reminder_image;
    @ViewById
    PullToRefreshListView pulltView_health;
    @ViewById
    ImageButton left_btn;
    @ViewById
    ImageButton right_btn;
    @ViewById
    TextView textTitle;
    @ViewById
    RelativeLayout reservation_top;
    @ViewById
    EditText et_input;
    @ViewById
    TextView canlan;
    @ViewById
    ImageView clear_input;
    @ViewById
    LinearLayout reservation_top_serch;
    /**
     * The list view, row list and adapter are created in afterView only when MyApp's user id is
     * not 0. onResult replaces the list and the adapter on every page-1 result.
     */
    ListView mListView;
    ArrayList<Health> list;
    HealthAdapter adapter;
    @Bean
    DataServiceBase dataSerVice;
    /**
     * Pull-down restarts from page 1 and pull-up asks for the next page. Both reload through
     * getData, so the current flag decides which query is paged.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新
            currentPage = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉加载更多
            currentPage += 1;
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // @EActivity names no layout here, so the layout is set by hand; view injection and
        // afterView follow this call.
        setContentView(R.layout.activity_health);
    }

    @Override
    public PullToRefreshListView getPullView() {
        return pulltView_health;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        getData();
    }

    @AfterViews
    void afterView() {
        // The flag is compared with equals, so getFlag must not return null. A flag other than
        // these two leaves the top bar as laid out.
        if (MyApp.getInstance().getFlag().equals("UserInfoActivity")) {
            setTopTitle("健康数据");
            setBackOn();
        } else if (MyApp.getInstance().getFlag().equals("HomeFragment")) {
            textTitle.setText(R.string.health_title);
            left_btn.setVisibility(View.VISIBLE);
            left_btn.setImageResource(R.drawable.selector_topbar_back);
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthActivity.this.finish();

                }
            });
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setImageResource(R.drawable.selector_search);
            // The search icon hides the normal top bar, shows the search bar, and opens the
            // keyboard on the input.
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reservation_top_serch.setVisibility(View.VISIBLE);
                    reservation_top.setVisibility(View.GONE);
                    Utils.KeyBoard(et_input, "open");
                }
            });
        }
        // With a user id of 0, no list is built and no load starts. Otherwise setRefreshing starts
        // the first page-1 load through onRefresh.
        if (MyApp.getInstance().getUserId() != 0) {
            list = new ArrayList<>();
            pulltView_health.setMode(PullToRefreshBase.Mode.BOTH);
            pulltView_health.setOnRefreshListener(onRefresh);
            mListView = pulltView_health.getRefreshableView();
            adapter = new HealthAdapter(this, list);
            mListView.setAdapter(adapter);
            pulltView_health.setRefreshing();
        }
        // 搜索
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // On the keyboard's search key, this hides the keyboard, restarts at page 1, and
                // switches the flag to "serch", so later pulls page through the search results
                // instead of the full list. The query is the input text, ten rows per page, and
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) et_input
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    currentPage = 1;
                    if (MyApp.getInstance().getUserId() != 0) {
                        MyApp.getInstance().setFlag("serch");
                        dataSerVice.search_Record_health("" + et_input.getText(),
                                MyApp.getInstance().getUserId(), 10,  currentPage);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void getData() {
        // The "UserInfoActivity" flag loads that user's records from the "userId" extra. The
        // "HomeFragment" list and a search ("serch") load through the bus and end in onResult.
        if (MyApp.getInstance().getFlag().equals("HomeFragment")) {
            dataSerVice.get_health_Record(MyApp.getInstance().getUserId(), 10, currentPage);
        } else if (MyApp.getInstance().getFlag().equals("serch")) {
            dataSerVice.search_Record_health("" + et_input.getText(), MyApp.getInstance().getUserId(), 10, currentPage);
        } else if (MyApp.getInstance().getFlag().equals("UserInfoActivity")) {
            // The user id comes from the "userId" intent extra, so this flag needs the launching
            // intent to carry extras. The callback stops the refresh, then replaces the rows on
            // page 1 and appends them otherwise. A full page of ten keeps pull-up on; a shorter
            // page, say seven rows, leaves only pull-down because no further page is expected.
            dataSerVice.get_user_health_Record(getIntent().getExtras()
                            .getInt("userId"), 10, currentPage,
                    new VolleyListener<Result<Health>>() {
                        @Override
                        public void onSuccess(Result<Health> result) {
                            getPullView().onRefreshComplete();
                            adapter.addData(result.data, currentPage == 1);
                            if (result.data.size() >= 10) {
                                getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        }
                    }, new VolleyErrorListener());
        }
    }


    @Click
    void clear_input() {
        // Clearing the text switches back to the full-list flag, so the next pull reloads the full
        // list; the rows on screen stay until then.
        MyApp.getInstance().setFlag("HomeFragment");
        et_input.setText("");
    }

    @Click
    void canlan() {
        // Cancel restores the full-list flag and the normal top bar and closes the keyboard, again
        // without reloading.
        MyApp.getInstance().setFlag("HomeFragment");
        et_input.setText("");
        reservation_top_serch.setVisibility(View.GONE);
        reservation_top.setVisibility(View.VISIBLE);
        Utils.KeyBoard(et_input, "close");
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onResult(Result<?> result) {

        // Only a list result with msg 1 is handled here. An empty page 1 swaps the list for the
        // empty-state view. An empty later page steps currentPage back and posts "没有更多数据": if page
        // 3 comes back empty, currentPage returns to 2 and the next pull-up asks for page 3 again.
        if (result.msg == 1 && result.method.equals("jumper.doctor.testRecord.testRecordList")) {
            if (Utils.isEmpty(result)) {
                if (currentPage == 1) {
                    reminder_image.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    pulltView_health.setVisibility(View.GONE);
                } else {
                    currentPage--;
                    MyApp.getInstance().BUS.post(new EventSeverError("没有更多数据"));
                }
                MyApp.getInstance().BUS.post(new CancelLoading());
            } else {
                reminder_image.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                pulltView_health.setVisibility(View.VISIBLE);
                // Page 1 takes the returned rows as the new list behind a new adapter; later pages
                // are appended to the current adapter.
                if (currentPage == 1) {
                    list = (ArrayList<Health>) result.data;
                    adapter = new HealthAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.addData((ArrayList<Health>) result.data, currentPage == 1);
                }
            }
        }
        // The keyboard closes for any search result, whatever its msg. Handling then matches the
        // list case, except that an empty page posts "没有数据" on page 1 as well as on later pages.
        if (result.method.equals("jumper.doctor.testRecord.searchRecord")) {
            Utils.KeyBoard(et_input, "close");
            if (result.msg == 1) {
                if (Utils.isEmpty(result)) {
                    if (currentPage == 1) {
                        MyApp.getInstance().BUS.post(new EventSeverError("没有数据"));
                        reminder_image.setVisibility(View.VISIBLE);
                        pulltView_health.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        currentPage--;
                        MyApp.getInstance().BUS.post(new EventSeverError("没有数据"));
                    }
                    MyApp.getInstance().BUS.post(new CancelLoading());
                } else {
                    reminder_image.setVisibility(View.GONE);
                    pulltView_health.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    if (currentPage == 1) {
                        list = (ArrayList<Health>) result.data;
                        adapter = new HealthAdapter(this, list);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.addData((ArrayList<Health>) result.data, currentPage == 1);
                    }
                }
            }
        }
        // Every bus result, including results for other methods, stops the refresh indicator.
        getPullView().onRefreshComplete();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }
}
