/*
 * Shows and edits the remark a group captain keeps on a user, and lets the captain share that
 * remark with the group's team. On creation the fragment reads captainId and userId from its
 * arguments and starts fetching the stored remark. It then shows or hides the editing controls,
 * depending on whether the signed-in doctor's id equals captainId. The captain edits through two
 * controls that use the same service call and report through toasts: the share toggle sends the
 * remark with a new share flag, and the save button sends the text alone. A non-captain sees only
 * a read-only label, which shows the remark when it is shared.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.FemarkeInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;
import com.daltalix.base.BaseFragment;

public class FemarksFargment extends BaseFragment {
    private CheckedTextView ctvNewMsg;//共享备注开关
    private Button btnsave;//保存
    private TextView tv_contents;//内容
    private EditText ed_context;//备注
    /**
     * Remark id from the last successful fetch. It stays 0 until the server returns one, and the
     * share toggle passes it back so the update targets that record.
     */
    private int id = 0;
    private String captainId;//群主是谁
    private String userId;//用户id
    private TextView tv_title;
    private TextView tv_beizhu;
    private View view_;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both arguments must be present and hold integer strings. They are later parsed with
        // Integer.parseInt, which throws on null or non-numeric text, and captainId is compared
        // with equals, which throws when it is null.
        Bundle bundle = getArguments();
        captainId = bundle.getString("captainId");
        userId = bundle.getString("userId");
        // The fetch only starts here, and its callback fills the views later. Both this call and
        // isShow touch views assigned in initView, so those views must already be bound at this
        // point.
        getFemarkeInfo();
        isShow();
        return view;
    }

    //添加或修改备注，并设置是否共享
    private void addFemarke(final int id, final boolean share, String remark) {
        NewDataService.addOrUpdateDoctorFansRemark(id, Integer.parseInt(userId), Integer.parseInt(captainId), remark, share, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> femarkeInfoSingleResult) {
                // The server signals success with msg 1. Only then is the toggle moved to the
                // requested state, so a failed call leaves it showing the old value.
                if (femarkeInfoSingleResult.msg == 1) {
                    ctvNewMsg.setChecked(share);
                    tv_contents.setText(share ? "现在可被查看，其他团队成员将会查看得到该备注" : "打开共享备注信息，群组的团队成员将会查看得到该备注");
                    // The saved toast appears only when the call was made with id 0.
                    if (id == 0) {
                        MyApp.getInstance().showToast("保存成功");
                        ed_context.setText(ed_context.getText().toString());
                    }

                } else {
                    MyApp.getInstance().showToast("网络异常");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    //根据id把备注覆盖更新
    private void addFemarke(final int id, String remark) {
        // Same service call without a share flag, so only the remark text is written.
        NewDataService.addOrUpdateDoctorFansRemark(id, Integer.parseInt(userId), Integer.parseInt(captainId), remark, new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> femarkeInfoSingleResult) {
                if (femarkeInfoSingleResult.msg == 1) {
                    if (id == 0) {
                        MyApp.getInstance().showToast("保存成功");
                        ed_context.setText(ed_context.getText().toString());
                    }
                } else {
                    MyApp.getInstance().showToast("网络异常");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    //获取备注的内容
    private void getFemarkeInfo() {
        NewDataService.getFemarkeInfo(Integer.parseInt(userId), Integer.parseInt(captainId), new Response.Listener<SingleResult<FemarkeInfo>>() {
            @Override
            public void onResponse(SingleResult<FemarkeInfo> femarkeInfoSingleResult) {
                // There are three outcomes. Success with data fills the views, success without
                // data shows the empty-remark label to non-captains, and any other msg is ignored
                // without a toast.
                if (femarkeInfoSingleResult.msg == 1 && femarkeInfoSingleResult.data != null) {
                    FemarkeInfo data = femarkeInfoSingleResult.data;
                    if (data.id != null) {
                        id = data.id;
                    }
                    // A null showFlag leaves the toggle unchecked, as initView set it.
                    if (data.showFlag != null) {
                        ctvNewMsg.setChecked(data.showFlag);
                        tv_contents.setText(data.showFlag ? "现在可被查看，其他团队成员将会查看得到该备注" : "打开共享备注信息，群组的团队成员将会查看得到该备注");
                    }
                    // The viewer is not the captain. The remark is shown in dark text only when
                    // showFlag is true and the text is non-empty; otherwise a grey placeholder is
                    // shown. Boolean.TRUE.equals treats a null flag as not shared.
                    if (!captainId.equals(MyApp.getInstance().getUserInfo().doctorId + "")) {
                        tv_beizhu.setVisibility(View.VISIBLE);
                        if (data.remark != null && data.remark.length() != 0) {
                            if (Boolean.TRUE.equals(data.showFlag)) {
                                tv_beizhu.setTextColor(Color.parseColor("#333333"));
                                tv_beizhu.setText(data.remark);
                            } else {
                                tv_beizhu.setText("暂无备注信息");
                                tv_beizhu.setTextColor(Color.parseColor("#999999"));
                            }

                        } else {
                            tv_beizhu.setText("暂无备注信息");
                            tv_beizhu.setTextColor(Color.parseColor("#999999"));
                        }
                        return;
                    } else {
                        // The captain gets the stored text in the edit box and no read-only label.
                        ed_context.setText(data.remark);
                        tv_beizhu.setVisibility(View.GONE);
                    }
                } else if (femarkeInfoSingleResult.msg == 1 && femarkeInfoSingleResult.data == null) {
                    if (!captainId.equals(MyApp.getInstance().getUserInfo().doctorId + "")) {
                        tv_beizhu.setVisibility(View.VISIBLE);
                        tv_beizhu.setText("暂无备注信息");
                        tv_beizhu.setTextColor(Color.parseColor("#999999"));
                    }
                    return;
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
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        ctvNewMsg = (CheckedTextView) view.findViewById(R.id.ctvNewMsg);
        btnsave = (Button) view.findViewById(R.id.btnsave);
        tv_contents = (TextView) view.findViewById(R.id.tv_contents);
        ed_context = (EditText) view.findViewById(R.id.ed_context);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
        view_ = view.findViewById(R.id.view_);
        ctvNewMsg.setChecked(false);
        ctvNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed length is checked here, so a remark made only of spaces still
                // passes.
                if (ed_context.getText().toString().length() > 0) {
                    // The request carries the opposite of the current checked state, and the
                    // toggle itself flips only in the success callback. For example, when the
                    // toggle is checked the request sends share=false, and the toggle unchecks
                    // once msg 1 comes back.
                    if (ctvNewMsg.isChecked()) {
                        addFemarke(id, false, ed_context.getText().toString());
                    } else {
                        addFemarke(id, true, ed_context.getText().toString());
                    }
                } else {
                    MyApp.getInstance().showToast("备注不能空");
                }

            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked only when the trimmed text is empty and sharing is off; with
                // sharing on, an empty remark is still sent. The save button always passes id 0,
                // so each successful save shows the saved toast.
                if (ed_context.getText().toString().trim().length() < 1 && !ctvNewMsg.isChecked()) {
                    MyApp.getInstance().showToast("请输入备注内容");
                } else {
                    addFemarke(0, ed_context.getText().toString());
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.remarks_fragment;
    }

    //判断当前医生是否是群主
    public void isShow() {
        // doctorId is turned into a string by concatenation so it can be compared with the string
        // captainId. A non-captain gets none of the editing controls.
        if (!captainId.equals(MyApp.getInstance().getUserInfo().doctorId + "")) {
            ctvNewMsg.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            btnsave.setVisibility(View.GONE);
            view_.setVisibility(View.GONE);
            tv_contents.setVisibility(View.GONE);
            ed_context.setVisibility(View.GONE);
        } else {
            ctvNewMsg.setVisibility(View.VISIBLE);
            tv_contents.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            btnsave.setVisibility(View.VISIBLE);
            view_.setVisibility(View.VISIBLE);
            ed_context.setVisibility(View.VISIBLE);
        }
    }

}
