/*
 * Runs a patient search as the user types or presses the search key, loading matching users into a
 * pull-to-refresh list. Both input listeners and both pull gestures first set the query text or
 * the page in mSearchContent and the inherited currentPage. They then call search, which posts the
 * query and passes the results to FollowUpUserAdapter. A response for page 1 clears the list
 * first, and the size of each response sets the pull mode, which decides whether another page can
 * be requested.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.FollowUpUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsUserList;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlPs;

import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_follow_up_search)
public class FollowUpSearchActivity extends PullRefreshActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewById
    EditText et_input;
    @ViewById
    FrameLayout fl_content;
    @ViewById
    PullToRefreshListView lv_follow_up_search;

    private String mSearchContent = "";
    private FollowUpUserAdapter mUserAdapter;

    @AfterViews
    void afterView() {
        setHiddenTitle();
        mUserAdapter = new FollowUpUserAdapter(this);
        lv_follow_up_search.setAdapter(mUserAdapter);
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed: the keyboard is hidden, paging restarts
                // at 1 and the current text is searched. Returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            FollowUpSearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mSearchContent = et_input.getText().toString();
                    currentPage = 1;
                    search();
                    return true;
                }
                return false;
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 1 and searches again, including a deletion down to
                // an empty string, so the list follows the text without the search key being
                // pressed.
                mSearchContent = s.toString();
                currentPage = 1;
                search();
            }
        });
    }

    public void search() {
        // The user-list path is handed to cancelReqesut before each new post, because typing can
        // start a search on every keystroke while an earlier one is still pending.
        MyApp.getInstance().cancelReqesut("/doctor/getysfuserlist.do");
        // The last argument, 10, matches the threshold onSuccess uses to spot a final page.
        PsNetInterface.searchUserListPost(UrlPs.appendSearchUserList(mSearchContent, 2, currentPage, 10), new VolleyListener<SingleResult<PsUserList>>() {
            @Override
            protected Result getResult(SingleResult<PsUserList> response) {
                // Clearing happens here, when the response arrives, rather than when the search
                // starts, so old rows stay visible until new data comes back.
                if (currentPage == 1) {
                    mUserAdapter.cleanData();
                }
                final Result<PsUserList.PsUserInfo> result = new Result<>();
                result.method = response.method;
                result.msg = response.msg;
                // result.data stays unset when the response has no data object or no results list.
                if (response.data != null && response.data.results != null) {
                    result.data = response.data.results;
                }
                return result;
            }

            @Override
            public void onSuccess(SingleResult<PsUserList> result) {
                // A page shorter than 10 is the last one, so pull-up loading is switched off.
                // A full page switches it back on.
                if (result.data.results.size() < 10) {
                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                mUserAdapter.updataData(result.data.results, currentPage == 1);
                getPullView().onRefreshComplete();
            }
        }, new VolleyErrorListener());
    }

    @Override
    public boolean isSeachData() {
        return true;
    }

    @Override
    public void onResult(Result<?> result) {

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
    public ViewGroup getContentView() {
        return fl_content;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lv_follow_up_search;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the same query from page 1.
        currentPage = 1;
        search();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page, which can only happen after a full page of 10 has
        // switched the mode to BOTH.
        currentPage++;
        search();
    }

    @Click
    void btnLeftBack() {
        finish();
    }

}
