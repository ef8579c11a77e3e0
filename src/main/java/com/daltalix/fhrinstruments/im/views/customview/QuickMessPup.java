/*
 * Popup list of quick-message strings that reports which one is tapped. initViews binds the
 * ListView to the constructor's strings, showing each in the row's text view. initEvents forwards
 * a tap to the OnItemClick listener when one has been set.
 */
package com.daltalix.fhrinstruments.im.views.customview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.BaseAdapter;
import com.daltalix.fhrinstruments.im.adapter.ViewHolder;

import java.util.List;

public class QuickMessPup extends ListPopupWindow<String>{


    public ListView lv_quice;
    private OnItemClick onItemClick;


    public interface OnItemClick{
        void onitem(String bean);
    }



    public QuickMessPup(View contentView, int width, int height, boolean focusable,List<String> mDatas) {
        super(contentView, width, height, focusable,mDatas);

    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
    }

    @Override
    public void initViews() {


        lv_quice = (ListView) findViewById(R.id.lv_quice);
        lv_quice.setAdapter(new BaseAdapter<String>(context, mDatas, R.layout.item_pup_listquickmess) {
            @Override
            public void convert(ViewHolder helper, String  item, int position) {
                helper.setText(R.id.tv,item);
            }
        });

    }

    @Override
    public void initEvents() {
        lv_quice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before setOnItemClick is called are ignored; the listener receives the
                // string from mDatas at the tapped position.
                if (QuickMessPup.this.onItemClick != null) {
                    onItemClick.onitem(mDatas.get(position));
                }
            }
        });

    }

    @Override
    public void init() {

    }




    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
