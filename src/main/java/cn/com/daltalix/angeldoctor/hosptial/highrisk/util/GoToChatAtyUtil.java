/*
 * Opens the app's chat screens. gotoChatAty and gotoChatAtyForMsgList first register the friend
 * with the server through IMApiService.chatFriendImport and, once the server answers msg 1, route
 * by msgType to the cloud-follow or high-risk chat screen; the other methods start a screen
 * directly. Every screen launch is gated by isLogin, which shows a toast and refuses when the IM
 * SDK has no current login info. Instances come from a lazily created singleton.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.CloudFollowChatActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.HighRiskChatActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PatientChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;

public class GoToChatAtyUtil {

    public static final String USERPHOTO = "userPhoto";
    public static final String USERNAME = "userName";
    public static final String IDENTIFY = "identify";
    public static final String TYPE = "type";
    public static final String FROMMSGLIST = "frommsglist";

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static GoToChatAtyUtil instance;
    private String TAG = getClass().getSimpleName();

    private GoToChatAtyUtil() {
    }

    public static GoToChatAtyUtil getInstance() {
        if (instance == null) {
            instance = new GoToChatAtyUtil();
        }
        return instance;
    }


    public void gotoChatAtyForMsgList(final Context context, final int msgType, final String friendAccount, final String friendNickName, final String friendHeadUrl) {
        // Only msgType 1000001 maps to import type 30101; every other value, including 100000,
        // sends 15101.
        String type = msgType == 1000001 ? "30101" : "15101";
        IMApiService.chatFriendImport(type, friendAccount, friendNickName, friendHeadUrl, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> response) {
                // Dismisses the loading indicator on every answer, success or not.
                MyApp.getInstance().BUS.post(new CancelLoading());

                // Any msg other than 1 counts as refusal and shows the server's msgbox, or an
                // empty toast when msgbox is null.
                if (response.msg != 1) {
                    MyApp.getInstance().showToast(response.msgbox == null ? "" : response.msgbox);
                } else {
                    // A msgType matching neither branch still imports the friend but opens no
                    // screen.
                    if (msgType == 100000) {//云随访
                        GoToChatAty_CloudFollow(context, friendAccount, friendNickName, friendHeadUrl);
                    } else if (msgType == 1000001) {//高危
                        // Passes true as fromMsgList; this is the only difference from
                        // gotoChatAty.
                        GoToChatAty_HighRisk(context, friendAccount, friendNickName, friendHeadUrl, true);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures also clear the loading indicator before the generic
                // toast.
                MyApp.getInstance().BUS.post(new CancelLoading());
                MyApp.getInstance().showToast("进入聊天室失败");
            }
        });
    }

    /**
     * Same flow as gotoChatAtyForMsgList, except the high-risk screen opens with fromMsgList
     * false.
     */
    public void gotoChatAty(final Context context, final int msgType, final String friendAccount, final String friendNickName, final String friendHeadUrl) {
        String type = msgType == 1000001 ? "30101" : "15101";
        IMApiService.chatFriendImport(type, friendAccount, friendNickName, friendHeadUrl, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> response) {
                MyApp.getInstance().BUS.post(new CancelLoading());

                if (response.msg != 1) {
                    MyApp.getInstance().showToast(response.msgbox == null ? "" : response.msgbox);
                } else {
                    if (msgType == 100000) {//云随访
                        GoToChatAty_CloudFollow(context, friendAccount, friendNickName, friendHeadUrl);
                    } else if (msgType == 1000001) {//高危
                        GoToChatAty_HighRisk(context, friendAccount, friendNickName, friendHeadUrl, false);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyApp.getInstance().BUS.post(new CancelLoading());
                MyApp.getInstance().showToast("进入聊天室失败");
            }
        });
    }

    /**
     * Does nothing beyond isLogin's toast when IM is not logged in.
     */
    public void GoToChatAty_Advisory(Context context, int problem_id) {
        if (isLogin(context)) {
            AdvisoryChatActivity_.intent(context).problem_id(problem_id).start();
        }
    }

    /**
     * Delegates with a null userId to the five-argument overload.
     */
    public void GoToChatAty_Group(Context context, String problem_id, String GroupName, String coverUrl) {
        GoToChatAty_Group(context, problem_id, GroupName, coverUrl, null);
    }

    /**
     * Same delegation, keeping msgIdm, to the six-argument overload.
     */
    public void GoToChatAty_Group(long msgIdm, Context context, String problem_id, String GroupName, String coverUrl) {
        GoToChatAty_Group(msgIdm, context, problem_id, GroupName, coverUrl, null);
    }

    /**
     * Unlike the single-screen launchers, this one also logs when IM is not logged in.
     */
    public void GoToChatAty_Group(Context context, String problem_id, String GroupName, String coverUrl, String userId) {
        if (isLogin(context)) {
            PatientChatActivity.startPatientChatActivity(context, userId, problem_id, GroupName, coverUrl);//接口传的userId
        } else {
            L.e(TAG, "it's not login");
        }
    }

    public void GoToChatAty_Group(long msgIdm, Context context, String problem_id, String GroupName, String coverUrl, String userId) {
        if (isLogin(context)) {
            PatientChatActivity.startPatientChatActivity(context, msgIdm, userId, problem_id, GroupName, coverUrl);//接口传的userId
        } else {
            L.e(TAG, "it's not login");
        }
    }

    /**
     * The only overload that forwards recevrerChatId, through startPatientChatActivitys.
     */
    public void GoToChatAty_Group(long msgIdm, Context context, String problem_id, String GroupName, String coverUrl, String userId, String recevrerChatId) {
        if (isLogin(context)) {
            PatientChatActivity.startPatientChatActivitys(context, msgIdm, userId, problem_id, GroupName, coverUrl, recevrerChatId);//接口传的userId
        } else {
            L.e(TAG, "it's not login");
        }
    }

    /**
     * Chains with a null cover URL and then a null userId.
     */
    public void GoToChatAty_Group(Context context, String problem_id, String GroupName) {
        GoToChatAty_Group(context, problem_id, GroupName, null);
    }


    /**
     * identify and name are marked NonNull and handed to the generated intent builder as identify
     * and username.
     */
    public void GoToChatAty_CloudFollow(Context context, @NonNull String identify, @NonNull String name, String iconUri) {
        if (isLogin(context)) {
            CloudFollowChatActivity_.intent(context).identify(identify).username(name).userphoto(iconUri).start();
        }
    }

    /**
     * Static, unlike the cloud-follow launcher; fromMsgList reaches the screen's intent alongside
     * identify, username and userphoto.
     */
    public static void GoToChatAty_HighRisk(Context context, @NonNull String identify, @NonNull String name, String iconUri, boolean fromMsgList) {
        if (isLogin(context)) {
            HighRiskChatActivity_.intent(context).fromMsgList(fromMsgList).identify(identify).username(name).userphoto(iconUri).start();
        }
    }

    /**
     * Needs the Context only for the toast; returns false when IMSDKInithelp reports no current IM
     * info.
     */
    private static boolean isLogin(Context context) {
        if (IMSDKInithelp.getInstance().getCurImInfo() == null) {
            Toast.makeText(context, "im未登录,请先登录im", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
