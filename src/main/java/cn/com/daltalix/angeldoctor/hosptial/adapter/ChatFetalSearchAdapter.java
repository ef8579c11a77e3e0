/*
 * Lists fetal monitoring reports for ChatFetalHeartRateSearchActivity. Each row shows the patient
 * name, record time, monitoring duration and report source, with actions to download the report
 * PDF, open a detail web page and handle a review report. The adapter is also the presenter's
 * view: a review request goes through ReadReportImpl, and result returns the response to the
 * activity along with the row that asked for it. The activity does the downloads, shows the
 * loading indicator and takes the report data through downLoadFile, showLoading and downData.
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
import cn.com.daltalix.angeldoctor.hosptial.activity.ChatFetalHeartRateSearchActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter.ReadReportImpl;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.view.BaseView;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.util.List;

public class ChatFetalSearchAdapter extends BaseAdapter implements BaseView.ReadReportlView {

    private final ChatFetalHeartRateSearchActivity mContext;
    private List<RepMonitor.ResultBean> mInfos;
    private LayoutInflater mInflator;
    /**
     * Built with this adapter as its view, so report data requested here is delivered to result.
     */
    private ReadReportImpl readReportPresenter;
    /**
     * Set only when a review is requested, so it keeps the last requested row until the next
     * request, even across taps that just download an existing report.
     */
    RepMonitor.ResultBean selectInfo = null;

    public ChatFetalSearchAdapter(ChatFetalHeartRateSearchActivity context,
                                  List<RepMonitor.ResultBean> mInfos) {
        this.mContext = context;
        this.mInfos = mInfos;
        mInflator = LayoutInflater.from(mContext);
        readReportPresenter = new ReadReportImpl(this);
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public RepMonitor.ResultBean getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // New row: the layout is inflated and its child views are cached in a ViewHolder tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.chat_fetal_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
            viewHolder.tv_timelong = (TextView) convertView.findViewById(R.id.tv_timelong);
            viewHolder.tv_hospitaltitel = (TextView) convertView.findViewById(R.id.tv_hospitaltitel);
            viewHolder.tv_hospitalName = (TextView) convertView.findViewById(R.id.tv_hospitalName);
            viewHolder.rl_viewreport = (RelativeLayout) convertView
                    .findViewById(R.id.rl_viewreport);
            viewHolder.rl_ViewDetails = (RelativeLayout) convertView
                    .findViewById(R.id.rl_ViewDetails);
            viewHolder.rl_review = (RelativeLayout) convertView
                    .findViewById(R.id.rl_review);
            viewHolder.tv_review = (TextView) convertView
                    .findViewById(R.id.tv_review);
            viewHolder.rl_view = (RelativeLayout) convertView
                    .findViewById(R.id.rl_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RepMonitor.ResultBean info = getItem(position);
        // recheckType 0 hides the review area entirely. Otherwise it is shown, and isRecheck 1
        // labels the button for viewing an existing review, any other value for requesting one.
        // Visibility is set on both paths because a recycled row carries over its previous
        // record's state.
        if (info.recheckType == 0) {
            viewHolder.rl_view.setVisibility(View.GONE);
            viewHolder.rl_review.setVisibility(View.GONE);
        } else {
            viewHolder.rl_view.setVisibility(View.VISIBLE);
            viewHolder.rl_review.setVisibility(View.VISIBLE);
            if (info.isRecheck == 1) {
                viewHolder.tv_review.setText("查看复审报告");
            } else {
                viewHolder.tv_review.setText("报告复审");
            }
        }
        viewHolder.tv_title.setText("监测时长 :");
        viewHolder.tv_hospitaltitel.setText("报告来源 :");
        viewHolder.tv_Name.setText(info.realName);
        viewHolder.tv_Time.setText(Tools.getRecordeString_(info.createTime));
        viewHolder.tv_timelong.setText(info.monitorTime);
        viewHolder.tv_hospitalName.setText(info.hospitalName);
        // Listeners are set again on every bind so a recycled row acts on its new position. Each
        // click reads the item from the list at click time.
        viewHolder.rl_viewreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pdfUrl = getItem(position).pdfUrl;
                // A null or empty pdfUrl gives an error toast rather than a download.
                if(TextUtils.isEmpty(pdfUrl)){
                    MyApp.getInstance().showToast("数据出错");
                }else {
                    mContext.downLoadFile(pdfUrl);
                }
            }
        });
        // Built from this record's id at bind time: id 42 yields detail?type=2&id=42&reportType=3,
        // which is prefixed with a fixed base address when the row is tapped.
        final String Url = "/monitor/feldsherFetalRateH/detail?type=2" + "&id=" + info
                .id+"&reportType=3";
        viewHolder.rl_ViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,
                        WebViewPageActivity_.class).putExtra("url",
                        "https://mobile.example" + Url));
            }
        });
        viewHolder.rl_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String recheckReportUrl = getItem(position).recheckReportUrl;
                // isRecheck 1 means a review report exists, so its URL is downloaded, or an error
                // toast is shown if the URL is null or empty.
                if (getItem(position).isRecheck == 1) {
                    if (TextUtils.isEmpty(recheckReportUrl)) {
                        MyApp.getInstance().showToast("数据出错");
                    } else {
                        mContext.downLoadFile(recheckReportUrl);
                    }
                } else {
                    // With no review report yet, the record's recordId is sent to the presenter.
                    // The row is stored with the request, so result() passes it to the activity
                    // with the response.
                    selectInfo = getItem(position);
                    int recordId = getItem(position).recordId;
                    getDetailForService(recordId);
                }
            }
        });
        return convertView;
    }

    @Override
    public void result(RepNstd mRepNsts) {
        mContext.downData(mRepNsts,selectInfo);
    }

    /**
     * Shows the activity's loading indicator, then asks the presenter for the report data of the
     * given record id.
     */
    private void getDetailForService(int id) {
        mContext.showLoading("加载中");
        readReportPresenter.recordNstd(mContext, id);
    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_Name;
        TextView tv_Time;
        TextView tv_timelong;
        RelativeLayout rl_viewreport;
        RelativeLayout rl_ViewDetails;
        RelativeLayout rl_review;
        TextView tv_review;
        RelativeLayout rl_view;
        TextView tv_hospitaltitel;
        TextView tv_hospitalName;
    }

}
