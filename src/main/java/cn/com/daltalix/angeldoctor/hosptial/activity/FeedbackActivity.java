/*
 * Collects a feedback text and a phone number, checks both when the top bar's right button is
 * tapped, and sends them with NewDataService.addUserFeedback. The checks run in a fixed order and
 * stop at the first failure, and each failure has its own toast: the content first, then its
 * Chinese characters, then the phone number. A reply with msg 1 thanks the user and closes the
 * screen. Any other reply shows the server's msgbox, and a network error shows a generic toast.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends TopBaseActivity {
    @Bean
    DataService dataService;
    @ViewById
    EditText et_opinion;
    @ViewById
    EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.feedback));
        setRight(R.mipmap.yijian_btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_opinion.getText().toString();
                String phone = et_phone.getText().toString();
                // Content that is blank after trimming fails here, but the length test uses the
                // untrimmed text, so spaces around the words count toward the five characters.
                if (!TextUtils.isEmpty(content.trim()) && content.length() >= 5) {
                    if (Tools.checkNameChese(content)) {
                        // The phone is checked only after the content has passed both tests, so a
                        // bad number is reported only once the content is acceptable.
                        if (!TextUtils.isEmpty(phone.trim())&&Tools.isMobileNO(phone)) {
                            feedBack(content, phone);
                        } else {
                            MyApp.getInstance().showToast("您输入的手机号码有误");
                            // Marks the bad number in red until the user next edits the phone
                            // field.
                            et_phone.setTextColor(getResources().getColor(R.color.red));
                        }
                    } else {
                        MyApp.getInstance().showToast("意见反馈中必须包含中文字符");
                    }

                } else {
                    MyApp.getInstance().showToast("请输入5-120字的意见内容");
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including ones that do not fix the number, so the red
                // mark lasts only until the next keystroke.
                et_phone.setTextColor(getResources().getColor(R.color.black_6));
            }
        });
    }


    private void feedBack(String content, String phone) {
        // The reply is handled by these two listeners directly rather than in onResult.
        NewDataService.addUserFeedback(content, phone, new Response.Listener<SingleResult>() {
            @Override
            public void onResponse(SingleResult singleResult) {
                if (singleResult.msg == 1) {
                    MyApp.getInstance().showToast("感谢您的建议");
                    finish();
                } else {
                    MyApp.getInstance().showToast(singleResult.msgbox);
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
        if (result.msg == 1 && "user_feedback".equals(result.method)) {

        }

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
}
