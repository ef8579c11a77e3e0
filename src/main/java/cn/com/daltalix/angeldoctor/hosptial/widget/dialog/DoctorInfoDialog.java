/*
 * Bottom list dialog that writes a pick into the shared registration record from
 * MyApp.getInstance().getRegistDoctorInfo(). mtype selects the mode: 1 fills major_id and
 * major_name, 2 fills title_id and title_name, 3 fills sex. The first constructor supplies
 * MajorAndTitleBean items and the second supplies strings for type 3. onCreate builds
 * MajorAdapterNew from whichever list matches mtype. Each item tap writes the record and then
 * calls the updataClick listener so the caller can refresh. A tap leaves the dialog open, and only
 * the close icon dismisses it.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MajorAdapterNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;

import java.util.List;

/**
 * -----------------------------------------
 * 医生资料弹窗
 */
public class DoctorInfoDialog extends BaseDialog {

    private Activity context;
    private ImageView iv_close;
    /**
     * Most recently tapped bean. It is assigned only when mtype is not 3.
     */
    MajorAndTitleBean bean;
    private ListView lv_info;
    List<MajorAndTitleBean> minfos;

    MajorAdapterNew mAdapterNew;
    TextView tv_title;

    public void setUpdataClick(updataClick updataClick) {
        mUpdataClick = updataClick;
    }

    /**
     * Must be set through setUpdataClick before any row is tapped, because the click handler calls
     * it without a null check.
     */
    updataClick mUpdataClick;
    int mtype;

    public DoctorInfoDialog(Activity context, List<MajorAndTitleBean> infos, int type) {
        super(context);
        this.context = context;
        minfos = infos;
        mtype = type;
    }

    private List<String> sexs;

    public DoctorInfoDialog(Activity context, int type, List<String> sexs) {
        super(context);
        this.context = context;
        this.sexs = sexs;
        mtype = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 3 builds the adapter from the sexs strings, and every other type from the bean
        // list. Each constructor fills only one of the two lists.
        if (mtype == 3) {
            mAdapterNew = new MajorAdapterNew(mtype, sexs, context);
        } else {
            mAdapterNew = new MajorAdapterNew(minfos, context, mtype);
        }

        initButtons();
    }

    private void initButtons() {
        lv_info = (ListView) findViewById(R.id.lv_info);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_info.setAdapter(mAdapterNew);
        // Types 1 and 3 get their own prompts. Any other value, including 2, falls to the last
        // prompt.
        if (mtype == 1) {
            tv_title.setText("请选择科室");
        } else if (mtype == 3) {
            tv_title.setText("请选择");
        } else {
            tv_title.setText("请选择职称");
        }

        lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type-3 rows are Strings, so they are not cast to MajorAndTitleBean.
                if (mtype != 3) {
                    bean = (MajorAndTitleBean) adapterView.getItemAtPosition(i);
                }
                if (mtype == 1) {
                    MyApp.getInstance().getRegistDoctorInfo().major_id = bean.id;
                    // bean.toString() supplies the stored name, so the display text depends on
                    // that class's toString.
                    MyApp.getInstance().getRegistDoctorInfo().major_name = bean.toString();

                } else if (mtype == 2) {
                    MyApp.getInstance().getRegistDoctorInfo().title_id = bean.id;
                    MyApp.getInstance().getRegistDoctorInfo().title_name = bean.toString();
                } else {
                    if (((String) adapterView.getItemAtPosition(i)).equals("男")) {
                        MyApp.getInstance().getRegistDoctorInfo().sex = 1;
                    } else {
                        MyApp.getInstance().getRegistDoctorInfo().sex = 0;
                    }


                }

                // Runs after each branch has written the record, so the listener reads the updated
                // values.
                mUpdataClick.onUpdata();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dio_doctorinfo;
    }

    @Override
    public void windowDeploy() {
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }

    public interface updataClick {
        public void onUpdata();
    }
}
