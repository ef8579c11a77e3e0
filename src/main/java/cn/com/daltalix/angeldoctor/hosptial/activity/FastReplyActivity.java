/*
 * Shows the doctor's quick replies loaded by NewDataService.queryShortMessageList and works in two
 * modes chosen by the "from" extra. Without it, a tap opens FastReplyAddActivity_ to edit the
 * reply. With it, a tap hands the reply text back to the calling screen and closes. A long press
 * asks for confirmation and then deletes the reply on the server and from the local list. The "添加"
 * button opens the same add screen, and any RESULT_OK from it triggers a full reload. list_reply,
 * replyAdapter and the one reusable errorView, tracked by isErrorShow, make up the shared screen
 * state that every callback updates.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.FastReplyAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 快捷回复
 */
@EActivity(R.layout.activity_fast_reply)
public class FastReplyActivity extends TopBaseActivity {

    @Bean
    DataService dataService;
    /**
     * Rebuilt on every successful non-empty load; it wraps list_reply, so the delete callback
     * removes from that list and then only has to notify the adapter.
     */
    FastReplyAdapter replyAdapter;
    //快捷创建医生ID
    @Extra("doctorAdminId")
    int doctorAdminId;
    @ViewById
    LoadingView loading_view;
    @ViewById
    ListView lv_fast_reply;
    //错误页面
    ErrorView errorView;
    /**
     * True while errorView is attached to the content view; removeErrorView checks it so the view
     * is removed only when present and never added twice.
     */
    boolean isErrorShow = false;
    //快捷回复列表
    List<DoctorShortcutReplyInfo> list_reply;
    //删除的条目
    private int remove_possition;
    //删除的条目的ID
    private int remove_id;

