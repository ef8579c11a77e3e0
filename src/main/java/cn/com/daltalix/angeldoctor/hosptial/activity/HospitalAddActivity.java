/*
 * Lets the user type a hospital name by hand instead of picking one, then hands it back to the
 * registration flow. The button handler trims the text and rejects empty input and names outside 4
 * to 12 characters. A valid name goes into the app-wide registration info with hospital_id "0",
 * and the handler then opens MyInfoActivity_ when isEditDate is set or InfoPerfect_ otherwise. An
 * input filter drops any inserted text that Tools.checkAllChinese does not accept.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_add)
public class HospitalAddActivity extends TopBaseActivity {
    @ViewById
    EditText etHospitalAdd;
    @ViewById
    Button btnAdd;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getResources().getString(R.string.hospital_add));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etHospitalAdd.getText().toString().trim())) {
                    MyApp.getInstance().showToast("请输入医院全称");
                } else if (etHospitalAdd.getText().toString().trim().length() >= 4 && etHospitalAdd.getText().toString().trim().length() <= 12) {
                    MyApp.getInstance().getRegistDoctorInfo().hospital_name = etHospitalAdd.getText().toString().trim();
                    // A hospital picked from a list stores its own id; a hand-typed name gets "0"
                    // instead.
                    MyApp.getInstance().getRegistDoctorInfo().hospital_id = "0";
                    Intent intent;
                    if (MyApp.getInstance().getRegistDoctorInfo().isEditDate) {
                        intent = new Intent(HospitalAddActivity.this, MyInfoActivity_.class);
                    } else {
                        intent = new Intent(HospitalAddActivity.this, InfoPerfect_.class);
                    }
                    startActivity(intent);
                    // Finishing right after startActivity keeps this screen off the back stack, so
                    // Back from the next screen does not return here.
                    finish();
                } else {
                    MyApp.getInstance().showToast("医院全称长度为4-12位");
                }
            }
        });
        etHospitalAdd.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter sees only the inserted text: returning it unchanged accepts it and
                // returning "" drops it. Newlines and text that Tools.checkAllChinese rejects are
                // dropped with a toast. A deletion (start == end, empty source) is let through
                // silently, so erasing still works.
                if (!TextUtils.isEmpty(charSequence) && !"\r\n".equals(charSequence) && !"\n".equals(charSequence) && Tools.checkAllChinese(charSequence.toString())) {
                } else {
                    if (start != end) {
                        MyApp.getInstance().showToast("只能输入中文");
                        charSequence = "";
                    }
                }
                return charSequence;
            }
        }});
    }

    @Override
    public void onResult(Result<?> result) {

    }
}
