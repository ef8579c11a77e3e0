/*
 * Shows past group sends in a pull-to-refresh list that loads one page at a time, lets an entry be
 * deleted, and starts a new group send. getData fetches page currentPage and passes it to the
 * adapter with a flag that is true only on page 1. Pulling down, deleting and returning to this
 * screen reset to page 1, while pulling up moves to the next page. A long press stores the entry
 * in gsm and opens Tool_Dialog, whose positive button deletes gsm by id and reloads.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ToolListInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupSendMsg;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.Tool_Dialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_msg_list)
public class GroupMsgListActivity extends PullRefreshActivity implements Tool_Dialog.Interface, PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView prfv_msg;

    @ViewById
    FrameLayout viewContainer;
    @ViewById
    EditText et_input;
    @ViewById
    Button bt_addGroupMsg;
    /**
     * Built with a null list in AfterViews and filled only through update in getData.
     */
    GroupSendMsgAdapter mAdapter;
    List<GroupSendMsg> infos;
    /**
     * A new dialog is made on each long press; onNegativeClick and the delete callbacks dismiss
     * the latest one.
     */
    Tool_Dialog mdialog;
    /**
     * The entry last long-pressed; onPositiveClick deletes it, so it must be set before the
     * dialog's buttons are used.
     */
    private GroupSendMsg gsm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public PullToRefreshListView getPullView() {
        return prfv_msg;
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("群发助手");
        // The first getData call is made only after the adapter is attached, since its response
        // goes straight into mAdapter.update.
        mAdapter = new GroupSendMsgAdapter(null, this);
        mListView = prfv_msg.getRefreshableView();
        mListView.setAdapter(mAdapter);
        getData();
        prfv_msg.setOnRefreshListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                gsm = (GroupSendMsg) adapterView.getItemAtPosition(i);
                mdialog = new Tool_Dialog(GroupMsgListActivity.this);
                mdialog.setInterface(GroupMsgListActivity.this);
                mdialog.show();
                return false;
            }
        });
    }

    @Click
    void bt_addGroupMsg() {
        // GroupMsgUserActivity_ is the generated subclass, started through its intent builder; on
        // returning, onRestart reloads the list.
        GroupMsgUserActivity_.intent(this).start();
    }

    @Override
    public void onError() {
        // Stops the pull-to-refresh spinner when the base class reports a failed load, so the list
        // can be pulled again.
        prfv_msg.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public void onErrorClick() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return, for example from GroupMsgUserActivity, so new sends appear.
        // Restarts from page 1 so the adapter list is replaced.
        currentPage = 1;
        getData();
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down restarts at page 1, so the adapter gets the replace flag.
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page. If that page comes back empty, getData shows the
        // no-data view.
        currentPage++;
        getData();
    }


    @Override
    public void onNegativeClick() {
        mdialog.dismiss();
    }

    @Override
    public void onPositiveClick() {
        getdeleteInfo(gsm.id);
    }


    /**
     * The server's msgbox is shown whatever msg it returns, and the list reloads from page 1 after
     * any response. On a network error the dialog is only closed.
     */
    public void getdeleteInfo(int id) {
        NewDataService.getDeleteInfo(id, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> singleResult) {
                MyApp.getInstance().showToast(singleResult.msgbox);
                mdialog.dismiss();
                currentPage = 1;
                getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mdialog.dismiss();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Posts ShowLoading before the request and CancelLoading when a response arrives. Network
     * errors go to the inherited VolleyErrorListener instead.
     */
    void getData() {
        MyApp.getInstance().BUS.post(new ShowLoading());
        NewDataService.getGroupMessage(currentPage, new Response.Listener<SingleResult<ToolListInfo<GroupSendMsg>>>() {
            @Override
            public void onResponse(SingleResult<ToolListInfo<GroupSendMsg>> singleResult) {
                MyApp.getInstance().BUS.post(new CancelLoading());
                if (singleResult.msg == 1) {
                    infos = singleResult.data.list;
                    if (infos != null && infos.size() != 0) {
                        mAdapter.update(infos, currentPage == 1);
                        prfv_msg.onRefreshComplete();
                        // A page of 5 or more items enables pulling up for more. A page of 3
                        // leaves only pull-down, which stops further paging.
                        if (infos.size() >= 5) {
                            getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty or missing page list, even on a later page, switches to the
                        // NoData error view instead of updating the adapter.
                        requestErrorNew(ErrorView.ErrorType.NoData);
                    }
                } else {
                    prfv_msg.onRefreshComplete();
                    MyApp.getInstance().showToast(singleResult.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
