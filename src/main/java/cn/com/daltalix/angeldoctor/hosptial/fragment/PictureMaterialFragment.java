/*
 * Shows the server's picture materials in a pull-to-refresh grid, loaded in pages of 15 with type
 * 3, and lets the user pick one picture to send back to the host activity. getData loads the page
 * in currentPage. The refresh callbacks move currentPage forward or reset it, and a failed load
 * steps it back through rollBackPage. Selection is kept in two places that must agree: the isAll
 * flag on each item and the selectedMaterials list, which sets the Send button's label, enabled
 * state and background. The Send button and setSubmit finish the activity with result code 2 and
 * the chosen URLs under "infoList", while setList replaces the selection from outside.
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
import cn.com.daltalix.angeldoctor.hosptial.adapter.PictureMaterialAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshGridViewFragment;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PicturePigActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class PictureMaterialFragment extends PullRefreshGridViewFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
    /**
     * Selection handed in through setList; onCreateView resets it to a new empty list every time
     * it runs, even when the view is reused.
     */
    public List<Material.MaterialList> checkList;
    @ViewById
    public FrameLayout framelayout_containt;
    /**
     * Inner GridView of the pull-to-refresh view, taken in initViews.
     */
    public GridView listView;
    @ViewById
    LinearLayout ll_bottom;
    @ViewById
    PullToRefreshGridView mPullToRefreshListView;
    PictureMaterialAdapter pictureMaterialAdapter;
    /**
     * Latest page from the server; initViews starts it empty and getData replaces it with each
     * response's list, which may be null.
     */
    public List<Material.MaterialList> stringList;
    @ViewById
    TextView tv_addUser;
    private View view;
    /**
     * Request parameters for getData: pageSize is sent as the page size, currentPage starts at 1
     * and is moved by pull-up, pull-down and rollBackPage, and type is sent unchanged.
     */
    public int pageSize=15;
    public int currentPage=1;
    public int type=3;

    /**
     * 填充视图
     * @param inflater 传入inflater
     * @param container 传入container
     * @param savedInstanceState 传入savedInstanceState
     * @return 返回view显示在当前界面
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls; when reused it is first detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_picture_material,container,false);
        }else {
            ViewGroup vg= (ViewGroup) view.getParent();
            if (vg!=null){
                vg.removeView(view);
            }
        }
        checkList=new ArrayList<>();
        return view;
    }
    @AfterViews
    void AfterViews() {
        // initViews must run first, because getData's callbacks use the adapter and the pull view
        // that it sets up.
        initViews();
        getData(currentPage,pageSize,type);
        tv_addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs are collected in selectedMaterials order, and the result uses the same format as
                // setSubmit.
                ArrayList<String> stringList = new ArrayList<>();
                for (int i = 0; i < selectedMaterials.size(); i++) {
                    stringList.add(selectedMaterials.get(i).materialUrl);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("infoList", stringList);
                getActivity().setResult(2, intent);
                getActivity().finish();
            }
        });
        // Starts grey because nothing is selected yet; selection changes switch it between the
        // grey and red backgrounds.
        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pictureMaterialAdapter=new PictureMaterialAdapter(getActivity(),null);
        pictureMaterialAdapter.setOnclic(new PictureMaterialAdapter.Onclic() {
            @Override
            public void onCelic(Material.MaterialList mOlinfo) {
                // isAll marks an item as selected, and selectedMaterials holds the selected items. Both
                // must change together, or the grid and the Send counter disagree.
                if(mOlinfo.isAll){
                    mOlinfo.isAll=false;
                    // Entries are matched by id rather than by object, so a different object with
                    // the same id is removed as well.
                    for(int j=0;j<selectedMaterials.size();j++){
                        if(mOlinfo.id==selectedMaterials.get(j).id){
                            selectedMaterials.remove(j);
                        }
                    }
                    // The label shows the count; for example, two selected gives "发送(2)". With
                    // none selected the button is disabled and grey.
                    if (selectedMaterials.size() == 0) {
                        tv_addUser.setText("发送");
                        tv_addUser.setEnabled(false);
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
                    } else {
                        tv_addUser.setText("发送" + "(" + selectedMaterials.size() + ")");
                        tv_addUser.setEnabled(true);
                        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                    }
                }else {
                    // One is the limit: with one item already selected, a tap only shows the
                    // dialog and returns, leaving the flags, the list and the button unchanged.
                    if(selectedMaterials.size()==1){
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage("你最多只能选择1张照片")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        dialog.show();
                        return;
                    }
                    mOlinfo.isAll=true;
                    selectedMaterials.add(mOlinfo);
                    tv_addUser.setText("发送" + "(" + selectedMaterials.size() + ")");
                    tv_addUser.setEnabled(true);
                    tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                }
                pictureMaterialAdapter.notifyDataSetChanged();
            }
        });
        mPullToRefreshListView.setAdapter(pictureMaterialAdapter);
        // When the new adapter reports no items, the pull view is shown refreshing until a getData
        // callback calls onRefreshComplete.
        if (pictureMaterialAdapter != null && pictureMaterialAdapter.getCount() == 0) {
            mPullToRefreshListView.setRefreshing();
        }
        stringList = new ArrayList<>();
        // Gives the adapter an empty list before any data arrives, with true, the same flag
        // getData passes for page 1.
        pictureMaterialAdapter.update(stringList, true);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Material.MaterialList item= (Material.MaterialList) parent.getItemAtPosition(position);
                // Tapping a selected item opens PicturePigActivity with the whole selection.
                // Tapping an unselected one selects it under the same one-item limit as the
                // adapter callback, and this path never deselects.
                if (item.isAll){
                    Intent intent = new Intent(getActivity(), PicturePigActivity.class);
                    // This cast succeeds only if the list's runtime class is Serializable.
                    // ArrayList is, and selectedMaterials may be a list passed in through setList.
                    intent.putExtra("listobj", (Serializable) selectedMaterials);
                    // Started from the host activity, so the result for request code 3 goes to the
                    // activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent,3);
                }else {
                    if(selectedMaterials.size()==1){
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage("你最多只能选择1张照片")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        dialog.show();
                        return;
                    }
                    item.isAll=true;
                    selectedMaterials.add(item);
                    tv_addUser.setText("发送" + "(" + selectedMaterials.size() + ")");
                    tv_addUser.setEnabled(true);
                    tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
                }

                pictureMaterialAdapter.notifyDataSetChanged();
            }
        });

    }
    List<Material.MaterialList> selectedMaterials = new ArrayList<>();
    /**
     * The first loop clears isAll on the old selection, and the second sets it again on old items
     * whose id appears in list. Afterwards selectedMaterials is the very list passed in, so later
     * taps add to and remove from the caller's list.
     */
    public void setList(List<Material.MaterialList> list) {
        checkList = list;


        for (int j = 0; j < selectedMaterials.size(); j++) {
            selectedMaterials.get(j).isAll=false;
        }

        for (int i=0;i<checkList.size();i++){
            for (int j = 0; j < selectedMaterials.size(); j++) {
                if(selectedMaterials.get(j).id==checkList.get(i).id){
                    selectedMaterials.get(j).isAll=true;
                }
            }
        }

        selectedMaterials = checkList;
        pictureMaterialAdapter.notifyDataSetChanged();
        if (selectedMaterials.size() == 0) {
            tv_addUser.setText("发送");
            tv_addUser.setEnabled(false);
            tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
        } else {
            tv_addUser.setText("发送" + "(" + selectedMaterials.size() + ")");
            tv_addUser.setEnabled(true);
            tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select);
        }
    }

    /**
     * Builds the same result as the Send button, but from list instead of the current selection,
     * then finishes the host activity.
     */
    public void setSubmit(List<Material.MaterialList> list) {
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).materialUrl);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("infoList", stringList);
        getActivity().setResult(2, intent);
        getActivity().finish();

    }

    //获取素材图
    private void getData(final int currentPage, int pageSize, int type) {
        // The currentPage parameter shadows the field, so the callbacks see the page that was
        // requested, not the field's value when the response arrives.
        DataService_new.get_material_list(currentPage,pageSize,type, new Response.Listener<SingleResult<Material>>() {
            @Override
            public void onResponse(SingleResult<Material> result) {
                // The refresh indicator is stopped before any branch, and the error listener stops
                // it too, so it ends on success, on bad status and on network error.
                mPullToRefreshListView.onRefreshComplete();
                if (result.msg == 1) {

                    stringList = result.data.list;
                    // A null or empty list on page 1 means there is nothing to show, so the NoData
                    // error state is shown and the bottom bar hidden. A null list on a later page
                    // only turns pull-up off. Anything else is displayed.
                    if (stringList == null && currentPage == 1) {
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else if (stringList == null) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (stringList.size() == 0 && currentPage == 1) {
                        Log.e("currentPage",""+currentPage);
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                        // A full page of 15 keeps pull-up on, and a shorter page turns it off. An
                        // empty later page also lands here: its size of 0 turns pull-up off, and
                        // the empty list is still passed to the adapter.
                        if (stringList.size()>=15) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        }

                        // The second argument is true only for page 1, matching the call in
                        // initViews.
                        pictureMaterialAdapter.update(stringList, currentPage == 1);
                    }

                } else {
                    MyApp.getInstance().showToast("网络异常");
                    // rollBackPage receives the requested page, not the field.
                    rollBackPage(currentPage);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullToRefreshListView.onRefreshComplete();
                MyApp.getInstance().showToast("网络异常");
                rollBackPage(currentPage);
                // Only this error path posts CancelLoading on the app's event bus; the bad-status
                // path does not.
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }
    /**
     * Steps currentPage back only if it still equals the page that failed and that page is above
     * 1. For example, pull-up moves the field to 3 and the request fails, so the field returns to
     * 2. If a pull-down had reset the field to 1 in the meantime, the late failure of page 3
     * leaves it at 1.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && currentPage == failedPage) {
            currentPage = failedPage - 1;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resets to page 1 so that the response goes through the page-1 checks in getData.
        currentPage=1;
        getData(currentPage,pageSize,type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page number advances before the response arrives; a failed request steps it
        // back.
        currentPage++;
        getData(currentPage,pageSize,type);
    }

    @Override
    public PullToRefreshGridView getPullView() {
        return mPullToRefreshListView;
    }

    @Override
    public void onError() {
        // Only stops the refresh indicator.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return framelayout_containt;
    }
}
