/*
 * Chat screen for a one-to-one (C2C) conversation with the contact whose id, name and photo arrive
 * as intent extras, built on the shared chat base activity. Each resume shows a progress dialog
 * and asks the IM service about the contact. The callback stores the expiry flag and calls
 * updateTsShow, which closes the dialog and shows either the message input or a panel of buttons
 * that hand off to the IM service. sendMess reads the stored flag before sending.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.IMService;
import com.daltalix.fhrinstruments.im.base.ChatBaseActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class CloudFollowChatActivity extends ChatBaseActivity {
    @Extra("username")
    String username;
    @Extra("userphoto")
    String userphoto;
    @Extra("identify")
    String identify;

    /**
     * Set by each resume's lookup and cleared by the next send, so the consult-time update in
     * sendMess runs at most once per lookup.
     */
    private boolean isExpire = false;

    /**
     * Builds the launch intent through the generated CloudFollowChatActivity_ builder, so the
     * three values land under the extra keys that the annotated fields read.
     */
    public static Intent getToChatIntent(Context context, @NonNull String identify, @NonNull String name, String icon) {
        return CloudFollowChatActivity_.intent(context).identify(identify).username(name).userphoto(icon).get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input.initMoreGridView(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void sendMess(TIMMessage message) {
        // After a lookup that reported expiry, the first send clears the flag and calls
        // setUserConsultTime with "3" for this contact, then sends normally. Later sends skip this
        // until another resume reports expiry.
        if (isExpire) {
            isExpire = false;
            IMSDKInithelp.getInstance().getImService().setUserConsultTime(getIdentify(), "3");
        }
        presenter.sendMessage(message, getBusCode(), getBusCodeId());
    }

    @Override
    protected int getMsgType() {
        return 100000;
    }

    @Override
    protected String getBusCode() {
        return null;
    }

    @Override
    protected String getBusCodeId() {
        return null;
    }

    @Override
    protected String getNickName() {
        return username;
    }

    @Override
    protected String getUserPhoto() {
        return userphoto;
    }

    @Override
    protected String getMyHeadUrl() {
        return MyApp.getInstance().getUserInfo().imgUrl;
    }

    @Override
    protected String getIdentify() {
        return identify;
    }

    @Override
    protected boolean getFromMsglist() {
        return false;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first start, so registration and expiry are fetched
        // again whenever the user returns to this screen.
        super.onResume();
        showProgressDialog("加载中...");
        IMSDKInithelp.getInstance().getImService().getUserInfoByChatId(getIdentify(), new IMService.OnResult() {
            @Override
            public void onResult(String userName, String photoUrl, boolean isRegstTs, boolean isExpire, boolean isShowToast) {
                CloudFollowChatActivity.this.isExpire = isExpire;
                updateTsShow(isRegstTs);
                // The toast appears only when the contact is unregistered and the service also
                // sets isShowToast.
                if (!isRegstTs) {
                    if (isShowToast) {
                        Toast toast = Toast.makeText(getApplicationContext(), "该用户未注册天使医生，点击右上角邀请注册", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });
    }

    @Override
    protected TIMConversationType getTIMConversationType() {
        return TIMConversationType.C2C;
    }

    /**
     * Closes the dialog opened in onResume, then picks a layout. A registered contact gets the
     * input bar initialized and bound to this activity. Otherwise the input is hidden, and the
     * title's more icon and the two panel buttons call chatAtyClick for this contact with codes 2,
     * 1 and 0.
     */
    public void updateTsShow(boolean tsShow) {
        dismissProgressDialog();
        if (tsShow) {
            layout_xjwj.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            input.initView(this);
            input.setChatView(this);
        } else {
            title.setMoreImg(R.mipmap.ic_right_more);
            title.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMSDKInithelp.getInstance().getImService().chatAtyClick(CloudFollowChatActivity.this,
                            2, getIdentify(), "");
                }
            });
            input.setVisibility(View.GONE);
            layout_xjwj.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_send_wj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMSDKInithelp.getInstance().getImService().chatAtyClick(CloudFollowChatActivity.this,
                            1, getIdentify(), "");
                }
            });
            findViewById(R.id.btn_send_xj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMSDKInithelp.getInstance().getImService().chatAtyClick(CloudFollowChatActivity.this,
                            0, getIdentify(), "");
                }
            });
        }
    }
}
