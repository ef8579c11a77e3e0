/*
 * Configures a generic chat-list screen for one message category: ChatListBaseActivity gets the
 * list view, loading view, title string and message type from the overrides below.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.ChatListBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_follow_up_message)
public class HighRiskMessageActivity extends ChatListBaseActivity {
    @ViewById
    ListView lv_follow_up_message;
    @ViewById
    LoadingView loading_view;

    /**
     * AndroidAnnotations calls this after view injection, so lv_follow_up_message and loading_view
     * are already bound when afterView_ runs.
     */
    @AfterViews
    void afterView() {
        afterView_();

    }

    @Override
    protected int getMsgType() {
        // high-risk consultation message type
        return 1000001;
    }

    @Override
    protected int getTopTitle() {
        return R.string.high_risk_consult;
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
