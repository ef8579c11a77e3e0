/*
 * Lets the doctor pick recipients for a group message from a paged list of consultants, then hands
 * them to the send screen. Chosen rows collect in userAll, and its size is shown on tv_nextUser.
 * The Next step passes userAll as a Serializable extra to GroupMsdSendActivity_, and a RESULT_OK
 * reply closes this screen too. There are three getAdvisoryListNew overloads: a plain load by
 * currentPage, a select-all load sized by total, and a name search. All three write the shared
 * infosnew and infosnewnew, so whichever request answers last decides what the cancel branch of
 * tv_all walks.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupMsgUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_msg_user)
public class GroupMsgUserActivity extends PullRefreshActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Pull-to-refresh wrapper whose inner ListView becomes mListView in AfterViews; getPullView
     * hands it to the base class.
     */
    @ViewById
    PullToRefreshListView prfv_msg;
    @ViewById
    ImageView clear_input;
    GroupMsgUserAdapter mAdapter;
    List<AdvisoryInfoNew> infos;
    /**
     * Recipients chosen so far, shared by onItemClick, tv_all and tv_nextUser; its size is the
     * number shown in the Next label.
     */
    List<AdvisoryInfoNew> userAll = new ArrayList<>();
    @ViewById
    TextView tv_nextUser, tv_all;

    @ViewById
    EditText et_input;
    AdvisoryInfoNew mmodel;
    /**
     * Rows from the most recently answered list request, whichever overload sent it; tv_all's
     * cancel branch clears flags on exactly these rows.
     */
    List<AdvisoryInfoNew> infosnew = null;
    AdvisoryInfoNewNew infosnewnew = null;
    /**
     * Total row count reported by the plain list request; it stays 0 until the first plain load
     * succeeds and is never set by search or select-all.
     */
    private int total = 0;
    /**
     * True while select-all is active; it picks the branch tv_all takes, and a single deselect in
     * onItemClick turns it off.
     */
    boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public PullToRefreshListView getPullView() {
        return prfv_msg;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("选择收件人");
        // The adapter starts with no data; the first getAdvisoryListNew response fills it.
        mAdapter = new GroupMsgUserAdapter(this, null);
        prfv_msg.setOnRefreshListener(this);
        mListView = prfv_msg.getRefreshableView();
        mListView.setAdapter(mAdapter);
        // Multiple choice mode lets setItemChecked in tv_all's cancel branch uncheck rows.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getAdvisoryListNew();
        mListView.setOnItemClickListener(this);

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An emptied field sends no request, so the last search results stay on screen
                // until clear_input reloads the plain list.
                if (editable.toString().length() != 0) {
                    getAdvisoryListNew(et_input.getText().toString());
                }
            }
        });
    }

    @Click
    void clear_input() {
        // Clearing the text fires afterTextChanged with an empty string, which does nothing, so
        // the plain reload is called here.
        et_input.setText("");
        getAdvisoryListNew();
    }

   @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mmodel = (AdvisoryInfoNew) parent.getItemAtPosition(position);
        // The row object's own isSelect flag decides whether this tap selects or deselects it.
        if (!mmodel.isSelect) {
            mmodel.isSelect = true;
            // A search or clear reloads rows as new objects, so an entry already chosen is
            // replaced rather than added twice.
            for (int i = 0; i < userAll.size(); i++) {
                // A recipient is identified by userId plus groupId, so a reloaded copy of an
                // already chosen row replaces the old entry; for example, picking user 5 twice
                // still leaves one entry.
                if (userAll.get(i).userId == mmodel.userId && TextUtils.equals(userAll.get(i).groupId, mmodel.groupId)) {
                    userAll.remove(i);
                    break;
                }
            }
            userAll.add(mmodel);
            tv_nextUser.setText("下一步(" + userAll.size() + ")");
        } else {
            // Deselecting any row ends select-all mode and restores the select-all label.
            isAll = false;
            tv_all.setText("全选");
            mmodel.isSelect = false;
            // List.remove(Object) matches by equals, so the tapped object is dropped from the
            // selection.
            userAll.remove(mmodel);
            if (userAll.size() == 0) {
                tv_nextUser.setText("下一步");
            } else {
                tv_nextUser.setText("下一步(" + userAll.size() + ")");
            }
        }
        // Only the tapped row is redrawn, with its new selection state.
        mAdapter.updateView(view, mmodel.isSelect, position);
    }

    //下一步
    @Click
    void tv_nextUser() {
        // With nothing chosen, a toast is shown instead of opening the send screen.
        if (userAll.size() > 0) {
            Intent intent;
            intent = new Intent(this, GroupMsdSendActivity_.class);
            // userAll is an ArrayList, which is Serializable, so the cast holds.
            intent.putExtra("ReceiveInfo", (Serializable) userAll);
            startActivityForResult(intent, 99);
        } else {
            Toast.makeText(this, "没有选择收件人，不能跳转到下一个页面", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any RESULT_OK from the send screen, whatever the request code, closes this picker; other
        // results keep the current selection.
        if (resultCode == RESULT_OK) {
            GroupMsgUserActivity.this.finish();
        }
    }

    //全选
    @Click
    void tv_all() {

        // Both branches start from an empty selection; selecting all refills it from the response.
        userAll.clear();
        if (!isAll) {
            currentPage = 1;
            isAll = true;
            tv_all.setText("取消");
            // The label shows the reported total at once, before the select-all response arrives.
            tv_nextUser.setText("下一步(" + total + ")");

            // Using total as the page size on page 1 fetches every row in one response; for
            // example, total 37 requests 37 rows.
            getAdvisoryListNew(total);
        } else {
            isAll = false;
            tv_all.setText("全选");
            tv_nextUser.setText("下一步");
            // Cancelling unchecks and clears the flag on every row of the latest loaded list,
            // while userAll was already emptied above.
            for (int i = 0; infosnew != null && i < infosnew.size(); i++) {
                mListView.setItemChecked(i, isAll);
                mAdapter.setMisSelection(isAll);
                infosnew.get(i).isSelect = false;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void getAdvisoryListNew() {
        // Page size 0 and a null name make this the plain paged load at currentPage; only this
        // overload updates total.
        NewDataService.listDoctorConsultant_new(0, null, currentPage,
                new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        // The refresh animation is stopped first, so it ends on success, server
                        // error and empty data alike.
                        prfv_msg.onRefreshComplete();
                        // msg 1 means success; any other value shows the server's msgbox text.
                        if (result.msg == 1) {
                            infosnewnew = result.data;
                            total = result.data.pageInfo.total;//总的信息数

                            infosnew = infosnewnew.pageInfo.list;


                            if (infosnew != null && !result.data.toString().equals("[]")) {
                                // The second argument tells the adapter whether this is page 1.
                                mAdapter.update(infosnew, currentPage == 1);
                                // A response of 10 or more rows enables pull-up for the next page;
                                // fewer rows, for example 7, is treated as the last page, so only
                                // pull-down stays.
                                if (infosnew.size() >= 10) {
                                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } else {
                                // A null list or a "[]" body shows the no-data error view.
                                requestError(ErrorView.ErrorType.NoData);
                            }
                        } else {
                            MyApp.getInstance().showToast(result.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestError();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    public void getAdvisoryListNew(int eveypage) {
        // eveypage is the page size sent to the server; tv_all passes total.
        NewDataService.listDoctorConsultant_new(eveypage, 0, null, currentPage,
                new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        prfv_msg.onRefreshComplete();
                        if (result.msg == 1) {
                            infosnewnew = result.data;

                            infosnew = infosnewnew.pageInfo.list;

                            if (infosnew != null && !result.data.toString().equals("[]")) {
                                // Every row is flagged selected, and the adapter is updated once,
                                // when the loop reaches the last index.
                                for (int i = 0; i < infosnew.size(); i++) {
                                    infosnew.get(i).isSelect = true;
                                    if (i == infosnew.size() - 1) {
                                        mAdapter.update(infosnew);
                                    }
                                }
                                // Every returned row joins the selection; tv_all emptied userAll
                                // just before, so rows are not added twice.
                                userAll.addAll(infosnew);
                                // The whole list arrived in one page, so pulling in either
                                // direction is turned off.
                                getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                requestError(ErrorView.ErrorType.NoData);
                            }
                        } else {
                            MyApp.getInstance().showToast(result.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestError();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    public void getAdvisoryListNew(String Name) {
        // A search always restarts at page 1, so its results replace the list (currentPage == 1
        // below).
        currentPage = 1;
        NewDataService.listDoctorConsultant_new(0, Name, currentPage,
                new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        prfv_msg.onRefreshComplete();
                        if (result.msg == 1) {
                            infosnewnew = result.data;

                            infosnew = infosnewnew.pageInfo.list;

                            if (infosnew != null && !result.data.toString().equals("[]")) {
                                mAdapter.update(infosnew, currentPage == 1);
                                if (infosnew.size() >= 10) {
                                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } else {
                                requestError(ErrorView.ErrorType.NoData);
                            }
                        } else {
                            MyApp.getInstance().showToast(result.msgbox);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestError();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 1 and drops the current selection and its count from the Next
        // label.
        currentPage = 1;
        userAll.clear();
        tv_nextUser.setText("下一步");
        getAdvisoryListNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the page after the last one loaded.
        currentPage++;
        getAdvisoryListNew();
    }
}
