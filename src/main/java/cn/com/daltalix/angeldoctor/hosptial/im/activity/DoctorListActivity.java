/*
 * Lets the user pick doctors from a list fetched for the group in the "groupId" extra and the
 * user's hospital, then submits the picks to be added to that group. The list loads once with an
 * empty name and again whenever the search field holds text. Each fetch replaces minfo and
 * refreshes the adapter. Row clicks and the select-all toggle edit doctorAll, the shared set of
 * chosen ids as strings, and keep the confirm label's count in step with it. addUser sends
 * doctorAll as one comma-joined string and closes the screen on success.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ToolListInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_list)
public class DoctorListActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @Extra("groupId")
    String groupId;

    @ViewById
    TextView tv_all;
    @ViewById
    ImageView clear_input;
    @ViewById
    ListView lv_mlist;
    @ViewById
    EditText et_input;

    /**
     * Latest list returned by getDoctorList; null until the first successful fetch, and replaced
     * on each search.
     */
    List<DoctorListInfo> minfo = null;
    GroupUserAdapter mAdapter;
    /**
     * Ids chosen so far, kept as strings. A new search replaces the list but not this set, so
     * picks made before a search are still sent.
     */
    List<String> doctorAll = new ArrayList<>();
    @ViewById
    TextView tv_addUser;
    /**
     * Tracks whether the last tap on tv_all selected everything; each tap flips it.
     */
    boolean isAll = false;
    @ViewById
    FrameLayout viewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        setTopTitle("添加成员");
        setBackOn();
        mAdapter = new GroupUserAdapter(this, null);
        lv_mlist.setAdapter(mAdapter);
        lv_mlist.setOnItemClickListener(this);
        getDoctorList("");
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only a non-empty field triggers a fetch. Emptying the field, including through
            // clear_input, does not reload, so the last filtered list stays on screen.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    getDoctorList(et_input.getText().toString());
                }
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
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
    public PullToRefreshListView getPullView() {
        return null;
    }

    @Click
    void tv_all() {
        isAll();
    }

    @Click
    void clear_input() {
        et_input.setText("");
    }

    /**
     * 全选
     */
    public void isAll() {
        // With no list, or fewer than two doctors, the toggle does nothing.
        if (minfo == null || minfo.size() < 2) {
            return;
        }
        // Both branches start from an empty set, so select-all drops earlier single picks and
        // rebuilds the set from the current list only.
        doctorAll.clear();
        if (isAll) {
            isAll = false;
            tv_addUser.setText("确认");
            for (int i = 0; i < minfo.size(); i++) {
                lv_mlist.setItemChecked(i, isAll);
                mAdapter.setMisSelection(isAll);
                minfo.get(i).isAll = false;
                mAdapter.notifyDataSetChanged();
            }
        } else {
            isAll = true;

            for (int i = 0; i < minfo.size(); i++) {
                lv_mlist.setItemChecked(i, isAll);
                mAdapter.setMisSelection(isAll);
                mAdapter.notifyDataSetChanged();
                minfo.get(i).isAll = true;
                // The signed-in user's own row is checked but never added. With five doctors
                // listed, one of them the user, the label reads "确认(4)".
                if (minfo.get(i).id != MyApp.getInstance().getUserId()) {
                    doctorAll.add(minfo.get(i).id + "");
                }
            }
            tv_addUser.setText("确认(" + doctorAll.size() + ")");
        }


    }

    public void getDoctorList(String Name) {
        NewDataService.getDoctorList(groupId, Name, MyApp.getInstance().getUserInfo().hospitalId, new Response.Listener<SingleResult<ToolListInfo<DoctorListInfo>>>() {
            @Override
            public void onResponse(SingleResult<ToolListInfo<DoctorListInfo>> result) {
                // msg 1 marks success. An empty or missing list shows the no-data error view. The
                // child-count checks keep that view from being added twice or removed when absent.
                if (result.msg == 1) {
                    minfo = result.data.list;
                    if (minfo == null || minfo.size() == 0) {
                        requestError(ErrorView.ErrorType.NoData);
                        if (viewContainer.getChildCount() == 1)
                            viewContainer.addView(errorView);
                    } else {
                        if (viewContainer.getChildCount() > 1)
                            viewContainer.removeView(errorView);
                        // The second argument asks the adapter to replace its rows when
                        // currentPage, kept by the base class, is 1.
                        mAdapter.update(minfo, currentPage == 1);
                    }
                } else {
                    requestError(ErrorView.ErrorType.NoData);
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    @Click
    void tv_addUser() {
        addUser();
    }

    @Override
    public void onErrorClick() {
        getDoctorList(et_input.getText().toString());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On every touch-down, a focused EditText loses its soft keyboard if the touch falls
            // outside it. The event is still passed to super, so normal touch handling continues.
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // getLocationInWindow and the event coordinates are both relative to the window, so
            // they can be compared directly. The strict comparisons count a touch exactly on the
            // edge as outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Appends each id followed by a comma, so ["12","34"] becomes "12,34,". An empty set gives an
     * empty string.
     */
    public String getData() {
        StringBuffer stringBuffer = new StringBuffer();
        if (doctorAll == null || doctorAll.size() <= 0) {
            return stringBuffer.toString();
        }
        for (int i = 0; i < doctorAll.size(); i++) {
            stringBuffer.append(doctorAll.get(i));
            stringBuffer.append(",");

        }

        return stringBuffer.toString();
    }

    public void addUser() {
        // The loading indicator is shown before the empty check, so that path must cancel it
        // before returning.
        showLoading("加载中");

        if (doctorAll == null || doctorAll.size() == 0) {
            MyApp.getInstance().showToast("请添加成员!");
            cancelLoading();
            return;
        }
        NewDataService.addUser(getData(), groupId, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> result) {
                cancelLoading();
                // On success the server's data is shown as a toast and the screen closes. On
                // failure only msgbox is shown, and the selection is kept for another try.
                if (result.msg == 1) {
                    MyApp.getInstance().showToast(result.data + "");
                    finish();
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loading indicator. No message is shown and the
                // screen stays open.
                cancelLoading();
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Clicks on the user's own row are ignored. For other rows, the checked state the ListView
     * reports at click time decides whether the id is added to or removed from doctorAll. The
     * label drops its count when the set becomes empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoctorListInfo model = (DoctorListInfo) parent.getItemAtPosition(position);

        if (model.id == MyApp.getInstance().getUserId()) {
            return;
        }

        boolean isChecked = lv_mlist.isItemChecked(position);

        if (isChecked) {
            lv_mlist.setItemChecked(position, isChecked);
        } else {
            lv_mlist.setItemChecked(position, isChecked);
        }
        mAdapter.updateView(view, isChecked, position);

        if (isChecked) {
            doctorAll.add(model.id + "");
            tv_addUser.setText("确认(" + doctorAll.size() + ")");
        } else {
            doctorAll.remove(model.id + "");
            if (doctorAll.size() == 0) {
                tv_addUser.setText("确认");
            } else {
                tv_addUser.setText("确认(" + doctorAll.size() + ")");
            }
        }
    }
}
