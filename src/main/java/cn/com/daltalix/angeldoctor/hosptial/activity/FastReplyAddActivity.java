/*
 * Creates or edits one quick-reply text. The "type" extra chooses the mode: 1 means add, and any
 * other value means edit, with the text prefilled from "reply" and saved under "replyId". Save
 * checks the input, then calls NewDataService to add or update. On success it sets RESULT_OK and
 * finishes so the list screen reloads; on failure it shows a toast and stays open.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加修改快捷回复
 */
@EActivity(R.layout.activity_fast_reply_add)
public class FastReplyAddActivity extends TopBaseActivity {

    @Bean
    DataService dataService;
    @ViewById
    EditText et_fast_reply;
    @ViewById
    TextView tv_Mumber;

    /**
     * Stays 0 if the extra is missing, and 0 falls into the edit branch.
     */
    private int type = 0;//类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is set before the @AfterViews method runs.
        type = getIntent().getIntExtra("type", 0);

    }

    @AfterViews
    void afterView() {
        setBackOn();
        // FastReplyActivity sends 1 from its add button and 2 from an item tap, which gives an
        // empty add form or a prefilled edit form.
        if (type == 1) {
            setTopTitle(getString(R.string.reply_add));
        } else {
            String replyInfo = getIntent().getStringExtra("reply");
            setTopTitle(getString(R.string.reply_update));
            et_fast_reply.setText(replyInfo);
        }
        initView();
    }

    void initView() {
        et_fast_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reports the length, for example "12/500"; this watcher does not cut the
                // input. It is attached after the prefill, so the counter first appears on the
                // first edit.
                tv_Mumber.setText(s.toString().length() + "/500");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rejects text that is blank after trimming, then untrimmed text shorter than 5 characters.
     * For example, "  ab  " passes the blank check and its length of 6 passes the minimum.
     */
    @Click
    void btn_save_fast_reply() {
        String content = et_fast_reply.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            MyApp.getInstance().showToast("请输入快捷回复的内容");
        } else if (content.length() < 5) {
            MyApp.getInstance().showToast("快捷回复的内容不能少于5个字符");
        } else {
            if (type == 1) {
                addShortCutReply(content);

            } else {
                // Defaults to 0 when the caller sent no "replyId".
                int replayId = getIntent().getIntExtra("replyId", 0);
                updateShortCutReply(content, replayId);
            }
        }
    }

    private void updateShortCutReply(String content, int id) {
        NewDataService.updateShortMessage(content, id, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                if (result.msg == 1) {
                    MyApp.getInstance().showToast("修改成功");
                    Intent intent = new Intent(FastReplyAddActivity.this, FastReplyActivity_.class);
                    // setResult does not start FastReplyActivity_. Only the RESULT_OK code
                    // matters to its onActivityResult, which reloads the list.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * On success, returning RESULT_OK lets the list screen's ADD_FAST_REPLY branch reload.
     * Otherwise the screen stays open with the server's message so the text can be retried.
     */
    private void addShortCutReply(String content) {
        NewDataService.addShortMessage(content, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                if (result.msg == 1) {
                    MyApp.getInstance().showToast("添加成功");
                    Intent intent = new Intent(FastReplyAddActivity.this, FastReplyActivity_.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1 && "add_doctor_shortcut_reply".equals(result.method)) {
        }
        if (result.msg == 1 && "update_doctor_shortcut_reply".equals(result.method)) {
        }
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }
}
