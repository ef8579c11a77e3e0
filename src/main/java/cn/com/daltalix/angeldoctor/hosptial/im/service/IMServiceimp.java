/*
 * Acts as the chat module's host interface and is kept as one shared instance holding the
 * application context. It builds chat and push intents, turns raw TIMMessage objects into typed
 * message models by sender and custom type, and filters out command conversations. Network work
 * goes to IMApiService, NewDataService and PsNetInterface with Volley listeners, and results are
 * passed back through the callback interfaces the chat module supplies. Image and voice messages
 * are sent in two steps: the local file is uploaded first, then the message is sent with the
 * returned URL. initialize must run before getInstance or any method that uses mContext.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpMoreActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.CloudFollowWebActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.UserInfoAndConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.HighRiskMessageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.CloudFollowChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.HealthSurveyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PatientChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.SourceActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.CmdLive;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.CmdSend1;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.CmdUpdate;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.PushMessage;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.SMDMessage;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.YSFMessage;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.ChatInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.VoiceToTextInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.util.DownVoiceThread;
import cn.com.daltalix.angeldoctor.hosptial.im.util.PushDispatcher;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.IMService;
import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListResp;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.bean.SendVoiceReq;
import com.daltalix.fhrinstruments.im.model.AiTeMessage;
import com.daltalix.fhrinstruments.im.model.ArticleMessage;
import com.daltalix.fhrinstruments.im.model.AudioMessage;
import com.daltalix.fhrinstruments.im.model.BACKMessage;
import com.daltalix.fhrinstruments.im.model.BloodMessage;
import com.daltalix.fhrinstruments.im.model.BuyMessage;
import com.daltalix.fhrinstruments.im.model.CMDMessage;
import com.daltalix.fhrinstruments.im.model.ChatSel;
import com.daltalix.fhrinstruments.im.model.CourseMessage;
import com.daltalix.fhrinstruments.im.model.CurImInfo;
import com.daltalix.fhrinstruments.im.model.CustomMessage;
import com.daltalix.fhrinstruments.im.model.FetalHeartRateMessage;
import com.daltalix.fhrinstruments.im.model.FileXlsxMessage;
import com.daltalix.fhrinstruments.im.model.GIFMessage;
import com.daltalix.fhrinstruments.im.model.HealthAdminMsg;
import com.daltalix.fhrinstruments.im.model.HealthBloodMsg;
import com.daltalix.fhrinstruments.im.model.HealthDrugMsg;
import com.daltalix.fhrinstruments.im.model.HealthImplicitMsg;
import com.daltalix.fhrinstruments.im.model.HealthPressureMsg;
import com.daltalix.fhrinstruments.im.model.HealthweightMsg;
import com.daltalix.fhrinstruments.im.model.InqueiryMsg;
import com.daltalix.fhrinstruments.im.model.JaundiceMessage;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.PersonalHealthMessage;
import com.daltalix.fhrinstruments.im.model.PersonalHighRiskMessage;
import com.daltalix.fhrinstruments.im.model.PressureMessage;
import com.daltalix.fhrinstruments.im.model.ProductionMessage;
import com.daltalix.fhrinstruments.im.model.ServiceMessage;
import com.daltalix.fhrinstruments.im.model.ShareGroupMessage;
import com.daltalix.fhrinstruments.im.model.ShareMessage;
import com.daltalix.fhrinstruments.im.model.UnknownMessage;
import com.daltalix.fhrinstruments.im.model.VideosMessage;
import com.daltalix.fhrinstruments.im.model.VoiceCusMessage;
import com.daltalix.fhrinstruments.im.model.WeightMessage;
import com.daltalix.fhrinstruments.im.presenter.ChatListCallBack;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.FriendInfoBack;
import com.daltalix.fhrinstruments.im.presenter.SendMsgCallBack;
import com.daltalix.fhrinstruments.im.presenter.SendVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.UploadFileCallBack;
import com.daltalix.fhrinstruments.im.presenter.VoiceToTextCallBack;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.GroupUserInfoCallBack;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Arrays;
import java.util.List;

public class IMServiceimp implements IMService {
    /**
     * The single instance. It stays null until initialize runs, and getInstance returns it as it
     * is.
     */
    private static IMServiceimp imService;
    private Context mContext;
    public static ArrayMap<String, String> map = new ArrayMap<>();

    /**
     * Keeps the application context rather than the passed one. Because of this, later
     * startActivity calls on mContext need FLAG_ACTIVITY_NEW_TASK, as toUserActivity adds.
     */
    private IMServiceimp(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns null if initialize has not been called yet, so callers must initialize first.
     */
    public static IMServiceimp getInstance() {

        return imService;
    }

    /**
     * Creates the instance only on the first call. Later calls ignore their context argument and
     * return the existing instance.
     */
    public static IMServiceimp initialize(Context context) {
        if (null == imService) {
            imService = new IMServiceimp(context);
        }
        return getInstance();
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Reads the current IM info from the SDK helper. Returns null when no IM info is loaded,
     * otherwise that info's user id.
     */
    public static String getUserImId() {
        return IMSDKInithelp.getInstance().getCurImInfo() == null ? null :
                IMSDKInithelp.getInstance().getCurImInfo().getUserid();
    }

    /**
     * The user counts as bound when the logged-in user's visitorAccount is present. This expects
     * getUserInfo to return a non-null object.
     */
    @Override
    public boolean isBind() {
        return MyApp.getInstance().getUserInfo().visitorAccount != null;
    }

    /**
     * Routes a chat-screen action by type. -1, 0 and 1 all open the cloud web page and pass the
     * type on. 2 opens the follow-up list. 3 and 4 start pickers for a result with request code
     * 500. 5 logs a statistics event and starts the survey for result 900. Any other value does
     * nothing.
     */
    @Override
    public void chatAtyClick(Context context, int type, String id, String CharTitle) {
        switch (type) {
            case -1:
            case 0:
            case 1:
                CloudFollowWebActivity.toLoadCloudUrl(context, id, type);
                break;
            case 2:
                FollowUpMoreActivity.toFollowUpMoreActivity(context, id);
                break;
            case 3:
                // The cast requires context to be an Activity for types 3 and 4; an application
                // context throws ClassCastException here. The result returns to that Activity's
                // onActivityResult with request code 500.
                Activity activity = (Activity) context;
                Intent it = new Intent(context, FastReplyActivity_.class);
                // Tags the launch so the fast-reply screen can tell it was opened from the chat
                // screen.
                it.putExtra("from", "chatActivity");
                activity.startActivityForResult(it, 500);
                break;
            case 4:
                Activity activitys = (Activity) context;
                Intent its = new Intent(context, SourceActivity_.class);
                // Uses the same request code 500 as fast reply, so the receiving Activity must
                // tell the two results apart by their data.
                activitys.startActivityForResult(its, 500);
                break;
            case 5:
                // The statistics event uses the stored application context, while the survey
                // intent is started from the caller's context.
                UmengStatisticsConst.putUmeng(mContext, "IM_diaocha");
                HealthSurveyActivity_.intent(context).problem_id(id).CharTitle(CharTitle).startForResult(900);
                break;
        }
    }


    /**
     * Sender ids of command messages. factory and conversationFilter both compare against these
     * public static fields, so assigning a new value changes both checks.
     */
    public static String CMD_LIVE = "cmd_video";

    public static String CMD_YSF_SEND1 = "cmd_ysf_send1";
    public static String CMD_YSF_UPDATE = "cmd_ysf_update";


    /**
     * Picks the chat screen for a message by chartType. Returns null when nowMsgType already
     * equals that screen's code or when no screen applies. Example: chartType 1000004 with
     * nowMsgType 100000 gives a PatientChatActivity intent for the conversation peer.
     */
    @Override
    public Intent getChatIntent(int nowMsgType, int chartType, TIMMessage message,
               String name, String facePicUrl) {
        //跳转到 聊天详情页面
        Intent intent=null;
        switch (chartType) {
            case 100000:
            case 1000001://云随访push
                if (nowMsgType != 100000) {
                   // Both 100000 and 1000001 lead to the cloud follow-up chat. The skip test
                   // compares nowMsgType only with 100000, so nowMsgType 1000001 still gets an
                   // intent.
                   intent = CloudFollowChatActivity.getToChatIntent(mContext, message.getSender()
                            , name, facePicUrl);
                }
                break;

            case 1000002:
                if (nowMsgType != 1000002) {
                    // The consultant id is read from the message node, and an empty id leaves
                    // intent null. parseInt throws NumberFormatException on non-numeric text.
                    String consultantId = MessageUtil.getMessageNodeCodeId(message);

                    if (!TextUtils.isEmpty(consultantId)) {
                        int conId = Integer.parseInt(consultantId);
                        intent = AdvisoryChatActivity.getToChatIntent(mContext, conId);
                    }
                }
                break;

            case 1000004:
                if (nowMsgType != 1000004) {
                    intent = PatientChatActivity.getToChatIntent(mContext, message.getConversation().getPeer()
                            , name);
                }
                break;
            default:
                // Unlisted chart types only log the business code and chart type, and the method
                // returns null for them.
                L.e("busCode:"+MessageUtil.getMessageNode(message)+"ChartType--" + chartType);
                MessageUtil.getMessageNode(message);
                break;

        }
        return intent;
    }

    /**
     * These static helpers forward straight to IMApiService, and responses go directly to the
     * caller's listeners.
     */
    public static void im_getiminfo(String account, Response.Listener<SingleResult<CurImInfo>> suc, Response.ErrorListener fail) {
        IMApiService.getImKey(account, suc, fail);
    }


    public static void getImChatId(Response.Listener<SingleResult<ChatSel>> suc, Response.ErrorListener fail) {
        IMApiService.getImChatId_accounts(suc, fail);
    }

    public static void add_chat_user(Response.Listener<SingleResult<ChatInfo>> suc, Response.ErrorListener fail) {
        IMApiService.add_chat_accounts(suc, fail);
    }

    /**
     * Sends the new nickname and face URL to the IM account. Success and failure are only logged,
     * so the caller gets no result.
     */
    public static void accounts_edit(String nick, String face) {
        IMApiService.accounts_edit(nick, face, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> response) {

                L.d("修改im个人资料成功");


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.d("修改im个人资料失败");
            }
        });
    }

    /**
     * 用户昵称
     */
    @Override
    public String getUserNick() {
        // The nickname is the doctor name from the logged-in user info.
        return MyApp.getInstance().getUserInfo().doctorName;
    }


    /**
     * 语音转文字
     */
    @Override
    public   void VoiceToText( String receiverChatId,String msgId,String url, VoiceToTextCallBack callBack){
     // Asks the server to transcribe the voice at url. msg == 1 means success: the onebest text of
     // each returned segment is joined with no separator, so segments "hello " and "world" give
     // "hello world". Any other msg reports failure to the callback and shows the server's msgbox.
     NewDataService.getVoiceToText(receiverChatId,msgId,url, new Response.Listener<Result<VoiceToTextInfo>>() {
         @Override
         public void onResponse(Result<VoiceToTextInfo> voicetotextinfo) {
             if(voicetotextinfo.msg==1) {
                   // When msg is 1, data must be non-null; a null list would throw at size().
                   List<VoiceToTextInfo> list=  voicetotextinfo.data;
                 StringBuffer mbuffer=new StringBuffer();
                 for (int i = 0; i <list.size() ; i++) {
                      mbuffer.append(voicetotextinfo.data.get(i).onebest);
                 }
                 callBack.sendSuc(mbuffer.toString());
             }
             else{
                 callBack.sendFail("翻译失败");
                 MyApp.getInstance().showToast(voicetotextinfo.msgbox);
             }
         }
     }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
             callBack.sendFail("翻译失败");
             MyApp.getInstance().showToast("网络异常");
             // Besides the failure callback and the toast, posts CancelLoading on the app bus so a
             // loading indicator waiting on this call is dismissed.
             MyApp.getInstance().BUS.post(new CancelLoading());
         }
     });
 }


    @Override
    public void getUserInfoByChatId(String chatId, OnResult onResult) {
        // Every path calls onResult once, including a null payload and a network error. The
        // fallback values are an empty name and photo, isTs true, isExpire false and canReply
        // false.
        PsNetInterface.getUserAndConsultTime(chatId, new Response.Listener<SingleResult<UserInfoAndConsultTime>>() {
            @Override
            public void onResponse(SingleResult<UserInfoAndConsultTime> response) {
                if (response.data != null) {
                    // Uses the chat id as the name when the server has none, and an empty string
                    // when there is no photo.
                    String name = TextUtils.isEmpty(response.data.name) ?
                            chatId : response.data.name;

                    String photo = TextUtils.isEmpty(response.data.userPhoto) ?
                            "" : response.data.userPhoto;

                    boolean isTs = response.data.isTsUser();

                    boolean isExpire = response.data.expire;

                    // Reads the stored comma-separated id list under the key MyApp provides.
                    String chatIds = PreferencesUtils.getString(MyApp.getInstance().getApplication(),
                            MyApp.getInstance().getChatIdsKey(), "");
                    // The stored string is split on commas and matched by whole id. With stored
                    // "u1,u2" and chatId "u2", the id is found, so canReply is false.
                    boolean canReply = !Arrays.asList(chatIds.split(",")).contains(chatId);
                    onResult.onResult(name, photo, isTs, isExpire, canReply);

                } else {
                    onResult.onResult("", "", true, false, false);
                }
            }
        }, new DataService.VolleyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onResult.onResult("", "", true, false, false);
            }
        });

    }

    @Override
    public Intent getPushIntent(com.daltalix.fhrinstruments.im.model.Message message) {
        // Push routing is handed to PushDispatcher together with the application context.
        return PushDispatcher.dispatchPushIntent(message, mContext);
    }

    @Override
    public void toUserActivity(int code) {
        // Only code 1 does anything: it opens the high-risk message screen with toMain set.
        // NEW_TASK is required because mContext is not an Activity.
        if (code == 1) {
            mContext.startActivity(new Intent(mContext,
                    HighRiskMessageActivity_.class).putExtra("toMain", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    @Override
    public com.daltalix.fhrinstruments.im.model.Message factory(TIMMessage message) {
        // The sender id is checked first. The three command senders and any sender starting with
        // "admin_push" get their own types without reading the payload. Every other message is
        // parsed as a CustomMessage, and its type selects the model. For example, a normal sender
        // with type 25 becomes an ArticleMessage. getSender must be non-null, since startsWith is
        // called on it.
        com.daltalix.fhrinstruments.im.model.Message msg;
        if (CMD_LIVE.equals(message.getSender())) {
            return new CmdLive(message);
        } else if (CMD_YSF_SEND1.equals(message.getSender())) {
            return new CmdSend1(message);
        } else if (CMD_YSF_UPDATE.equals(message.getSender())) {
            return new CmdUpdate(message);
        }else if (message.getSender().startsWith("admin_push")) {
            return new PushMessage(message);
        }else {
            // This CustomMessage is used only to read its type; the chosen model is built again
            // from the raw TIMMessage.
            CustomMessage customMessage = new CustomMessage(message);
            Log.e("customMessage", customMessage.type + "");
            switch (customMessage.type) {
                // The type values 6, 0, 1000 and 1001 all map to YSFMessage.
                case 6:
                case 0:
                case 1000:
                case 1001:
                    msg = new YSFMessage(message);
                    break;
                case 13://随访包
                    msg = new SMDMessage(message);
                    break;
                case 14://录音 type 14
                    msg = new com.daltalix.fhrinstruments.im.model.VoiceCusMessage(message);
                    break;
                case 15://会话
                    msg = new BACKMessage(message);
                    break;
                case 16:
                    msg = new GIFMessage(message);
                    break;
                case 24://分享专科
                    msg = new ShareMessage(message);
                    break;
                case 25://分享文章
                    msg = new ArticleMessage(message);
                    break;
                case 26://分享课程
                    msg = new CourseMessage(message);
                    break;
                case 27://分享关注
                    msg = new ShareGroupMessage(message);
                    break;
                case 31://通用血糖 31
                    msg = new BloodMessage(message);
                    break;
                case 32://通用服务类 32
                    msg = new ServiceMessage(message);
                    break;
                case 33://通用体重类 33
                    msg = new WeightMessage(message);
                    break;
                case 34://通用血压类 34
                    msg = new PressureMessage(message);
                    break;
                case 37:
                    msg = new AiTeMessage(message);
                    break;
                case 38:
                    msg = new VideosMessage(message);
                    break;
                case 39:
                    msg = new AudioMessage(message);
                    break;
                case 40:
                    msg = new PersonalHealthMessage(message);
                    break;
                case 41:
                    msg = new PersonalHighRiskMessage(message);
                    break;
                case 42:
                    msg = new InqueiryMsg(message);
                    break;
                case 43:
                    msg = new HealthBloodMsg(message);
                    break;
                case 44:
                    msg= new HealthweightMsg(message);
                    break;
                case 45:
                    msg =new HealthImplicitMsg(message);
                    break;
                case 46:
                    msg =new HealthPressureMsg(message);
                    break;
                case 47:
                    msg= new HealthDrugMsg(message);
                    break;
                case 48:
                    msg= new BuyMessage(message);
                    break;
                case 50:
                    msg= new FileXlsxMessage(message);
                    break;
                case 51:
                    msg= new HealthAdminMsg(message);
                    break;
                case 52:
                    msg= new ProductionMessage(message);
                    break;
                case 22://推送
                    // Type 22 makes factory return null, so callers must handle a null message.
                    msg = null;
                    break;
                case 55:
                // Types 55 and 57 share the fetal heart rate model.
                case 57://单独处理胎心仪分享与分享状态修改
                    msg = new FetalHeartRateMessage(message);
                    break;
                case 56://传递黄疸信息
                    msg = new JaundiceMessage(message);
                    break;
                default:
                    // Any type not listed above falls back to UnknownMessage instead of failing.
                    msg = new UnknownMessage(message);
            }
        }
        return msg;
    }

    @Override
    public boolean cmdIm(ChatPresenter chatPresenter, Message message) {
        boolean show;
        if (message instanceof CMDMessage) {
            CMDMessage msg = (CMDMessage) message;
            show = false;
            msg.work(chatPresenter);
        } else {
            show = true;
        }
        return show;
    }


    @Override
    public void getGroupUserInfo(String userId, String groupId, GroupUserInfoCallBack mGroupUserInfoCallBack) {

            // Fetches the user's profile within the group. With msg 1, a non-empty list passes its
            // first entry to getSuc, and an empty or null list calls getFail. Any other msg only
            // shows msgbox. A network error shows a toast and posts CancelLoading. In both of
            // those cases neither callback runs.
            NewDataService.getUserDdentity(userId, groupId, new Response.Listener<Result<GroupUserProfile>>() {
                @Override
                public void onResponse(Result<GroupUserProfile> response) {
                    if (response.msg == 1) {
                        if (response.data != null && !response.data.isEmpty()) {
                            mGroupUserInfoCallBack.getSuc(response.data.get(0));

                        }else{
                            mGroupUserInfoCallBack.getFail();
                        }

                    } else {
                        MyApp.getInstance().showToast(response.msgbox);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    MyApp.getInstance().showToast("网络异常");
                    MyApp.getInstance().BUS.post(new CancelLoading());

                }
            });
    }

    @Override
    public boolean conversationFilter(TIMConversation item) {


        // Conversations with no peer, or whose peer is one of the three command senders, are
        // deleted from the SDK's C2C list and filtered out by returning true. All others are kept.
        // A null peer is also passed to deleteConversation.
        if (item.getPeer() == null || item.getPeer().equals(CMD_LIVE)
                || item.getPeer().equals(CMD_YSF_UPDATE) || item.getPeer().equals(CMD_YSF_SEND1)) {
            TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, item.getPeer());
            return true;
        }

        return false;
    }

    @Override
    public void setUserConsultTime(String chatId, String time) {
        // Forwarded without a callback, so the outcome is not reported to the caller.
        PsNetInterface.setUserConsultTime(chatId, time);
    }


    @Override
    public void downVoiceTiNative(Context mcontext, String url, String fileName, DownVoiceCallBack mdowncallback) {
        // Each call starts its own thread, and the download result is delivered through the
        // callback by DownVoiceThread.
        new DownVoiceThread(mcontext, url, fileName, mdowncallback).start();

    }


    @Override
    public void sendVoiceToService(Context mcontext, SendVoiceReq req, SendVoiceCallBack scallback) {
        // A new uploader is created for each request and reports through scallback.
        new UploadVoiceService(mcontext, scallback).upload(req);
    }

    /**
     * 发送文本与录音消息
     *
     * @param req
     * @param mCallBack
     */
    private void sendMsgService(SendMsgReq req, final SendMsgCallBack mCallBack) {
        // The shared last step of sendMsg. A msg other than 1 fails with the server's msgbox. On
        // success, an item with msgId -1 has its content replaced by msgbox before it is passed
        // on, so the caller gets the server's text instead of the sent content.
        IMApiService.sendMsg( req, new Response.Listener<SingleResult<LoadMsgListInfo>>() {
                    @Override
                    public void onResponse(SingleResult<LoadMsgListInfo> response) {
                        if (response.msg != 1) {
                            mCallBack.sendFail(response.msgbox);
                        } else {
                            LoadMsgListInfo item = response.data;
                            if (item.msgId == -1) {
                                item.msgContent = response.msgbox;
                            }
                            mCallBack.sendSuc(item);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getMessage returns null for a VolleyError built without a message, so
                        // sendFail can receive null.
                        mCallBack.sendFail(error.getMessage());
                    }
                });
    }

    @Override
    public void setVideos(String videoPath, final UploadFileCallBack mUploadFileCallBack) {
        // The upload callback gives url and prefix separately. The video callback receives them
        // joined as the prefix followed by the url.
        UploadFileService uploadFileService=new UploadFileService(mContext, new UploadFileService.UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(String url,String preFix) {
                mUploadFileCallBack.SuccessResultCallBack(preFix+url);
            }

            @Override
            public void FailureResultCallBack(String msg) {
                mUploadFileCallBack.FailureResultCallBack(msg);
            }
        });
        uploadFileService.upload(videoPath);
    }


    @Override
    public void sendMsg(final SendMsgReq req, final SendMsgCallBack mCallBack) {

        // type 2 and 14 carry a local file that is uploaded first; type 14 content is "path;size"
        if (req.type == 2 || req.type == 14) {
            String imgPath;
            if (req.type == 14) {
                // For type 14, content "a.amr;12" uploads a.amr and keeps the time "12". Content
                // without a ";" makes the split on the next line throw
                // ArrayIndexOutOfBoundsException.
                imgPath = req.content.split(";")[0];
            } else {
                imgPath = req.content;
            }
            final String time = req.type == 14 ? req.content.split(";")[1] : "";
            UploadFileService uploadFileService = new UploadFileService(mContext, new UploadFileService.UploadFileCallBack() {
                @Override
                public void SuccessResultCallBack(String url,String preFix) {
                    // Replaces the local path in req with the uploaded URL, without the prefix
                    // that setVideos adds. For type 14 the time is appended again, giving
                    // "url;12". The message is sent only after the upload succeeds, so a failed
                    // upload sends nothing.
                    req.content = url;
                    if (req.type == 14) {
                        req.content = url + ";" + time;
                    }
                    sendMsgService(req, mCallBack);
                }
                @Override
                public void FailureResultCallBack(String msg) {
                    mCallBack.sendFail(msg);
                }
            });
            uploadFileService.upload(imgPath);
        } else {
            sendMsgService(req, mCallBack);
        }
    }

    @Override
    public void getChatList(LoadMsgListReq req, final ChatListCallBack callBack) {
        // With msg 1, data is expected to be non-null and its list is passed on. Any other msg, or
        // a network error, calls requestFail with no detail.
        IMApiService.load_msg_moblie(req, new Response.Listener<SingleResult<LoadMsgListResp>>() {
            @Override
            public void onResponse(SingleResult<LoadMsgListResp> response) {

                if (response.msg != 1) {
                    callBack.requestFail();
                } else {
                    callBack.requestSuc(response.data.list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.requestFail();
            }
        });
    }

    @Override
    public void getFriendInfo(String chatid, final FriendInfoBack callBack) {
        String friendId;
        // The friend id is the last "_"-separated part of chatid, so "doc_12_345" gives "345". A
        // chatid without "_" is used whole.
        String[] strs = chatid.split("_");
        friendId = strs[strs.length - 1];
        IMApiService.getImChatId_accounts_user(friendId,new Response.Listener<SingleResult<ChatSel>>() {
            @Override
            public void onResponse(SingleResult<ChatSel> response) {
                // A missing payload counts as failure, the same as a network error.
                ChatSel item = response.data;
                if (item == null) {
                    callBack.getFail();
                } else {
                    callBack.getSuc(item);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.getFail();
            }
        });
    }


}
