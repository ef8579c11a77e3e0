/*
 * Edits the doctor's name with a Chinese-only input filter. Saving only writes the trimmed name
 * into the shared RegistDoctorInfo and finishes; no request is sent from here. MyInfoActivity's
 * editView then shows the new name on resume, and its save button uploads it. The cancel case
 * finishes and leaves the stored name unchanged.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 医生修改姓名
 */
@EActivity(R.layout.activity_name_input)
public class NameInputActivity extends TopBaseActivity implements View.OnClickListener {

    @ViewById
    EditText etName;

    @ViewById
    ImageView ivDel;

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    @AfterViews
    void afterView() {
        ivDel.setOnClickListener(this);
        setTopTitle(getString(R.string.doctor_name));
        // The same listener handles the right and left texts, and onClick tells them apart by the
        // close and tvCancel ids.
        setRightText(getString(R.string.btn_save), this);
        setLeftText(getString(R.string.btn_cancle), this);

        etName.requestFocus();
        etName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Any non-empty text that fails checkAllChinese clears the whole field, not just
                // the last character. The setText("") call runs this watcher again, and the
                // empty-string guard stops it there.
                if (!s.toString().equals("")) {
                        if (TextUtils.isEmpty(s) || "\r\n".equals(s) || "\n".equals(s) || !Tools.checkAllChinese(s.toString())) {
                        MyApp.getInstance().showToast("只能输入中文");
                        etName.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDel:
                etName.setText("");
                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.close:
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    MyApp.getInstance().showToast("请输入姓名");
                    break;
                } else if (name.length() > 6 || name.length() < 2) {
                    MyApp.getInstance().showToast("姓名长度为2-6字符");
                    break;
                }
                // Only the shared object changes here; the name reaches the server when
                // MyInfoActivity saves.
                MyApp.getInstance().getRegistDoctorInfo().name = name;
                L.e( " MyApp.getInstance().getRegistDoctorInfo().name"+ MyApp.getInstance().getRegistDoctorInfo().name);
                finish();
                break;
        }
    }
}
