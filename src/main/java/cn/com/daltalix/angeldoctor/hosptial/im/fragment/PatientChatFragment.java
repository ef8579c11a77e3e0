package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ChatRecotrdActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupUserAiteActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupUsersActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.UnReadMsg;
import cn.com.daltalix.angeldoctor.hosptial.im.view.GroupStateView;
import cn.com.daltalix.angeldoctor.hosptial.im.view.GroupStateView_;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.base.function.FunctionManager;
import com.daltalix.base.function.NoResultParamsOnlyFunction;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.base.ChatBaseFragment;
import com.daltalix.fhrinstruments.im.bean.HealthInfo;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.IMGroupManager;
import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;
import com.daltalix.fhrinstruments.im.utils.PushUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访管理模块聊天页面
 */
public class PatientChatFragment extends ChatBaseFragment implements View.OnClickListener {

    // 是否根据查询记录进行加载比上面数据用于loadmore，下面数据用于refresh
    private int recotreType = 0;
    HealthInfo minfo;
    // 随访管理groupId
    String problem_id;

    // 用于保存未读消息位置
    UnReadMsg mUnReadMsg;


    //随访管理中头像
    String coverUrl;

    //随访管理中标题
    String username;

    String captainId;


    GroupStateView gsv;

    String userId;
    long msgid;
    String sendTime;

    String recevrerChatId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        problem_id = bundle.getString("problem_id");
        username = bundle.getString("username");
        coverUrl = bundle.getString("coverUrl");
        captainId = bundle.getString("captainId");
        userId= bundle.getString("userId");
        recotreType = bundle.getInt("recotreType");
        sendTime = bundle.getString("sendTime");
        recevrerChatId = bundle.getString("recevrerChatId");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IMGroupManager.getInstance().initialize(problem_id, input);
        adapter.setOnLeftHeadClick(onLeftHeadClick);
        adapter.setOnRightHeadClick(onrighHeadClick);
         msgid = bundle.getLong("msgId");
        if (msgid != 0) {
            markSystemMsgRead(msgid, recevrerChatId);

        }
        initView();
        getAdvisoryDetail();

        input.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 获取输入框的文字
                        String str = input.editText.getText().toString();
                        // 获取编辑框
                        Editable edit = input.editText.getEditableText();
                        // 获取当前坐标

                        int selectPos = input.editText.getSelectionStart();

                        if (selectPos < 2) {
                            isNotShowAt = false;
                        } else {
                            String deleteSelectionStr = String.valueOf(str.charAt(selectPos - 2));

                            isNotShowAt = atHolder.equals(deleteSelectionStr);

                        }

                        if (selectPos == 0) {
                            selectPos = -1;
                        }
                        int lastAtpos = str.lastIndexOf(atHolder, str.lastIndexOf(placeHolder));

