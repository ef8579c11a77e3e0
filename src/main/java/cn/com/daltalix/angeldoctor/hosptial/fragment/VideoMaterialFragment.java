/*
 * Shows video materials of type 1, 15 per page, in a pull-to-refresh grid. Tapping a cell plays
 * the video, and the adapter's select callback builds a selection of at most 9 items. Selection
 * state lives in two places kept in step: each item's isAll flag, which the adapter draws, and
 * selectedMaterials, which the send button returns with result code 3. The send button's label,
 * background and enabled state follow the selection count, starting disabled. When a page loads,
 * items whose materialUrl matches a selected entry are marked again and take that entry's place,
 * so selections survive reloading.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshGridView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.VideoMaterialAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshGridViewFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.views.VideoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class VideoMaterialFragment extends PullRefreshGridViewFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
    @ViewById
    PullToRefreshGridView mPullToRefreshListView;
    @ViewById
    public FrameLayout framelayout_containt;
    /**
     * The send button. It stays disabled until at least one video is selected, and its label shows
     * the count.
     */
    @ViewById
    TextView tv_addUser;
    /**
     * The bottom bar is hidden when the first page has no data and shown once a page has items.
     */
    @ViewById
    LinearLayout ll_bottom;


    private View view;
    VideoMaterialAdapter videoMaterialAdapter;
    public List<Material.MaterialList> stringList;
    public int pageSize=15;
    public int type=1;
    /**
     * Holds the videos selected across all loaded pages, in the order picked. The select callback
     * caps it at 9, and the send button returns it.
     */
    List<Material.MaterialList> selectedMaterials=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused; on reuse it is detached from its old parent,
        // because a View can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_picture_material, container, false);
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
        initViews();
        getData(currentPage,pageSize,type);
        // Playing a video is separate from selecting it; this click does not change selectedMaterials.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's item is read back by position, and its URL, title and icon are handed
                // to VideoActivity.
                Material.MaterialList mOlinfo = (Material.MaterialList) parent.getItemAtPosition(position);
                Intent intent=new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("videourl",mOlinfo.materialUrl);
                intent.putExtra("name",mOlinfo.title);
                intent.putExtra("image",mOlinfo.materialIcon);
                getActivity().startActivity(intent);

            }
        });
        tv_addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The list is cast to Serializable for putExtra. ArrayList is serializable, but
                // its items must be too for the extra to be written. Result code 3 is set before
                // finish().
                intent.putExtra("listobj",(Serializable)selectedMaterials);
                VideoMaterialFragment.this.getActivity().setResult(3, intent);
                VideoMaterialFragment.this.getActivity().finish();
            }
        });
        // Starts in the same empty-selection state the callback restores when the count drops to
        // 0.
        tv_addUser.setEnabled(false);
        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        // Pull-up is allowed from the start, until a response turns out to be a short page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        videoMaterialAdapter = new VideoMaterialAdapter(getActivity(), null);
        videoMaterialAdapter.setOnclic(new VideoMaterialAdapter.Onclic() {
            @Override
            public void onCelic(Material.MaterialList mOlinfo) {
                // The item's isAll flag and its membership in selectedMaterials are changed together. The
                // adapter draws from the flag, and sending uses the list.
                boolean is= mOlinfo.isAll;
                // Already selected: the item is unselected and the button updated. With 0 left,
                // the button returns to the plain 发送 label with a grey background and is disabled.
                // Otherwise the label carries the count, for example 发送(3) with 3 left.
                if(is){
                    mOlinfo.isAll=false;
                    selectedMaterials.remove(mOlinfo);
                    if(selectedMaterials.size()==0){
                        tv_addUser.setText("发送");
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
                        tv_addUser.setEnabled(false);
                    }else {
                        tv_addUser.setText("发送(" + selectedMaterials.size() + ")");
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                        tv_addUser.setEnabled(true);
                    }
                }else {
                    // With 9 already chosen, a new pick is refused with a dialog and the method
                    // returns before notifyDataSetChanged, so neither the flag nor the list
                    // changes. With 8 chosen, the pick is added and the label becomes 发送(9).
                    if (selectedMaterials.size() == 9) {
                        AlertDialog alertDialog2 = new AlertDialog.Builder(getActivity())
                                .setMessage("你最多只能选择9个视频")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create();
                        alertDialog2.show();
                        return;
                    } else {
                        mOlinfo.isAll = true;
                        selectedMaterials.add(mOlinfo);
                        tv_addUser.setText("发送(" + selectedMaterials.size() + ")");
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                        tv_addUser.setEnabled(true);
                    }
                }
                // Redraws the grid so the changed isAll flag is shown.
                videoMaterialAdapter.notifyDataSetChanged();
            }
        });
        mPullToRefreshListView.setAdapter(videoMaterialAdapter);
        if(videoMaterialAdapter!=null&&videoMaterialAdapter.getCount()==0){
            mPullToRefreshListView.setRefreshing();
        }
        stringList=new ArrayList<>();
        // Gives the adapter an empty list with the first-page flag before any response arrives.
        videoMaterialAdapter.update(stringList,true);
    }

    private void getData(final int currentPage, int pageSize, int type) {
        DataService_new.get_material_list(currentPage, pageSize, type, new Response.Listener<SingleResult<Material>>() {
                    @Override
                    public void onResponse(SingleResult<Material> result) {
                        mPullToRefreshListView.onRefreshComplete();
                    if(result.msg==1) {
                        stringList = result.data.list;
                        // A null list on a later page becomes an empty one and goes through the
                        // normal branch below. For example, page 3 returning null sets
                        // PULL_FROM_START, since 0 < 15, and passes an empty list with the flag
                        // false. Only on page 1 does a null or empty list show the no-data view
                        // and hide the bottom bar.
                        if (stringList == null && currentPage > 1) stringList = new ArrayList<>();
                        if ((stringList == null && currentPage == 1)) {
                            Log.e("currentPage",""+currentPage);
                            requestError(ErrorView.ErrorType.NoData);
                            ll_bottom.setVisibility(View.GONE);
                        } else if(stringList.size()==0&& currentPage == 1){
                            Log.e("currentPage",""+currentPage);
                            requestError(ErrorView.ErrorType.NoData);
                            ll_bottom.setVisibility(View.GONE);
                        }else{
                            ll_bottom.setVisibility(View.VISIBLE);
                            // Fifteen or more items keeps pull-up enabled; a shorter page, such as
                            // 6 items, allows only pull-down.
                            if (stringList.size() >= 15) {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            // Links selections to the freshly loaded objects. Each new item whose
                            // non-null materialUrl equals a selected entry's URL gets isAll set,
                            // so it draws as selected, and replaces that entry in
                            // selectedMaterials. The list then holds the instances now shown in
                            // the grid, so unselecting that cell later removes the matching entry.
                            // The scan compares every item with every selection, at most 15 × 9
                            // pairs per page.
                            for (Material.MaterialList item : stringList) {
                                for (int i = 0; i < selectedMaterials.size(); i++) {
                                    if (item.materialUrl != null && item.materialUrl.equals(selectedMaterials.get(i).materialUrl)) {
                                        item.isAll = true;
                                        selectedMaterials.set(i, item);
                                    }
                                }
                            }
                            // The first-page flag is true only when the requested page is 1.
                            videoMaterialAdapter.update(stringList, currentPage==1);
                        }
                    }else{
                        // A non-success code only shows a toast; currentPage is not changed here.
                        MyApp.getInstance().showToast("网络异常");
                    }
                    }
                }
                , new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error stops the refresh indicator and steps a failed later
                        // page back; no toast is shown.
                        mPullToRefreshListView.onRefreshComplete();
                        // The parameter shadows the field, so the field is reached through
                        // VideoMaterialFragment.this. If page 2 fails while the field is still 2,
                        // the field becomes 1 and the next pull-up asks for 2 again.
                        if (currentPage > 1 && VideoMaterialFragment.this.currentPage == currentPage) {
                            VideoMaterialFragment.this.currentPage--;
                        }
                    }

                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down restarts from page 1. Existing selections stay in selectedMaterials and are
        // marked again when their items reload.
        currentPage = 1;
        getData(currentPage,pageSize,type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The increment happens before the request, and the error listener steps it back if the
        // page fails.
        currentPage++;
        getData(currentPage,pageSize,type);
    }

    @Override
    public PullToRefreshGridView getPullView() {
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

}