    /**
     * These request codes also go out as the "type" extra; FastReplyAddActivity treats 1 as add
     * and any other value, such as 2 here, as edit.
     */
    private static final int ADD_FAST_REPLY = 0x01;
    private static final int UPDATE_FAST_REPLY = 0x02;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the injected views exist, which getData needs because it touches loading_view and
     * errorView; errorView is built before the first getData so its failure paths have a view to
     * attach.
     */
    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.fast_reply));
        setRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FastReplyActivity.this, FastReplyAddActivity_.class).putExtra("type", ADD_FAST_REPLY), ADD_FAST_REPLY);
            }
        });
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        getData();
        lv_fast_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DoctorShortcutReplyInfoNew replyInfo = (DoctorShortcutReplyInfoNew) parent.getItemAtPosition(position);
                //没有from即是快捷回复列表跳转过来
                if (getIntent().getStringExtra("from") == null) {
                    //快捷回复列表跳转编辑快捷回复
                    Intent intent = new Intent(FastReplyActivity.this, FastReplyAddActivity_.class);
                    intent.putExtra("reply", replyInfo.name);
                    intent.putExtra("replyId", replyInfo.id);
                    intent.putExtra("type", UPDATE_FAST_REPLY);
                    startActivityForResult(intent, UPDATE_FAST_REPLY);
                } else {
                    // The caller name picks the result key; an unknown value matches no case, so
                    // the tap does nothing and the screen stays open.
                    String from = getIntent().getStringExtra("from");
                    switch (from) {
                        case "AdvisoryDetailActivity":
                            Intent intent = new Intent();

                            intent.putExtra("content", replyInfo.name);
                            // The picked text goes back under "content" for this caller and under
                            // "text" for the other two.
                            setResult(RESULT_OK, intent);
                            finish();

                            break;
                        case "chatActivity":
                        case "ReportDetailBottomFragment":
                            Intent intent1 = new Intent();

                            intent1.putExtra("text", replyInfo.name);
                            setResult(RESULT_OK, intent1);
                            finish();
                            break;
                    }
                }
            }
        });

        lv_fast_reply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in fields because the shared dialog listener receives no item arguments;
                // they hold the most recent long press until the next one. Returning true consumes
                // the press so no item click follows.
                remove_possition = position;
                remove_id = list_reply.get(position).id;

                new AlertDialog.Builder(FastReplyActivity.this)
                        .setTitle("天使医生端")
                        .setMessage("确定要删除该条快捷回复吗？")
                        .setPositiveButton("确定", listener)
                        .setNegativeButton("取消", listener)
                        .show();
                return true;
            }
        });
    }

    /**
     * One listener serves both dialog buttons; which tells them apart.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Only the confirm button triggers a delete.
                case DialogInterface.BUTTON_POSITIVE:
                    deleteShortCutReply(remove_id);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * On success the item at remove_possition is removed locally instead of reloading. For
     * example, deleting position 1 from three replies leaves two; deleting the last one leaves
     * size 0, which hides the list and shows the no-data view. When msg is not 1 the server's
     * msgbox is shown and the list is unchanged.
     */
    private void deleteShortCutReply(int id) {
        NewDataService.deleteShortMessage(id, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                if (result.msg == 1) {
                    MyApp.getInstance().showToast("删除成功");
                    list_reply.remove(remove_possition);
                    replyAdapter.notifyDataSetChanged();

                    //如果删除完导致无数据显示
                    if (list_reply.size() == 0) {
                        lv_fast_reply.setVisibility(View.GONE);
                        addErrorViewNoData();
                    }
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Clears any error view and shows the spinner, then ends in one of three states: the list
     * bound to a fresh adapter, the no-data view, or the network error view. Success needs both
     * msg == 1 and non-null data; anything else gets the same error view as a transport failure,
     * after a toast of the server's msgbox.
     */
    private void getData() {
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        NewDataService.queryShortMessageList(new Response.Listener<Result<DoctorShortcutReplyInfo>>() {
            @Override
            public void onResponse(Result<DoctorShortcutReplyInfo> result) {
                if (result.msg == 1 && result.data != null) {

                    loading_view.setVisibility(View.GONE);
                    // The fetched list replaces the old one entirely, so reloads after add or edit
                    // need no merging.
                    list_reply = result.data;
                    if (list_reply.size() > 0) {
                        removeErrorView();
                        lv_fast_reply.setVisibility(View.VISIBLE);
                        replyAdapter = new FastReplyAdapter(FastReplyActivity.this, list_reply);
                        lv_fast_reply.setAdapter(replyAdapter);
                    } else {
                        addErrorViewNoData();
                        lv_fast_reply.setVisibility(View.GONE);
                    }
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                    loading_view.setVisibility(View.GONE);
                    // Removed first because errorView may already be attached, and a view that
                    // already has a parent cannot be added again.
                    removeErrorView();
                    errorView.setView(ErrorView.ErrorType.NetWork);
                    getContentView().addView(errorView);
                    isErrorShow = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
                loading_view.setVisibility(View.GONE);
                removeErrorView();
                errorView.setView(ErrorView.ErrorType.NetWork);
                getContentView().addView(errorView);
                isErrorShow = true;
            }
        });
    }

    /**
     * Does nothing when no error view is showing, so callers may call it unconditionally.
     */
    private void removeErrorView() {
        if (isErrorShow) {
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }


    @Override
    public void onError(String method) {
        super.onError(method);
        if (method.equals("doctor_shortcut_reply_list")) {
        }

    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && "doctor_shortcut_reply_list".equals(result.method)) {
        }

        if (result.msg == 1 && "remove_doctor_shortcut_reply".equals(result.method)) {
        }
    }

    /**
     * Reuses the same errorView in its empty-data form; callers hide the list themselves.
     */
    private void addErrorViewNoData() {
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NoData, "暂无数据");
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    /**
     * Both add and edit results simply reload from the server; cancelled or non-OK results leave
     * the current list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_FAST_REPLY:
                    getData();
                    break;
                case UPDATE_FAST_REPLY:
                    getData();
                    break;
                default:
                    break;
            }
        }
    }
}
