/*
 * Builds Volley POST requests for the IM backend and queues them through MyApp, with the response
 * parsed by Gson into the envelope type given by a TypeToken. Most methods clear the static
 * IMServiceimp.map, fill it with the call's fields, and then give it to the request. The request
 * carries those fields either as form post parameters through setPostParams, or as a JSON string
 * made from the map with an overridden content type. Results go to the caller's listeners, except
 * in chatFriendGetAll, which routes them to VolleyListener and VolleyErrorListener tagged with its
 * endpoint. sendMsg builds its own map and does not touch the shared one.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.ChatFriendAllInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.ChatInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdr;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.VolleyErrorListener;
import com.android.volley.tool.VolleyListener;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListResp;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.bean.SendVoiceReq;
import com.daltalix.fhrinstruments.im.model.ChatSel;
import com.daltalix.fhrinstruments.im.model.CurImInfo;

import java.lang.reflect.Type;
import java.util.Map;

public class IMApiService {

    /**
     * Endpoint paths that are appended after PROJECT. The versioned message-list path and the
     * numbered suffixes are used exactly as written, so a changed string changes the URL the
     * server receives.
     */
    public static final String PROJECT = "/common", //接口项目名
            INIT_IM_KEY = "/base/init_data.do",
            ADD_CHAT_USER = "/user/add_chat_user",
            GET_CHATID_USERID = "/user/get_chatid_userid",
            CHAT_FRIEND_IMPORT = "/base/friend_import1",
            CHAT_FRIEND_GETALL = "/base/mobile_friend_get_all1",
            LOAD_MSG_MOBLIE = "/im/v5.4.8/load_msg_moblie",
            SEND_VOICE_MSG = "/im/send_voice_msg",
            SEND_MSG = "/im/send_msg",
            ADD_CHAT_ACCOUNTS = "/accounts/add1",
            ACCOUNTS_SEL = "/accounts/sel1",
            ACCOUNTS_EDIT = "/accounts/edit1",
            MANY_FILE_UPLOAD = "/file/many_file_upload";

    /**
     * Delegates to UrlAdr.getRestUrl with the first base address and PROJECT. Every request in
     * this class goes through getImRestUrl_ instead, which uses the other base address.
     */
    public static String getImRestUrl(String method, Map<String, Object> params) {
        return UrlAdr.getRestUrl("http://www.app.example/", PROJECT, method, params);
    }

    /**
     * Every request built in this class gets its URL here, always with null params, so the fields
     * travel in the body and not in the URL.
     */
    public static String getImRestUrl_(String method, Map<String, Object> params) {
        return UrlAdr.getRestUrl("http://mobile.app.example:8081", PROJECT, method, params);
    }

    /**
     * Plain concatenation with no parameter handling: the base address, followed by
     * "/common/file/many_file_upload".
     */
    public static String getFileUploadUrl() {
        return "http://mobile.app.example:8081" + PROJECT + MANY_FILE_UPLOAD;
    }

    /**
     * @Description: 初始化IM账号密钥信息数据
     */
    public static void getImKey(String imNumber, Listener<SingleResult<CurImInfo>> listener,
                                ErrorListener errorListener) {
        // The shared map is cleared first, so fields left over from an earlier call on another
        // endpoint are not sent with this one.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("imAccount", imNumber);
        Type type = new TypeToken<SingleResult<CurImInfo>>() {
        }.getType();
        GsonListRequest<SingleResult<CurImInfo>> mRequest = new GsonListRequest<SingleResult<CurImInfo>>(
                Request.Method.POST, IMApiService.getImRestUrl_(INIT_IM_KEY, null), type,
                listener, errorListener, false);
        mRequest.setPostParams(IMServiceimp.map);
        // Timeout of 3000 ms with one retry and backoff multiplier 1.0. In Volley the retry
        // timeout becomes 3000 + 3000 × 1.0 = 6000 ms, so one call can wait about 9 seconds before
        // errorListener fires.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));// 设置超时时间
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 把用户添加到IM服务器
     *
     * @param listener
     * @param errorListener
     */
    public static void add_chat_accounts(Listener<SingleResult<ChatInfo>> listener,
                                         ErrorListener errorListener) {
        IMServiceimp.map.clear();
        IMServiceimp.map.put("appid", "101");
        // The openid is the logged-in user's id with the prefix "ys_", for example id 42 gives
        // "ys_42". accounts_edit and getImChatId_accounts build the same value, so all three
        // address the same IM account.
        IMServiceimp.map.put("openid", "ys_" + MyApp.getInstance().getUserId());
        // Nick name and avatar come from MyApp's current user info, so that info must already be
        // loaded before this registration call.
        IMServiceimp.map.put("nick", MyApp.getInstance().getUserInfo().getImNickName());
        IMServiceimp.map.put("faceUrl", MyApp.getInstance().getUserInfo().imgUrl);
        Type type = new TypeToken<SingleResult<ChatInfo>>() {
        }.getType();
        GsonListRequest<SingleResult<ChatInfo>> mRequest = new GsonListRequest<SingleResult<ChatInfo>>(
                Request.Method.POST, IMApiService.getImRestUrl_(ADD_CHAT_ACCOUNTS, null), type,
                listener, errorListener, false);
        mRequest.setPostParams(IMServiceimp.map);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));// 设置超时时间
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 用户信息(昵称/头像)更新到IM服务器
     *
     * @param listener
     * @param errorListener
     */
    public static void accounts_edit(String newNickName, String newHeadUrl,
                                     Listener<SingleResult<?>> listener, ErrorListener errorListener) {
        // Same openid and appid as add_chat_accounts, but the nick and face URL come from the
        // arguments and not from the stored user info. The caller can therefore push new values
        // before the local profile is updated.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("openid", "ys_" + MyApp.getInstance().getUserId());
        IMServiceimp.map.put("appid", "101");
        IMServiceimp.map.put("nick", newNickName);
        IMServiceimp.map.put("faceUrl", newHeadUrl);
        Type type = new TypeToken<SingleResult<?>>() {
        }.getType();
        GsonListRequest<SingleResult<?>> mRequest = new GsonListRequest<SingleResult<?>>(
                Request.Method.POST, IMApiService.getImRestUrl_(ACCOUNTS_EDIT, null), type, listener,
                errorListener, false);
        mRequest.setPostParams(IMServiceimp.map);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));// 设置超时时间
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * @param listener
     * @param errorListener
     * @Description: 根据医生账号获取IM登录Id
     */
    public static void getImChatId_accounts(Listener<SingleResult<ChatSel>> listener,
                                            ErrorListener errorListener) {
        // Looks up the account for the current user. Its "ys_" openid matches the one
        // add_chat_accounts registered.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("openid", "ys_" + MyApp.getInstance().getUserId());
        IMServiceimp.map.put("appid", "101");
        Type type = new TypeToken<SingleResult<ChatSel>>() {
        }.getType();
        GsonListRequest<SingleResult<ChatSel>> mRequest = new GsonListRequest<SingleResult<ChatSel>>(
                Request.Method.POST, IMApiService.getImRestUrl_(ACCOUNTS_SEL, null), type, listener,
                errorListener, false);
        mRequest.setPostParams(IMServiceimp.map);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));// 设置超时时间
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 通过userId获取IM账号
     *
     * @param listener
     * @param errorListener
     */
    public static void getImChatId_accounts_user(String userId,
                                                 Listener<SingleResult<ChatSel>> listener, ErrorListener errorListener) {
        IMServiceimp.map.clear();
        // Builds the openid with the "yh_" prefix from the given userId, for example "123" gives
        // "yh_123". It queries the same ACCOUNTS_SEL endpoint as getImChatId_accounts, but with
        // that prefix instead of "ys_".
        IMServiceimp.map.put("openid", "yh_" + userId);
        IMServiceimp.map.put("appid", "101");
        Type type = new TypeToken<SingleResult<ChatSel>>() {
        }.getType();
        GsonListRequest<SingleResult<ChatSel>> mRequest = new GsonListRequest<SingleResult<ChatSel>>(
                Request.Method.POST, IMApiService.getImRestUrl_(ACCOUNTS_SEL, null), type,
                listener, errorListener, false);
        mRequest.setPostParams(IMServiceimp.map);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));// 设置超时时间
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * @param busCode 业务Code
     * @Description: 添加好友
     */
    public static void chatFriendImport(String busCode, String friendAccount,
                                        String friendNickName, String friendHeadUrl, Listener<Result<?>> listener, ErrorListener errorListener) {
        IMServiceimp.map.clear();
        IMServiceimp.map.put("busCode", busCode);
        // The sender fields are read from IMSDKInithelp's current IM info, which must already be
        // set. If getCurImInfo() returns null, these lines throw before any request or loading
        // event is made.
        IMServiceimp.map.put("imAccount", IMSDKInithelp.getInstance().getCurImInfo().userid);
        IMServiceimp.map.put("senderNickName", IMSDKInithelp.getInstance().getCurImInfo().nickName);
        IMServiceimp.map.put("senderHeadUrl", IMSDKInithelp.getInstance().getCurImInfo().icon_uri);
        IMServiceimp.map.put("friendAccount", friendAccount);
        IMServiceimp.map.put("nickName", friendNickName);
        IMServiceimp.map.put("headUrl", friendHeadUrl);
        // Posts a ShowLoading event before the request is queued. Nothing in this method posts a
        // matching event to hide it.
        MyApp.getInstance().BUS.post(new ShowLoading("正在进入..."));
        String url = IMApiService.getImRestUrl_(CHAT_FRIEND_IMPORT, null);
        L.d(url);
        // The map is serialized to a JSON string now, so later reuse of the shared map by another
        // call cannot change the body this request sends.
        final String importJsonBody = new Gson().toJson(IMServiceimp.map);
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(Request.Method.POST, url,
                new TypeToken<Result<?>>() {
                }.getType(), listener, errorListener) {
            @Override
            public String getBodyContentType() {
                // Overrides the content type so the server reads the body as JSON instead of
                // form-encoded parameters.
                return String.format("application/json; charset=%s",
                        "utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the JSON captured above and not Volley's form encoding of post
                // params. No setPostParams call is made for this request.
                try {
                    String params = importJsonBody;
                    L.d(params);
                    return params.getBytes();
                } catch (Exception e) {
                    // If producing the bytes throws, it falls back to the parent request's body.
                    return super.getBody();
                }
            }
        };
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * @param busCode
     * @param imAccount
     * @Description: 获取所有好友信息
     */
    public static void chatFriendGetAll(String busCode, String imAccount) {
        // The caller supplies imAccount directly, unlike chatFriendImport, which reads it from
        // IMSDKInithelp.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("busCode", busCode);
        IMServiceimp.map.put("imAccount", imAccount);
        String url = IMApiService.getImRestUrl_(CHAT_FRIEND_GETALL, null);
        // There are no caller listeners. The response and any error go to VolleyListener and
        // VolleyErrorListener, built with CHAT_FRIEND_GETALL as the tag, so whatever consumes the
        // result must key on that path string.
        GsonListRequest<Result<ChatFriendAllInfo>> mRequest = new GsonListRequest<Result<ChatFriendAllInfo>>(
                Request.Method.POST, url,
                new TypeToken<Result<ChatFriendAllInfo>>() {
                }.getType(), new VolleyListener(CHAT_FRIEND_GETALL, false, false),
                new VolleyErrorListener(CHAT_FRIEND_GETALL));
        // Sent as form post params, not JSON, and with no custom retry policy, unlike the account
        // methods.
        mRequest.setPostParams(IMServiceimp.map);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * @param info          查询单聊 或 群聊信息
     * @param listener
     * @param errorListener
     * @Description: 查询聊天消息列表
     */
    public static void load_msg_moblie(LoadMsgListReq info,
                                       Listener<SingleResult<LoadMsgListResp>> listener, ErrorListener errorListener) {
        // Every field of the request object is copied into the map, even when it is null. Only
        // msgId, busCode, consultantId, sender, recevrer, groupId, operation and sendTime are
        // passed through as they are.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("msgId", info.msgId);
        IMServiceimp.map.put("busCode", info.busCode);
        IMServiceimp.map.put("consultantId", info.consultantId);
        IMServiceimp.map.put("sender", info.sender);
        IMServiceimp.map.put("recevrer", info.recevrer);
        IMServiceimp.map.put("groupId", info.groupId);
        // Page number and size are turned into strings by appending "", for example pageNo 1 gives
        // "1", so the JSON carries them as strings rather than numbers.
        IMServiceimp.map.put("pageNo", info.pageNo + "");
        IMServiceimp.map.put("pageSize", info.pageSize + "");
        IMServiceimp.map.put("operation", info.operation);// next or pre 往后 或 往前
        IMServiceimp.map.put("sendTime", info.sendTime);
        String url = IMApiService.getImRestUrl_(LOAD_MSG_MOBLIE, null);
        L.d(url);
        // The map is serialized once at build time, so the body stays fixed even if the shared map
        // is cleared by the next call before this request runs.
        final String loadMsgJsonBody = new Gson().toJson(IMServiceimp.map);
        GsonListRequest<SingleResult<LoadMsgListResp>> mRequest = new GsonListRequest<SingleResult<LoadMsgListResp>>(
                Request.Method.POST, url,
                new TypeToken<SingleResult<LoadMsgListResp>>() {
                }.getType(), listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s",
                        "utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    String params = loadMsgJsonBody;
                    L.d(params);
                    return params.getBytes();
                } catch (Exception e) {
                    // If producing the bytes throws, it falls back to the parent request's body.
                    return super.getBody();
                }
            }
        };
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * @param info
     * @param listener
     * @param errorListener
     * @Description: 查询单聊 或 群聊信息
     */
    public static void load_msg_moblie_new(LoadMsgListReq info,
                                           Listener<SingleResult<LoadMsgListResp>> listener, ErrorListener errorListener) {
        // Posts to the same endpoint as load_msg_moblie but with a smaller field set. There is no
        // msgId, consultantId, recevrer, operation or sendTime, and msgType is added.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("busCode", info.busCode);
        IMServiceimp.map.put("sender", info.sender);
        IMServiceimp.map.put("groupId", info.groupId);
        IMServiceimp.map.put("pageNo", info.pageNo + "");
        IMServiceimp.map.put("pageSize", info.pageSize + "");
        // msgType is turned into a string the same way as pageNo and pageSize.
        IMServiceimp.map.put("msgType", info.msgType + "");
        String url = IMApiService.getImRestUrl_(LOAD_MSG_MOBLIE, null);
        L.d(url);
        // The JSON is captured now, so the request body does not depend on the shared map after
        // this method returns.
        final String loadMsgNewJsonBody = new Gson().toJson(IMServiceimp.map);
        GsonListRequest<SingleResult<LoadMsgListResp>> mRequest = new GsonListRequest<SingleResult<LoadMsgListResp>>(
                Request.Method.POST, url,
                new TypeToken<SingleResult<LoadMsgListResp>>() {
                }.getType(), listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s",
                        "utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    String params = loadMsgNewJsonBody;
                    L.d(params);
                    return params.getBytes();
                } catch (Exception e) {
                    // If producing the bytes throws, it falls back to the parent request's body.
                    return super.getBody();
                }
            }
        };
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 发送语音消息
     */
    public static void send_voice_msg(SendVoiceReq info, Listener<Result<?>> listener, ErrorListener errorListener) {
        // Sends the voice file's url and size, not the audio data, so the file must already be
        // uploaded to a location the server can reach.
        IMServiceimp.map.clear();
        IMServiceimp.map.put("busCode", info.busCode);
        IMServiceimp.map.put("consultantId", info.consultantId);
        IMServiceimp.map.put("sender", info.sender);
        IMServiceimp.map.put("recevrer", info.recevrer);
        IMServiceimp.map.put("url", info.url);
        // Size is converted with + "", so a size of 2048 is sent as the string "2048".
        IMServiceimp.map.put("size", info.size + "");
        String url = IMApiService.getImRestUrl_(SEND_VOICE_MSG, null);
        L.d(url);
        // Same JSON-body scheme as the message list calls: the map is serialized now and returned
        // as the request body.
        final String voiceJsonBody = new Gson().toJson(IMServiceimp.map);
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(Request.Method.POST, url,
                new TypeToken<Result<?>>() {
                }.getType(), listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s",
                        "utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    String params = voiceJsonBody;
                    L.d(params);
                    return params.getBytes();
                } catch (Exception e) {
                    // If producing the bytes throws, it falls back to the parent request's body.
                    return super.getBody();
                }
            }
        };
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 发送聊天消息
     */
    public synchronized static void sendMsg(SendMsgReq req, Listener<SingleResult<LoadMsgListInfo>> listener, ErrorListener errorListener) {
        // Uses its own local ArrayMap instead of IMServiceimp.map, so building a chat message
        // never clears or overwrites fields that another request is still using.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("sender", req.sender);
        map.put("receiver", req.receiver);
        map.put("content", req.content);
        // The numeric message type is sent as a string, for example type 1 gives "1".
        map.put("type", req.type + "");
        map.put("busCode", req.busCode);
        // Only one target id is sent. If groupId is non-empty, for example "g7", only groupId goes
        // out. If groupId is null or "", consultantId is sent instead, since TextUtils.isEmpty is
        // true for both.
        if (!TextUtils.isEmpty(req.groupId)) {
            map.put("groupId", req.groupId);
        } else {
            map.put("consultantId", req.consultantId);
        }
        String url = IMApiService.getImRestUrl_(SEND_MSG, null);
        GsonListRequest<SingleResult<LoadMsgListInfo>> mRequest = new GsonListRequest<SingleResult<LoadMsgListInfo>>(Request.Method.POST, url,
                new TypeToken<SingleResult<LoadMsgListInfo>>() {
                }.getType(), listener, errorListener);
        // Sent as form post params rather than JSON, so this endpoint receives the key "receiver",
        // while the voice and list calls send "recevrer".
        mRequest.setPostParams(map);
        // Queued with the request's own retry settings, since no retry policy is set here. The
        // synchronized modifier covers only the building and queuing, not the network response.
        MyApp.getInstance().addRequest(mRequest);
    }
}
