/*
 * Shows media messages as thumbnail tiles. mtype decides how each message's msgContent is read. In
 * mode 0 it is an image URL, and tapping the tile opens ShowLargePictureActivity_ on that image.
 * In any other mode it is JSON parsed with Gson into an AudioAndVideoInfo, which gives the length,
 * cover image and media URL for VideoActivity. updateNew replaces or appends messages.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ShowLargePictureActivity_;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.views.VideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视屏 ，音频，图片
 */
public class VideoChatAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Fixed at construction, so every row in one adapter uses the same mode, and view_time is only
     * ever written in the non-image mode.
     */
    private int mtype = 0;

    private LayoutInflater mInflater;

    private List<LoadMsgListInfo> mList;
    boolean misSelection = false;

    /**
     * One Gson instance is shared by all binds that parse audio or video content.
     */
    Gson mGson = new Gson();

    public void setMisSelection(boolean misSelection) {
        this.misSelection = misSelection;
    }

    public interface Onclic {
        void onCelic(Material.MaterialList material);

    }

    public void setOnclic(VideoChatAdapter.Onclic mOnclic) {
        this.mOnclic = mOnclic;
    }

    public VideoChatAdapter.Onclic mOnclic;

    public VideoChatAdapter(Activity context, List<LoadMsgListInfo> list, int type) {
        super();
        mContext = context;
        mtype = type;
        // The list starts empty and is replaced by the caller's list, kept by reference, when that
        // list is not null.
        mList = new ArrayList<>();
        if (list != null) {
            mList = list;
        }
        mInflater = mContext.getLayoutInflater();
    }


    /**
     * With isFirst the list is cleared before adding; otherwise the new messages are appended.
     * list must not be null.
     */
    public void updateNew(List<LoadMsgListInfo> list, boolean isFirst) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isFirst) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_video_chat_item,
                    null);
            holder = new ViewHolder();
            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.imageview);
            holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            holder.view_time = (TextView) convertView.findViewById(R.id.view_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoadMsgListInfo mOlinfo = mList.get(position);
        if (mtype == 0) {
            // centerCrop fills the tile and dontAnimate skips Glide's fade-in. The user icon is
            // shown both while the image loads and if the load fails.
            Glide.with(mContext).load(mOlinfo.msgContent)
                    .error(R.mipmap.icon_user_81).centerCrop()
                    .dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.imageview);
            holder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single URL is wrapped in a one-element array and position 0 is passed,
                    // so the viewer opens on exactly this image.
                    String[] imgPaths = new String[]{mOlinfo.msgContent};
                    Intent intent = new Intent(
                            mContext,
                            ShowLargePictureActivity_.class);
                    intent.putExtra("position",
                            0);
                    intent.putExtra("imgPath",
                            imgPaths);
                    mContext.startActivity(intent);
                }
            });

        } else {
            // The JSON is parsed again on every bind. Malformed content makes Gson throw while the
            // row is being drawn.
            final AudioAndVideoInfo minfo = mGson.fromJson(mOlinfo.msgContent, AudioAndVideoInfo.class);
            // Prefixing "" makes the length a String whatever its numeric type, so setText does
            // not treat it as a resource id.
            holder.view_time.setText("" + minfo.lengTime);
            Glide.with(mContext).load(minfo.images)
                    .error(R.mipmap.icon_user_81).centerCrop()
                    .dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.imageview);
            // The listener captures this row's parsed info, so a recycled tile plays the right
            // media.
            holder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("videourl", minfo.audioUrl);
                    intent.putExtra("name", minfo.name);
                    intent.putExtra("image", minfo.images);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imageview;
        RelativeLayout rl_all;
        TextView view_time;
    }
}
