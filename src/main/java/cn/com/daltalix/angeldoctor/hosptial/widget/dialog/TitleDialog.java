/*
 * A list dialog that shows MajorAndTitleBean items through MajorAdapter and hands item clicks
 * straight to the listener the caller passed in, so selection handling belongs to the caller.
 * update forwards a name to the adapter, which is created only in onCreate, so update must be
 * called after the dialog is shown.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.MajorAdapter;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;

import java.util.List;

public class TitleDialog extends Dialog {
    ListView listview;
    List<MajorAndTitleBean> infos;
    MajorAdapter adapter;
    Context context;

    AdapterView.OnItemClickListener onItemClickListener;


    public TitleDialog(Context context, List<MajorAndTitleBean> infos, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.myDialog);
        this.context = context;
        this.infos = infos;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new MajorAdapter(infos, context, false, R.color.white, R.drawable.selector_radiobutton_tick2);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);
    }

    public void update(String name) {
        adapter.update(name);
    }
}
