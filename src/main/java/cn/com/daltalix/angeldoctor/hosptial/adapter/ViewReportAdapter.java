/*
 * Binds monitoring report records to list rows and routes each row's three buttons: download the
 * PDF report, open a details web page, and either download the review report or request review
 * data. The adapter also acts as the presenter's view: a review tap stores the chosen record in
 * selectInfo and calls the presenter, and when result arrives it passes the returned data together
 * with that stored record to the hosting activity. result therefore relies on selectInfo having
 * been set by the latest review tap. Downloading and follow-up handling go through the activity's
 * methods.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.FhrReadReportedDoctorActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter.ReadReportImpl;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.view.BaseView;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.util.List;

public class ViewReportAdapter extends BaseAdapter implements BaseView.ReadReportlView {
    private LayoutInflater mInflator;
    private List<RepMonitor.ResultBean> mInfos;
    /**
     * Typed as the concrete activity because the row actions call its downLoadFile, downData,
     * showLoading and startActivity.
     */
    private final FhrReadReportedDoctorActivity mContext;
    /**
     * Created with this adapter as its view, so the presenter's results come back through result.
     */
    private ReadReportImpl readReportPresenter;
    /**
     * Record behind the last review tap; read later by result, and null until such a tap.
     */
    RepMonitor.ResultBean selectInfo = null;
    public ViewReportAdapter(FhrReadReportedDoctorActivity context, List<RepMonitor.ResultBean> infos){
        mContext=context;
        // Kept by reference, so changes to the caller's list show after notifyDataSetChanged; it
        // must be non-null for getCount.
        this.mInfos = infos;
       this.mInflator=LayoutInflater.from(context);
       readReportPresenter = new ReadReportImpl(ViewReportAdapter.this);
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public RepMonitor.ResultBean getItem(int i) {
        return mInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null) {
            view=mInflator.inflate(R.layout.item_view_report,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_Name= (TextView) view.findViewById(R.id.tv_Name);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_Time= (TextView) view.findViewById(R.id.tv_Time);
            viewHolder.tv_timelong= (TextView) view.findViewById(R.id.tv_timelong);
            viewHolder.tv_hospitaltitel = (TextView) view.findViewById(R.id.tv_hospitaltitel);
            viewHolder.tv_hospitalName= (TextView) view.findViewById(R.id.tv_hospitalName);
            viewHolder.rl_viewreport= (RelativeLayout) view.findViewById(R.id.rl_viewreport);
            viewHolder.rl_ViewDetails= (RelativeLayout) view.findViewById(R.id.rl_ViewDetails);
            viewHolder.rl_review = view.findViewById(R.id.rl_review);
            viewHolder.tv_review = view.findViewById(R.id.tv_review);
            viewHolder.rl_view = view.findViewById(R.id.rl_view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
            RepMonitor.ResultBean info=getItem(position);
        // recheckType 0 hides both the review button and rl_view; any other value shows them, with
        // the label chosen by isRecheck being 1 or anything else.
        if (info.recheckType == 0) {
            viewHolder.rl_view.setVisibility(View.GONE);
            viewHolder.rl_review.setVisibility(View.GONE);
        } else {
            viewHolder.rl_view.setVisibility(View.VISIBLE);
            viewHolder.rl_review.setVisibility(View.VISIBLE);
            if (info.isRecheck == 1) { // 已经复审, 点击查看复审报告
                viewHolder.tv_review.setText("查看复审报告");
            } else {    // 去复审
                viewHolder.tv_review.setText("报告复审");
            }
        }
        // The two caption labels are constant but are set on every bind.
        viewHolder.tv_title.setText("监测时长");
            viewHolder.tv_hospitaltitel.setText("报告来源");
            viewHolder.tv_Name.setText(info.realName);
            // createTime is formatted by Tools.getRecordeString_ before display.
            viewHolder.tv_Time.setText(Tools.getRecordeString_(info.createTime));
            viewHolder.tv_timelong.setText(info.monitorTime);
            viewHolder.tv_hospitalName.setText(info.hospitalName);
            viewHolder.rl_viewreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up again at tap time by position rather than taken from
                    // info, so it reflects whatever the list holds at that index then; an empty
                    // URL shows an error toast instead of starting a download.
                    String pdfUrl = getItem(position).pdfUrl;
                    if (TextUtils.isEmpty(pdfUrl))
                        MyApp.getInstance().showToast("数据出错");
                    else {
                        mContext.downLoadFile(pdfUrl);
                    }
                }
            });
        // Built from the record id, with type 2 and reportType 3 fixed; for example id 42 puts
        // id=42 in the query. The click handler prefixes a fixed host and passes the result as the
        // "url" extra.
        final String Url = "/monitor/feldsherFetalRateH/detail" + "?type=2&id=" + info.id + "&reportType=3";
        viewHolder.rl_ViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, WebViewPageActivity_.class).putExtra("url", "https://mobile.clinic.example" + Url));
                }
            });
            viewHolder.rl_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectInfo must be set before the request starts so result can pair the
                    // response with this record.
                    selectInfo = getItem(position);
                    String recheckReportUrl = getItem(position).recheckReportUrl;
                    if (getItem(position).isRecheck == 1) { // 已经复审
                        if (TextUtils.isEmpty(recheckReportUrl))
                            MyApp.getInstance().showToast("数据出错");
                        else {
                            mContext.downLoadFile(recheckReportUrl);
                        }
                    } else { // 未复审
                        // For a record not yet reviewed, review data is requested by recordId, and
                        // the response comes back through result.
                        getDetailForService(getItem(position).recordId);
                    }

                }
            });
        return view;
    }
    public class ViewHolder{
        TextView tv_Name,tv_title;
        TextView tv_hospitaltitel,tv_Time,tv_timelong,tv_hospitalName,tv_review;
        RelativeLayout rl_viewreport,rl_ViewDetails,rl_review,rl_view;
    }

    /**
     * Called by the presenter when the recordNstd request finishes; forwards its data with
     * selectInfo to the activity's downData.
     */
    @Override
    public void result(RepNstd repNstd) {
        mContext.downData(repNstd, selectInfo);
    }
    /**
     * 复审
     */
    private void getDetailForService(int recordId) {
        // The loading indicator is shown before the request starts; nothing in this adapter hides
        // it.
        mContext.showLoading("加载中");
        readReportPresenter.recordNstd(mContext, recordId);
    }
}
