/*
 * Shows the members of one group and returns the tapped member to the caller as a mention target.
 * Members load for problem_id when the view is built and again on every restart. A tap puts a
 * display name and a typed id string in the result intent and finishes.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GrourpUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.bean.Result;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_user_aite)
public class GroupUserAiteActivity extends PullRefreshActivity {

    @ViewById
    ListView lv_users;
    @ViewById
    FrameLayout viewContainer;
    GrourpUserAdapter mAdapter;
    List<GroupUsers> infos;
    /**
     * Group id given by the caller; it is sent with each member request.
     */
    @Extra("problem_id")
    String problem_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public PullToRefreshListView getPullView() {
        // No pull-to-refresh here; members are shown in the plain lv_users list.
        return null;
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @AfterViews
    void afterView() {
        setTopTitle("选择提醒的人");
        setBackOn();
        mAdapter = new GrourpUserAdapter(this);
        lv_users.setAdapter(mAdapter);
        getDataUsers();
        lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupUsers infp = (GroupUsers) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // A userId of 0 marks a doctor row; for example, doctorId 15 gives Type
                // "101_ys_15", and userId 8 gives "101_yh_8".
                if (infp.userId == 0){//AT医生
                    intent.putExtra("Name", infp.doctorName);
                    intent.putExtra("Type", "101_ys_" + infp.doctorId);
                } else {//AT用户
                    intent.putExtra("Name", infp.realName);
                    intent.putExtra("Type", "101_yh_" + infp.userId);
                }
                // Name and Type go back to the caller with RESULT_OK, and this screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The member list is reloaded whenever the screen comes back to the foreground.
        getDataUsers();
    }

    public void getDataUsers() {
        // The loading indicator is dismissed first in onSuccess; failed requests go to
        // VolleyErrorListener.
        showLoading("加载中");
        NewDataService.GetGroupUsers_New(problem_id, new VolleyListener<Result<GroupUsers>>() {
            @Override
            public void onSuccess(Result<GroupUsers> result) {
                cancelLoading();
                if (result.msg == 1) {
                    infos = result.data;
                    if (infos != null && infos.size() > 0){
                        if (infos.get(0).doctorId == MyApp.getInstance().getUserId()){

                        }
                    }
                    // The adapter gets the list as received, whether or not the check above
                    // matched.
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
        // Releases the loaded member list when the screen is destroyed.
        infos = null;
    }
}
