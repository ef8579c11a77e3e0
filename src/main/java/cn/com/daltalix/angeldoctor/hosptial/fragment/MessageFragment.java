/*
 * Shows two tabs, one for ongoing and one for ended consultations, and makes sure the
 * instant-messaging SDK is logged in each time the fragment resumes. onResume calls imPrepare,
 * which asks the server for the user's chat id when the stored IM id is empty or not logged in. A
 * found id goes to im_getiminfo, which fetches the account details and initializes the SDK.
 * Otherwise, or on a network error, add_chat_user creates the account and then calls im_getiminfo.
 * afterView wires the tab strip to a pager whose adapter also keeps the shared references to both
 * tab fragments current.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryOverActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragment;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.ChatInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.model.ChatSel;
import com.daltalix.fhrinstruments.im.model.CurImInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MessageFragment extends TopBaseFragment {

    /**
     * Built in afterView; its constructor also fills mFragment0 and mFragment1.
     */
    TitleAdapter mAdapter;

    @ViewById
    ImageView btnRight;

    @ViewById
    TextView text_ti;
    /**
     * Set in onAttach and used as the Context when starting the ended-consultations screen.
     */
    private MainActivity mMainActivity;
    /**
     * Replaced in instantiateItem by the instance the FragmentManager actually holds, so Resh
     * reaches the page that is on screen.
     */
    private AnsweringFragment mFragment0;
    private AnsweringEndFragment mFragment1;
    View view;

    @ViewById
    TabLayout tb_title;

    @ViewById
    ViewPager vp_content;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mMainActivity = (MainActivity) context;
    }

    public void imPrepare() {
        // The check short-circuits, so an empty IM id skips the isLogin call. When the user is
        // already logged in, nothing is requested.
        if (TextUtils.isEmpty(IMServiceimp.getUserImId()) || !IMSDKInithelp.getInstance().isLogin(IMServiceimp.getUserImId())) {
            //未登录或userid为空，创建用户并登陆
            IMServiceimp.getImChatId(new Response.Listener<SingleResult<ChatSel>>() {
                @Override
                public void onResponse(SingleResult<ChatSel> objectSingleResult) {
                    // msg == 1 means the server found an existing chat account for this user.
                    if (objectSingleResult.msg == 1) {//有账号
                        ChatSel info = objectSingleResult.data;
                        im_getiminfo(info.chatId);
                    } else {//没有账号

                        add_chat_user();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed lookup is handled like a missing account, so a new chat user is
                    // created.
                    add_chat_user();
                }
            });

        }

    }

    /**
     * Reloads page 1 of the ongoing list. afterView must have run first, because mFragment0 is
     * only assigned while the adapter is built.
     */
    public void Resh() {
        mFragment0.getAdvisoryListNew(1);
    }

    public void add_chat_user() {
        IMServiceimp.add_chat_user(new Response.Listener<SingleResult<ChatInfo>>() {
            @Override
            public void onResponse(SingleResult<ChatInfo> objectSingleResult) {
                if (objectSingleResult.msg == 1) {
                    ChatInfo chatInfo = objectSingleResult.data;
                    // A success reply without a chat id ends the flow silently, with no toast and
                    // no SDK setup.
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.chatId)) {
                        im_getiminfo(chatInfo.chatId);
                    }
                } else {
                    // The server's message text is shown with an "IM" prefix.
                    MyApp.getInstance().showToast("IM" +objectSingleResult.msgbox);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("导入信息到im失败");

            }
        });
    }


    /**
     * Final step of the login flow. It is reached both from imPrepare and from add_chat_user.
     */
    public void im_getiminfo(String imAccount) {
        IMServiceimp.im_getiminfo(imAccount, new Response.Listener<SingleResult<CurImInfo>>() {
            @Override
            public void onResponse(SingleResult<CurImInfo> curImInfoResult) {
                CurImInfo imInfo = curImInfoResult.data;
                Log.e("@@@imInfo==", String.valueOf(imInfo));
                if (imInfo != null && getActivity() != null) {
                    // The response arrives asynchronously, so this only proceeds while the fragment
                    // is still attached to a MainActivity.
                    IMSDKInithelp.getInstance().initApp(getActivity().getApplicationContext(), imInfo, (MainActivity) getActivity(), IMServiceimp.initialize(getActivity()), "release");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Clears any partial SDK state so a later imPrepare starts again.
                IMSDKInithelp.getInstance().destory();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Im信息获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_new, container, false);
        return view;
    }

    @AfterViews
    void afterView() {
        // Scrollable mode lets the titles keep their natural width instead of being squeezed to
        // fit.
        tb_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb_title.scrollTo(0, 0);
        mAdapter = new TitleAdapter(getChildFragmentManager());
        // The adapter must be set before setupWithViewPager, which builds the tabs from
        // getPageTitle.
        vp_content.setAdapter(mAdapter);
        tb_title.setupWithViewPager(vp_content);

        // text_ti serves as a spacer that is as tall as the status bar. Its parent must be a
        // LinearLayout, or this cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        lp.height = (int) getStatusBarHeight();
        text_ti.setLayoutParams(lp);
    }


    public float getStatusBarHeight() {
        float result = 0;
        // Looks up the platform's status_bar_height dimension. A result of 0 means it was not
        // found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimension returns pixels scaled by density. For example, 24dp at density 3 gives
            // 72.0, which afterView truncates to 72.
            result = getResources().getDimension(resourceId);
        }
        return result;
    }

    /**
     * Pager adapter for the two tabs. Its page count comes from titleList, so it has two pages.
     */
    class TitleAdapter extends FragmentPagerAdapter {
        ArrayList<String> titleList = new ArrayList<String>();
        private Fragment mFragment;

        public TitleAdapter(FragmentManager fm) {
            super(fm);
            titleList.add("服务中");
            titleList.add("已结束");
            mFragment0 = new AnsweringFragment_();
            mFragment1 = new AnsweringEndFragment_();

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already registered under this position if there
            // is one, and otherwise calls getItem. Recording that result keeps the outer fields
            // pointing at live fragments after a restore.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mFragment0 = (AnsweringFragment) fragment;
            } else if (position == 1) {
                mFragment1 = (AnsweringEndFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 return null. getCount keeps the pager within those two.
            switch (position) {
                case 0:
                    fragment = mFragment0;
                    break;
                case 1:
                    fragment = mFragment1;
                    break;
            }
            return fragment;
        }

        /**
         * Left empty, so a page that moves off screen is never removed and both fragments stay in
         * place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Remembers the page currently shown, for getCurrentFragment.
            mFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        public Fragment getCurrentFragment() {
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);

        }

    }


    @Click(R.id.btnRight)
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // Uses the Activity saved in onAttach to open the ended-consultations screen.
                startActivity(new Intent( mMainActivity , AdvisoryOverActivity_.class));
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs the IM check on every resume. It costs nothing when the user is already logged in.
        imPrepare();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
