/*
 * Shows a shared service card in a chat bubble, built from a JSON payload that Gson maps onto a
 * PackageInfo. The SDK constructor fills mPackageInfo once. Each showMessage call builds a fresh
 * ServiceView from its fields and wires a tap that opens the share URL through an in-app view
 * intent.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.model.view.ServiceView;
import com.tencent.TIMMessage;

public class ServiceMessage extends CustomMessage {

    String content;
    private TextView tv_dcoinfo;
    private TextView tv_typeName;
    private TextView tv_content;
    Gson mGson = new Gson();
    PackageInfo mPackageInfo;

    /**
     * 通过SDK收到的消息构造消息对象
     */
    public ServiceMessage(TIMMessage message) {
        super(message);
        try {
           // Any parse error is swallowed and leaves mPackageInfo null.
           mPackageInfo = mGson.fromJson(str,PackageInfo.class);
        }catch (Exception e){

        }
    }

    public ServiceMessage(String data) {
        super(data);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);

        ServiceView serviceView = new ServiceView(context);

        serviceView.showTitle(mPackageInfo.shareTitle);
        // The doctor line is null when doctorName is null; otherwise majorName and doctorName are
        // joined by one space, e.g. "A" and "B" give "A B".
        serviceView.showDoctorInfo(mPackageInfo.doctorName == null ?null : mPackageInfo.majorName + " " + mPackageInfo.doctorName);
        serviceView.showMealTypeInfo(mPackageInfo.mealTypeInfo);
        serviceView.showServiceImage(mPackageInfo.shareImgUrl);
        serviceView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "scheme://mainhost/WebViewPageActivity";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Each encoded %26 in the share URL is turned back into & before it is passed as
                // the url extra, e.g. a?x=1%26y=2 becomes a?x=1&y=2.
                intent.putExtra("url",mPackageInfo.shareUrl.replace("%26","&"));
                context.startActivity(intent);
            }
        });

        getBubbleView(viewHolder).addView(serviceView);
        // The bubble background is made transparent so the card's own layout shows instead of the
        // bubble styling.
        getBubbleView(viewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        showStatus(viewHolder);
    }




    @Override
    public String getSummary() {
        return "[分享]这服务不错,分享给你~";
    }

}
