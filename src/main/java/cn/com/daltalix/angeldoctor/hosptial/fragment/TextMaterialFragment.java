/*
 * Lists text materials of type 4, 15 per page, in a pull-to-refresh list, and returns the tapped
 * item's text to the calling activity. @AfterViews sets up the adapter, requests the inherited
 * currentPage and installs the item click handler. That handler puts materialText under "name",
 * sets result code 1 and finishes the host activity. Pull gestures change currentPage before
 * getData runs. rollBackPage undoes an increment when a later page fails, whether the server
 * reports failure or the network errors. The size of the page just received decides whether
 * pull-up stays enabled.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.TextMaterialAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TextMaterialFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    @ViewById
    public FrameLayout framelayout_containt;
    private View view;
    TextMaterialAdapter textMaterialAdapter;
    /**
     * Holds only the latest page returned by the server, not every loaded item; each successful
     * response replaces it.
     */
    public List<Material.MaterialList> stringList;
    /**
     * This is the page size sent to the server. The full-page check in getData uses the literal
     * 15, so the two values go together.
     */
    public int pageSize=15;
    /**
     * The material type sent with every request; the video fragment uses 1 for the same call.
     */
    public int type=4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. On reuse it is detached from its old parent, since
        // a View cannot have two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_servicepack, container, false);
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
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is read back by position, so the cast expects the adapter to hold
                // Material.MaterialList items.
                Material.MaterialList materialList = (Material.MaterialList) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("name",materialList.materialText);
                // The caller receives result code 1 with the text under "name", and finish()
                // closes the host activity right after.
                getActivity().setResult(1,intent);
                getActivity().finish();
            }
        });
    }

    /**
     * The currentPage parameter shadows the inherited field. The callbacks use the parameter as
     * the page that was requested, while rollBackPage compares it with the field.
     */
    private void getData(final int currentPage, int pageSize, int type) {
        DataService_new.get_material_list(currentPage, pageSize, type, new Response.Listener<SingleResult<Material>>() {
                    @Override
                    public void onResponse(SingleResult<Material> result) {
                        mPullToRefreshListView.onRefreshComplete();
                        if(result.msg==1) {
                            stringList = result.data.list;
                            // A null or empty list on any page shows the no-data view.
                            if (stringList == null || stringList.toString().equals("[]")) {
                                requestError(ErrorView.ErrorType.NoData);
                            } else if(stringList.size()==0 && currentPage == 1){
                                requestError(ErrorView.ErrorType.NoData);
                            }else{
                                // Fifteen or more items keeps pull-up enabled; a shorter page,
                                // such as 9 items, turns it off and marks the last page.
                                if (stringList.size() >= 15) {
                                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }

                                // The first-page flag comes from the requested page, so it is true
                                // only for page 1.
                                textMaterialAdapter.update(stringList, currentPage==1);

                            }
                        }else{
                            // A non-success code is handled like a network failure: the page is
                            // stepped back and the same toast is shown.
                            rollBackPage(currentPage);
                            MyApp.getInstance().showToast("网络异常");
                        }
                    }
                }
                , new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullToRefreshListView.onRefreshComplete();
                rollBackPage(currentPage);
                MyApp.getInstance().showToast("网络异常");
                // CancelLoading on the shared bus lets subscribers end a loading state.
                MyApp.getInstance().BUS.post(new CancelLoading());

            }

        });
    }


    /**
     * Undoes the pull-up increment for a failed page, but only while the field still equals that
     * page. If page 4 fails with currentPage at 4, the field becomes 3 and the next pull-up
     * retries 4. Page 1 is never stepped back, and a pull-down that already reset the field to 1
     * is left alone.
     */
    private void rollBackPage(int page) {
        if (page > 1 && currentPage == page) {
            currentPage = page - 1;
        }
    }

    private void initViews() {
        mPullToRefreshListView.setOnRefreshListener(this);
        textMaterialAdapter = new TextMaterialAdapter(getActivity(), null);
        mPullToRefreshListView.setAdapter(textMaterialAdapter);
        // The adapter is empty here, so the refreshing indicator shows while page 1 loads.
        if(textMaterialAdapter!=null&&textMaterialAdapter.getCount()==0){
            mPullToRefreshListView.setRefreshing();
        }
        // stringList starts empty rather than null until the first successful response replaces
        // it.
        stringList=new ArrayList<>();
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
        // Pull-down always restarts from page 1.
        currentPage = 1;
        getData(currentPage,pageSize,type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getData(currentPage,pageSize,type);
    }
}
