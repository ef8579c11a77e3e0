/*
 * Name entry dialog. onCreate fills the title bar: tvCancel becomes the cancel action and close
 * becomes the save action, and both are routed to onClick by view id. A text watcher shows the
 * clear icon only while the field holds text. On save, the trimmed name is checked, and a toast
 * appears if it is empty or not 2 to 6 characters long.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * 输入姓名
 */
public class NameInputDialog extends Dialog implements View.OnClickListener {


    TextView txtTitle;
    EditText etName;
    ImageView ivDel;
    TextView tvCancel;
    TextView close;



    public NameInputDialog(Context context) {
        // Always uses the myDialogAnimation style, since this is the only constructor.
        super(context, R.style.myDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_name_input);
        etName = (EditText) findViewById(R.id.etName);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        close = (TextView) findViewById(R.id.close);
        ivDel.setOnClickListener(this);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(this);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("姓名");
        close.setVisibility(View.VISIBLE);
        close.setText("保存");
        close.setOnClickListener(this);

        // Only afterTextChanged does work. It runs after every edit, including the programmatic
        // clear from ivDel.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true for null or length 0, so a field holding just a space
                // still shows the clear icon.
                if (TextUtils.isEmpty(s)) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDel:
                // Clearing the field triggers afterTextChanged, which hides ivDel again.
                etName.setText("");
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.close:
                // Trimming happens before the checks, so text made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    MyApp.getInstance().showToast("请输入姓名");
                }else if(name.length()>6||name.length()<2){
                    MyApp.getInstance().showToast("姓名长度为2-6字符");
                }
                break;

        }
    }
}
