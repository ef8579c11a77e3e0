/*
 * Lists health test records: each row shows name, age, phone, test time and avatar, then a varying
 * set of averaged readings from the record's value map, where keys "1" to "9" pick the reading.
 * getView first hides every reading view with initViewGone, then for each map entry fills the
 * matching text and reveals its views through isVisible, and finally shows or hides the two paired
 * containers by which keys are present. Data arrives via addData, which replaces or appends to the
 * list given to the constructor.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.Health;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

public class HealthAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflator;
    private ArrayList<Health> list;


    /**
     * The list is held directly, not copied, and must not be null because getCount reads its size;
     * the context must be an Activity for the inflater cast.
     */
    public HealthAdapter(Context context, ArrayList<Health> list) {
        this.context = context;
        this.list = list;
        this.mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself as a boxed Integer rather than the Health record at that
     * position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // findView looks up all views once per inflated row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_health, null);
            viewHolder = new ViewHolder();
            //初始化布局
            findView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //基本信息
        viewHolder.health_name.setText("姓名：" + list.get(position).userName);
        viewHolder.health_age.setText("年龄：" + list.get(position).age);
        viewHolder.health_phone.setText("手机号码：" + list.get(position).mobile);
        viewHolder.text_time.setText("测试时间：" + list.get(position).testTime);
        //加载头像，失败时显示默认图
        Glide.with(context)
                .load(list.get(position).imgUrl)
                .error(R.mipmap.default_pic)
                .into(viewHolder.health_image);
        //初始化隐藏布局
        initViewGone(viewHolder);

        //动态数据
        Map<String, String> maps = list.get(position).value;

        // Because isVisible only keeps or turns views on, the initViewGone reset just before is
        // what stops a recycled row from showing the previous record's readings. Example: keys "2"
        // and "5" leave oxygen, line_oxygen, avg_tizhong and line_tizhong visible and every other
        // reading hidden. A key outside "1" to "9" sets no text and reveals nothing.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            // Text is set only for keys present, each value with its unit appended; views for
            // absent keys stay hidden, so their stale text is never seen.
            if ("1".equals(key)) { // 1平均胎心
                viewHolder.taixin.setText("平均胎心:" + value + "bpm");
            } else if ("2".equals(key)) // 2平均血氧
                viewHolder.oxygen.setText("平均血氧:" + value + "%");
            else if ("3".equals(key)) // 3平均心率
                viewHolder.pulse.setText(" 平均心率:" + value + "bpm");
            else if ("4".equals(key)) // 4平均体温
                viewHolder.avg_temperature.setText("平均体温:" + value + "℃");
            else if ("5".equals(key)) // 5平均体重
                viewHolder.avg_tizhong.setText("平均体重:" + value + "kg");
            else if ("6".equals(key))// 6平均血压
                viewHolder.avg_bloodpressure.setText("平均血压:" + value + "mmHg");
            else if ("7".equals(key))// 7平均血糖
                viewHolder.avg_bloodsugar.setText("平均血糖:" + value + "mmol/L");
            else if ("8".equals(key))// 8平均胎动:次
                viewHolder.taidong.setText("平均胎动:" + value + "次");
            else if ("9".equals(key))// 9尿液1正常-其他异常
            {
                // For key "9", the value "1" shows 正常 and any other value shows 异常.
                String s = "1".equals(value) ? "正常" : "异常";
                viewHolder.avg_urine.setText("尿液:" + s);
            }
            //按key显示对应布局
            isVisible(key, viewHolder);
        }
        // The oxygen_pulse container and its separator show when key "2" or "3" exists, which also
        // settles whatever isVisible did to line_oxygen. With only "3" present, the container
        // shows with pulse visible and oxygen hidden.
        if (!(maps.containsKey("2") || maps.containsKey("3"))) {
            viewHolder.oxygen_pulse.setVisibility(View.GONE);
            viewHolder.line_oxygen.setVisibility(View.GONE);
        } else {
            viewHolder.oxygen_pulse.setVisibility(View.VISIBLE);
            viewHolder.line_oxygen.setVisibility(View.VISIBLE);
        }

        // Same rule for the taixin_taidong container using keys "1" and "8"; line_taixin_taidong
        // is set only here, since isVisible doesn't touch it.
        if (!(maps.containsKey("1") || maps.containsKey("8"))) {
            viewHolder.taixin_taidong.setVisibility(View.GONE);
            viewHolder.line_taixin_taidong.setVisibility(View.GONE);
        } else {
            viewHolder.taixin_taidong.setVisibility(View.VISIBLE);
            viewHolder.line_taixin_taidong.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    //设置初始化布局为隐藏未查询到数据
    private void initViewGone(ViewHolder viewHolder) {
        // Hides every reading text and separator but not the taixin_taidong and oxygen_pulse
        // containers, which getView sets after the loop in both branches.
        viewHolder.taixin.setVisibility(View.GONE);
        viewHolder.taidong.setVisibility(View.GONE);
        viewHolder.line_taixin_taidong.setVisibility(View.GONE);
        viewHolder.oxygen.setVisibility(View.GONE);
        viewHolder.pulse.setVisibility(View.GONE);
        viewHolder.line_oxygen.setVisibility(View.GONE);
        viewHolder.avg_temperature.setVisibility(View.GONE);
        viewHolder.line_temperature.setVisibility(View.GONE);
        viewHolder.avg_tizhong.setVisibility(View.GONE);
        viewHolder.line_tizhong.setVisibility(View.GONE);
        viewHolder.avg_bloodpressure.setVisibility(View.GONE);
        viewHolder.line_bloodpressure.setVisibility(View.GONE);
        viewHolder.avg_bloodsugar.setVisibility(View.GONE);
        viewHolder.line_bloodsugar.setVisibility(View.GONE);
        viewHolder.line_urine.setVisibility(View.GONE);
        viewHolder.avg_urine.setVisibility(View.GONE);

    }

    //通过key控制显示隐藏
    private void isVisible(String key, ViewHolder viewHolder) {
        // Each view ends VISIBLE if the key matches its reading or it was already visible,
        // otherwise GONE; starting from initViewGone's all-hidden state, a view is visible only if
        // some key in the map matched it. line_oxygen is tied to both "2" and "3".
        viewHolder.taixin.setVisibility(key.equals("1") == true || viewHolder.taixin.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.taidong.setVisibility(key.equals("8") == true || viewHolder.taidong.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.oxygen.setVisibility(key.equals("2") == true || viewHolder.oxygen.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_oxygen.setVisibility(key.equals("2") == true || viewHolder.line_oxygen.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.pulse.setVisibility(key.equals("3") == true || viewHolder.pulse.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_oxygen.setVisibility(key.equals("3") == true || viewHolder.line_oxygen.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.avg_temperature.setVisibility(key.equals("4") == true || viewHolder.avg_temperature.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_temperature.setVisibility(key.equals("4") == true || viewHolder.line_temperature.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.avg_tizhong.setVisibility(key.equals("5") == true || viewHolder.avg_tizhong.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_tizhong.setVisibility(key.equals("5") == true || viewHolder.line_tizhong.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.avg_bloodpressure.setVisibility(key.equals("6") == true || viewHolder.avg_bloodpressure.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_bloodpressure.setVisibility(key.equals("6") == true || viewHolder.line_bloodpressure.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.avg_bloodsugar.setVisibility(key.equals("7") == true || viewHolder.avg_bloodsugar.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_bloodsugar.setVisibility(key.equals("7") == true || viewHolder.line_bloodsugar.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.avg_urine.setVisibility(key.equals("9") == true || viewHolder.avg_urine.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
        viewHolder.line_urine.setVisibility(key.equals("9") == true || viewHolder.line_urine.getVisibility() == View.VISIBLE == true ? View.VISIBLE : View.GONE);
    }

    public void addData(ArrayList<Health> Health, boolean isFirst) {
        // isFirst clears before appending; Health must not be null, and the list changed is the
        // one passed to the constructor.
        if (isFirst)
            list.clear();
        list.addAll(Health);
        notifyDataSetChanged();
    }

    //定义ViewHolder
    public static class ViewHolder {
        /**
         * Holds the row's fixed fields, the reading texts, the two paired containers and the
         * separator views, all filled once by findView.
         */
        TextView health_name,
                health_age,
                health_phone,
                text_time;
        CircleImageView health_image;


        TextView taixin,
                taidong,
                avg_tizhong,
                avg_bloodpressure,
                avg_bloodsugar,
                oxygen,
                pulse,
                avg_temperature,
                avg_urine;

        LinearLayout taixin_taidong, oxygen_pulse;
        View line_urine, line_taixin_taidong, line_tizhong, line_bloodpressure, line_bloodsugar, line_oxygen, line_temperature;
    }

    //初始化布局
    public void findView(ViewHolder viewHolder, View convertView) {
        // Called only for newly inflated rows; every field that getView and the helpers use is
        // looked up here, so a view added to the layout needs a line here and a field in
        // ViewHolder.
        viewHolder.health_name = (TextView) convertView.findViewById(R.id.health_name);
        viewHolder.health_age = (TextView) convertView.findViewById(R.id.health_age);
        viewHolder.health_phone = (TextView) convertView.findViewById(R.id.health_phone);
        viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
        viewHolder.health_image = (CircleImageView) convertView.findViewById(R.id.health_image);

        viewHolder.taixin = (TextView) convertView.findViewById(R.id.taixin);
        viewHolder.taidong = (TextView) convertView.findViewById(R.id.taidong);
        viewHolder.avg_tizhong = (TextView) convertView.findViewById(R.id.avg_tizhong);
        viewHolder.avg_bloodpressure = (TextView) convertView.findViewById(R.id.avg_bloodpressure);
        viewHolder.avg_bloodsugar = (TextView) convertView.findViewById(R.id.avg_bloodsugar);
        viewHolder.oxygen = (TextView) convertView.findViewById(R.id.oxygen);
        viewHolder.pulse = (TextView) convertView.findViewById(R.id.pulse);
        viewHolder.avg_temperature = (TextView) convertView.findViewById(R.id.avg_temperature);
        viewHolder.avg_urine = (TextView) convertView.findViewById(R.id.avg_urine);

        viewHolder.line_urine = convertView.findViewById(R.id.line_urine);
        viewHolder.line_taixin_taidong = convertView.findViewById(R.id.line_taixin_taidong);
        viewHolder.line_tizhong = convertView.findViewById(R.id.line_tizhong);
        viewHolder.line_bloodpressure = convertView.findViewById(R.id.line_bloodpressure);
        viewHolder.line_bloodsugar = convertView.findViewById(R.id.line_bloodsugar);
        viewHolder.line_oxygen = convertView.findViewById(R.id.line_oxygen);
        viewHolder.line_temperature = convertView.findViewById(R.id.line_temperature);

        viewHolder.taixin_taidong = (LinearLayout) convertView.findViewById(R.id.taixin_taidong);
        viewHolder.oxygen_pulse = (LinearLayout) convertView.findViewById(R.id.oxygen_pulse);
    }
}
