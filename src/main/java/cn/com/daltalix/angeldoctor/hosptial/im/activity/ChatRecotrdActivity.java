/*
 * Chat-record search screen. After the views are injected it sets the back button and the title,
 * then binds a scrollable TabLayout to a ViewPager whose adapter serves five record fragments:
 * all, images, video, files and audio. The adapter creates all five fragments in its constructor,
 * returns those same instances from getItem, and overrides destroyItem to do nothing, so a page
 * stays attached once it has been created.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.AllChatRecotrdFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.AllChatRecotrdFragment_;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.AudioChatRecotrdFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.AudioChatRecotrdFragment_;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.FileChatRecotrdFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.FileChatRecotrdFragment_;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.ImgChatRecotrdFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.ImgChatRecotrdFragment_;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.VideoChatRecotrdFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.fragment.VideoChatRecotrdFragment_;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看记录
 */
@EActivity(R.layout.activity_chat_recotrd)
public class ChatRecotrdActivity extends TopBaseActivity {
    /**
     * Created once in the TitleAdapter constructor and reused for every getItem call, so each tab
     * keeps a single fragment instance.
     */
    private AllChatRecotrdFragment mFragment0;
    private ImgChatRecotrdFragment mFragment1;
    private VideoChatRecotrdFragment mFragment2;
    private FileChatRecotrdFragment mFragment3;
    private AudioChatRecotrdFragment mFragment4;

    TextView et_input;
    @ViewById
    TabLayout tb_title;
    @ViewById
    ViewPager vp_content;

    TitleAdapter mAdapter;

    @Extra("userId")
    public String userId;
    @Extra("groupId")
    public String groupId;
    @Extra("groupName")
    public String groupName;
    @Extra("coverUrl")
    public String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void AfterViews() {
        //返回按键
        setBackOn();
        //top标题
        setTopTitle("查找聊天记录");
        //设置TAB的显示
        tb_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter is set before setupWithViewPager, so the tabs can take their labels from
        // getPageTitle.
        tb_title.scrollTo(0, 0);
        mAdapter = new TitleAdapter(getSupportFragmentManager());
        vp_content.setAdapter(mAdapter);
        //绑定ViewPager
        tb_title.setupWithViewPager(vp_content);
    }

    /**
     * The order of titleList sets both the tab order and the page count, so it must match the
     * positions in getItem's switch.
     */
    class TitleAdapter extends FragmentPagerAdapter {
        ArrayList<String> titleList = new ArrayList<>();
        private Fragment mFragment;

        public TitleAdapter(FragmentManager fm) {
            super(fm);
            titleList.add("全部");
            titleList.add("图片");
            titleList.add("视频");
            titleList.add("文件");
            titleList.add("音频");

            mFragment0 = new AllChatRecotrdFragment_();
            mFragment1 = new ImgChatRecotrdFragment_();
            mFragment2 = new VideoChatRecotrdFragment_();
            mFragment3 = new FileChatRecotrdFragment_();
            mFragment4 = new AudioChatRecotrdFragment_();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 would return null, but getCount is 5, so the pager only
            // asks for 0 to 4.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mFragment0;
                    break;
                case 1:
                    fragment = mFragment1;
                    break;
                case 2:
                    fragment = mFragment2;
                    break;
                case 3:
                    fragment = mFragment3;
                    break;
                case 4:
                    fragment = mFragment4;
                    break;
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // 记录当前显示的Fragment
            mFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }


        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页卡，保留已创建的Fragment
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 生成ViewPager的Title
            return titleList.get(position);
        }

        public Fragment getCurrentFragment() {
            return mFragment;
        }
    }

    public float getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; if it is not found, the id
        // is 0 and the method returns 0. getDimension returns the size in pixels.
        float result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimension(resourceId);
        }
        return result;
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
        return false;
    }
}
