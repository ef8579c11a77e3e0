/*
 * Lists message records (LoadMsgListInfo), each drawn by an ItemRecotrdView that fills itself from
 * its record via setView. A recycled row is cast back to that view type, since every row returned
 * here is one. updateNew pages data in and refreshes the list.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.im.weiget.ItemRecotrdView;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.ItemRecotrdView_;

import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatRecotrddapter extends BaseAdapter {
    private List<LoadMsgListInfo> infosnew;
    private Context context;
    private String str;

    public ChatRecotrddapter(Context context, List<LoadMsgListInfo> infos) {
        this.infosnew = infos;
        this.context = context;
        // A null list is replaced by an empty one so getCount returns 0 before any data arrives.
        if (this.infosnew == null) {
            this.infosnew = new ArrayList<LoadMsgListInfo>();
        }
    }

    @Override
    public int getCount() {
        return infosnew.size();
    }

    @Override
    public LoadMsgListInfo getItem(int position) {
        return infosnew.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemRecotrdView view;
        if (convertView == null) {
            view = ItemRecotrdView_.build(context);
            convertView = view;
        } else {
            view = (ItemRecotrdView) convertView;
        }
        LoadMsgListInfo minfo = getItem(position);
        view.setView(minfo);
        return convertView;
    }

    /**
     * With isFirst true the existing items are dropped before appending. A null infos clears
     * everything whatever isFirst is, so three rows followed by a null update leave zero rows.
     */
    public void updateNew(List<LoadMsgListInfo> infos, boolean isFirst) {
        if (isFirst) {
            this.infosnew.clear();
        }
        if (infos == null) {
            this.infosnew.clear();
        } else {
            this.infosnew.addAll(infos);
        }
        notifyDataSetChanged();
    }

}
