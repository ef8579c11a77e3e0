/*
 * Shows service packages (ServiceSetmealList) as rows with a cover image, title, service item, day
 * count, service fee and total price. Taps on one child view are forwarded to a listener set from
 * outside. The constructor falls back to an empty list when given null. update appends or, with
 * isFirst, clears before appending, then refreshes the view. getDoubleString is a standalone
 * static helper that formats a double either as a whole number or with two decimals.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmealList;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DoctorSelectServiceAdapter extends BaseAdapter{

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ServiceSetmealList> mList;
    /**
     * Must be set through setOnclic before the tv_sha view is tapped, because the click handler
     * calls it directly.
     */
    public Onclic mOnclic;

    public void setOnclic(Onclic mOnclic) {
        this.mOnclic = mOnclic;
    }

    public DoctorSelectServiceAdapter(Activity context, List<ServiceSetmealList> list){
        mContext = context;
        mList = new ArrayList<>();
        // A non-null list is kept by reference, so later update calls also change the caller's
        // list.
        if(list != null)mList = list;
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * Appends the packages, or with isFirst true clears the old rows first, then redraws. The
     * argument must not be null, because addAll would throw.
     */
    public void update(List<ServiceSetmealList> list,boolean isFirst) {
        if(mList == null){
            mList = new ArrayList<>();
        }
        if(isFirst){
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.doctor_select_group_item, null);
            holder = new ViewHolder();
            holder.tv_serviceDay = (TextView) view.findViewById(R.id.tv_serviceDay);
            holder.health_doctor_name = (TextView) view.findViewById(R.id.health_doctor_name);
            holder.health_doctor_title = (TextView) view.findViewById(R.id.health_doctor_title);
            holder.health_doctor_zhe = (TextView) view.findViewById(R.id.health_doctor_zhe);
            holder.tv_sha = (TextView) view.findViewById(R.id.tv_sha);
            holder.ll_doctor_service_group = (RelativeLayout) view.findViewById(R.id.ll_doctor_service_group);
            holder.tv_sericeAmout=(TextView) view.findViewById(R.id.tv_sericeAmout);
            holder.yuan_qi = (TextView) view.findViewById(R.id.yuan_qi);
            holder.sriv_Img = (ImageView) view.findViewById(R.id.sriv_Img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so that the click listener created below captures this row's package.
        final ServiceSetmealList mOlinfo = mList.get(i);
        // Visibility is reset to VISIBLE on every bind so that recycled rows always show these
        // fields.
        holder.tv_serviceDay.setVisibility(View.VISIBLE);
        holder.tv_serviceDay.setText("服务天数"+": "+mOlinfo.serverDay+"天起");
        holder.health_doctor_name.setText(mOlinfo.title);
        holder.health_doctor_title.setText(mOlinfo.serviceItem);

        // haveItem picks the price suffix: true appends the from-price suffix, and false appends
        // the plain currency suffix.
        if (mOlinfo.haveItem) {
            holder.yuan_qi.setText("元起");
        } else {
            holder.yuan_qi.setText("元");
        }
        holder.tv_sericeAmout .setVisibility(View.VISIBLE);
        holder.tv_sericeAmout .setText("(服务费"+mOlinfo.serviceAmount+"元)");
        // Totals longer than five characters drop from 18sp to 13sp, so "1299.00" (7 characters)
        // gets 13 and "299" gets 18. showTotal must not be null.
        if (mOlinfo.showTotal.length() > 5) {
            holder.health_doctor_zhe.setTextSize(13);
        } else {
            holder.health_doctor_zhe.setTextSize(18);
        }
        holder.health_doctor_zhe.setText(mOlinfo.showTotal + "");
        // A new listener replaces the old one on every bind, so the callback always receives the
        // package now shown in this row.
        holder.tv_sha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnclic.onCelic(view,mOlinfo);
            }
        });
        // Glide loads the cover URL asynchronously into the image. It is tied to the Activity's
        // lifecycle through with(mContext).
        Glide.with(mContext).load(mOlinfo.newMealCover).into(holder.sriv_Img);

        return view;
    }
    /**
     * Compares the truncated value times 1000 with the value times 1000 truncated. For 12.0 both
     * are 12000, giving "12". For 12.5 they are 12000 and 12500, giving "12.50". For 12.0004 both
     * are 12000, so the result is "12" and the small fraction is dropped.
     */
    public static String getDoubleString(double number) {
        String numberStr;
        // whole numbers (to three decimals) are shown without a fraction
        if ((int) number *1000== (int)(1000*number)) {
            numberStr = String.valueOf((int) number);
        } else {
            // The pattern always writes two decimals and at least one integer digit, so 0.5
            // becomes "0.50". DecimalFormat rounds half-even by default.
            DecimalFormat df = new DecimalFormat("######0.00");
            numberStr = df.format(number);
        }
        return numberStr;
    }
    static  class ViewHolder {
        TextView tv_serviceDay;
        ImageView sriv_Img;
        TextView health_doctor_name;
        TextView health_doctor_title;
        TextView health_doctor_zhe;
        TextView yuan_qi;
        TextView tv_sha;
        TextView tv_sericeAmout;
        RelativeLayout ll_doctor_service_group;
    }
    /**
     * Callback for taps on a row's tv_sha view; it receives the tapped view and the package shown
     * in that row.
     */
    public interface Onclic{
        void onCelic(View vi,ServiceSetmealList  mOl);
    }
}
