/*
 * Sends the app's server calls over Volley and hands their outcomes to the rest of the app through
 * the shared event bus on MyApp. Each request method builds a GsonListRequest whose Gson target
 * type comes from an anonymous TypeToken, optionally posts a ShowLoading event first, runs
 * checkState, then queues the request with MyApp.addRequest. Responses take one of two paths: the
 * nested VolleyListener checks the Result and posts it on the bus, tagged with a method string
 * that subscribers can match, or a caller-supplied listener receives the parsed Result directly.
 * Failures go through VolleyErrorListener, which posts an ErrorEvent carrying the same kind of
 * tag.
 */
package cn.com.daltalix.angeldoctor.hosptial.service;

import android.content.Context;
import android.content.Intent;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.BankInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicRuleInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicSettingsInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.CurrentRankingInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentNumInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorProfitDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorProfitInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorProfitListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorServiceInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthRecordListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HomePagePo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeNotPayedInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomePayedInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.PregnantDataInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.RecordSetInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.SingleItem;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.Version;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventRequestOk;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdr;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdrBase;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.EBean;

/**
 * AndroidAnnotations singleton scope gives the whole app one shared instance, so the context set
 * below is shared by every caller of every request method.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DataService {

    /**
     * Read only by checkState, and only when the account status is -2, so setContext must have run
     * before any request is made for a disabled account, or the broadcast call dereferences null.
     */
    Context context;
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 账号被禁用(status == -2)时提示并广播退出
     */
    public void checkState() {
        // The status is read from the user info held on MyApp at call time. The method only shows
        // a toast and sends the exit broadcast; it does not stop the request that each caller
        // queues right after it.
        if (MyApp.getInstance().getUserInfo().status == -2) {
            MyApp.getInstance().showToast("此账号已被禁用");
            context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
        }
    }


    /**
     * 编辑个人信息
     * methodName:update_user_info
     */
    public void update_user_info(String user_id, String nick_name, int province, int city) {
        // The loading event carries empty text here, unlike most other calls, which pass a label
        // such as 正在加载.
        MyApp.getInstance().BUS.post(new ShowLoading(""));
        // The response arrives on the bus as a Result<UserInfo> whose method field is set to
        // "update_user_info". The no-argument error listener leaves the ErrorEvent's method tag
        // null, so a failure cannot be told apart from other untagged failures.
        GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(
                UrlAdr.update_user_info(user_id, nick_name, province, city), new TypeToken<Result<UserInfo>>() {
        }.getType(), new VolleyListener("update_user_info"), new VolleyErrorListener(),true);
        // Every request method calls checkState between building the request and queuing it, so a
        // disabled account still has its request sent after the toast and broadcast.
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取诊所工作台首页内容
     */
    public void getClinicHomePage(int id, Response.Listener<Result<HomePagePo>> l) {
        // The caller's listener gets the Result directly and nothing is posted on the bus for a
        // success. A failure still goes to the bus as an untagged ErrorEvent with the default
        // "网络错误，请重试" message.
        GsonListRequest<Result<HomePagePo>> mRequest = new GsonListRequest<Result<HomePagePo>>(
                UrlAdr.home_page_url(id), new TypeToken<Result<HomePagePo>>() {
        }.getType(), l, new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取网页的url
     */
    public void getPushUrl(int type, String id) {
        // No ShowLoading is posted, so nothing on screen signals the request. Subscribers
        // recognise the reply by the "getPushUrl" tag.
        GsonListRequest<Result<SingleItem>> mRequest = new GsonListRequest<Result<SingleItem>>(
                UrlAdr.getPushUrl(type, id), new TypeToken<Result<SingleItem>>() {
        }.getType(), new VolleyListener("getPushUrl"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取诊所设置首页内容
     */
    public void getClinicSettingsInfo(int id) {
        // Posted before the request is built, so a loading indicator can appear even if building
        // the URL throws.
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        GsonListRequest<Result<ClinicSettingsInfo>> mRequest = new GsonListRequest<Result<ClinicSettingsInfo>>(
                UrlAdr.clinic_setting_url(id), new TypeToken<Result<ClinicSettingsInfo>>() {
        }.getType(), new VolleyListener("clinic_setting_info"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 诊所排名
     */
    public void getCurrentRanking(int id) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        // Same flow as the settings call above; only the URL, the payload type and the tag
        // "current_ranking_info" differ.
        GsonListRequest<Result<CurrentRankingInfo>> mRequest = new GsonListRequest<Result<CurrentRankingInfo>>(
                UrlAdr.current_ranking_url(id), new TypeToken<Result<CurrentRankingInfo>>() {
        }.getType(), new VolleyListener("current_ranking_info"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取私人医生服务费用
     */
    public void getDoctorService(int id, int service_type) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        // service_type is passed straight into the URL builder; the bus tag "doctor_service" is
        // the same whatever the type, so subscribers cannot tell replies for different service
        // types apart by tag alone.
        GsonListRequest<Result<DoctorServiceInfo>> mRequest = new GsonListRequest<Result<DoctorServiceInfo>>(
                UrlAdr.doctor_service_url(id, service_type), new TypeToken<Result<DoctorServiceInfo>>() {
        }.getType(), new VolleyListener("doctor_service"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取私人医生患者列表
     */
    public void getPrivateDoctorList(int id, int page_index, int page_size,
                                     Response.Listener<Result<HealthUserInfo>> l, Response.ErrorListener e) {
        // Paged list calls take both listeners from the caller, so neither success nor failure
        // reaches the bus; page_index and page_size go unchanged into the URL, and the caller
        // handles paging.
        GsonListRequest<Result<HealthUserInfo>> mRequest = new GsonListRequest<Result<HealthUserInfo>>(
                UrlAdr.private_doctor_list_url(id, page_index, page_size), new TypeToken<Result<HealthUserInfo>>() {
        }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取私人医生评论
     */
    public void getDoctorCommentNumInfo(int id) {
        // Only the comment counts are fetched here; the comment entries themselves come from
        // getDoctorCommentList, which uses caller listeners instead of the bus.
        GsonListRequest<Result<DoctorCommentNumInfo>> mRequest = new GsonListRequest<Result<DoctorCommentNumInfo>>(
                UrlAdr.doctor_comment_num_url(id), new TypeToken<Result<DoctorCommentNumInfo>>() {
        }.getType(), new VolleyListener("doctor_comment_num"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取私人医生评论列表
     */
    public void getDoctorCommentList(int id, int page_index, int page_size,
                                     Response.Listener<Result<DoctorCommentInfo>> l, Response.ErrorListener e) {
        // Mirrors getPrivateDoctorList: caller-owned listeners, no loading event, and paging
        // arguments passed through as given.
        GsonListRequest<Result<DoctorCommentInfo>> mRequest = new GsonListRequest<Result<DoctorCommentInfo>>(
                UrlAdr.doctor_comment_list_url(id, page_index, page_size), new TypeToken<Result<DoctorCommentInfo>>() {
        }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 添加专家信息
     * methodName:add_doctor_expert
     */
    public void addDoctorExpert(int id, String expert, String education, String achievement) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        // The wildcard Result<?> is used for writes whose reply payload is not read, so
        // subscribers should rely on the tag and the Result status fields only.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.add_doctor_expert_url(id, expert, education, achievement), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("add_doctor_expert"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取快捷回复列表数据
     * methodName:doctor_shortcut_reply_list
     */
    public void getDoctorShortcutReplyList(int id) {
        // The error listener is built with noErrorTip true, so a failed list load posts an
        // ErrorEvent tagged "doctor_shortcut_reply_list" with no message set, while success is
        // posted under the same tag.
        GsonListRequest<Result<DoctorShortcutReplyInfo>> mRequest = new GsonListRequest<Result<DoctorShortcutReplyInfo>>(
                UrlAdr.doctor_shortcut_reply_list_url(id),
                new TypeToken<Result<DoctorShortcutReplyInfo>>() {
                }.getType(), new VolleyListener("doctor_shortcut_reply_list"), new VolleyErrorListener
                ("doctor_shortcut_reply_list", true)
                , true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 添加快捷回复
     * methodName:add_doctor_shortcut_reply
     */
    public void addDoctorShortcutReply(int id, String content) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在添加"));
        // Add, update and remove of shortcut replies each post their own tag, so a subscriber that
        // refreshes the list has to listen for all three.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.add_doctor_shortcut_reply_url(id, content), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("add_doctor_shortcut_reply"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 修改快捷回复
     * methodName:update_doctor_shortcut_reply
     */
    public void updateDoctorShortcutReply(int id, String content) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在修改"));
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.update_doctor_shortcut_reply_url(id, content), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("update_doctor_shortcut_reply"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 删除快捷回复
     * methodName:remove_doctor_shortcut_reply
     */
    public void removeDoctorShortcutReply(int id, int reply_id) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在删除"));
        // reply_id selects the entry to delete, and id is the same first argument the other
        // shortcut reply calls pass.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.remove_doctor_shortcut_reply_url(id, reply_id), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("remove_doctor_shortcut_reply"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取医生收入统计信息
     * methodName: doctor_profit_info
     */
    public void getDoctorProfitInfo(int id) {
        // No loading event and the default error listener, so a failure here does show the generic
        // network error message.
        GsonListRequest<Result<DoctorProfitInfo>> mRequest = new GsonListRequest<Result<DoctorProfitInfo>>(
                UrlAdr.doctor_profit_info_url(id), new TypeToken<Result<DoctorProfitInfo>>() {
        }.getType(), new VolleyListener("doctor_profit_info"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生已结算总收入
     * methodName:getSumAllDoctorSettle
     */
    public void getSumAllDoctorSettle(int id) {
        // The (false, false) listener flags mean no EventRequestOk toast event is posted on either
        // the empty branch or the normal branch, and the error listener suppresses the message, so
        // this call reports outcomes only through tagged bus events.
        GsonListRequest<Result<IncomePayedInfo>> mRequest = new GsonListRequest<Result<IncomePayedInfo>>(
                UrlAdr.getSumAllDoctorSettle(id), new TypeToken<Result<IncomePayedInfo>>() {
        }.getType(), new VolleyListener("getSumAllDoctorSettle", false, false),
                new VolleyErrorListener("getSumAllDoctorSettle", true),
                true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生未结算明细
     * methodName:getNoSettingDetailList
     */
    public void getNoSettingDetailList(int id) {
        // Same quiet configuration as getSumAllDoctorSettle, under the tag
        // "getNoSettingDetailList".
        GsonListRequest<Result<IncomeNotPayedInfo>> mRequest = new GsonListRequest<Result<IncomeNotPayedInfo>>(
                UrlAdr.getNoSettingDetailList(id), new TypeToken<Result<IncomeNotPayedInfo>>() {
        }.getType(), new VolleyListener("getNoSettingDetailList", false, false),
                new VolleyErrorListener("getNoSettingDetailList", true),
                true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 医生某月未结算收入扣除明细
     * methodName:getMonthSettingDetail
     */
    public void getMonthSettingDetail(int doctor_id, String year, String month) {
        // The payload type is the nested IncomeNotPayedInfo.MonthIncomeDetail2, and year and month
        // are strings passed straight into the URL builder.
        GsonListRequest<Result<IncomeNotPayedInfo.MonthIncomeDetail2>> mRequest = new GsonListRequest<Result<IncomeNotPayedInfo
                .MonthIncomeDetail2>>(
                UrlAdr.getMonthSettingDetail(doctor_id, year, month), new TypeToken<Result<IncomeNotPayedInfo
                .MonthIncomeDetail2>>() {

        }.getType(), new VolleyListener("getMonthSettingDetail", false, false),
                new VolleyErrorListener("getMonthSettingDetail", true), true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取医生收入列表
     */
    public void getDoctorProfitListInfo(int id, int page_year, int page_month, int page_size,
                                        Response.Listener<Result<DoctorProfitListInfo>> l, Response
                                                .ErrorListener e) {
        // page_year and page_month are ints here, while getMonthSettingDetail takes its year and
        // month as strings; callers must convert accordingly.
        GsonListRequest<Result<DoctorProfitListInfo>> mRequest = new GsonListRequest<Result<DoctorProfitListInfo>>(
                UrlAdr.doctor_profit_list_info_url(id, page_year, page_month, page_size),
                new TypeToken<Result<DoctorProfitListInfo>>() {
                }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取医生单月收入列表
     */
    public void getDoctorProfitDetailInfo(int id, int year, int month, int page_index, int page_size,
                                          Response.Listener<Result<DoctorProfitDetailInfo>> l, Response
                                                  .ErrorListener e) {
        // Combines a fixed year and month with page_index and page_size, so one month's entries
        // can be fetched page by page.
        GsonListRequest<Result<DoctorProfitDetailInfo>> mRequest = new GsonListRequest<Result<DoctorProfitDetailInfo>>(
                UrlAdr.doctor_profit_detail_info_url(id, year, month, page_index, page_size),
                new TypeToken<Result<DoctorProfitDetailInfo>>() {
                }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 明星医生列表
     */
    public void getStarDoctor(int id, int page_index, int page_size,
                              Response.Listener<Result<StarDoctorListInfo>> l, Response.ErrorListener e) {
        // Paged like the other list calls; results and failures go only to the caller's listeners.
        GsonListRequest<Result<StarDoctorListInfo>> mRequest = new GsonListRequest<Result<StarDoctorListInfo>>(
                UrlAdr.star_doctor_url(id, page_index, page_size), new TypeToken<Result<StarDoctorListInfo>>() {
        }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 设置服务时间或者取消服务
     */
    public void addOrUpdateDoctorService(int id, int service_type, int service_cost, int service_cost_month,
                                         String begin_time, String end_time, int status) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在保存"));
        // The URL builder name and the tag string are used as written, including their non-ASCII
        // underscore character, so a subscriber matching this tag must use the identical string.
        // status is passed in the same request as the service times.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.add＿or_update_doctor_service_url(id, service_type, service_cost, service_cost_month,
                        begin_time, end_time, status), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("add＿or_update_doctor_service"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生上传证书
     */
    public void certification(String id, String certification_url, Response.Listener<Result<?>> l) {
        // Success goes to the caller's listener; failure goes to the bus as an untagged ErrorEvent
        // with the default message.
        MyApp.getInstance().BUS.post(new ShowLoading("正在保存"));
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.certification_url(id, certification_url), new TypeToken<Result<?>>() {
        }.getType(), l, new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生认证介绍
     */
    public void getVerifyInfo(int id, Response.Listener<Result<VerifyInfo>> l, boolean isCamera) {
        // When isCamera is true the ShowLoading event is skipped, and the request is otherwise
        // identical.
        if (!isCamera)
            MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        GsonListRequest<Result<VerifyInfo>> mRequest = new GsonListRequest<Result<VerifyInfo>>(
                UrlAdr.verify_info_url(id), new TypeToken<Result<VerifyInfo>>() {
        }.getType(), l, new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 诊所规则列表
     */
    public void getClinicRuleList() {
        // The error listener is tagged "clinic_rule_list" but keeps noErrorTip false, so the
        // failure event carries both the tag and the default error message.
        GsonListRequest<Result<ClinicRuleInfo>> mRequest = new GsonListRequest<Result<ClinicRuleInfo>>(
                UrlAdr.clinic_rule_list_url(), new TypeToken<Result<ClinicRuleInfo>>() {
        }.getType(), new VolleyListener("clinic_rule_list"),
                new VolleyErrorListener("clinic_rule_list"),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 孕检数据
     */
    public void getPregnantData(int user_id) {
        // user_id is used here where the neighbouring calls take an id argument; it is passed
        // through unchanged.
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        GsonListRequest<Result<PregnantDataInfo>> mRequest = new GsonListRequest<Result<PregnantDataInfo>>(
                UrlAdr.pregnant_data_url(user_id), new TypeToken<Result<PregnantDataInfo>>() {
        }.getType(), new VolleyListener("pregnant_data"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 用户收集信息列表
     */
    public void getUserRecordSet(int id, int page_index, int page_size,
                                 Response.Listener<Result<RecordSetInfo>> l, Response.ErrorListener e) {
        // Caller-owned listeners again; no bus events are produced for this request.
        GsonListRequest<Result<RecordSetInfo>> mRequest = new GsonListRequest<Result<RecordSetInfo>>(
                UrlAdr.user_record_set_url(id, page_index, page_size), new TypeToken<Result<RecordSetInfo>>() {
        }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 用户反馈
     * methodName:user_feedback
     */
    public void UserFeedBack(String feedback, String contact_way) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在反馈"));
        // Only the feedback text and the contact string are sent; no id argument is passed to the
        // URL builder.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.user_feedback(feedback, contact_way), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("user_feedback"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 工作台_健康档案：获取用户健康档案
     */
    public void getHealthRecordList(int id, int page_index, int page_size,
                                    Response.Listener<Result<HealthRecordListInfo>> l, Response.ErrorListener e) {
        // Same shape as the other paged calls, with the payload parsed into HealthRecordListInfo.
        GsonListRequest<Result<HealthRecordListInfo>> mRequest = new GsonListRequest<Result<HealthRecordListInfo>>(
                UrlAdr.health_record_list_url(id, page_index, page_size), new TypeToken<Result<HealthRecordListInfo>>() {
        }.getType(), l, e,true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取银行卡信息
     * methodName:bank_card_info
     */
    public void getbankcardinfo(int id) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载"));
        // The reply is posted under "bank_card_info", distinct from the "update_bank" and
        // "bind_bank_card" tags used by the write calls below.
        GsonListRequest<Result<BankInfo>> mRequest = new GsonListRequest<Result<BankInfo>>(
                UrlAdr.bank_card_info(id), new TypeToken<Result<BankInfo>>() {
        }.getType(), new VolleyListener("bank_card_info"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 验证密码是否正确
     */
    public void verify_pass(int id, String password) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在验证登录密码"));
        // Result<?> means only the reply's status matters; subscribers read the outcome from the
        // "verify_pass" tagged Result.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
                UrlAdr.verify_pass(id, password), new TypeToken<Result<?>>() {
        }.getType(), new VolleyListener("verify_pass"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 银行卡信息修改
     */
    public void update_bank(int id, String real_name, String id_card_number, String bank_card_number, String
            bank_info) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在修改"));
        // Both update_bank and bindbankcard parse the reply as BankInfo, so subscribers can read
        // the stored card data from either.
        GsonListRequest<Result<BankInfo>> mRequest = new GsonListRequest<Result<BankInfo>>(
                UrlAdr.update_bank(id, real_name, id_card_number, bank_card_number, bank_info), new TypeToken<Result<BankInfo>>() {
        }.getType(), new VolleyListener("update_bank"), new VolleyErrorListener(),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 绑定银行卡
     */
    public void bindbankcard(int id, String real_name, String id_card_number, String bank_card_number, String
            bank_info) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在绑定"));
        GsonListRequest<Result<BankInfo>> mRequest = new GsonListRequest<Result<BankInfo>>(
                UrlAdr.bind_bank_card(id, real_name, id_card_number, bank_card_number, bank_info), new TypeToken<Result<BankInfo>>() {
        }.getType(), new VolleyListener("bind_bank_card"), new VolleyErrorListener(),true);
        // Volley's DefaultRetryPolicy with an 8000 ms timeout, 0 retries and a 1.0 backoff
        // multiplier: a bind that times out after 8 seconds is reported through the error listener
        // rather than sent again.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(8000, 0, 1.0f);
        mRequest.setRetryPolicy(retryPolicy);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 检查app版本
     */
    public void get_app_version() {
        // The URL comes from UrlAdrBase, not UrlAdr, and the error listener has noErrorTip true,
        // so a failed version check posts an ErrorEvent with no message, tagged "get_app_version".
        GsonListRequest<Result<Version>> mRequest = new GsonListRequest<Result<Version>>(
                UrlAdrBase.get_app_version(), new TypeToken<Result<Version>>() {
        }.getType(), new VolleyListener("get_app_version"), new VolleyErrorListener("get_app_version", true),true);
        checkState();
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 从这里分发数据
     */
    public static void PostData(Result<?> result, String methodName, boolean sucessTip) {
        // The tag is overwritten only when one is given; with a null methodName the Result keeps
        // whatever method value it already had. The sucessTip argument is not read in this method.
        if (methodName != null) {
            result.method = methodName;
        }
        MyApp.getInstance().BUS.post(result);
    }

    /**
     * 默认操作:分发失败
     */
    private static void postError(String method, String msg) {
        // A null msg leaves the ErrorEvent with whatever message it was constructed with; the
        // event is posted even when method is null.
        ErrorEvent errorEvent = new ErrorEvent(method);
        if (msg != null)
            errorEvent.setMsg(msg);
        MyApp.getInstance().BUS.post(errorEvent);
    }

    /**
     * 是否取消提示错误信息
     */
    public static void postError(String method, boolean noErrorTip) {
        // Example: noErrorTip true gives postError(method, null), so no message is set; false
        // gives the fixed text "网络错误，请重试".
        if (noErrorTip) {
            postError(method, null);
        } else {
            postError(method, "网络错误，请重试");
        }
    }


    /**
     * Volley错误监听类
     */
    public static class VolleyErrorListener implements com.android.volley.Response.ErrorListener {

        /**
         * Bus tag for the posted ErrorEvent; stays null with the no-argument constructor.
         */
        public String method;
        /**
         * When true, the ErrorEvent is posted with no message set, so subscribers get the failure
         * without a text to show.
         */
        public boolean noErrorTip = false;

        public VolleyErrorListener() {
        }

        public VolleyErrorListener(String method) {
            this.method = method;
        }

        /**
         * 是否取消错误提示
         */
        public VolleyErrorListener(String method, boolean noErrorTip) {
            this.method = method;
            this.noErrorTip = noErrorTip;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The event is posted before the error is logged through L, so a failure in logging
            // cannot stop subscribers from being told.
            postError(method, noErrorTip);
            L.e("报错", volleyError);
        }

    }

    /**
     * Volley监听类
     */
    public static class VolleyListener<T> implements Response.Listener<T> {

        /**
         * Written into result.method by PostData; left null by the no-argument constructor, in
         * which case the Result's existing method value is kept.
         */
        public String methodName;
        /**
         * When true, a successful non-empty response also posts an EventRequestOk carrying
         * result.msgbox, ahead of the Result itself.
         */
        boolean sucessTip = false;
        /**
         * Same as sucessTip but for the branch where Tools.isEmpty reports the Result as empty.
         */
        boolean nodataTip = false;

        public VolleyListener() {
        }

        public VolleyListener(String methodName) {
            this.methodName = methodName;
        }

        /**
         * 成功提示
         */
        public VolleyListener(String methodName, boolean sucessTip) {
            this.methodName = methodName;
            this.sucessTip = sucessTip;
        }

        public VolleyListener(String methodName, boolean sucessTip, boolean nodataTip) {
            this.methodName = methodName;
            this.sucessTip = sucessTip;
            this.nodataTip = nodataTip;
        }

        @Override
        public void onResponse(T t) {
            // The unchecked cast assumes T is a Result; each request in this class that uses this
            // listener targets a Result type.
            Result<?> result = (Result<?>) t;
            // The checks run in a fixed order: null result, then Tools.isDataNull, then
            // Tools.isEmpty, then the normal case. Only the first two end in an error event, and a
            // null result always gets the generic network error message.
            if (Tools.isNull(result)) {
                postError(methodName, false);
            }else if (Tools.isDataNull(result)){
                postError(methodName, result.msgbox);
            } else if (Tools.isEmpty(result)) {
                if (nodataTip)
                    MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));
                PostData(result, methodName, nodataTip);
            } else {
                if (sucessTip)
                    MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));
                PostData(result, methodName, sucessTip);
            }
        }
    }


    /**
     * 是否是服务器问题(含认证失败)
     */
    public static boolean isServerProblem(Object error) {
        // Takes any Object, so a null or non-Volley error simply returns false; AuthFailureError
        // is counted as a server problem alongside ServerError.
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /**
     * 是否是网络问题
     */
    public static boolean isNetworkProblem(Object error) {
        // Also returns false for null, since instanceof is false for null; any other error type
        // not listed here returns false as well.
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }


}
