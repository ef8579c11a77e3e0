/*
 * Group profile screen: the member list, a footer with a notification toggle and a chat-record
 * link, and an add-member button. Members load for problem_id from getDataUsers on create and on
 * each restart, and the add button appears only when the first member's doctorId is the current
 * user. The notification setting is read by getCommunicationInfo and written by editNotify. Both
 * put the result into PushUtil.notifyGroup and into the checkbox, so local push muting follows the
 * server value. Tapping a member opens a web profile page in WebViewPageActivity_.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GrourpUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.CommunicationModel;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.utils.PushUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_users)
public class GroupUsersActivity extends PullRefreshActivity {

    @ViewById
    ListView lv_users;
    @ViewById
    FrameLayout viewContainer;
    @ViewById
    Button bt_addUser;

    GrourpUserAdapter mAdapter;
    @Extra("problem_id")
    String problem_id;
    @Extra("coverUrl")
    String coverUrl;
    @Extra("groupName")
    String groupName;
    /**
     * Passed on unchanged to the chat-record screen.
     */
    @Extra("userId")
    String userId;

    List<GroupUsers> infos;

    /**
     * These footer views come from an inflated layout rather than the activity layout, so they are
     * looked up by hand in afterView.
     */
    CheckedTextView ctvNewMsg;
    TextView tv_ChatRecotrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public PullToRefreshListView getPullView() {
        return null;
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @AfterViews
    void afterView() {
        setTopTitle("群组资料");
        setBackOn();
        mAdapter = new GrourpUserAdapter(this);
        lv_users.setAdapter(mAdapter);
        getDataUsers();

        View mView = getLayoutInflater().inflate(R.layout.item_disturb, null);
        ctvNewMsg = (CheckedTextView) mView.findViewById(R.id.ctvNewMsg);
        tv_ChatRecotrd = (TextView) mView.findViewById(R.id.tv_ChatRecotrd);
        // The setting request is queued before the checkbox is set unchecked; Volley delivers
        // responses on the main thread, so the reply always overrides this default.
        getCommunicationInfo(problem_id);
        ctvNewMsg.setChecked(false);
        ctvNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click asks for the opposite of the current state (checked sends 0, unchecked
                // sends 1); CheckedTextView does not toggle itself, so the box changes only when
                // editNotify gets a reply.
                int notify = 1;
                if (ctvNewMsg.isChecked()) {
                    notify = 0;
                }

                editNotify(problem_id, notify);
            }
        });
        tv_ChatRecotrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRecotrdActivity_.intent(GroupUsersActivity.this)
                        .groupId(problem_id)
                        .coverUrl(coverUrl)
                        .groupName(groupName)
                        .userId(userId).start();
            }
        });
        // The footer is added as not selectable, so tapping it never reaches the item listener
        // below, which casts each item to GroupUsers.
        lv_users.addFooterView(mView, null, false);
        lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupUsers guser = (GroupUsers) parent.getItemAtPosition(position);
                String uri;
                // A userId of 0 means a doctor, whose page is keyed by doctorId; a user's page is
                // keyed by the first member's doctorId plus the user's id and mobile.
                if (guser.userId == 0){
                    uri = "https://mobile.example/clinic/doctor_page/index.html#/memberDetail?doctorId=" + guser.doctorId;
                } else {
                    uri = "https://mobile.example/clinic/doctor_page/index.html#/userHomePage?doctorId=" + infos.get(0).doctorId + "&userId=" + guser.userId + "&mobile=" + guser.mobile;
                }
                startActivity(new Intent(GroupUsersActivity.this, WebViewPageActivity_.class).putExtra("url", uri));
            }
        });
    }

    /*
   群通知设置
    */
    public void editNotify(final String problem_id, final int notify) {
        // Here notify 1 matches a checked box and 0 an unchecked one; the handler below applies
        // them on any response, without reading result.msg.
        NewDataService.edit_notify(problem_id, notify, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> result) {
                // A CancelLoading event is posted on the app bus on both the success and the
                // failure path.
                MyApp.getInstance().BUS.post(new CancelLoading());
                // notify == 0 is the flag passed to PushUtil, the same mapping
                // getCommunicationInfo uses.
                PushUtil.getInstance().notifyGroup(problem_id, notify == 0);
                ctvNewMsg.setChecked(notify == 1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }
      /*
      群组-消息设置请求
       */

    public void getCommunicationInfo(final String problem_id) {
        NewDataService.getCommunicationInfo(problem_id, new Response.Listener<SingleResult<CommunicationModel>>() {
            @Override
            public void onResponse(SingleResult<CommunicationModel> result) {
                MyApp.getInstance().BUS.post(new CancelLoading());
                CommunicationModel model = result.data;
                // With no data, the checkbox keeps the unchecked default from afterView.
                if (model != null) {
                    PushUtil.getInstance().notifyGroup(problem_id, model.notify == 0);
                    ctvNewMsg.setChecked(model.notify == 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }

    @Click
    void bt_addUser() {
       //  在群组里添加用户
        DoctorListActivity_.intent(this).groupId(problem_id).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDataUsers();
    }

    public void getDataUsers() {
        showLoading("加载中");
        // Unlike GroupUserAiteActivity, this screen loads members with GetGroupUsers rather than
        // GetGroupUsers_New.
        NewDataService.GetGroupUsers(problem_id, new VolleyListener<Result<GroupUsers>>() {
            @Override
            public void onSuccess(Result<GroupUsers> result) {
                cancelLoading();
                if (result.msg == 1) {
                    infos = result.data;
                    // 列表第一位是当前医生时显示添加按钮
                    if (infos != null && infos.size() > 0) {
                        if (infos.get(0).doctorId == MyApp.getInstance().getUserId()) {
                            bt_addUser.setVisibility(View.VISIBLE);
                        }
                    }
                    mAdapter.updateNew(infos);
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loaded member list, which the item click handler reads for the first
        // member's doctorId.
        infos = null;
    }
}
