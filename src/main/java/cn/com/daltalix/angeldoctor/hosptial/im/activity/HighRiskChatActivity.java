/*
 * Opens a one-to-one chat on top of ChatBaseActivity. The peer's identify, name and photo come
 * from intent extras, and the signed-in user's avatar comes from the app. Each resume reconfigures
 * the input bar. Outgoing messages go through the base presenter with a fixed business code and a
 * null business code id.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;

import com.daltalix.fhrinstruments.im.base.ChatBaseActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class HighRiskChatActivity extends ChatBaseActivity {

    @Extra("identify")
    String identify;
    @Extra("username")
    String username;
    @Extra("userphoto")
    String userphoto;
    @Extra("fromMsgList")
    boolean fromMsgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs on every resume, so the input bar is reset each time the screen returns: the
     * layout_xjwj panel and the voice button are hidden, and the more grid is built with 0.
     */
    private void initViews() {
        layout_xjwj.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);
        input.initView(this);
        input.setChatView(this);
        input.btnVoice.setVisibility(View.GONE);
        input.initMoreGridView(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    protected TIMConversationType getTIMConversationType() {
        return TIMConversationType.C2C;
    }

    /**
     * Builds the launch intent; fromMsgList is not set here, so it stays false on the opened
     * screen.
     */
    public static Intent getToChatIntent(Context context, @NonNull String identify, @NonNull String name, String icon) {
        return HighRiskChatActivity_.intent(context).identify(identify).username(name).userphoto(icon).get();
    }
    @Override
    protected void sendMess(TIMMessage message) {
        // The message is sent with the values of getBusCode and getBusCodeId, so changing those
        // changes what every sent message carries.
        presenter.sendMessage(message, getBusCode(), getBusCodeId());
    }

    @Override
    protected int getMsgType() {
        return 1000001;
    }

    @Override
    protected String getBusCode() {
        return "30101";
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
        return fromMsgList;
    }
}
