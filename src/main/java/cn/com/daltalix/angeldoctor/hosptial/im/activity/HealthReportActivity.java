/*
 * Shows one periodic health report, for the report id passed in the launching intent, filled in by
 * several asynchronous NewDataService requests whose callbacks write straight into the bound
 * views. onCreate sends four requests keyed by that id: the report itself, the blood-sugar table,
 * the weight chart and the blood-pressure table. When the report arrives, its begin time, end time
 * and user id drive three more requests, for the blood-sugar chart, the weight table and the
 * blood-pressure chart. The report also carries JSON strings for user info, advice text, module
 * switches, monitoring statistics and a recipe, and each section whose data is missing or switched
 * off is hidden. Later clicks reuse what that response left in fields: the seven blood-sugar tabs
 * fetch the chart again, meal buttons swap recipe text, and several links open detail dialogs.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.SheetAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.SheetXuetangAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.SheetXueyaAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.HealthReportModuleHide;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.HealthReportSummar;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.HealthReportV5;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ListForCart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.PieChartBean;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.PressureChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarList;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.UserInfoHealthReport;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightList;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.BloodPressureChartNewView;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.ComprehensiveHealthDialog;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.HealthReportChartNewView;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.KepuHealthDialog;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.PieChart;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.SimpleDividerDecoration;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.WeightChartViewNew;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.XinliHealthDialog;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.YinshiHealthDialog;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.YundongHealthDialog;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//健康报告
public class HealthReportActivity extends TopBaseActivity implements View.OnClickListener {
    /**
     * Holds the scrolling blood-sugar chart. parseData removes its child before adding a new
     * chart, so repeated fetches from the tabs never stack charts.
     */
    private HorizontalScrollView scroll;//scrollview
    /**
     * The scrolling blood-sugar chart, replaced on each successful parseData response. The posted
     * scroll runnable asks this instance for the offset of a record index, so it must be the same
     * view that was just added to scroll.
     */
    private HealthReportChartNewView chartView;//血糖view
    /**
     * Scrolling blood-pressure chart, set in parseDataCharts and asked for a scroll offset once
     * xueya_scroll has laid it out.
     */
    private BloodPressureChartNewView bloodPressureChartView;
    /**
     * Scrolling weight chart, set in getWeightChart and asked for a scroll offset once
     * tizhong_scroll has laid it out.
     */
    WeightChartViewNew weightChartView;
    PieChart piechart;//血糖
    PieChart piechart_xueya;//血压
    /**
     * User details parsed by Gson from the report's userInfo string. When this comes out null, the
     * header stays unfilled and the three requests that depend on the report are never sent.
     */
    UserInfoHealthReport userInfoHealthReport;
    /**
     * The report from healthReportV5, null until that response arrives. The blood-sugar tabs check
     * it before fetching again, because the begin time, end time and user id come only from here.
     */
    HealthReportV5 healthReportV5;
    /**
     * Report id from the "id" intent extra, 0 when the extra is absent. Every request started in
     * onCreate is keyed by it.
     */
    int id;
    /**
     * Blood-sugar table data from getData. The row-height callback reads its list size when the
     * layout changes.
     */
    SugarList sugarLists;
    TextView tv_date;
    public TextView xuetang_views, xueya_views, tizhong_views;
    public TextView health_report_age;
    public TextView health_report_weight;
    public TextView xuetang_tongji;
    public TextView health_report_height;
    public TextView health_report_name;
    public TextView yinshi_jianyi;
    public TextView health_report_yunzhou;//孕周
    public TextView health_report_huizong;//总结
    public TextView health_report_yuchang;//预产期
    public TextView health_report_yunqi;//怀孕状况
    public TextView xuetang_jiankang;
    public TextView xiaojie_yinshi;//饮食小结
    public TextView xiaojie_yundong;//运动小结
    public TextView zonghejianyi;
    public TextView xueya_jiankang;
    public TextView xueya_tongji;
    public TextView tizhong_tongji;
    public TextView tizhong_jiankang;
    public TextView yundong_jianyi;
    /**
     * The seven blood-sugar filter tabs. In onClick, tab xuetangN selects testTimeState N−1, and
     * setCheck restyles all seven before one is marked as chosen.
     */
    public TextView xuetang7, xuetang6, xuetang5, xuetang4, xuetang3, xuetang2, xuetang1;
    public YinshiHealthDialog yinshiHealthDialog;
    public YundongHealthDialog yundongHealthDialog;
    public KepuHealthDialog kepuHealthDialog;
    public XinliHealthDialog xinliHealthDialog;
    public ComprehensiveHealthDialog comprehensiveHealthDialog;
    public LinearLayout ll_top_xueya_layout, ll_top_tizhong_layout, ll_top_layout, ll_top_layouts, ll_top_xueya_layouts, ll_top_tizhong_layouts;
    /**
     * Records taken from the last successful blood-sugar chart response, with entries lacking a
     * record dropped. Only its size is used, to decide whether the chart scrolls and to which
     * index. For example, 8 entries with 2 lacking records leave size 6, so the scroll goes to
     * getScroll(3).
     */
    public List<SugarChart.SugarRecord> sugarChartLists;
    /**
     * Weight records kept from the last chart response, filtered in the same way. Its size sets
     * the start position of the weight chart's scroll.
     */
    public List<ListForCart.ForCart> recordList;
    public TextView title, title1;
    public TextView content, content1, qianke, recommend_text, yunqi_zengzhang;
    public LinearLayout ll_zhuangtai;
    LinearLayout tizhong_linearKong, xueya_linearKong;
    public View xuetang_view, tizhong_view, xueya_view, xuetang_view1, xuetang_tableview;
    public LinearLayout ll_xuetang, ll_xueya, tizhong_table, xueya_table, tizhong_titles, xueya_titles;
    public TextView tizhong_dialog_biao, xueya_dialog_biao, dialog_biao, tizhong_dialog_tai, xueya_dialog_tai, dialog_tai, tizhong_dialog_time, xueya_dialog_time, dialog_time;
    public LinearLayout ll_tizhong, ll_yinshi, ll_yundong, ll_xinlijiankang, ll_kepu;
    //饮食
    public RelativeLayout breakfast, breakfast_jia, lunch, lunch_jia, dinner, dinner_jia;
    public TextView break_name, break_tuijian, break_jia_name, break_jia_tuijian, lunch_name, lunch_tuijian, lunch_jia_name, lunch_jia_tuijian;
    public TextView dinner_name, dinner_name_tuijian, dinner_jia_name, dinner_jia_tuijian;
    /**
     * Toggle state for the six meal rows, true while a row shows its recommended food. Each starts
     * true, so the first click on a toggle shows the alternative food.
     */
    public boolean isBreakfast = true, isLunch = true, isDinner = true, isBreakfastJia = true, isLunchJia = true, isDinnerJia = true;
    public WebView jinzitas;
    LinearLayout linearLayout, linearKong, ll_table, tizhong_linearLayout, xueya_linearLayout;
    private HorizontalScrollView tizhong_scroll, xueya_scroll;
    public FrameLayout tizhong_framelayout, xueya_framelayout;
    public FrameLayout top_layout_;
    public LinearLayout yuchan, yunzhou, breakfast_right, dinner_right, lunch_right, breakfast_jia_right, lunch_jia_right, dinner_jia_right;
    public LinearLayout ll_back, xueya_tabletag, tizhong_tabletag, xuetang_tabletag;
    public TextView xuetang_tabletitle, xueya_tabletitle, tizhong_tabletitle;
    /**
     * Tables for blood pressure (rv_sheet), weight (rv_sheet1) and blood sugar (rv_sheet_xuetang).
     * Each gets its adapter from the matching response, and the adapter's layout callback sets the
     * table's height.
     */
    private RecyclerView rv_sheet, rv_sheet1, rv_sheet2, rv_sheet_xuetang;
    private SheetAdapter sheetAdapter;
    private SheetXueyaAdapter sheetXueyaAdapter;
    private SheetXuetangAdapter sheetXuetangAdapter;
    public LinearLayout ll_more_yinshi, ll_more_yundong;
    public TextView tv_xuetang_record, tv_yundong_record, tv_xinlijiankang_record, tv_kepu_record, tv_tizhong_record, tv_yinshi_record, tv_xueya_record;
    TextView name_xinli;//心理状态
    TextView name_kepu;//科普
    public TextView more;
    TextView add_medicine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report);
        // With no extra the id stays 0, and the requests below are still sent with that value.
        id = getIntent().getIntExtra("id", 0);
        setTitleViewGone();
        initViews();
        // The requests go out before the RecyclerViews below are looked up, while their listeners
        // call setAdapter on those fields. That order only works because the responses are handled
        // later on the main thread, after onCreate has returned.
        healthReportV5(id);//healthReport5
        getData(id);//血糖列表数据
        getWeightChart(id);//体重图表
        parseDataChart(id);//血压列表
        //血压列表数据
        rv_sheet = (RecyclerView) findViewById(R.id.rv_sheet);
        // Each table gets a vertical LinearLayoutManager and a divider decoration here. The
        // adapter itself is attached by the matching response, or the table section is hidden when
        // the response has no rows.
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet.addItemDecoration(new SimpleDividerDecoration(this));
        //体重
        rv_sheet1 = (RecyclerView) findViewById(R.id.rv_sheet1);
        rv_sheet1.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet1.addItemDecoration(new SimpleDividerDecoration(this));
        //血糖
        rv_sheet_xuetang = (RecyclerView) findViewById(R.id.rv_sheet_xuetang);
        rv_sheet_xuetang.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet_xuetang.addItemDecoration(new SimpleDividerDecoration(this));

    }

    /**
     * Binds every view field and registers the click handlers. It has to run before any request is
     * sent, because every response callback writes to these fields directly.
     */
    private void initViews() {
        xuetang_view = findViewById(R.id.xuetang_view);
        xuetang_view1 = findViewById(R.id.xuetang_view1);
        ll_zhuangtai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
        yuchan = (LinearLayout) findViewById(R.id.yuchang);
        yunzhou = (LinearLayout) findViewById(R.id.yunzhou);
        xueya_titles = (LinearLayout) findViewById(R.id.xueya_titles);
        tizhong_titles = (LinearLayout) findViewById(R.id.tizhong_titles);
        xuetang_views = (TextView) findViewById(R.id.xuetang_views);
        xueya_views = (TextView) findViewById(R.id.xueya_views);
        tizhong_views = (TextView) findViewById(R.id.tizhong_views);
        top_layout_ = (FrameLayout) findViewById(R.id.top_layout_);//上半部分父layout
        xueya_framelayout = (FrameLayout) findViewById(R.id.xueya_framelayout);//上半部分父layout
        tizhong_framelayout = (FrameLayout) findViewById(R.id.tizhong_framelayout);//上半部分父layout
        piechart = (PieChart) findViewById(R.id.piechart);//中部血糖
        piechart_xueya = (PieChart) findViewById(R.id.piechart_xueya);//中部血压
        xueya_table = (LinearLayout) findViewById(R.id.xueya_table);//血压
        tizhong_table = (LinearLayout) findViewById(R.id.tizhong_table);//体重
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);//曲线父layout
        ll_top_layouts = (LinearLayout) findViewById(R.id.ll_top_layouts);
        scroll = (HorizontalScrollView) findViewById(R.id.scroll);
        linearKong = (LinearLayout) findViewById(R.id.linearKong);//血糖
        ll_table = (LinearLayout) findViewById(R.id.ll_table);//血糖表格
        tizhong_linearKong = (LinearLayout) findViewById(R.id.tizhong_linearKong);//体重
        ll_top_tizhong_layouts = (LinearLayout) findViewById(R.id.ll_top_tizhong_layouts);
        ll_top_tizhong_layout = (LinearLayout) findViewById(R.id.ll_top_tizhong_layout);
        tizhong_scroll = (HorizontalScrollView) findViewById(R.id.tizhong_scroll);
        xueya_linearKong = (LinearLayout) findViewById(R.id.xueya_linearKong);//血压
        ll_top_xueya_layouts = (LinearLayout) findViewById(R.id.ll_top_xueya_layouts);
        ll_top_xueya_layout = (LinearLayout) findViewById(R.id.ll_top_xueya_layout);
        xueya_scroll = (HorizontalScrollView) findViewById(R.id.xueya_scroll);

        breakfast_right = (LinearLayout) findViewById(R.id.breakfast_right);
        lunch_right = (LinearLayout) findViewById(R.id.lunch_right);
        dinner_right = (LinearLayout) findViewById(R.id.dinner_right);
        breakfast_jia_right = (LinearLayout) findViewById(R.id.breakfast_jia_right);
        lunch_jia_right = (LinearLayout) findViewById(R.id.lunch_jia_right);
        dinner_jia_right = (LinearLayout) findViewById(R.id.dinner_jia_right);

        img_user = (ImageView) findViewById(R.id.img_user);//头像

        ll_xuetang = (LinearLayout) findViewById(R.id.ll_xuetang);//血糖
        ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);//血压
        ll_tizhong = (LinearLayout) findViewById(R.id.ll_tizhong);//体重
        ll_yinshi = (LinearLayout) findViewById(R.id.ll_yinshi);//饮食
        ll_yundong = (LinearLayout) findViewById(R.id.ll_yundong);//运动
        ll_xinlijiankang = (LinearLayout) findViewById(R.id.ll_xinlijiankang);//心理
        ll_kepu = (LinearLayout) findViewById(R.id.ll_kepu);//科普

        xuetang_tabletag = (LinearLayout) findViewById(R.id.xuetang_tabletag);//血糖折线图备注父布局
        xueya_tabletag = (LinearLayout) findViewById(R.id.xueya_tabletag);
        tizhong_tabletag = (LinearLayout) findViewById(R.id.tizhong_tabletag);
        xuetang_tabletitle = (TextView) findViewById(R.id.xuetang_tabletitle);
        xueya_tabletitle = (TextView) findViewById(R.id.xueya_tabletitle);
        tizhong_tabletitle = (TextView) findViewById(R.id.tizhong_tabletitle);
        xuetang_tableview = findViewById(R.id.xuetang_tableview);
        tizhong_view = findViewById(R.id.tizhong_view);
        xueya_view = findViewById(R.id.xueya_view);
        ll_more_yundong = (LinearLayout) findViewById(R.id.ll_more_yundong);
        ll_more_yinshi = (LinearLayout) findViewById(R.id.ll_more_yinshi);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The custom back control closes the screen; the standard title bar is turned off in
        // onCreate.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        breakfast = (RelativeLayout) findViewById(R.id.breakfast);
        lunch = (RelativeLayout) findViewById(R.id.lunch);
        dinner = (RelativeLayout) findViewById(R.id.dinner);
        breakfast_jia = (RelativeLayout) findViewById(R.id.breakfast_jia);
        lunch_jia = (RelativeLayout) findViewById(R.id.lunch_jia);
        dinner_jia = (RelativeLayout) findViewById(R.id.dinner_jia);
        // The six meal toggles all go to this activity's onClick. There each one swaps its row
        // between recommended and alternative food, using its own is* flag.
        breakfast_right.setOnClickListener(this);
        lunch_right.setOnClickListener(this);
        dinner_right.setOnClickListener(this);
        breakfast_jia_right.setOnClickListener(this);
        lunch_jia_right.setOnClickListener(this);
        dinner_jia_right.setOnClickListener(this);
        health_report_name = (TextView) findViewById(R.id.health_report_name);//用户姓名
        health_report_yunzhou = (TextView) findViewById(R.id.health_report_yunzhou);//孕周;
        health_report_yuchang = (TextView) findViewById(R.id.health_report_yuchang);//预产期
        health_report_yunqi = (TextView) findViewById(R.id.health_report_yunqi);//孕期
        health_report_height = (TextView) findViewById(R.id.health_report_height);//身高
        health_report_weight = (TextView) findViewById(R.id.health_report_weight);//体重
        health_report_age = (TextView) findViewById(R.id.health_report_age);//年龄
        health_report_huizong = (TextView) findViewById(R.id.health_report_huizong);//总结
        zonghejianyi = (TextView) findViewById(R.id.zonghejianyi);//综合建议
        xuetang_jiankang = (TextView) findViewById(R.id.xuetang_jianyi);//血糖
        xueya_jiankang = (TextView) findViewById(R.id.xueya_jianyi);//血压
        tizhong_jiankang = (TextView) findViewById(R.id.tizhong_jianyi);//体重
        xueya_tongji = (TextView) findViewById(R.id.xueya_tongji);//血压本期总结
        xuetang_tongji = (TextView) findViewById(R.id.xuetang_tongji);//血糖小结
        tizhong_tongji = (TextView) findViewById(R.id.tizhong_tongji);//体重总结
        tv_xuetang_record = (TextView) findViewById(R.id.tv_xuetang_record);
        tv_xueya_record = (TextView) findViewById(R.id.tv_xueya_record);
        tv_tizhong_record = (TextView) findViewById(R.id.tv_tizhong_record);
        tv_yinshi_record = (TextView) findViewById(R.id.tv_yinshi_record);
        tv_yundong_record = (TextView) findViewById(R.id.tv_yundong_record);
        tv_xinlijiankang_record = (TextView) findViewById(R.id.tv_xinlijiankang_record);
        tv_kepu_record = (TextView) findViewById(R.id.tv_kepu_record);
        name_xinli = (TextView) findViewById(R.id.name_xinli);
        name_kepu = (TextView) findViewById(R.id.name_kepu);
        more = (TextView) findViewById(R.id.more);
        xiaojie_yinshi = (TextView) findViewById(R.id.xiaojie_yinshi);
        xiaojie_yundong = (TextView) findViewById(R.id.xiaojie_yundong);
        xuetang7 = (TextView) findViewById(R.id.xuetang7);
        xuetang6 = (TextView) findViewById(R.id.xuetang6);
        xuetang5 = (TextView) findViewById(R.id.xuetang5);
        xuetang4 = (TextView) findViewById(R.id.xuetang4);
        xuetang3 = (TextView) findViewById(R.id.xuetang3);
        xuetang2 = (TextView) findViewById(R.id.xuetang2);
        xuetang1 = (TextView) findViewById(R.id.xuetang1);
        tv_date = (TextView) findViewById(R.id.tv_date);
        add_medicine = (TextView) findViewById(R.id.add_medicine);
        add_medicine.setOnClickListener(this);
        //饮食建议
        yinshi_jianyi = (TextView) findViewById(R.id.yinshi_jianyi);
        yundong_jianyi = (TextView) findViewById(R.id.yundong_jianyi);
        break_name = (TextView) findViewById(R.id.breakfast_name);
        break_tuijian = (TextView) findViewById(R.id.breakfast_tuijian);
        break_jia_name = (TextView) findViewById(R.id.breakfast_jia_name);
        break_jia_tuijian = (TextView) findViewById(R.id.breakfast_jia_tuijian);
        lunch_name = (TextView) findViewById(R.id.lunch_name);
        lunch_tuijian = (TextView) findViewById(R.id.lunch_tuijian);
        lunch_jia_name = (TextView) findViewById(R.id.lunch_jia_name);
        lunch_jia_tuijian = (TextView) findViewById(R.id.lunch_jia_tuijian);
        dinner_name = (TextView) findViewById(R.id.dinner_name);
        dinner_name_tuijian = (TextView) findViewById(R.id.dinner_tuijian);
        dinner_jia_name = (TextView) findViewById(R.id.dinner_jia_name);
        dinner_jia_tuijian = (TextView) findViewById(R.id.dinner_jia_tuijian);
        jinzitas = (WebView) findViewById(R.id.jinzita);
        tv_xuetang_record.setOnClickListener(this);
        tv_xueya_record.setOnClickListener(this);
        tv_tizhong_record.setOnClickListener(this);
        tv_yinshi_record.setOnClickListener(this);
        tv_yundong_record.setOnClickListener(this);
        tv_xinlijiankang_record.setOnClickListener(this);
        tv_kepu_record.setOnClickListener(this);
        // Tab clicks land in onClick, which changes testTimeState and fetches the blood-sugar
        // chart again for the report's date range.
        xuetang1.setOnClickListener(this);
        xuetang2.setOnClickListener(this);
        xuetang3.setOnClickListener(this);
        xuetang4.setOnClickListener(this);
        xuetang5.setOnClickListener(this);
        xuetang6.setOnClickListener(this);
        xuetang7.setOnClickListener(this);
    }

    /**
     * Index 0–6 of the chosen blood-sugar tab, passed to parseData as testTimeState. The report
     * response reads this field when it sends the first chart request, so a tab picked while the
     * report is still loading also applies to that request.
     */
    public int testTimeState = 0;

    float x1;
    float x2;
    float y1;
    float y2;

    /**
     * Loads the blood-sugar table for the report. A null or empty list hides the table together
     * with its divider, tag and title views. A non-empty list gets a SheetXuetangAdapter, which
     * reports row height back so the RecyclerView can be sized to fit every row.
     */
    public void getData(int reportId) {
        NewDataService.exceptionSugarList(reportId, new Response.Listener<SingleResult<SugarList>>() {
            @Override
            public void onResponse(SingleResult<SugarList> objectSingleResult) {
                sugarLists = objectSingleResult.data;
                // A null list and an empty list lead to the same hidden state; they are only
                // checked separately.
                if (sugarLists.list == null) {
                    xuetang_view.setVisibility(View.GONE);
                    xuetang_view1.setVisibility(View.GONE);
                    ll_table.setVisibility(View.GONE);
                    xuetang_tableview.setVisibility(View.GONE);
                    xuetang_tabletag.setVisibility(View.GONE);
                    xuetang_tabletitle.setVisibility(View.GONE);
                } else {
                    if (sugarLists.list.isEmpty()) {
                        ll_table.setVisibility(View.GONE);
                        xuetang_view.setVisibility(View.GONE);
                        xuetang_view1.setVisibility(View.GONE);
                        xuetang_tableview.setVisibility(View.GONE);
                        xuetang_tabletag.setVisibility(View.GONE);
                        xuetang_tabletitle.setVisibility(View.GONE);
                    } else {
                        sheetXuetangAdapter = new SheetXuetangAdapter(sugarLists.list, HealthReportActivity.this);
                        sheetXuetangAdapter.setOnItemLayoutChangeListener(new SheetXuetangAdapter.OnItemLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(int width, int height) {
                                // Sets the table height to rows × (row height + 2) pixels, so
                                // every row gets room without the list scrolling on its own. For
                                // example, 6 rows of 90 px give 6 × 92 = 552 px. The row count is
                                // read from sugarLists when the callback fires.
                                rv_sheet_xuetang.getLayoutParams().height = sugarLists.list.size() * (height + 2);
                            }
                        });
                        rv_sheet_xuetang.setAdapter(sheetXuetangAdapter);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error listener in this activity does the same two things: it ends the
                // loading indicator through cancelLoading and shows a network-error toast. Views
                // already shown stay as they are.
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Fetches blood-sugar chart points for one date range, user and testTimeState, and rebuilds
     * both blood-sugar chart views from the result. It is called first from the report response
     * and again for each tab change. A null or empty result shows the empty placeholder instead of
     * a chart.
     */
    private void parseData(String startTime, String endTime, int userId, int testTimeState) {//血糖图表数据
        NewDataService.getSugarListGroupByTimeForChart_singles(startTime, endTime, userId, testTimeState, new Response.Listener<SingleResult<SugarChart>>() {
            @Override
            public void onResponse(SingleResult<SugarChart> objectSingleResult) {
                SugarChart sugarStastic = objectSingleResult.data;
                Log.e("vvvvvvv", "有数据");
                if (sugarStastic != null) {
                    // No points for this tab: show the placeholder and remove both charts, so the
                    // previous tab's chart does not stay on screen.
                    if (sugarStastic.list.size() == 0) {
                        linearKong.setVisibility(View.VISIBLE);
                        scroll.removeAllViews();
                        ll_top_layout.removeAllViews();
                        xuetang_views.setVisibility(View.GONE);
                    } else {
                        xuetang_views.setVisibility(View.VISIBLE);
                        linearKong.setVisibility(View.GONE);
                        ll_top_layout.removeAllViews();
                        // Only entries that carry a record are counted. That count, not the raw
                        // list size, sets the scroll position below.
                        sugarChartLists = new ArrayList<>();
                        for (int i = 0; i < sugarStastic.list.size(); i++) {
                            if (sugarStastic.list.get(i).record != null) {
                                sugarChartLists.add(sugarStastic.list.get(i).record);
                            }
                        }
                        // The same data feeds two views. One is built with the extra true argument
                        // and goes into the fixed ll_top_layout at wrap-content height. The other
                        // fills the horizontal scroller.
                        HealthReportChartNewView view = new HealthReportChartNewView(HealthReportActivity.this, true);
                        view.setSugarChart(sugarStastic);
                        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp2.setMargins(0, 0, 0, 0);
                        ll_top_layout.addView(view, lp2);
                        chartView = new HealthReportChartNewView(HealthReportActivity.this);
                        chartView.setSugarChart(sugarStastic);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        scroll.setPadding(0, 0, 0, 0);
                        scroll.removeAllViews();
                        scroll.addView(chartView, lp);
                        // The scroll is posted so that it runs after scroll has laid out the new
                        // chart; HorizontalScrollView.scrollTo clamps to the child's size, so an
                        // offset set any earlier would be clamped. With more than 3 records it
                        // moves to chartView's offset for index size−3, so 10 records give
                        // getScroll(7). With 3 or fewer records the chart stays at its start.
                        scroll.post(new Runnable() {
                            @Override
                            public void run() {
                                if (sugarChartLists == null || sugarChartLists.size() == 0) {
                                    return;
                                } else {
                                    if (sugarChartLists.size() <= 3) {
                                        return;
                                    }
                                }
                                scroll.scrollTo(chartView.getScroll(sugarChartLists.size() - 3), 0);
                            }
                        });
                    }

                } else {
                    // A null data object gets the same empty state as an empty list: placeholder
                    // shown, both charts removed, xuetang_views hidden.
                    linearKong.setVisibility(View.VISIBLE);
                    scroll.removeAllViews();
                    ll_top_layout.removeAllViews();
                    xuetang_views.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Loads the weight table for the report's date range and user, both taken from the report
     * response. A non-empty list gets a SheetAdapter sized as in getData. A null or empty list
     * hides the table with its divider, title and tag.
     */
    public void getWeightCharts(String startTime, String endTIme, int userId) {
        NewDataService.weightList(startTime, endTIme, userId, new Response.Listener<SingleResult<WeightList>>() {
            @Override
            public void onResponse(SingleResult<WeightList> weightListSingleResult) {
                Log.e("vvvvvvv", "有数据");
                WeightList weightList = weightListSingleResult.data;
                if (weightList != null && weightList.list != null && weightList.list.size() != 0) {
                    sheetAdapter = new SheetAdapter(weightList.list);
                    sheetAdapter.setOnItemLayoutChangeListener(new SheetAdapter.OnItemLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(int width, int height) {
                            // Height is rows × (row height + 2) pixels; for example, 4 rows of 100
                            // px give 408 px.
                            rv_sheet1.getLayoutParams().height = weightList.list.size() * (height + 2);
                        }
                    });
                    rv_sheet1.setAdapter(sheetAdapter);
                } else {
                    tizhong_view.setVisibility(View.GONE);
                    tizhong_table.setVisibility(View.GONE);
                    tizhong_tabletitle.setVisibility(View.GONE);
                    tizhong_tabletag.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Loads the blood-pressure table by report id, on the same pattern as the other two tables. A
     * non-empty list gets a SheetXueyaAdapter sized to fit all rows; otherwise the table, its
     * divider, tag and title are hidden.
     */
    public void parseDataChart(int id) {//列表
        NewDataService.pressureChartForReport(id, new Response.Listener<Result<PressureChart>>() {
            @Override
            public void onResponse(Result<PressureChart> pressureChartSingleResult) {
                final List<PressureChart> pressureCharts = pressureChartSingleResult.data;
                if (pressureCharts != null && pressureCharts.size() != 0) {
                    sheetXueyaAdapter = new SheetXueyaAdapter(pressureCharts, HealthReportActivity.this);
                    sheetXueyaAdapter.setOnItemLayoutChangeListener(new SheetXueyaAdapter.OnItemLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(int width, int height) {
                            // pressureCharts is final and captured here, so the height uses the
                            // list from this response: rows × (row height + 2) px.
                            rv_sheet.getLayoutParams().height = pressureCharts.size() * (height + 2);
                        }
                    });
                    rv_sheet.setAdapter(sheetXueyaAdapter);
                } else {
                    xueya_view.setVisibility(View.GONE);
                    xueya_table.setVisibility(View.GONE);
                    xueya_tabletag.setVisibility(View.GONE);
                    xueya_tabletitle.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Fetches the report and fills the rest of the page from it in this order: the user header
     * plus the three requests that depend on it, the advice and module switches from the content
     * JSON, the monitoring statistics with their pie charts, the diet and exercise links, and
     * finally the six-meal recipe. Fields set along the way (the report, the advice strings, the
     * recipe) are what the later click handlers read.
     */
    public void healthReportV5(int id) {
        NewDataService.healthReportV5(id, new Response.Listener<SingleResult<HealthReportV5>>() {
            @Override
            public void onResponse(SingleResult<HealthReportV5> healthReportV5SingleResult) {
                healthReportV5 = healthReportV5SingleResult.data;
                // userInfo is a JSON string inside the report and is decoded here into
                // UserInfoHealthReport. A null result skips the whole header and the dependent
                // requests.
                userInfoHealthReport = new Gson().fromJson(healthReportV5.getUserInfo(), new TypeToken<UserInfoHealthReport>() {
                }.getType());
                if (userInfoHealthReport != null) {
                    health_report_name.setText("嗨！" + userInfoHealthReport.getName());
                    health_report_age.setText(userInfoHealthReport.getAge() + "岁");
                    health_report_weight.setText(userInfoHealthReport.getWeight() + "kg");
                    health_report_height.setText(userInfoHealthReport.getHeight() + "cm");
                    // The date range is shown as the two preformatted strings joined by "-".
                    tv_date.setText(healthReportV5.beginTimeStr + "-" + healthReportV5.endTimeStr);
                    // Glide loads the avatar into img_user and shows the home_head image when
                    // loading fails.
                    Glide.with(HealthReportActivity.this).load(userInfoHealthReport.userImg).error(R.mipmap.home_head).into(img_user);
                    String identityText = "";
                    // Values 0, 1 and 2 each map to one of three pregnancy-status labels. Any
                    // other value leaves the label empty, with no default branch.
                    switch (userInfoHealthReport.getCurrentIdentity()) {
                        case 0:
                            identityText = "怀孕中";
                            break;
                        case 1:
                            identityText = "已生育";
                            break;
                        case 2:
                            identityText = "备孕中";
                            break;
                    }
                    health_report_yunqi.setText(identityText);
                    // A missing due date or a missing pregnancy week hides the whole ll_zhuangtai
                    // row, even when the other value was filled in.
                    if (userInfoHealthReport.getExpectedDateOfConfinement() != null && !userInfoHealthReport.getExpectedDateOfConfinement().equals("")) {
                        health_report_yuchang.setText(userInfoHealthReport.getExpectedDateOfConfinement());
                    } else {
                        ll_zhuangtai.setVisibility(View.GONE);
                    }
                    if (userInfoHealthReport.pregnantWeekStr != null && !userInfoHealthReport.pregnantWeekStr.equals("")) {
                        health_report_yunzhou.setText(userInfoHealthReport.pregnantWeekStr);
                    } else {
                        ll_zhuangtai.setVisibility(View.GONE);
                    }
                    // These three requests need the report's date range and user id, so they start
                    // here and not in onCreate. parseData takes the current testTimeState field
                    // instead of 0, so the chart matches whichever tab is selected.
                    parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                    getWeightCharts(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId());
                    parseDataCharts(healthReportV5.getUserId());
                }
                String huizong, moduleHidde;
                huizong = healthReportV5.getContent();
                moduleHidde = healthReportV5.getModuleHide();
                // This block runs only when both the content JSON and the module-switch JSON are
                // non-empty. Otherwise the summary, advice and module hiding keep whatever the
                // layout defines.
                if (huizong != null && !huizong.equals("") && moduleHidde != null && !moduleHidde.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(huizong);//总结
                        JSONObject jsonObjects = new JSONObject(moduleHidde);
                        // getString and getInt throw JSONException when a key is missing, and
                        // control jumps to the catch below. The remaining reads, every text and
                        // visibility update in this block and the more-button listener are then
                        // skipped, while fields already assigned keep their values.
                        String huizongXuetang = jsonObject.getString("汇总分析-血糖");
                        String huizongXueya = jsonObject.getString("汇总分析-血压");
                        String huizongTizhong = jsonObject.getString("汇总分析-体重");
                        String huizongYinshi = jsonObject.getString("汇总分析-饮食");
                        String huizongYundong = jsonObject.getString("汇总分析-运动");
                        String huizongJiazushi = jsonObject.getString("汇总分析-家族史");
                        final String zongheJianyi = jsonObject.getString("综合建议");
                        String pingguXuetang = jsonObject.getString("血糖健康评估-专家建议");
                        String pingguXueya = jsonObject.getString("血压健康评估-专家建议");
                        String pingguTizhong = jsonObject.getString("体重健康评估-专家建议");
                        // These values go into fields rather than locals because the diet,
                        // exercise, mental-health and popular-science click handlers read them
                        // later, at click time.
                        jinzita = jsonObject.getString("运动健康指导-运动金字塔介绍");
                        jianyiYinshi = jsonObject.getString("饮食健康指导-专家建议");
                        jianyiYundong = jsonObject.getString("运动健康指导-专家建议");
                        jianyiYinshiYou = jsonObject.getString("饮食健康指导-油和盐的建议");
                        jianyiYinshiZhu = jsonObject.getString("饮食健康指导-注意事项");
                        jianyiYundongZhu = jsonObject.getString("运动健康指导-注意事项");
                        jianyiXinliZhidao = jsonObject.getString("心理健康指导-心理指导意义");
                        jianyiXinliZhuan = jsonObject.getString("心理健康指导-专家建议");
                        jianyiXinliQingxu = jsonObject.getString("心理健康指导-缓解紧张的情绪的办法");
                        jianyiKepu1 = jsonObject.getString("科普小常识-小知识1");
                        jianyiKepu2 = jsonObject.getString("科普小常识-小知识2");
                        // Module switches come in two kinds. A 0 under a bare module name hides
                        // that whole section further down. A 0 under an 汇总分析 key only leaves that
                        // module's line out of the summary.
                        int moduleXuetang = jsonObjects.getInt("血糖");
                        int moduleHiddeXuetang = jsonObjects.getInt("汇总分析-血糖");
                        int moduleTizhong = jsonObjects.getInt("体重");
                        int moduleHiddeTizhong = jsonObjects.getInt("汇总分析-体重");
                        int moduleXueya = jsonObjects.getInt("血压");
                        int moduleHiddeXueya = jsonObjects.getInt("汇总分析-血压");
                        int moduleYinshi = jsonObjects.getInt("饮食");
                        int moduleHiddeYinshi = jsonObjects.getInt("汇总分析-饮食");
                        int moduleYundong = jsonObjects.getInt("运动");
                        int moduleHiddeYundong = jsonObjects.getInt("汇总分析-运动");
                        int moduleXinli = jsonObjects.getInt("心理");
                        int moduleKepu = jsonObjects.getInt("科普");
                        int moduleHuizong = jsonObjects.getInt("汇总分析-病史");
                        // The summary is built in a fixed order: weight, blood sugar, blood
                        // pressure, diet, exercise, then family history. Each line is a bold
                        // label, its text and a newline, and is added only when the text is
                        // non-empty and its switch is non-zero. The family-history line uses the
                        // 汇总分析-病史 switch.
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        if (huizongTizhong != null && moduleHiddeTizhong != 0 && !huizongTizhong.equals("")) {
                            SpannableString ss = new SpannableString("体重数据提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            // The bold span covers only the label. Because the span ends
                            // exclusive, the text appended after it is not bold.
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongTizhong + "\n");
                        }
                        if (huizongXuetang != null && moduleHiddeXuetang != 0 && !huizongXuetang.equals("")) {
                            SpannableString ss = new SpannableString("血糖数据提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongXuetang + "\n");
                        }
                        if (huizongXueya != null && moduleHiddeXueya != 0 && !huizongXueya.equals("")) {
                            SpannableString ss = new SpannableString("血压数据提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongXueya + "\n");
                        }
                        if (huizongYinshi != null && moduleHiddeYinshi != 0 && !huizongYinshi.equals("")) {
                            SpannableString ss = new SpannableString("饮食数据提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongYinshi + "\n");
                        }
                        if (huizongYundong != null && moduleHiddeYundong != 0 && !huizongYundong.equals("")) {
                            SpannableString ss = new SpannableString("运动数据提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongYundong + "\n");
                        }
                        if (huizongJiazushi != null && moduleHuizong != 0 && !huizongJiazushi.equals("")) {
                            SpannableString ss = new SpannableString("家族史提示：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(huizongJiazushi + "\n");
                        }
                        // The overall advice has no module switch. It is appended last, without a
                        // trailing newline, and also fills the separate zonghejianyi view.
                        if (zongheJianyi != null && !zongheJianyi.equals("")) {
                            SpannableString ss = new SpannableString("专家建议：");
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            ss.setSpan(boldSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sb.append(ss);
                            sb.append(zongheJianyi);
                            zonghejianyi.setText(ss + zongheJianyi);
                        }
                        // Each per-module advice view shows "专家建议：" followed by its text when the
                        // text is non-empty, and is hidden otherwise. Yinshi and yundong below
                        // follow the same rule.
                        if (pingguXuetang != null && !pingguXuetang.equals("")) {
                            xuetang_jiankang.setText("专家建议：" + pingguXuetang);
                            xuetang_jiankang.setVisibility(View.VISIBLE);
                        } else {
                            xuetang_jiankang.setVisibility(View.GONE);
                        }
                        if (pingguXueya != null && !pingguXueya.equals("")) {
                            xueya_jiankang.setText("专家建议：" + pingguXueya);
                            xueya_jiankang.setVisibility(View.VISIBLE);
                        } else {
                            xueya_jiankang.setVisibility(View.GONE);
                        }
                        if (pingguTizhong != null && !pingguTizhong.equals("")) {
                            tizhong_jiankang.setText("专家建议：" + pingguTizhong);
                            tizhong_jiankang.setVisibility(View.VISIBLE);
                        } else {
                            tizhong_jiankang.setVisibility(View.GONE);
                        }
                        if (jianyiYinshi != null && !jianyiYinshi.equals("")) {
                            yinshi_jianyi.setText("专家建议：" + jianyiYinshi);
                            yinshi_jianyi.setVisibility(View.VISIBLE);
                        } else {
                            yinshi_jianyi.setVisibility(View.GONE);
                        }
                        if (jianyiYundong != null && !jianyiYundong.equals("")) {
                            yundong_jianyi.setText("专家建议：" + jianyiYundong);
                            yundong_jianyi.setVisibility(View.VISIBLE);
                        } else {
                            yundong_jianyi.setVisibility(View.GONE);
                        }
                        // The exercise pyramid text is loaded as HTML with no base URL, a default
                        // font size of 14 and single-column layout, and the WebView is hidden when
                        // the text is empty.
                        if (jinzita != null && !jinzita.equals("")) {
                            jinzitas.getSettings().setDefaultFontSize(14);
                            jinzitas.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            jinzitas.loadDataWithBaseURL(null, jinzita.toString(), "text/html", "utf-8", null);
                            jinzitas.setVisibility(View.VISIBLE);
                        } else {
                            jinzitas.setVisibility(View.GONE);
                        }
                        // The builder is never null here. An empty builder means no summary line
                        // qualified, so the summary view is hidden.
                        if (sb != null && sb.length() > 0) {
                            health_report_huizong.setText(sb);
                            health_report_huizong.setVisibility(View.VISIBLE);
                        } else {
                            health_report_huizong.setVisibility(View.GONE);
                        }
                        if (jianyiXinliZhidao != null && !jianyiXinliZhidao.equals("")) {
                            // The mental-health and popular-science previews show the first text
                            // of each section and hide their labels when that text is empty.
                            name_xinli.setText(jianyiXinliZhidao);
                        } else {
                            name_xinli.setVisibility(View.GONE);
                        }
                        if (jianyiKepu1 != null && !jianyiKepu1.equals("")) {
                            name_kepu.setText(jianyiKepu1);
                        } else {
                            name_kepu.setVisibility(View.GONE);
                        }
                        // Hiding here is one-way: a switch of 0 hides the section, but a non-zero
                        // switch does not make a hidden section visible again.
                        if (moduleXuetang == 0) {
                            ll_xuetang.setVisibility(View.GONE);
                        }
                        if (moduleXueya == 0) {
                            ll_xueya.setVisibility(View.GONE);
                        }
                        if (moduleTizhong == 0) {
                            ll_tizhong.setVisibility(View.GONE);
                        }
                        if (moduleYinshi == 0) {
                            ll_yinshi.setVisibility(View.GONE);
                        }
                        if (moduleYundong == 0) {
                            ll_yundong.setVisibility(View.GONE);
                        }
                        if (moduleXinli == 0) {
                            ll_xinlijiankang.setVisibility(View.GONE);
                        }
                        if (moduleKepu == 0) {
                            ll_kepu.setVisibility(View.GONE);
                        }
                        // Each click builds a new comprehensive dialog and passes it the raw
                        // content and module-switch JSON strings to lay out. This listener is set
                        // only when every key above was read without an exception.
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comprehensiveHealthDialog = new ComprehensiveHealthDialog(HealthReportActivity.this);
                                if (!comprehensiveHealthDialog.isShowing()) {
                                    comprehensiveHealthDialog.show();
                                    if (huizong != null && !huizong.equals("") && moduleHidde != null && !moduleHidde.equals("")) {
                                        comprehensiveHealthDialog.setHuizong(huizong);
                                        comprehensiveHealthDialog.setHidde(moduleHidde);
                                    }
                                }

                            }
                        });
                    } catch (JSONException e) {
                        Log.e("exception", "" + e.getMessage());
                    }
                }
                // monitorSummary is another JSON string in the report. The pie charts, statistic
                // lines and diet and exercise summaries come from it. When it parses to null, all
                // of those keep their layout defaults.
                final HealthReportSummar healthReportSummar = new Gson().fromJson(healthReportV5.getMonitorSummary(), new TypeToken<HealthReportSummar>() {
                }.getType());
                if (healthReportSummar != null) {
                    if (healthReportSummar.getSugarStastic() != null) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // The statistic line has two spans at 14 dip: the measurement count in
                        // dark grey and the number of days without records in orange.
                        SpannableString ss = new SpannableString("本期您共测量" + healthReportSummar.getSugarStastic().getTotal() + "次，");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.append(ss);
                        SpannableString ss1 = new SpannableString(healthReportSummar.getSugarStastic().getNoRecordDays() + "天没有记录数据了");
                        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF885A"));
                        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
                        ss1.setSpan(span1, 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss1.setSpan(sizeSpan1, 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.append(ss1);
                        xuetang_tongji.setText(sb);
                        // Only non-zero counts become slices, so a category with no readings gets
                        // no label. Each slice stores its share as count × 100 / total. For
                        // example, normal 6, high 3 and low 1 out of 10 give 60, 30 and 10.
                        List<PieChartBean> pieChartBeen = new ArrayList<>();
                        if (healthReportSummar.getSugarStastic().getNormal() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "正常" + healthReportSummar.getSugarStastic().getNormal() + "次";
                            pieChartBean.angle = healthReportSummar.getSugarStastic().getNormal() * 100.0F / healthReportSummar.getSugarStastic().getTotal();
                            pieChartBean.color = R.color.normal;
                            pieChartBeen.add(pieChartBean);
                        }
                        if (healthReportSummar.getSugarStastic().getHigh() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "偏高" + healthReportSummar.getSugarStastic().getHigh() + "次";
                            pieChartBean.angle = healthReportSummar.getSugarStastic().getHigh() * 100.0F / healthReportSummar.getSugarStastic().getTotal();
                            pieChartBean.color = R.color.highs;
                            pieChartBeen.add(pieChartBean);

                        }
                        if (healthReportSummar.getSugarStastic().getLow() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "偏低" + healthReportSummar.getSugarStastic().getLow() + "次";
                            pieChartBean.angle = healthReportSummar.getSugarStastic().getLow() * 100.0F / healthReportSummar.getSugarStastic().getTotal();
                            pieChartBean.color = R.color.lows;
                            pieChartBeen.add(pieChartBean);
                        }
                        piechart.setDate(pieChartBeen);
                        // With all three counts at zero no slice exists, so the pie is hidden. It
                        // is also hidden when the sugar statistics are absent.
                        if (healthReportSummar.getSugarStastic().getNormal() == 0 && healthReportSummar.getSugarStastic().getHigh() == 0 && healthReportSummar.getSugarStastic().getLow() == 0) {
                            piechart.setVisibility(View.GONE);
                        } else {
                            piechart.setVisibility(View.VISIBLE);
                        }
                    } else {
                        piechart.setVisibility(View.GONE);
                    }
                    // Blood pressure follows the same statistic line and pie rules as blood sugar,
                    // using the pressure statistics and piechart_xueya.
                    if (healthReportSummar.getPressureStastic() != null) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        SpannableString ss = new SpannableString("本期您共测量" + healthReportSummar.getPressureStastic().getTotal() + "次，");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.append(ss);
                        SpannableString ss1 = new SpannableString(healthReportSummar.getPressureStastic().getNoRecordDays() + "天没有记录数据了");
                        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF885A"));
                        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
                        ss1.setSpan(span1, 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss1.setSpan(sizeSpan1, 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.append(ss1);
                        xueya_tongji.setText(sb);
                        List<PieChartBean> pieChartBeen = new ArrayList<>();
                        if (healthReportSummar.getPressureStastic().getNormal() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "正常" + healthReportSummar.getPressureStastic().getNormal() + "次";
                            pieChartBean.angle = healthReportSummar.getPressureStastic().getNormal() * 100.0F / healthReportSummar.getPressureStastic().getTotal();
                            pieChartBean.color = R.color.normal;
                            pieChartBeen.add(pieChartBean);
                        }
                        if (healthReportSummar.getPressureStastic().getHigh() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "偏高" + healthReportSummar.getPressureStastic().getHigh() + "次";
                            pieChartBean.angle = healthReportSummar.getPressureStastic().getHigh() * 100.0F / healthReportSummar.getPressureStastic().getTotal();
                            pieChartBean.color = R.color.highs;
                            pieChartBeen.add(pieChartBean);

                        }
                        if (healthReportSummar.getPressureStastic().getLow() != 0) {
                            PieChartBean pieChartBean = new PieChartBean();
                            pieChartBean.valuer = "偏低" + healthReportSummar.getPressureStastic().getLow() + "次";
                            pieChartBean.angle = healthReportSummar.getPressureStastic().getLow() * 100.0F / healthReportSummar.getPressureStastic().getTotal();
                            pieChartBean.color = R.color.lows;
                            pieChartBeen.add(pieChartBean);
                        }
                        piechart_xueya.setDate(pieChartBeen);
                        if (healthReportSummar.getPressureStastic().getNormal() == 0 && healthReportSummar.getPressureStastic().getHigh() == 0 && healthReportSummar.getPressureStastic().getLow() == 0) {
                            piechart_xueya.setVisibility(View.GONE);
                        } else {
                            piechart_xueya.setVisibility(View.VISIBLE);
                        }
                    } else {
                        piechart_xueya.setVisibility(View.GONE);
                    }
                    // Diet and exercise summaries each show their text plus a link to the detail
                    // dialog. When the text is empty, both the text and the link are hidden.
                    if (healthReportSummar.getMeal() != null && !healthReportSummar.getMeal().equals("")) {
                        ll_more_yinshi.setVisibility(View.VISIBLE);
                        xiaojie_yinshi.setText(healthReportSummar.getMeal());
                    } else {
                        xiaojie_yinshi.setVisibility(View.GONE);
                        ll_more_yinshi.setVisibility(View.GONE);
                    }
                    if (healthReportSummar.getSport() != null && !healthReportSummar.getSport().equals("")) {
                        xiaojie_yundong.setText(healthReportSummar.getSport());
                        ll_more_yundong.setVisibility(View.VISIBLE);
                    } else {
                        xiaojie_yundong.setVisibility(View.GONE);
                        ll_more_yundong.setVisibility(View.GONE);
                    }
                    // The weight summary is set only when present. There is no empty-string check
                    // and no hiding, so an empty value shows just "小结：".
                    if (healthReportSummar.getWeight() != null) {
                        tizhong_tongji.setText("小结：" + healthReportSummar.getWeight());
                    }
                }
                // Each click creates and shows a new diet dialog, then fills only the parts whose
                // text is non-empty. It reads the summary's meal text and the diet fields stored
                // from the content JSON at the moment of the click.
                ll_more_yinshi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yinshiHealthDialog = new YinshiHealthDialog(HealthReportActivity.this);
                        if (!yinshiHealthDialog.isShowing()) {
                            yinshiHealthDialog.show();
                        }
                        if (healthReportSummar.getMeal() != null && !healthReportSummar.getMeal().equals("")) {
                            yinshiHealthDialog.setXiaojie(healthReportSummar.getMeal());
                        }
                        if (jianyiYinshiZhu != null && !jianyiYinshiZhu.equals("")) {
                            yinshiHealthDialog.setHuizong(jianyiYinshiZhu);
                        }
                        if (jianyiYinshiYou != null && !jianyiYinshiYou.equals("")) {
                            yinshiHealthDialog.setZhuanjia(jianyiYinshiYou);
                        }
                        if (jianyiYinshi != null && !jianyiYinshi.equals("")) {
                            yinshiHealthDialog.setRichang(jianyiYinshi);
                        }

                    }
                });
                // The exercise dialog works like the diet one, and also gets the pyramid HTML when
                // that text is present.
                ll_more_yundong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yundongHealthDialog = new YundongHealthDialog(HealthReportActivity.this);
                        if (!yundongHealthDialog.isShowing()) {
                            yundongHealthDialog.show();
                        }
                        if (healthReportSummar.getSport() != null && !healthReportSummar.getSport().equals("")) {
                            yundongHealthDialog.setXiaojie(healthReportSummar.getSport());
                        }
                        if (jianyiYundongZhu != null && !jianyiYundongZhu.equals("")) {
                            yundongHealthDialog.setHuizong(jianyiYundongZhu);
                        }
                        if (jianyiYundong != null && !jianyiYundong.equals("")) {
                            yundongHealthDialog.setZhuanjia(jianyiYundong);
                        }
                        if (jinzita != null && !jinzita.equals("")) {
                            yundongHealthDialog.jinZita(jinzita);
                        }

                    }
                });
                // The recipe JSON is decoded into HealthReportModuleHide and kept in a field,
                // because the meal toggles in onClick read it again later.
                recommendRecipe = new Gson().fromJson(healthReportV5.getRecommendRecipe(), new TypeToken<HealthReportModuleHide>() {
                }.getType());
                if (recommendRecipe != null) {
                    // Each meal row follows three rules. A calorie value of 0 shows "--". The swap
                    // button appears only when there is alternative food. The whole row is hidden
                    // when there is no recommended food or no meal entry. For example, a breakfast
                    // with calories 0, no alternative and a recommended food shows "--", the food
                    // text and no button.
                    if (recommendRecipe.getBreakfast() != null) {
                        if (recommendRecipe.getBreakfast().getCalorie() == 0) {
                            break_name.setText("--");
                        } else {
                            break_name.setText(recommendRecipe.getBreakfast().getCalorie() + "");
                        }
                        if (recommendRecipe.getBreakfast().getAlternativeFood() != null && !recommendRecipe.getBreakfast().getAlternativeFood().equals("")) {
                            breakfast_right.setVisibility(View.VISIBLE);
                        } else {
                            breakfast_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getBreakfast().getRecommendFood() != null && !recommendRecipe.getBreakfast().getRecommendFood().equals("")) {
                            break_tuijian.setText(recommendRecipe.getBreakfast().getRecommendFood());
                        } else {
                            breakfast.setVisibility(View.GONE);
                        }
                    } else {
                        breakfast.setVisibility(View.GONE);
                    }
                    if (recommendRecipe.getLunch() != null) {
                        if (recommendRecipe.getLunch().getCalorie() == 0) {
                            lunch_name.setText("--");
                        } else {
                            lunch_name.setText(recommendRecipe.getLunch().getCalorie() + "");
                        }
                        if (recommendRecipe.getLunch().getAlternativeFood() != null && !recommendRecipe.getLunch().getAlternativeFood().equals("")) {
                            lunch_right.setVisibility(View.VISIBLE);
                        } else {
                            lunch_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getLunch().getRecommendFood() != null && !recommendRecipe.getLunch().getRecommendFood().equals("")) {
                            lunch_tuijian.setText(recommendRecipe.getLunch().getRecommendFood());
                        } else {
                            lunch.setVisibility(View.GONE);
                        }
                    } else {
                        lunch.setVisibility(View.GONE);
                    }
                    if (recommendRecipe.getDinner() != null) {
                        if (recommendRecipe.getDinner().getCalorie() == 0) {
                            dinner_name.setText("--");
                        } else {
                            dinner_name.setText(recommendRecipe.getDinner().getCalorie() + "");
                        }
                        if (recommendRecipe.getDinner().getAlternativeFood() != null && !recommendRecipe.getDinner().getAlternativeFood().equals("")) {
                            dinner_right.setVisibility(View.VISIBLE);
                        } else {
                            dinner_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getDinner().getRecommendFood() != null && !recommendRecipe.getDinner().getRecommendFood().equals("")) {
                            dinner_name_tuijian.setText(recommendRecipe.getDinner().getRecommendFood());
                        } else {
                            dinner.setVisibility(View.GONE);
                        }
                    } else {
                        dinner.setVisibility(View.GONE);
                    }
                    // The extra meals map to rows this way: brunch to breakfast_jia, dunch to
                    // lunch_jia, midnight snack to dinner_jia. The rules are the same as for the
                    // main meals.
                    if (recommendRecipe.getBrunch() != null) {
                        if (recommendRecipe.getBrunch().getCalorie() == 0) {
                            break_jia_name.setText("--");
                        } else {
                            break_jia_name.setText(recommendRecipe.getBrunch().getCalorie() + "");
                        }
                        if (recommendRecipe.getBrunch().getAlternativeFood() != null && !recommendRecipe.getBrunch().getAlternativeFood().equals("")) {
                            breakfast_jia_right.setVisibility(View.VISIBLE);
                        } else {
                            breakfast_jia_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getBrunch().getRecommendFood() != null && !recommendRecipe.getBrunch().getRecommendFood().equals("")) {
                            break_jia_tuijian.setText(recommendRecipe.getBrunch().getRecommendFood());
                        } else {
                            breakfast_jia.setVisibility(View.GONE);
                        }
                    } else {
                        breakfast_jia.setVisibility(View.GONE);
                    }
                    if (recommendRecipe.getDunch() != null) {
                        if (recommendRecipe.getDunch().getCalorie() == 0) {
                            lunch_jia_name.setText("--");
                        } else {
                            lunch_jia_name.setText(recommendRecipe.getDunch().getCalorie() + "");
                        }
                        if (recommendRecipe.getDunch().getAlternativeFood() != null && !recommendRecipe.getDunch().getAlternativeFood().equals("")) {
                            lunch_jia_right.setVisibility(View.VISIBLE);
                        } else {
                            lunch_jia_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getDunch().getRecommendFood() != null && !recommendRecipe.getDunch().getRecommendFood().equals("")) {
                            lunch_jia_tuijian.setText(recommendRecipe.getDunch().getRecommendFood());
                        } else {
                            lunch_jia.setVisibility(View.GONE);
                        }
                    } else {
                        lunch_jia.setVisibility(View.GONE);
                    }
                    if (recommendRecipe.getMidnightSnack() != null) {
                        if (recommendRecipe.getMidnightSnack().getCalorie() == 0) {
                            dinner_jia_name.setText("--");
                        } else {
                            dinner_jia_name.setText(recommendRecipe.getMidnightSnack().getCalorie() + "");
                        }
                        if (recommendRecipe.getMidnightSnack().getAlternativeFood() != null && !recommendRecipe.getMidnightSnack().getAlternativeFood().equals("")) {
                            dinner_jia_right.setVisibility(View.VISIBLE);
                        } else {
                            dinner_jia_right.setVisibility(View.GONE);
                        }
                        if (recommendRecipe.getMidnightSnack().getRecommendFood() != null && !recommendRecipe.getMidnightSnack().getRecommendFood().equals("")) {
                            dinner_jia_tuijian.setText(recommendRecipe.getMidnightSnack().getRecommendFood());
                        } else {
                            dinner_jia.setVisibility(View.GONE);
                        }
                    } else {
                        dinner_jia.setVisibility(View.GONE);
                    }
                } else {
                    // Without any recipe all six meal rows are hidden.
                    breakfast.setVisibility(View.GONE);
                    lunch.setVisibility(View.GONE);
                    dinner.setVisibility(View.GONE);
                    breakfast_jia.setVisibility(View.GONE);
                    lunch_jia.setVisibility(View.GONE);
                    dinner_jia.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Loads the weight chart series by report id and builds a fixed chart and a scrolling chart
     * from it, as parseData does for blood sugar. An empty or null result shows the placeholder
     * and hides the chart frame, titles and legend.
     */
    public void getWeightChart(int id) {
        NewDataService.weightListForCartByReport(id, new Response.Listener<Result<ListForCart>>() {
            @Override
            public void onResponse(Result<ListForCart> listForCartSingleResult) {
                final List<ListForCart> listForCarts = listForCartSingleResult.data;
                if (listForCarts != null && listForCarts.size() != 0) {
                    tizhong_titles.setVisibility(View.VISIBLE);
                    tizhong_views.setVisibility(View.VISIBLE);
                    tizhong_linearKong.setVisibility(View.GONE);
                    ll_top_tizhong_layout.removeAllViews();
                    // Only entries with a record are counted. That count sets the start position
                    // of the scroll below.
                    recordList = new ArrayList<>();
                    for (int i = 0; i < listForCarts.size(); i++) {
                        if (listForCarts.get(i).record != null) {
                            recordList.add(listForCarts.get(i).record);
                        }
                    }
                    WeightChartViewNew view = new WeightChartViewNew(HealthReportActivity.this, true);
                    view.setSafeWeightList(listForCarts);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    lp2.setMargins(0, 0, 0, 0);
                    ll_top_tizhong_layout.addView(view, lp2);
                    weightChartView = new WeightChartViewNew(HealthReportActivity.this);
                    weightChartView.setSafeWeightList(listForCarts);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    tizhong_scroll.setPadding(0, 0, 0, 0);
                    tizhong_scroll.removeAllViews();
                    tizhong_scroll.addView(weightChartView, lp);
                    // The scroll is posted until after layout, for the same clamping reason as the
                    // blood-sugar chart. With more than 3 records it moves to the offset for index
                    // size−3, so 5 records give getScroll(2).
                    tizhong_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recordList == null || recordList.size() == 0) {
                                return;
                            } else {
                                if (recordList.size() <= 3) {
                                    return;
                                }
                            }
                            tizhong_scroll.scrollTo(weightChartView.getScroll(recordList.size() - 3), 0);
                        }
                    });
                } else {
                    // The empty state clears both chart containers and hides the whole weight
                    // chart frame.
                    tizhong_linearKong.setVisibility(View.VISIBLE);
                    tizhong_scroll.removeAllViews();
                    ll_top_tizhong_layout.removeAllViews();
                    tizhong_framelayout.setVisibility(View.GONE);
                    tizhong_titles.setVisibility(View.GONE);
                    tizhong_views.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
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
        return true;
    }

    /**
     * Loads the blood-pressure chart series for a user, called from the report response with the
     * report's user id. It builds a fixed chart and a scrolling chart on the same pattern as the
     * weight chart. The series does not depend on the blood-sugar tabs or on the report's date
     * range.
     */
    public void parseDataCharts(final int user) {//血压折线图
        // The same timeType is sent on every call.
        int timeType = 3;
        NewDataService.pressureChart(user, timeType, new Response.Listener<Result<PressureChart>>() {
            @Override
            public void onResponse(Result<PressureChart> pressureChartSingleResult) {
                final List<PressureChart> pressureCharts = pressureChartSingleResult.data;
                if (pressureCharts != null && pressureCharts.size() != 0) {
                    xueya_titles.setVisibility(View.VISIBLE);
                    xueya_views.setVisibility(View.VISIBLE);
                    xueya_linearKong.setVisibility(View.GONE);
                    ll_top_xueya_layout.removeAllViews();
                    BloodPressureChartNewView view = new BloodPressureChartNewView(HealthReportActivity.this, true);
                    view.setPressureList(pressureCharts);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    lp2.setMargins(0, 0, 0, 0);
                    ll_top_xueya_layout.addView(view, lp2);

                    bloodPressureChartView = new BloodPressureChartNewView(HealthReportActivity.this);
                    bloodPressureChartView.setPressureList(pressureCharts);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    xueya_scroll.setPadding(0, 0, 0, 0);
                    xueya_scroll.removeAllViews();
                    xueya_scroll.addView(bloodPressureChartView, lp);
                    // The scroll position is set twice: right away with the offset for index size,
                    // then in the posted runnable after layout. With more than 3 points the posted
                    // call sets the final position at index size−3. With 3 or fewer points only
                    // the immediate call is made.
                    xueya_scroll.scrollTo(bloodPressureChartView.getScroll(pressureCharts.size()), 0);
                    xueya_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pressureCharts == null || pressureCharts.size() == 0) {
                                return;
                            } else {
                                if (pressureCharts.size() <= 3) {
                                    return;
                                }
                            }
                            xueya_scroll.scrollTo(bloodPressureChartView.getScroll(pressureCharts.size() - 3), 0);
                        }
                    });
                } else {
                    // The empty state hides the chart frame, titles and legend, and leaves the
                    // chart containers untouched.
                    xueya_framelayout.setVisibility(View.GONE);
                    xueya_titles.setVisibility(View.GONE);
                    xueya_views.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelLoading();
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * Handles the seven blood-sugar tabs, the six meal toggles and the mental-health and
     * popular-science links. All of these rely on state left by the report response.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xuetang1:
                // Clicking the tab that is already selected does nothing, so no duplicate request
                // is sent. setCheck has to run before the chosen tab is styled, because it resets
                // all seven tabs.
                if (testTimeState != 0) {
                    testTimeState = 0;
                    setCheck();
                    // The first and last tabs get drawable backgrounds when selected, and the
                    // middle five get the flat #FA98BD colour.
                    xuetang1.setBackgroundResource(R.drawable.tianshu_back_check);
                    xuetang1.setTextColor(Color.parseColor("#ffffff"));
                    // Before the report has arrived, only the tab state and style change. The
                    // chart request sent by the report response then uses the updated
                    // testTimeState.
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang2:
                if (testTimeState != 1) {
                    testTimeState = 1;
                    setCheck();
                    xuetang2.setBackgroundColor(Color.parseColor("#FA98BD"));
                    xuetang2.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang3:
                if (testTimeState != 2) {
                    testTimeState = 2;
                    setCheck();
                    xuetang3.setBackgroundColor(Color.parseColor("#FA98BD"));
                    xuetang3.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang4:
                if (testTimeState != 3) {
                    testTimeState = 3;
                    setCheck();
                    xuetang4.setBackgroundColor(Color.parseColor("#FA98BD"));
                    xuetang4.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang5:
                if (testTimeState != 4) {
                    testTimeState = 4;
                    setCheck();
                    xuetang5.setBackgroundColor(Color.parseColor("#FA98BD"));
                    xuetang5.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang6:
                if (testTimeState != 5) {
                    testTimeState = 5;
                    setCheck();
                    xuetang6.setBackgroundColor(Color.parseColor("#FA98BD"));
                    xuetang6.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.xuetang7:
                if (testTimeState != 6) {
                    testTimeState = 6;
                    setCheck();
                    xuetang7.setBackgroundResource(R.drawable.tianshu_back_items);
                    xuetang7.setTextColor(Color.parseColor("#ffffff"));
                    if (healthReportV5 != null) parseData(healthReportV5.getBeginTime(), healthReportV5.getEndTime(), healthReportV5.getUserId(), testTimeState);
                }
                break;
            case R.id.breakfast_right:
                // isBreakfast true means the recommended food is showing, and each click swaps to
                // the other text. The other five meal buttons follow the same rule with their own
                // flag. All of them read recommendRecipe, which the report response sets.
                if (isBreakfast) {
                    isBreakfast = false;
                    break_tuijian.setText(recommendRecipe.getBreakfast().getAlternativeFood());
                } else {
                    break_tuijian.setText(recommendRecipe.getBreakfast().getRecommendFood());
                    isBreakfast = true;
                }
                break;
            case R.id.breakfast_jia_right:
                if (isBreakfastJia) {
                    isBreakfastJia = false;
                    break_jia_tuijian.setText(recommendRecipe.getBrunch().getAlternativeFood());
                } else {
                    isBreakfastJia = true;
                    break_jia_tuijian.setText(recommendRecipe.getBrunch().getRecommendFood());
                }
                break;
            case R.id.lunch_right:
                if (isLunch) {
                    isLunch = false;
                    lunch_tuijian.setText(recommendRecipe.getLunch().getAlternativeFood());
                } else {
                    isLunch = true;
                    lunch_tuijian.setText(recommendRecipe.getLunch().getRecommendFood());
                }
                break;
            case R.id.lunch_jia_right:
                if (isLunchJia) {
                    isLunchJia = false;
                    lunch_jia_tuijian.setText(recommendRecipe.getDunch().getAlternativeFood());
                } else {
                    isLunchJia = true;
                    lunch_jia_tuijian.setText(recommendRecipe.getDunch().getRecommendFood());
                }
                break;
            case R.id.dinner_right:
                if (isDinner) {
                    isDinner = false;
                    dinner_name_tuijian.setText(recommendRecipe.getDinner().getAlternativeFood());
                } else {
                    isDinner = true;
                    dinner_name_tuijian.setText(recommendRecipe.getDinner().getRecommendFood());
                }
                break;
            case R.id.dinner_jia_right:
                if (isDinnerJia) {
                    isDinnerJia = false;
                    dinner_jia_tuijian.setText(recommendRecipe.getMidnightSnack().getAlternativeFood());
                } else {
                    isDinnerJia = true;
                    dinner_jia_tuijian.setText(recommendRecipe.getMidnightSnack().getRecommendFood());
                }
                break;
            case R.id.tv_xinlijiankang_record:
                // A new mental-health dialog is built and shown on every click. Then each of its
                // three parts is filled only when the matching text from the content JSON is
                // non-empty.
                xinliHealthDialog = new XinliHealthDialog(this);
                if (!xinliHealthDialog.isShowing()) {
                    xinliHealthDialog.isShowing();
                }
                xinliHealthDialog.show();
                if (jianyiXinliZhidao != null && !jianyiXinliZhidao.equals("")) {
                    xinliHealthDialog.setXiaojie(jianyiXinliZhidao);
                }
                if (jianyiXinliZhuan != null && !jianyiXinliZhuan.equals("")) {
                    xinliHealthDialog.setHuizong(jianyiXinliZhuan);
                }
                if (jianyiXinliQingxu != null && !jianyiXinliQingxu.equals("")) {
                    xinliHealthDialog.setZhuanjia(jianyiXinliQingxu);
                }
                break;
            case R.id.tv_kepu_record:
                // The popular-science dialog shows the two tips from the content JSON, each with
                // its own numbered label, and skips any tip that is empty.
                kepuHealthDialog = new KepuHealthDialog(this);
                if (!kepuHealthDialog.isShowing()) {
                    kepuHealthDialog.show();
                }
                if (jianyiKepu1 != null && !jianyiKepu1.equals("")) {
                    kepuHealthDialog.setXiaojie("科普小知识1：" + jianyiKepu1);
                }
                if (jianyiKepu2 != null && !jianyiKepu2.equals("")) {
                    kepuHealthDialog.setHuizong("科普小知识2：" + jianyiKepu2);
                }
                break;
        }
    }

    /**
     * Returns all seven blood-sugar tabs to the unselected look. The two end tabs get drawables,
     * the middle five get flat #F7F7F7, and all text turns grey. Callers style the chosen tab
     * afterwards.
     */
    public void setCheck() {
        xuetang1.setBackgroundResource(R.drawable.health_report_backs);
        xuetang2.setBackgroundColor(Color.parseColor("#F7F7F7"));
        xuetang3.setBackgroundColor(Color.parseColor("#F7F7F7"));
        xuetang4.setBackgroundColor(Color.parseColor("#F7F7F7"));
        xuetang5.setBackgroundColor(Color.parseColor("#F7F7F7"));
        xuetang6.setBackgroundColor(Color.parseColor("#F7F7F7"));
        xuetang7.setBackgroundResource(R.drawable.health_report_backs_check);
        xuetang1.setTextColor(Color.parseColor("#666666"));
        xuetang2.setTextColor(Color.parseColor("#666666"));
        xuetang3.setTextColor(Color.parseColor("#666666"));
        xuetang4.setTextColor(Color.parseColor("#666666"));
        xuetang5.setTextColor(Color.parseColor("#666666"));
        xuetang6.setTextColor(Color.parseColor("#666666"));
        xuetang7.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Recipe from the report response, null until it arrives. The meal toggles read it, and each
     * toggle's button is shown only when that meal has alternative food.
     */
    public HealthReportModuleHide recommendRecipe;
    /**
     * Avatar view, bound in initViews and loaded by Glide when user info arrives.
     */
    public ImageView img_user;
    /**
     * Advice texts copied from the report's content JSON. They are read later by the diet,
     * exercise, mental-health and popular-science dialogs, so they stay null if the JSON was
     * missing or the read stopped early on a JSONException.
     */
    String jinzita, jianyiYinshi, jianyiYundong, jianyiYinshiYou, jianyiYinshiZhu, jianyiYundongZhu;
    String jianyiXinliZhidao, jianyiXinliZhuan, jianyiXinliQingxu, jianyiKepu1, jianyiKepu2;
}
