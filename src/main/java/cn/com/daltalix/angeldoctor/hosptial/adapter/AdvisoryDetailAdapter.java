/*
 * Adapts one consultation's messages, taken from the first UserProblemInfo's contentInfo, into a
 * chat-style list. Rows with talker 0 use the user layout and all others use the doctor layout.
 * addData puts newly loaded messages in front of the current ones, or replaces them on an initial
 * load. handleData then turns each file attached to the first message into its own user row.
 * Doctor rows show the logged-in user's image, and user rows show the patient image from the
 * latest addData call. setBottomTipPositon marks at most one user row to show a tip text below it.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserProblemInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.MediaPlayerUtil;
import cn.com.daltalix.angeldoctor.hosptial.widget.Item_Adviroy_Detail_DoctorView_;
import cn.com.daltalix.angeldoctor.hosptial.widget.Item_Adviroy_Detail_UserView_;
import cn.com.daltalix.angeldoctor.hosptial.widget.Item_Adviroy_Detail_View;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryDetailAdapter extends BaseAdapter {
    private Context context;
    private List<UserProblemInfo> list;
    private List<UserProblemInfo.ContentInfo> infos;
    private static final int USERTYPE = 0;
    private static final int DOCTORTYPE = 1;
    public MediaPlayerUtil player;
    /**
     * -1 matches no row, so no tip is shown until setBottomTipPositon is called.
     */
    private int tipPosition = -1;//需要添加提示的位置
    private String str;
    /**
     * Two view types, user and doctor, so that ListView only hands back a recycled row of the same
     * type.
     */
    private int count = 2;
    private String img_ptient;


    /**
     * Only the first UserProblemInfo's messages are used; the patient image stays null until
     * addData is called.
     */
    public AdvisoryDetailAdapter(Context context, List<UserProblemInfo> list, MediaPlayerUtil player) {
        this.context = context;
        this.list = list;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (this.list.size() > 0) {
            infos = this.list.get(0).contentInfo;
        } else {
            infos = new ArrayList<>();
        }

        this.player = player;
    }

    @Override
    public int getCount() {
        // In practice this is the message count, since list is never null after the constructor.
        return list == null ? 0 : infos.size();
    }

    @Override
    public UserProblemInfo.ContentInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // talker 0 selects the user layout; any other value selects the doctor layout.
        return infos.get(position).talker == 0 ? USERTYPE : DOCTORTYPE;
    }

    @Override
    public int getViewTypeCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_Adviroy_Detail_View itemView;
        if (convertView == null) {
            if (getItemViewType(position) == USERTYPE) {
                itemView = Item_Adviroy_Detail_UserView_.build(context);
            } else {
                itemView = Item_Adviroy_Detail_DoctorView_.build(context);
            }
            convertView = itemView;
        } else {
            // The casts hold because the list recycles a convertView only for a row of the same
            // view type.
            if (getItemViewType(position) == USERTYPE) {
                itemView = (Item_Adviroy_Detail_UserView_) convertView;
            } else {
                itemView = (Item_Adviroy_Detail_DoctorView_) convertView;
            }
        }
        final UserProblemInfo.ContentInfo info = getItem(position);
        if (!TextUtils.isEmpty(info.created_time)) {
            itemView.setTime(info.created_time);
        }
        itemView.setContent(info.content);
        itemView.setPlayer(player);
        String imageUrl;
        if (getItemViewType(position) == DOCTORTYPE) {
            // Uses an empty image URL when no user is logged in; the avatar click listener is
            // cleared so a recycled row does not keep an old one.
            if (MyApp.getInstance().getUserInfo() == null) {
                imageUrl = "";
            } else {
                imageUrl = MyApp.getInstance().getUserInfo().imgUrl;
            }
            itemView.getImageView().setOnClickListener(null);
        } else {
            imageUrl = img_ptient;
            // Only user rows can show the tip; noBottomTip clears a tip a recycled row may still
            // carry.
            if (tipPosition == position) {
                L.e("this.tipPosition == position " +tipPosition+"   "+position);
                itemView.addBottomTip(str);
            } else {
                itemView.noBottomTip();
            }

        }

        // Only the first file URL is shown; a name ending in ".mp3" is shown as audio together
        // with its length, and anything else as a plain file.
        if (info.file_url != null && info.file_url.size() > 0) {
            if (info.file_url.get(0).endsWith(".mp3")) {
                itemView.loadImage(imageUrl, info.file_url.get(0), true);
                itemView.setTimeLength(info.length);
            } else {
                itemView.loadImage(imageUrl, info.file_url.get(0), false);
            }
        } else {
            itemView.loadImage(imageUrl, "", false);

        }
        return convertView;
    }

    /**
     * Example: current rows [c,d] and an incoming page [a,b] give [a,b,c,d]; with isIniftData true
     * the result is just [a,b]. An empty or null page changes nothing.
     */
    public void addData(List<UserProblemInfo> mlist, boolean isIniftData) {
        if (mlist == null || mlist.size() == 0) {
            return;
        }
        // The patient image is replaced on every call with the first incoming entry's user_image.
        img_ptient = mlist.get(0).user_image;
        List<UserProblemInfo.ContentInfo> infos_;
        if (mlist.size() > 0) {
            infos_ = mlist.get(0).contentInfo;
        } else {
            infos_ = new ArrayList<>();
        }


        List<UserProblemInfo.ContentInfo> newInfos = new ArrayList<>();
        newInfos.addAll(infos_);
        if (!isIniftData) {
            newInfos.addAll(infos);
        }
        infos = newInfos;
        // The split runs on the combined list, so it applies to whichever message is now at index
        // 0.
        handleData();

        notifyDataSetChanged();
    }


    /**
     * posion indexes the displayed rows, which means after the file rows have been split out.
     */
    public void setBottomTipPositon(int posion, String str) {
        this.tipPosition = posion;
        this.str = str;
        this.notifyDataSetChanged();
    }


    public int getItemCount() {
        int size = 0;
        if (infos == null || infos.size() == 0) {
            size = 0;
        } else {
            // Adds the first message's file count; after handleData has split those files the list
            // is empty, so the result is just the row count. Example: 3 messages with 2 files on
            // the first gives 5 before the split.
            if (infos.get(0).file_url != null) {
                //有多个图片，要+图片数
                size = infos.size();
                size += infos.get(0).file_url.size();
            } else {
                size = infos.size();
            }
        }
        return size;
    }

    /***
     * 首条记录带有多个文件时，把每个文件拆成单独的一条记录显示
     */
    private void handleData() {
        if (infos.isEmpty()) {
            return;
        }
        UserProblemInfo.ContentInfo firsContentInfo = infos.get(0);
        // Skipped when the first message has no text, no files, or comes from the doctor (talker
        // 1).
        if (TextUtils.isEmpty(firsContentInfo.content)
                || firsContentInfo.file_url == null
                || firsContentInfo.file_url.size() == 0
                || firsContentInfo.talker == 1) {
            return;
        }
        List<UserProblemInfo.ContentInfo> contentInfos = new ArrayList<>();
        for (int i = 0; i < firsContentInfo.file_url.size(); i++) {
            UserProblemInfo p = new UserProblemInfo();
            // ContentInfo is an inner class, so it needs an enclosing UserProblemInfo instance.
            UserProblemInfo.ContentInfo tempInfo = p.new ContentInfo();
            List<String> strings = new ArrayList<>();
            tempInfo.content = "";
            tempInfo.talker = 0;
            tempInfo.created_time = "";
            tempInfo.length = 0;
            strings.add(firsContentInfo.file_url.get(i));
            tempInfo.file_url = strings;
            contentInfos.add(tempInfo);
        }
        // Example: the first message "hi" with files [f1,f2] becomes rows [hi, f1, f2, ...rest];
        // each new row is a user row with empty text and time.
        infos.addAll(1, contentInfos);
        // Emptying the list stops the first row from also showing the file, and makes a repeat
        // call return early.
        firsContentInfo.file_url.clear();
    }
}
