/*
 * Shows document materials of type 5 in a paged pull-to-refresh list, opens a tapped office or PDF
 * file for viewing, and lets the user pick a single file to return to the calling activity.
 * AfterViews builds the adapter and listeners and loads the first page through getData. Pull-down,
 * pull-up and the error-view retry all call getData again, which reads the inherited currentPage
 * field both when it sends and when its reply arrives. Picks are held in selectedMaterials and in
 * each item's isAll flag; the adapter callback and pull-down keep both in step with the send
 * button. Tapping send returns the picks with result code 5 and finishes the activity.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.FileXlsxAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.MaterialLibraryActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.tools.PDFUtil;
import cn.com.daltalix.angeldoctor.hosptial.tools.PDFUtil_;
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
public class FileXlsxFragment extends PullRefreshFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    @ViewById
    LinearLayout ll_bottom;
    @ViewById
    public FrameLayout framelayout_containt;
    @ViewById
    TextView tv_addUser;
    public int type = 5;
    public List<Material.MaterialList> stringList;
    FileXlsxAdapter mAdapter;
    private View view;
    /**
     * Set in onCreate; the host must be a MaterialLibraryActivity or the cast there throws
     * ClassCastException. Used to end the activity's loading state and passed to the PDF download.
     */
    MaterialLibraryActivity mActivity;
    List<Material.MaterialList> selectedMaterials = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MaterialLibraryActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; on later calls it is detached from its old parent,
        // because a View can have only one parent.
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
        // The adapter starts with null data and is set on the list before the listeners and the
        // first getData, so the first reply has an adapter to fill.
        mAdapter = new FileXlsxAdapter(getActivity(), null);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Material.MaterialList mOlinfo = (Material.MaterialList) parent.getItemAtPosition(position);
                // The file type is chosen by a substring anywhere in the URL, checked in order. A
                // URL containing "xls", "ppt" or "doc" (which also covers xlsx, pptx and docx)
                // opens in WebViewPageActivity_ through an online office viewer, with the URL
                // encoded as its src parameter. Otherwise, a URL containing "pdf" is downloaded
                // through PDFUtil, and any other URL does nothing.
                if (mOlinfo.materialUrl.contains("xls") || mOlinfo.materialUrl.contains("ppt") || mOlinfo.materialUrl.contains("doc")) {
                    startActivity(new Intent(getActivity(), WebViewPageActivity_.class)
                            .putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(mOlinfo.materialUrl)));
                } else if (mOlinfo.materialUrl.contains("pdf")) {
                    // PDFUtil_ is the AndroidAnnotations-generated class for PDFUtil, and
                    // getInstance_ obtains an instance for the current activity.
                    PDFUtil pdfUtil = PDFUtil_.getInstance_(FileXlsxFragment.this.getActivity());
                    if (TextUtils.isEmpty(mOlinfo.materialUrl)) {
                        MyApp.getInstance().showToast("pdf数据异常，打开失败");
                        mActivity.cancelLoading();
                    } else {
                        pdfUtil.DownFile(mOlinfo.materialUrl, mActivity);
                    }
                }
            }
        });
        tv_addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The picks go back under "listobj" with result code 5; the cast holds because
                // selectedMaterials is always an ArrayList.
                intent.putExtra("listobj", (Serializable) selectedMaterials);
                getActivity().setResult(5, intent);
                getActivity().finish();
            }
        });
        mAdapter.setOnclic(new FileXlsxAdapter.Onclic() {
            @Override
            public void onCelic(Material.MaterialList mOlinfo) {
                // isAll and selectedMaterials are changed together. The label counts the picks, for
                // example "发送(1)".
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
                    // Only one file may be picked. With one already chosen, tapping another shows
                    // the dialog and returns without changing anything, so the user must clear the
                    // first pick before choosing a new one.
                    if (selectedMaterials.size() == 1) {
                        AlertDialog alertDialog2 = new AlertDialog.Builder(getActivity())
                                .setMessage("你最多只能选择1个文件")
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

                mAdapter.notifyDataSetChanged();
            }
        });
        getData();
    }


    private void getData() {
        // The page size is fixed at 10 here and matches the threshold in the reply handler. The
        // callbacks read the field currentPage when they run, not the value the request was sent
        // with.
        DataService_new.get_material_list(currentPage, 10, type, new Response.Listener<SingleResult<Material>>() {
            @Override
            public void onResponse(SingleResult<Material> result) {
                mPullToRefreshListView.onRefreshComplete();
                // msg 1 marks success; any other value steps back a page, as a network failure
                // does, and shows a toast.
                if (result.msg == 1) {
                    stringList = result.data.list;
                    // A null list past page 1 becomes empty so that size() below cannot throw. On
                    // page 1, a null or empty list shows the no-data error view and hides the
                    // bottom bar.
                    if (stringList == null && currentPage > 1) {
                        stringList = new ArrayList<>();
                    }
                    if (stringList == null && currentPage == 1) {
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else if (stringList.size() == 0 && currentPage == 1) {
                        requestError(ErrorView.ErrorType.NoData);
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                        // Ten rows fill a page, so pull-up for the next page is enabled; 4 rows
                        // mean the last page, which leaves only pull-down.
                        if (stringList.size() >= 10) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The second argument is true only on page 1, so the adapter can tell a
                        // first page from one that follows.
                        mAdapter.update(stringList, currentPage == 1);
                    }
                } else {
                    // Example: a pull-up moved currentPage to 3 and the reply failed, so it
                    // returns to 2 and the next pull-up asks for 3 again. Page 1 is never stepped
                    // below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    MyApp.getInstance().showToast("网络异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request stops the refresh indicator and steps back from a page it could not load.
                mPullToRefreshListView.onRefreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @Override
    public void onErrorClick() {
        // Retries the load for whatever page currentPage holds.
        getData();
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
        // Reloads from page 1 and drops all picks, clearing isAll on each picked item and
        // resetting the button before the request is sent.
        currentPage = 1;
        for (Material.MaterialList m : selectedMaterials) {
            m.isAll = false;
        }
        selectedMaterials.clear();
        tv_addUser.setText("发送");
        tv_addUser.setEnabled(false);
        tv_addUser.setBackgroundResource(R.drawable.layout_red_cricle_select_gray);
        mAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before loading; the failure paths in getData undo this.
        currentPage++;
        getData();
    }
}