                        if (lastAtpos == -1) {
                            lastAtpos = 0;
                        }
                        int lastTabpos = str.lastIndexOf(placeHolder);
                        boolean isTab = lastTabpos + 1 == selectPos;
                        if (isTab) {
                            edit.delete(lastAtpos, lastTabpos + 1);
                            return true;
                        }
                    }
                }

                return false;
            }
        });
        ll_aite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUnReadMsg!=null){
                    updataImmsg(problem_id);
                    PatientChatFragment.this.recotreType = 1;
                    sendTime=mUnReadMsg.sendTime1;
                    messageList.clear();
                    twinklinkrefreshlayout.setEnableLoadmore(true);
                    ll_aite.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    presenter.start("up",mUnReadMsg.sendTime1);
                }


            }
        });

        input.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String msgContent =  s.toString();

                if (!TextUtils.isEmpty(msgContent)) {
                    int selectPos = input.editText.getSelectionStart();
                    // 输入框光标不在输入内容的最前面

                    if (selectPos > 0) {
                        String selectionStr = String.valueOf(msgContent.charAt(selectPos - 1));
                        if (atHolder.equals(selectionStr) && !isNotShowAt) {
                            if (selectPos == 1) {
                                // 可以跳转到@页面

                                showAt();
                            } else {
                                String befourSelectionStr = String.valueOf(msgContent.charAt(selectPos - 2));

                                // 判断前一个字符是否是中文字符
                                boolean isChinese = isChinese(befourSelectionStr);

                                if (atHolder.equals(befourSelectionStr) || placeHolder.equals(befourSelectionStr) || isChinese) {
                                    // 可以跳转到@页面
                                    showAt();

                                }
                            }
                        }


                    }
                    checkAtValid(msgContent);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // 判断当前群组是否可用
        isEnableGroup(problem_id);


        return view;
    }


    ChatAdapter.OnLeftHeadClick onLeftHeadClick = new ChatAdapter.OnLeftHeadClick() {
        @Override
        public void onclick(String chatId,String memberId, String nick, String avatar) {
            if (chatId.contains("ys")) {
                startActivity(new Intent(context, WebViewPageActivity_.class).putExtra("url", "https://mobile.clinic-host.example/clinic/doctor_page/index.html#/memberDetail?doctorId=" + memberId));

            }
        }
    };

    ChatAdapter.OnRightHeadClick onrighHeadClick = new ChatAdapter.OnRightHeadClick() {
        @Override
        public void onclick(String chatId, String nick, String head) {
            startActivity(new Intent(context, WebViewPageActivity_.class).putExtra("url", "https://mobile.clinic-host.example/clinic/doctor_page/index.html#/memberDetail?doctorId=" + MyApp.getInstance().getUserId()));

        }
    };

    public void markSystemMsgRead(long msgId, String recevrerChatId) {
        NewDataService.updateSystemMsgRead(msgId, 1, recevrerChatId, new Response.Listener<SingleResult<Object>>() {

            @Override
            public void onResponse(SingleResult<Object> data) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    public void isEnableGroup(String groupId) {

        NewDataService.isEnableGroup(groupId, new Response.Listener<SingleResult<Object>>() {

            @Override
            public void onResponse(SingleResult<Object> data) {
                if (data.msg == 1) {
                    Object obj = data.data;
                    try {
                        Boolean isEnable = new JSONObject(obj.toString()).getBoolean("isEnable");

                        if (isEnable != null) {

                            if (isEnable) {
                                textTips.setVisibility(View.GONE);
                            } else {
                                textTips.setVisibility(View.VISIBLE);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    MyApp.getInstance().showToast(data.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    //查询上次服务刷新界面位置
    public void getUnreadMsgdoctorPosition() {
        NewDataService.getUnreadMsgdoctorPosition(problem_id, new Response.Listener<SingleResult<UnReadMsg>>() {

            @Override
            public void onResponse(SingleResult<UnReadMsg> data) {
                if (data.msg == 1) {
                    if (data.data != null) {
                        if (messageList.size() > 9 ) {
                            mUnReadMsg = data.data;
                            ll_aite.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void checkAtValid(String msgContent) {
        Set<Map.Entry<String, String>> mapset = atMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = mapset.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (!msgContent.contains(key)) {
                iterator.remove();
            }
        }
    }

    //判断一个字符串是否有中文

    public boolean isChinese(String strName) {
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }

        return false;
    }

    //判断一个字符是否是中文

    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    private void showAt() {
        GroupUserAiteActivity_.intent(context).problem_id(problem_id).startForResult(AI_TE);
    }

    @Override
    protected TIMConversationType getTIMConversationType() {
        return TIMConversationType.Group;
    }


    /**
     * 展示消息
     *
     * @param messages
     */

    @Override
    public void showMessage(List<TIMMessage> messages) {
        super.showMessage(messages);

        if (presenter.mPageNo == 1) {
            getUnreadMsgdoctorPosition();
        }

        if (messages.size() < 10 && presenter.mPageNo != 1) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.layout_chat_head, null);
            tv_allmsg = (TextView)mView.findViewById(R.id.tv_allmsg);
            listView.addHeaderView(mView);
            tv_allmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatRecotrdActivity_.intent(getActivity()).groupId(problem_id).coverUrl(coverUrl).groupName(getNickName()).userId(userId).start();
                }
            });
        }
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FunctionManager.getInstance().removeFunction("TURN_IN_GROUP_INFO");
    }




    public void initView() {
        FunctionManager.getInstance().addFunction(new NoResultParamsOnlyFunction<String>("TURN_IN_GROUP_INFO") {//其他地方"跳转到群资料页面"
            @Override
            public void invoke(String data) {
                turnInGroupInfo();
            }
        });


        title.setMoreImg(R.mipmap.nav_btn_more__);
        title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnInGroupInfo();
            }
        });

        defaultView();
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("@@@@@@","@@@@@@");
                updataImmsg(problem_id);
                actFinish();
            }
        });
        input.setCharImg(coverUrl);
        input.setCharTitle(getNickName());
        input.setGroupId(problem_id);
        input.setCaptainId(captainId);
        tv_blood.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_Implicit.setOnClickListener(this);
        tv_pressure.setOnClickListener(this);
        tv_drug.setOnClickListener(this);
    }

    private void initFootView() {
        if (gsv == null) {
            gsv = GroupStateView_.build(context);
            layout_bottom.removeAllViews();
            input.setVisibility(View.GONE);
            layout_bottom.addView(gsv);

        }
    }

    //随访管理  更新被艾特点击消息
    public void updataImmsg(String groupId) {
        NewDataService.updateImMsg(groupId,MyApp.getInstance().getUserId(), new Response.Listener<SingleResult<?>>() {

            @Override
            public void onResponse(SingleResult<?> groupuserprofile) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {



            }
        });

    }

    //    跳转到群资料页面
    private void turnInGroupInfo() {
        GroupUsersActivity_.intent(context).problem_id(problem_id).coverUrl(coverUrl).groupName(username).userId(userId).start();

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_blood:
                UmengStatisticsConst.putUmeng(getActivity(), "IM_xuetang");
                minfo = new HealthInfo();
                minfo.type = 43;
                minfo.name = "血糖";
                minfo.content = "点我去记录血糖数据";
                sendCustom(43, new Gson().toJson(minfo));
                break;
            case R.id.tv_weight:
                UmengStatisticsConst.putUmeng(getActivity(), "IM_tizhong");
                minfo = new HealthInfo();
                minfo.type = 44;
                minfo.name = "体重";
                minfo.content = "点我去记录体重数据";
                sendCustom(44, new Gson().toJson(minfo));
                break;
            case R.id.tv_Implicit:
                UmengStatisticsConst.putUmeng(getActivity(), "IM_yinshi");
                minfo = new HealthInfo();
                minfo.type = 45;
                minfo.name = "饮食运动";
                minfo.content = "点我去记录饮食运动数据";
                sendCustom(45, new Gson().toJson(minfo));
                break;
            case R.id.tv_pressure:
                UmengStatisticsConst.putUmeng(getActivity(), "IM_xueya");
                minfo = new HealthInfo();
                minfo.type = 46;
                minfo.name = "血压";
                minfo.content = "点我去记录血压数据";
                sendCustom(46, new Gson().toJson(minfo));
                break;
            case R.id.tv_drug:
                UmengStatisticsConst.putUmeng(getActivity(), "IM_yongyao");
                minfo = new HealthInfo();
                minfo.type = 47;
                minfo.name = "用药";
                minfo.content = "点我去记录用药数据";
                sendCustom(47, new Gson().toJson(minfo));
                break;
            default:
                break;

        }

    }


    private void defaultView() {
        input.setVisibility(View.VISIBLE);
    }


    private void resetViews() {
        initChatViews();
        advisory_rl.removeAllViews();

    }

    /**
     * 触发艾特
     */

    @Override
    public void triggerAt() {
        GroupUserAiteActivity_.intent(context).problem_id(problem_id).startForResult(AI_TE);
    }

    /**
     * 设置输入框
     */
    private void initChatViews() {
        layout_xjwj.setVisibility(View.GONE);
        input.initView(getActivity());
        input.setChatView(this);
        input.initMoreGridView(2);
    }


    /**
     * 重置聊天界面并重置推送状态
     */
    private void getAdvisoryDetail() {
        resetViews();
        PushUtil.getInstance().reset(getIdentify(), getBusCode(), getBusCodeId());
    }

    /**
     * 发送消息到TIM
     *
     * @param message
     */
    @Override
    protected void sendMess(TIMMessage message) {



        presenter.sendMessage(message, getBusCode(), getBusCodeId());


    }



    @Override
    protected int getMsgType() {
        return 1000004;
    }

    @Override
    protected String getBusCode() {
        return "20106";
    }

    @Override
    protected String getBusCodeId() {
        return problem_id;
    }

    @Override
    protected String getNickName() {
        return username;
    }

    @Override
    protected int getRecotreType() {
        return recotreType;
    }

    @Override
    protected String getSendTime() {
        return sendTime;
    }


    @Override
    protected String getUserPhoto() {
        return null;
    }

    @Override
    protected String getMyHeadUrl() {
        return MyApp.getInstance().getUserInfo().imgUrl;
    }

    @Override
    protected String getIdentify() {
        return problem_id;
    }

    @Override
    protected boolean getFromMsglist() {
        return false;
    }

}
