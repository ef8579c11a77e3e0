/*
 * Shows a one-text choice list whose items come either from MajorAndTitleBean records or from
 * plain strings, depending on the type fixed at construction. Type 3 reads the string list; type 1
 * shows each record's major, and other types show its name. Chosen rows are kept as positions in
 * the chosen list. updateView adds a row's position and switches its icon, and getView re-applies
 * the chosen or default icon each time a row is bound.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapterNew extends BaseAdapter {

    private List<MajorAndTitleBean> infos;
    private List<String> sexs;
    private Activity mcontext;
    private LayoutInflater mInflater;
    private int mtype;

    private String majorName = "";

    /**
     * Holds positions, not items, so the marks are tied to rows by index. This class only adds
     * entries and never removes them.
     */
    private List<Integer> chosen = new ArrayList<>();

    /**
     * Use this constructor for types other than 3. It leaves sexs null, and getCount and getItem
     * read sexs when the type is 3.
     */
    public MajorAdapterNew(List<MajorAndTitleBean> infos, Activity context, int type) {
        this.infos = infos;
        this.mcontext = context;
        this.mtype = type;
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        mInflater  = mcontext.getLayoutInflater();
    }

    /**
     * Use this constructor for type 3. It leaves infos null, and every other type reads infos.
     */
    public MajorAdapterNew(int type,List<String> sexs, Activity context) {
        this.sexs = sexs;
        this.mcontext = context;
        this.mtype = type;
        if (this.sexs == null) {
            this.sexs = new ArrayList<>();
        }
        mInflater  = mcontext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        if(mtype==3){
            return sexs.size();
        }
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        if(mtype==3){
            return sexs.get(position);
        }
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_major_new, null);
            holder = new ViewHolder();
            holder.tv_major = (TextView) convertView.findViewById(R.id.tv_major);
            holder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            // The icon set in the layout is saved once, so an unchosen row can be restored to it
            // after a recycled view showed the chosen icon.
            holder.defaultIcon = holder.iv_xuanze.getDrawable();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MajorAndTitleBean info = null;
        String sex = null;
        // The cast follows the constructor: type 3 items are Strings, and all others are
        // MajorAndTitleBean.
        if(mtype==3){
            sex = (String) getItem(position);
        }else {
            info = (MajorAndTitleBean) getItem(position);
        }

        if(mtype ==1) {
            holder.tv_major.setText(info.major);
        }else if(mtype==3){
            holder.tv_major.setText(sex);
        }else {
            holder.tv_major.setText(info.name);
        }

        // Stores the bound position so that updateView, which receives only the view, can tell
        // which row was picked.
        holder.position = position;
        if (chosen.contains(position)) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageDrawable(holder.defaultIcon);
        }

        return convertView;
    }


    /**
     * The view must be a row produced by getView, since its tag is read as a ViewHolder. Repeated
     * calls for the same row add its position only once.
     */
    public void updateView(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
        viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        if (!chosen.contains(viewHolder.position)) {
            chosen.add(viewHolder.position);
        }
    }

    static class ViewHolder {
        TextView tv_major;
        ImageView iv_xuanze;
        Drawable defaultIcon;
        int position;
    }

}
