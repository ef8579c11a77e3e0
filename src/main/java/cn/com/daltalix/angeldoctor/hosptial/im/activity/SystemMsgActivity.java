/*
 * Lists system notices page by page in a pull-to-refresh list. Opening the screen clears pending
 * push notifications and marks a fixed C2C conversation as read. getData then fetches currentPage
 * from NewDataService.getSystemmsg and feeds the adapter. It uses the page size and the reported
 * page count to decide whether pull-up stays enabled and whether the no-more-data footer is shown.
 * The first load, pull-down and returning to the screen all request page 1, while pull-up asks for
 * the next page.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.SystemListMsgAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.SystemInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 系统通知
 */
@EActivity(R.layout.activity_system_msg)
public class SystemMsgActivity extends PullRefreshActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView prfv_msg;
    @ViewById
    LinearLayout ll_all;
    SystemListMsgAdapter adapter;
    SystemInfo mInfo;
    TextView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {

        setBackOn();
        setTopTitle("系统通知");
        // The request is sent before the adapter and footer below are created, and the response
        // handler uses both, so the response must arrive only after this method returns.
        getData();
        PushUtil.getInstance().resetAll();
        mListView = prfv_msg.getRefreshableView();
        adapter = new SystemListMsgAdapter(this, null);
        mListView.setAdapter(adapter);
        prfv_msg.setOnItemClickListener(this);
        prfv_msg.setOnRefreshListener(this);
        //发送已读
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin_push_10086");
        conversation.setReadMessage();
        // Footer shown under the list when a page comes back short; addFooterView makes it scroll
        // with the items.
        view = new TextView(this);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setText("没有更多数据了哟~");
        view.setTextColor(Color.parseColor("#333333"));
        view.setVisibility(View.GONE);
        mListView.addFooterView(view);

    }

    @Override
    public PullToRefreshListView getPullView() {
        return prfv_msg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    public void getData() {
        showLoading();
        NewDataService.getSystemmsg(currentPage, new Response.Listener<SingleResult<SystemInfo>>() {
            @Override
            public void onResponse(SingleResult<SystemInfo> result) {
                cancelLoading();
                // mInfo keeps the whole last successful result, including pages, which the failure
                // branch below compares against.
                if (result.msg == 1) {
                    mInfo = result.data;
                    adapter.updateNew(mInfo.list, currentPage == 1);
                    prfv_msg.onRefreshComplete();
                    // Five items count as a full page. For example, 3 items shows the footer and
                    // disables pull-up, while 5 or more hides the footer and allows both pull
                    // directions.
                    if (mInfo.list.size() < 5) {
                        view.setVisibility(View.VISIBLE);
                        prfv_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        view.setVisibility(View.GONE);
                        prfv_msg.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    prfv_msg.onRefreshComplete();
                    // A non-success reply after paging past the known page count (for example,
                    // pages 3 and currentPage 4) only disables pull-up, with no toast. Any other
                    // failure shows the server's msgbox. currentPage is not stepped back in this
                    // branch.
                    if (mInfo != null && currentPage > mInfo.pages) {
                        prfv_msg.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        MyApp.getInstance().showToast(result.msgbox);
                    }

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                prfv_msg.onRefreshComplete();
                // Undoes the pull-up increment, so the failed page is retried next time; page 1
                // stays 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                MyApp.getInstance().showToast("网络异常");

            }
        });


    }

    @Override
    public void onResult(Result<?> result) {

    }


    @Override
    protected void onRestart() {  //完全隐藏之后再显示
        super.onRestart();
        // Reloads from page 1 whenever the activity comes back after being stopped, so notices
        // that arrived meanwhile appear.
        currentPage = 1;
        getData();

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        getData();


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request; a network failure steps it back.
        currentPage++;
        getData();

    }
}
