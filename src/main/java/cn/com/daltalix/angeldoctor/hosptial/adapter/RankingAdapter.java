/*
 * Builds the rows of a doctor ranking: name, avatar, good, medium and bad comment counts, and the
 * rank number. The rank badge is styled by value. Ranks below 4 get the red background and colour,
 * others a grey one, and ranks above 9 also get a smaller font. Because the font size can change
 * per row, each ViewHolder keeps the badge's original size and restores it on every bind.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 排名适配器
 *
 */
@SuppressLint("InflateParams")
public class RankingAdapter extends BaseAdapter {
    private Context context;
    private List<StarDoctorListInfo> list;
    private LayoutInflater mInflator;

    /**
     * The context must be an Activity, because its inflater is taken through a cast.
     */
    public RankingAdapter(Context context, List<StarDoctorListInfo> list) {
        this.context = context;
        this.list = list;
        mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Expects a non-null list, which is read directly here and in getView.
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the StarDoctorListInfo, so callers that need the entry
        // must read it from their own list.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (contentView == null) {
            contentView = mInflator.inflate(R.layout.item_ranking, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name_rank = (TextView) contentView.findViewById(R.id.tv_name_rank);
            viewHolder.cimg_ranking_head = (CircleImageView) contentView.findViewById(R.id.cimg_ranking_head);
            viewHolder.tv_goodComments_rank = (TextView) contentView.findViewById(R.id.tv_goodComments_rank);
            viewHolder.tv_medComments_rank = (TextView) contentView.findViewById(R.id.tv_medComments_rank);
            viewHolder.tv_badComments_rank = (TextView) contentView.findViewById(R.id.tv_badComments_rank);
            viewHolder.tv_ranking = (TextView) contentView.findViewById(R.id.tv_ranking);
            // This is read once from the freshly inflated layout, in pixels, before any per-row
            // change, so it holds the layout's own size.
            viewHolder.rankingTextSize = viewHolder.tv_ranking.getTextSize();
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Concatenating with an empty string turns each value into text, so the int counts are not
        // taken as resource ids by setText.
        viewHolder.tv_name_rank.setText(list.get(position).docName + "");
        viewHolder.tv_goodComments_rank.setText(list.get(position).goodComments + "");
        viewHolder.tv_medComments_rank.setText(list.get(position).medComments + "");
        viewHolder.tv_badComments_rank.setText(list.get(position).badComments + "");
        Glide.with(context).load(list.get(position).userImg).error(R.mipmap.ic_head_me).into(viewHolder.cimg_ranking_head);
        viewHolder.tv_ranking.setText(list.get(position).ranking + "");
        // The saved pixel size is restored first, since a recycled row may still carry the smaller
        // size set for a rank above 9.
        viewHolder.tv_ranking.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.rankingTextSize);
        // For example, rank 2 gets red styling at the original size, and rank 7 gets grey styling
        // at the original size. Rank 12 gets grey styling at size 12, which setTextSize(float)
        // reads as scaled pixels.
        if (list.get(position).ranking < 4) {
            viewHolder.tv_ranking.setBackgroundResource(R.mipmap.more_ranking_red);
            viewHolder.tv_ranking.setTextColor(context.getResources().getColor(R.color.ranking_red));
        } else {
            viewHolder.tv_ranking.setBackgroundResource(R.mipmap.more_ranking);
            viewHolder.tv_ranking.setTextColor(context.getResources().getColor(R.color.black_9));
            if(list.get(position).ranking > 9) viewHolder.tv_ranking.setTextSize(12);
        }
        return contentView;
    }

    public static class ViewHolder {
        TextView tv_name_rank;
        TextView tv_goodComments_rank;
        TextView tv_medComments_rank;
        TextView tv_badComments_rank;
        CircleImageView cimg_ranking_head;
        TextView tv_ranking;
        /**
         * Badge text size in pixels as inflated, used to undo the per-row size change on reuse.
         */
        float rankingTextSize;
    }

}
