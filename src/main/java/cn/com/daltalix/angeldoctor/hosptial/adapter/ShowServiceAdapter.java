/*
 * Shows service totals as RecyclerView tiles, where at most one tile is highlighted as selected.
 * Selection lives in each ServiceToal's isCheck flag and changes only through setmPosition.
 * Tapping a tile does not change the selection itself; it forwards the tile's position and current
 * isCheck to the registered onClick callback. onBindViewHolder paints each tile from its flag.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceToal;

import java.util.List;

public class ShowServiceAdapter extends RecyclerView.Adapter<ShowServiceAdapter.ViewHolder> {


    private List<ServiceToal> list;
    private Context context;
    private int[] images;
    private LayoutInflater layoutInflater;

    public interface onClick {
        void onDianji(int i,boolean isCheck);
    }

    /**
     * Must be set before any tile is tapped, because the click listener calls it without a null
     * check.
     */
    public onClick onClick;

    public void setOnClick(ShowServiceAdapter.onClick onclick) {
        this.onClick = onclick;
    }


    private int mPosition;

    /**
     * Toggles selection at the given position. If that tile is already checked, only it is cleared
     * and nothing remains selected. Otherwise every flag is cleared and this one is set. For
     * example, with tile 1 checked, calling with 3 leaves only 3 checked, and calling with 1
     * leaves none checked. No notify call is made here, so the list must be refreshed separately
     * for the change to show.
     */
    public void setmPosition(int position) {
        mPosition = position;
        if (list.get(mPosition).isCheck){
            list.get(mPosition).isCheck = false;
        }else {
            for (int i = 0; i<list.size(); i++){
                list.get(i).isCheck = false;
            }
            list.get(mPosition).isCheck = true;
        }
    }

    public ShowServiceAdapter(List<ServiceToal> list, Context context) {
        this.list = list;
        this.context = context;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.show_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShowServiceAdapter.ViewHolder holder, final int position) {
        // Each total gets a "元" suffix, so a total of 200 shows as "200元".
        holder.text.setText(list.get(position).total + "元");
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time and the flag as it is at tap time.
                onClick.onDianji(position,list.get(position).isCheck);
            }
        });
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous tile's look.
        if (list.get(position).isCheck) {
            holder.text.setTextColor(Color.parseColor("#68ACFB"));
            holder.linear.setBackground(context.getResources().getDrawable(R.drawable.show_service_item_back_check));

        } else {
            holder.linear.setBackground(context.getResources().getDrawable(R.drawable.show_service_item_back));
            holder.text.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private LinearLayout linear;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
        }

    }


}
