/*
 * Shared-file chat message. The received payload text is mapped by Gson onto a FileInfo, whose
 * name, image and materialUrl drive the card. Tapping the card picks a viewer by substring of
 * materialUrl: Office-type URLs open in the web view route inside the online Office viewer, PDF
 * URLs go to PDFUtil for download, and anything else is ignored. A Gson parse exception here
 * propagates out of the constructor.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.FileInfo;
import com.daltalix.fhrinstruments.im.utils.PDFUtil;
import com.tencent.TIMMessage;

/**
 * 文件分享消息
 */
public class FileXlsxMessage extends CustomMessage {

    Gson mGson = new Gson()      ;
    String content;
    FileInfo mFileInfo;


    TextView text_name;
    TextView text_content;
    ImageView iv_icon;
    public FileXlsxMessage(TIMMessage message) {
        super(message);
        mFileInfo = mGson.fromJson(str,FileInfo.class);

        this.message = message;
    }

    public FileXlsxMessage(String content) {
        // Outgoing path: mFileInfo is not populated.
        super(content);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder parent, final Context context) {
        clearView(parent);
        View view = View.inflate(context, R.layout.item_message_filexlsx, null);
        text_name = (TextView) view.findViewById(R.id.text_name);
        text_content = (TextView) view.findViewById(R.id.text_content);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // No error image is given here, unlike the course card.
        Glide.with(context).load(mFileInfo.images).into(iv_icon);
        text_name.setText(mFileInfo.name);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning false leaves the long press unconsumed, so it is passed on rather than
                // handled here.
                return false;
            }
        });
        // The substring tests match anywhere in the URL and the Office branch is checked first, so
        // a path like .../docs/a.pdf opens in the Office viewer rather than downloading.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Office documents open in the online viewer, PDFs are downloaded
                if (mFileInfo.materialUrl.contains("xls")
                        || mFileInfo.materialUrl.contains("ppt")
                        || mFileInfo.materialUrl.contains("doc")
                        || mFileInfo.materialUrl.contains("xls")) {
                    // materialUrl is URI-encoded so its own query characters stay inside the src
                    // parameter, e.g. a URL containing ?a=1&b=2 remains a single value.
                    String murl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(mFileInfo.materialUrl);
                    String ROUTER = "scheme://mainhost/WebViewPageActivity";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ROUTER));
                    intent.putExtra("url", murl);
                    context.startActivity(intent);

                } else if (mFileInfo.materialUrl.contains("pdf")) {

                    // A new PDFUtil is created on each tap, using the click's context.
                    PDFUtil page = new PDFUtil(context);
                    if (!TextUtils.isEmpty(mFileInfo.materialUrl)) {

                        page.DownFile(mFileInfo.materialUrl, context);
                    }
                }

            }
        });
        getBubbleView(parent).addView(view);
        getBubbleView(parent).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        showStatus(parent);
    }

    @Override
    public String getSummary() {
        // Fixed label regardless of the file type.
        return "[文件分享]";

    }


}
