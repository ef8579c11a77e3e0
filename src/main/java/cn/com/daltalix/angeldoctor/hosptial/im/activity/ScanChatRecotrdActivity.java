/*
 * Searches one chat group's message records by keyword and lists the matches page by page. A
 * search box inflated into the title bar drives the queries: each non-empty edit, or a tap on 搜索,
 * sends the groupId, the current text and currentPage to NewDataService.getChatRecotrd. A
 * pull-down reloads page 1 and a pull-up fetches the next page. Each response feeds the adapter,
 * sets the empty-state header and decides whether pull-up stays enabled. Tapping a result opens
 * PatientChatActivity for the group. All these paths share currentPage, so the page a request asks
 * for depends on which path ran last.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ScanChatRecotrddapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ToolListInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ChatRecotrd;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat_scan_recotrd)
public class ScanChatRecotrdActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView ptrlvAnswering;
    @ViewById
    FrameLayout fl_content;
    @ViewById
    TextView tv_title;
    @ViewById
    RelativeLayout rl_title;

    @Extra("groupId")
    String groupId;
    @Extra("userId")
    String userId;
    @Extra("groupName")
    String groupName;
    @Extra("coverUrl")
    String coverUrl;

    List<ChatRecotrd> mRecotrdList = null;
    ScanChatRecotrddapter mRecotrddapter;
    ImageView clear_input;
    EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown whenever this window takes input focus, so typing
        // can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  // 始终显示软键盘
    }

    @Override
    public PullToRefreshListView getPullView() {
        return ptrlvAnswering;
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setRightText("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches only when the text is non-empty and leaves currentPage unchanged,
                // unlike the text watcher, which resets it to 1.
                if (et_input.getText().toString() != null &&   !et_input.getText().toString() .equals("")){
                    getChatRecotrd();
                }

            }
        } ,getResources().getColor(R.color.text_68acfb));
        // The search box is inflated with no parent and appended to the title bar; et_input and
        // clear_input are looked up in this view, not in the activity layout.
        View mView = getLayoutInflater().inflate(R.layout.item_search_view, null);
        getTitleView().addView(mView);
        ptrlvAnswering.setOnRefreshListener(this);

        mListView = ptrlvAnswering.getRefreshableView();
        mRecotrddapter = new ScanChatRecotrddapter(this, null);
        mListView.setAdapter(mRecotrddapter);
        clear_input = (ImageView) mView.findViewById(R.id.clear_input);
        et_input = (EditText) mView.findViewById(R.id.et_input);
        clear_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which sends no
                // request. The adapter is then given a null list and an empty keyword, and the
                // header is shown again.
                et_input.setText("");

                mRecotrddapter.updateNew(null, currentPage == 1,"");
                rl_title.setVisibility(View.VISIBLE);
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
                // Every non-empty edit sends a request for page 1; emptying the box does
                // not reload.
                if (s.toString().length() != 0) {
                    currentPage = 1;
                    getChatRecotrd();
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatRecotrd item = (ChatRecotrd) parent.getItemAtPosition(position);
                // Opens the group chat, passing the tapped record's sendTime1 along with the
                // group's id, name and cover.
                PatientChatActivity.startPatientChatActivity(item.sendTime1, 1, userId, ScanChatRecotrdActivity.this, groupId, groupName,coverUrl);
            }
        });

    }

    /**
     * Keyword of the latest request, captured when the request is sent and handed to the adapter
     * with its results.
     */
    String keyword;
    //搜索
    private void getChatRecotrd() {
        keyword = et_input.getText().toString();
        NewDataService.getChatRecotrd(groupId, keyword, currentPage, new Response.Listener<SingleResult<ToolListInfo<ChatRecotrd>>>() {
            @Override
            public void onResponse(SingleResult<ToolListInfo<ChatRecotrd>> toolListInfoSingleResult) {
                // Only msg == 1 is handled; any other value leaves the list, header and pull mode
                // as they were.
                if (toolListInfoSingleResult.msg == 1) {
                    // Holds only the page just received, not an accumulated list, so the size
                    // checks below measure this page alone.
                    mRecotrdList = toolListInfoSingleResult.data.list;

                    ptrlvAnswering.onRefreshComplete();
                    mRecotrddapter.updateNew(mRecotrdList, currentPage == 1,keyword);

                    // An empty first page shows the header with 无内容; an empty later page only
                    // hides the header.
                    if (mRecotrdList.size() == 0 && currentPage == 1) {
                        rl_title.setVisibility(View.VISIBLE);
                        tv_title.setText("无内容");
                    }else {
                        rl_title.setVisibility(View.GONE);
                        // Ten items count as a full page. For example, 7 results means there is no
                        // further page, so pull-up is turned off. Exactly 10 keeps it on, so one
                        // more request may return an empty page.
                        if (mRecotrdList.size() < 10) {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            ptrlvAnswering.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    }


                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ptrlvAnswering.onRefreshComplete();
                // Undoes the increment made by onPullUpToRefresh, so the next pull-up retries the
                // same page; page 1 is never stepped below 1.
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
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1, so the adapter receives the first-page flag as true.
        currentPage = 1;
        getChatRecotrd();


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request; a failed request steps currentPage back.
        currentPage++;
        getChatRecotrd();

    }

}
