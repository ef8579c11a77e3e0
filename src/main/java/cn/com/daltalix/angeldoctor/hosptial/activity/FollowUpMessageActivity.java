/*
 * Supplies ChatListBaseActivity with the list view, loading view, title resource and message type
 * it needs, then hands setup to the inherited afterView_ once the views are bound.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.ChatListBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 云随访会话列表
 */
@EActivity(R.layout.activity_follow_up_message)
public class FollowUpMessageActivity extends ChatListBaseActivity {
    @ViewById
    ListView lv_follow_up_message;
    @ViewById
    LoadingView loading_view;

    @AfterViews
    void afterView() {
        // Called after view injection, so from here on getListView and getLoadingView return the
        // bound views.
        afterView_();
    }

    @Override
    protected int getMsgType() {
        return 100000;
    }

    @Override
    protected int getTopTitle() {
        return R.string.home_follow_up;
    }

    @Override
    protected ListView getListView() {
        return lv_follow_up_message;
    }

    @Override
    public LoadingView getLoadingView() {
        return loading_view;
    }
}
