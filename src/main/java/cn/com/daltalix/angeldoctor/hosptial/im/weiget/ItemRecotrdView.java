/*
 * Renders one row of a message list whose body depends on the message type. setView fills in the
 * avatar, time and nickname, then msgType rebuilds the content area. A file message (type 50) or
 * audio message (type 39) is parsed from its JSON content and shown as a card inflated into
 * ll_content. A click on that card either opens the file or starts audio playback. Any other type
 * leaves the content area empty.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.FileInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.utils.PDFUtil;
import com.daltalix.fhrinstruments.im.views.AudioActivity;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chat_type)
public class ItemRecotrdView  extends RelativeLayout {
    /**
     * These view fields are filled by AndroidAnnotations from R.layout.item_chat_type. They are
     * null until that binding has run, so setView must not be called before it.
     */
    @ViewById
    TextView tv_Name,tvTime;
    @ViewById
    LinearLayout ll_content;
    @ViewById
    ImageView ivLogo;
    Gson gson = new Gson();
    Context   context;
    public ItemRecotrdView(Context context) {
        super(context);
        this.context=context;
        setBackgroundResource(R.drawable.layout_white_select);

    }

    /**
     * The avatar falls back to icon_user_81 when the image fails to load.
     */
    public void setView( LoadMsgListInfo info){
        Glide.with(getContext()).load(info.avatarImg).error(R.mipmap.icon_user_81).into(ivLogo);
        tvTime.setText(getStringShortDate2(info.sendTime));
        tv_Name.setText(info.nickName);
        msgType(info);
    }

    public void msgType(LoadMsgListInfo info) {
        // Clears the previous card first, so a row that is reused never shows an earlier message's
        // content.
        ll_content.removeAllViews();
        AudioAndVideoInfo audioAndVideoInfo;
        FileInfo mFileInfo ;
        switch (info.msgType) {
            // file message
            case 50:{
                View view = LayoutInflater.from(context).inflate(
                        R.layout.item_message_filexlsx_new, null);
                TextView text_name = (TextView) view.findViewById(R.id.text_name);
                TextView view1 = (TextView) view.findViewById(R.id.text_content);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                 // msgContent holds a JSON object that Gson maps onto FileInfo. The name, icon URL
                 // and materialUrl are then read from it.
                 mFileInfo = gson.fromJson(info.msgContent, FileInfo.class);
                Glide.with(context).load(mFileInfo.images).into(iv_icon);
                text_name.setText(mFileInfo.name);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch is by substring of the URL. Example: "a.docx" contains "doc"
                        // and "b.xlsx" contains "xls", so both go to the online viewer. "c.pdf" is
                        // downloaded through PDFUtil. A URL matching none of these does nothing on
                        // click.
                        if (!(mFileInfo.materialUrl.contains("xls") ||mFileInfo.materialUrl.contains("ppt")||mFileInfo.materialUrl.contains("doc") )){
                            if (mFileInfo.materialUrl.contains("pdf")){
                                PDFUtil pdfUtil = new PDFUtil(context);
                                if (!TextUtils.isEmpty(mFileInfo.materialUrl)) {
                                    pdfUtil.DownFile(mFileInfo.materialUrl,context);//下载
                                }
                            }
                        }else {
                            // office documents open in the online viewer
                            String murl = "https://view.officeapps.live.com/op/view.aspx?src="
                                    + Uri.encode(mFileInfo.materialUrl);
                        String   url  = "scheme://mainhost/WebViewPageActivity";
                            // An implicit VIEW intent on the custom scheme URI opens a web page
                            // screen. The viewer URL, with the file URL encoded as its src
                            // parameter, travels in the "url" extra.
                            Intent intent=new Intent("android.intent.action.VIEW",Uri.parse(url));
                            intent.putExtra("url",murl);
                            context.startActivity(intent);
                        }
                    }
                });
                ll_content.addView(view);
            }break;
            // audio message
            case 39:{
                View mview = LayoutInflater.from(context).inflate(
                        R.layout.item_audio_message_new, null);
                // Parses the audio JSON. lengTime is shown as-is as the duration text.
                audioAndVideoInfo = gson.fromJson(info.msgContent, AudioAndVideoInfo.class);
                TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
                TextView text_time = (TextView) mview.findViewById(R.id.text_time);
                text_time.setText(audioAndVideoInfo.lengTime);
                tv_content.setText(audioAndVideoInfo.name);
                mview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, AudioActivity.class);
                        // The audio URL is passed under the key "videourl", which is the key
                        // AudioActivity is given here.
                        intent.putExtra("videourl",audioAndVideoInfo.audioUrl);
                        intent.putExtra("name",audioAndVideoInfo.name);
                        context.startActivity(intent);
                    }
                });
                ll_content.addView(mview);


            }break;
            default:
                break;
        }
    }



    /**
     * 日期格式转换
     *
     * @param currentTime
     * @return
     */
    public String getStringShortDate2(long currentTime) {
        // format(long) treats the value as epoch milliseconds in the device's default time zone.
        // Example: 0 becomes "1970-01-01 00:00" when that zone is UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return formatter.format(currentTime);
    }
}
