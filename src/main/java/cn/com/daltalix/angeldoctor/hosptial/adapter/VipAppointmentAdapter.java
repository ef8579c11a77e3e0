/*
 * Binds VIP appointment records to list rows, showing patient, doctors, date and a status badge.
 * getView reuses row views through a ViewHolder tag and maps appointmentStatus to an icon, label
 * and text colour. upData replaces or appends records and refreshes the list. The list is held by
 * reference, so it is the caller's list that upData changes.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.FindListByVipDoctors;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VipAppointmentAdapter extends BaseAdapter {
    public Context context;
    /**
     * May be null only until upData runs, because getCount reads its size.
     */
    List<FindListByVipDoctors.FindByVipDoctors> findListByVipDoctorList;
    public LayoutInflater mInflator;
    public VipAppointmentAdapter(Context context,List<FindListByVipDoctors.FindByVipDoctors> infos){
        this.context=context;
       this.findListByVipDoctorList=infos;
       this.mInflator=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return findListByVipDoctorList.size();
    }

    @Override
    public Object getItem(int i) {
        return findListByVipDoctorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder=new ViewHolder();
            // Inflated against the parent without attaching, so the item layout's own layout
            // params are kept.
            view=mInflator.inflate(R.layout.fragment_vipappointment_item,viewGroup,false);
            viewHolder.vip_appointment_doctorName= (TextView) view.findViewById(R.id.vip_appointment_doctorName);
            viewHolder.vip_appointment_guan= (TextView) view.findViewById(R.id.vip_appointment_guan);
            viewHolder.vip_appointment_icon= (ImageView) view.findViewById(R.id.vip_appointment_icon);
            viewHolder.vip_appointment_img= (ImageView) view.findViewById(R.id.vip_appointment_img);
            viewHolder.vip_appointment_name= (TextView) view.findViewById(R.id.vip_appointment_name);
            viewHolder.vip_appointment_state= (TextView) view.findViewById(R.id.vip_appointment_state);
            viewHolder.vip_appointment_time= (TextView) view.findViewById(R.id.vip_appointment_time);
            viewHolder.vip_appointment_title= (TextView) view.findViewById(R.id.vip_appointment_title);
            viewHolder.vip_appointment_yunzhou= (TextView) view.findViewById(R.id.vip_appointment_yunzhou);
         view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        // Status 1, 2 and 3 each get their own icon, label and colour; any other value, including
        // 0, is drawn the same as 1.
        FindListByVipDoctors.FindByVipDoctors appointment=findListByVipDoctorList.get(i);
        switch (appointment.appointmentStatus){
            case 1:
                viewHolder.vip_appointment_icon.setImageResource(R.mipmap.yuan_one);
                viewHolder.vip_appointment_state.setText("待确认");
                viewHolder.vip_appointment_state.setTextColor(Color.parseColor("#FF7F17"));
                break;
            case 2:
                viewHolder.vip_appointment_icon.setImageResource(R.mipmap.yuan_two);
                viewHolder.vip_appointment_state.setText("已确认");
                viewHolder.vip_appointment_state.setTextColor(Color.parseColor("#69ACFB"));
                break;
            case 3:
                viewHolder.vip_appointment_icon.setImageResource(R.mipmap.yuan_three);
                viewHolder.vip_appointment_state.setText("已完成");
                viewHolder.vip_appointment_state.setTextColor(Color.parseColor("#999999"));
                break;
            default:
                viewHolder.vip_appointment_icon.setImageResource(R.mipmap.yuan_one);
                viewHolder.vip_appointment_state.setText("待确认");
                viewHolder.vip_appointment_state.setTextColor(Color.parseColor("#FF7F17"));
                break;
        }
        // Prefixing an empty string makes each field a String; a null field appears as the text
        // "null".
        viewHolder.vip_appointment_time.setText(""+appointment.appointmentDate);
        viewHolder.vip_appointment_name.setText(""+appointment.userName);
        // bredStatus is wrapped in full-width brackets, so a value X shows as （X）.
        viewHolder.vip_appointment_yunzhou.setText("（"+appointment.bredStatus+"）");
        viewHolder.vip_appointment_title.setText(""+appointment.pregnantName);
        viewHolder.vip_appointment_doctorName.setText("服务医生："+appointment.doctorName);
        viewHolder.vip_appointment_guan.setText("健康管家："+appointment.vipDoctorName);
        // A failed load shows icon_user_81; no placeholder is set for the time while loading.
        Glide.with(context).load(appointment.userImg).error(R.mipmap.icon_user_81).into(viewHolder.vip_appointment_img);
        return view;
    }
    /**
     * 数据填充
     *
     * @param isFirst
     */
    public void upData(List<FindListByVipDoctors.FindByVipDoctors> data, boolean isFirst) {
        if (findListByVipDoctorList == null) {
            findListByVipDoctorList = new ArrayList<>();
        }
        if (isFirst) {
            findListByVipDoctorList.clear();
        }
        findListByVipDoctorList.addAll(data);
        notifyDataSetChanged();
    }
    public class ViewHolder{
        public TextView vip_appointment_title;
        public ImageView vip_appointment_icon;
        public  TextView vip_appointment_time, vip_appointment_state,vip_appointment_name,
        vip_appointment_yunzhou,vip_appointment_doctorName,vip_appointment_guan;
        public ImageView  vip_appointment_img;

    }
}
