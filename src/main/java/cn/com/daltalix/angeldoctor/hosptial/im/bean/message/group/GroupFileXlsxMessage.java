/*
 * Renders a document group message as an icon-and-name card whose tap opens the file. Office-type
 * URLs are handed to a web viewer through an implicit intent, and PDF URLs are passed to PDFUtil
 * to download. The file type is judged by substrings of materialUrl.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.bean.FileInfo;
import com.daltalix.fhrinstruments.im.utils.PDFUtil;

/**
 * The view fields point at the card built by the latest showMessage call.
 */
public class GroupFileXlsxMessage  extends GroupGsonMessage<FileInfo> {
    TextView text_name;
    TextView text_content;
    ImageView iv_icon;

    @Override
    protected void showMessage(GroupSendMsgAdapter.ViewHolder parent, final FileInfo fileInfo) {
        parent.ll_contxt.removeAllViews();
        final Context context = parent.ll_contxt.getContext();
        View inflate = View.inflate(context, R.layout.item_message_filexlsx, null);
        text_name = (TextView) inflate.findViewById(R.id.text_name);
        text_content = (TextView) inflate.findViewById(R.id.text_content);
        iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        // Glide loads the icon from fileInfo.images, which may be a URL or anything else Glide
        // accepts.
        Glide.with(context).load(fileInfo.images).into(iv_icon);
        text_name.setText(fileInfo.name);

        // Returning false leaves the long press not consumed.
        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Matching is by substring anywhere in the URL, and the Office check runs
                    // first. So "xlsx", "pptx" and "docx" match, and ".../doc/report.pdf" also
                    // takes this branch because "doc" appears in its path. A URL that matches
                    // neither test does nothing on tap.
                    if(fileInfo.materialUrl.contains("xls")||fileInfo.materialUrl.contains("ppt")||fileInfo.materialUrl.contains("doc")){
                        String murl ="https://view.officeapps.live.com/op/view.aspx?src="+Uri.encode(fileInfo.materialUrl);
                        String url="scheme://mainhost/WebViewPageActivity";
                        // The viewer page is reached through an implicit VIEW intent on this
                        // scheme URI rather than by naming an activity class.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.putExtra("url",murl);
                        context.startActivity(intent);
                    } else if (fileInfo.materialUrl.contains("pdf")){
                        PDFUtil pdfUtil = new PDFUtil(context);
                        if (!TextUtils.isEmpty(fileInfo.materialUrl)){
                            pdfUtil.DownFile(fileInfo.materialUrl, context);
                        }
                    }
            }
        });
        parent.ll_contxt.addView(inflate);
    }

    @Override
    protected Class<FileInfo> getResultClass() {
        // Gson maps the payload onto FileInfo, which supplies name, images and materialUrl.
        return FileInfo.class;
    }
}
