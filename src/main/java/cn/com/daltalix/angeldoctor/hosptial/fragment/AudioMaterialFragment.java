/*
 * Loads audio materials from the server page by page into a pull-to-refresh list, and lets the
 * user pick up to nine of them to send back to the calling activity. AfterViews sets up the
 * adapter and listeners through initViews, then getData loads the first page. The pull listeners
 * reset or advance currentPage, which comes from the base fragment, and call getData again. The
 * adapter's click callback and the pull-down handler share selectedMaterials. They keep each
 * item's isAll flag and the send button's label, enabled state and background in step with it.
 * Tapping the send button puts the selection into the result Intent and closes the activity.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AudioMaterialAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.views.AudioActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AudioMaterialFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewById
    public FrameLayout framelayout_containt;
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    @ViewById
    LinearLayout ll_bottom;
    AudioMaterialAdapter audioMaterialAdapter;
    /**
     * Replaced by each successful response rather than merged across pages.
     */
    public List<Material.MaterialList> stringList;
    public int pageSize = 15;
    /**
     * Material type code sent with every list request from this fragment.
     */
    public int type = 2;
    @ViewById
    TextView tv_addUser;
    private View view;
    /**
     * Items the user has picked, in the order they were picked; capped at nine by the adapter
     * callback and returned whole as the activity result.
     */
    List<Material.MaterialList> selectedMaterials = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is created
        // again. A View can have only one parent, so it is first detached from the old one;
        // otherwise adding it to the new container would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_audio_material_item, container, false);
        } else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    @AfterViews
    void AfterViews() {
        // initViews must run first so that the adapter exists before getData's response calls
        // update on it.
        initViews();
        getData(currentPage, pageSize, type);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the list's adapter; its URL and title go to
                // AudioActivity under the keys "videourl" and "name".
                Material.MaterialList mOlinfo = (Material.MaterialList) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), AudioActivity.class);
                intent.putExtra("videourl", mOlinfo.materialUrl);
                intent.putExtra("name", mOlinfo.title);
                getActivity().startActivity(intent);
            }
        });
        tv_addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast holds because selectedMaterials is always an ArrayList; the caller
                // receives the picks under "listobj" with result code 4, and this activity then
                // finishes.
                intent.putExtra("listobj", (Serializable) selectedMaterials);
                getActivity().setResult(4, intent);
                getActivity().finish();
            }
        });
        // The button starts disabled and grey because nothing has been picked yet.
        tv_addUser.setEnabled(false);
        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        audioMaterialAdapter = new AudioMaterialAdapter(getActivity(), null);
        audioMaterialAdapter.setOnclic(new AudioMaterialAdapter.Onclic() {
            @Override
            public void onCelic(Material.MaterialList mOlinfo) {
                // isAll and selectedMaterials are changed together so they always agree. The button label
                // shows the count, so three picks read "发送(3)".
                boolean is = mOlinfo.isAll;
                if (is) {
                    mOlinfo.isAll = false;
                    selectedMaterials.remove(mOlinfo);
                    if (selectedMaterials.size() == 0){
                        tv_addUser.setText("发送");
                        tv_addUser.setEnabled(false);
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
                    }else {
                        tv_addUser.setText("发送(" + selectedMaterials.size() + ")");
                        tv_addUser.setEnabled(true);
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                    }
                } else {
                    // Adding stops at nine picks. With nine already chosen, a tenth tap shows the
                    // dialog and returns before isAll, the list, the label or notifyDataSetChanged
                    // are touched.
                    if (selectedMaterials.size() == 9 ) {
                        AlertDialog alertDialog2 = new AlertDialog.Builder(getActivity())
                                .setMessage("你最多只能选择9个音频")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .create();
                        alertDialog2.show();
                        return;
                    }
                    mOlinfo.isAll = true;
                    selectedMaterials.add(mOlinfo);
                    tv_addUser.setText("发送(" + selectedMaterials.size() + ")");
                    tv_addUser.setEnabled(true);
                    tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                }

                // Asks the list to redraw after the isAll change.
                audioMaterialAdapter.notifyDataSetChanged();
            }
        });
        mPullToRefreshListView.setAdapter(audioMaterialAdapter);
        // Shows the pull-to-refresh indicator while the adapter reports no rows, which covers the
        // first load started in AfterViews.
        if (audioMaterialAdapter != null && audioMaterialAdapter.getCount() == 0) {
            mPullToRefreshListView.setRefreshing();
        }
        // Gives the adapter an empty list, with true as the second argument, before any response
        // arrives.
        stringList = new ArrayList<>();
        audioMaterialAdapter.update(stringList, true);
    }


    /**
     * The page number is captured as a final parameter. Each callback compares it with the field
     * currentPage and steps the field back only if no newer page request has moved it since.
     */
    private void getData(final int currentPage, final int pageSize, int type) {
        DataService_new.get_material_list(currentPage, pageSize, type, new Response.Listener<SingleResult<Material>>() {
            @Override
            public void onResponse(SingleResult<Material> result) {
                mPullToRefreshListView.onRefreshComplete();
                // msg 1 marks a successful reply; any other value is handled as a failure, which
                // steps back a page and shows a toast.
                if (result.msg == 1) {
                    stringList = result.data.list;
                    // A null list on a later page becomes empty so that the size checks below
                    // cannot throw. On page 1, a null or empty list shows the no-data error view
                    // and hides the bottom bar.
                    if (stringList == null && currentPage > 1) {
                        stringList = new ArrayList<>();
                    }
                    if (stringList == null && currentPage == 1) {
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else if (stringList.size() == 0 && currentPage == 1) {
                        Log.e("currentPage", "" + currentPage);
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                        // A full page suggests more rows may follow. For example, 15 rows enable
                        // pulling up for the next page (Mode.BOTH), while 7 rows mean the end was
                        // reached and only pull-down stays enabled.
                        if (stringList.size() >= 15) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The second argument is true only for page 1, so the adapter can tell a
                        // fresh first page from a follow-on page.
                        audioMaterialAdapter.update(stringList, currentPage == 1);
                    }
                } else {
                    // Example: a pull-up moved currentPage from 2 to 3. If the page-3 reply fails
                    // while currentPage is still 3, it goes back to 2, so the next pull-up asks
                    // for page 3 again.
                    if (currentPage > 1 && AudioMaterialFragment.this.currentPage == currentPage) {
                        AudioMaterialFragment.this.currentPage--;
                    }
                    MyApp.getInstance().showToast("网络异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request stops the indicator and steps a pull-up page back. No toast or
                // error view is shown.
                mPullToRefreshListView.onRefreshComplete();
                if (currentPage > 1 && AudioMaterialFragment.this.currentPage == currentPage) {
                    AudioMaterialFragment.this.currentPage--;
                }
            }
        });
    }


    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }

    @Override
    public void onError() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return framelayout_containt;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 1 and drops every pick. It first clears isAll on each picked
        // item so none still shows as chosen, then resets the button to its empty, disabled state.
        currentPage = 1;
        for (Material.MaterialList m : selectedMaterials) {
            m.isAll = false;
        }
        selectedMaterials.clear();
        tv_addUser.setText("发送");
        tv_addUser.setEnabled(false);
        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
        audioMaterialAdapter.notifyDataSetChanged();
        getData(currentPage, pageSize, type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request is sent and stepped back if the request
        // fails.
        currentPage++;
        getData(currentPage, pageSize, type);
    }
}
