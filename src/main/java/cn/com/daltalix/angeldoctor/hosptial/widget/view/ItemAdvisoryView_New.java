/*
 * Shows one consultation item as a list row and lets the user claim an item that is still open.
 * setView fills the logo, content, time and type views from an AdvisoryInfo. For status 0 it turns
 * tvNewMessage into a claim button wired to pickProblem. pickProblem checks that the user is
 * verified, then asks NewDataService to claim the item. On success it opens the chat screen and
 * broadcasts two list-refresh intents; on failure it restores the claim label and shows a toast.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_advisory_view)
public class ItemAdvisoryView_New extends RelativeLayout {

    /**
     * Filled in by AndroidAnnotations view binding after the item_advisory_view layout is
     * inflated, so they are null in a plain constructed instance.
     */
    @ViewById
    TextView tvNewMessage, tvContent, tvTime;
    @ViewById
    ImageView ivLogo;
    @ViewById
    TextView tvType;

    public ItemAdvisoryView_New(Context context) {
        super(context);
        setBackgroundResource(R.drawable.layout_white_select);
    }

    public void setView(final AdvisoryInfo info) {
        // Glide loads the avatar asynchronously and shows icon_user_81 when loading fails.
        Glide.with(getContext()).load(info.userImg).error(R.mipmap.icon_user_81).into(ivLogo);
        tvContent.setText(info.content);
        tvTime.setText(info.addTime);
        tvType.setText(info.serviceTypeName);
        if (info.status == 0)
            tvNewMessage.setText(info.getState());
        else
            tvNewMessage.setText(info.getState());

        // Status 0 marks an unclaimed item: the label is replaced with the claim text and tapping
        // it claims the item by consultantId.
        if (info.status == 0) {
            tvNewMessage.setText("领取");
            tvNewMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickProblem(info.consultantId);
                }
            });
        }

    }

    /**
     * problem_id is the consultantId passed from setView and is reused for both the server update
     * and the chat screen.
     */
    public void pickProblem(final int problem_id) {
        // Only users whose status is 1 may claim; any other value shows a prompt to get verified
        // and makes no request.
        if(MyApp.getInstance().getUserInfo().status!=1){
            MyApp.getInstance().showToast("您还未通过认证，快去认证吧！");
            return;
        }
        // Shows an in-progress label until the response arrives; both failure paths below reset it
        // to the claim text.
        tvNewMessage.setText("领取中...");
        NewDataService.updateConsultant(problem_id, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                // A msg of 1 means the claim succeeded; any other value shows the server-supplied
                // msgbox text.
                if (result.msg == 1) {
                    GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(getContext(), problem_id);
                    // These action strings tell other screens to refresh their question and
                    // in-progress lists.
                    getContext().sendBroadcast(new Intent("questionlib_update"));
                    getContext().sendBroadcast(new Intent("answering_update"));
                } else {
                    tvNewMessage.setText("领取");
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tvNewMessage.setText("领取");
                MyApp.getInstance().showToast("领取失败，请重试");
            }
        });
    }

}
