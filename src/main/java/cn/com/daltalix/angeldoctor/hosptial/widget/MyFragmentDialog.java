/*
 * Dialog in MyDialogStyle that shows my_fragment_dialog and closes when its iv_known image is
 * tapped. setTopMargin moves that image down from the top.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;

public class MyFragmentDialog extends Dialog{

    public int topMargin;
    public Context context;
    public ImageView iv_known;
    /**
     * iv_known is only assigned in onCreate, so this needs the dialog to have been shown first.
     * The cast needs iv_known's parent to be a LinearLayout.
     */
    public void setTopMargin(int topMargin){
        this.topMargin = topMargin;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_known.getLayoutParams();
        lp.setMargins(0,topMargin,0,0);
        iv_known.setLayoutParams(lp);
    }
    public MyFragmentDialog(Context context) {
        super(context,R.style.MyDialogStyle);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.my_fragment_dialog,null);
        iv_known = (ImageView)contentView.findViewById(R.id.iv_known);

        iv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }
}
