/*
 * Bottom list picker. It shows the given strings in item_choose_layout rows, forwards the tapped
 * row's click to the caller's listener and then cancels. Only the three-argument constructor
 * stores the array and the listener, so that is the one to use before show(). Both values are
 * first read in initView when onCreate runs.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * 底部
 */
public class BottomChooseDailog extends BaseDialog implements View.OnClickListener {
    private String[] stringArray;

    private ListView chooseListView;
    private AdapterView.OnItemClickListener onItemClickListener;
    public BottomChooseDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public BottomChooseDailog(Context context, int theme) {
        super(context, theme);
    }
    public BottomChooseDailog(Context context) {
        this(context, R.style.myDialogAnimation_TextBlack2);
    }
    /**
     * Chains to the one-argument constructor for the TextBlack2 style, then keeps the items and
     * listener for initView.
     */
    public BottomChooseDailog(Context context, String[] stringArray, AdapterView.OnItemClickListener onItemClickListener) {
        this(context);
        this.stringArray = stringArray;
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }
    public String[] getTitles() {
        return stringArray;
    }

    private void initView() {
        chooseListView = (ListView) findViewById(R.id.chooseListView);
        // Each row's text comes from the R.id.text view in item_choose_layout, filled in array
        // order.
        chooseListView.setAdapter(new ArrayAdapter(getContext(), R.layout.item_choose_layout,R.id.text, stringArray));
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller receives the position in stringArray, and getTitles returns that same
                // array so the caller can map the position back to its text.
                onItemClickListener.onItemClick(parent, view, position, id);// 回調
                // Runs after the callback, so the caller sees the click before the dialog cancels.
                cancel();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_bottom_choose;
    }

    @Override
    public void onClick(View view) {
        // Both btnRight and btnLeft only dismiss, without notifying the item listener. Any other
        // id is ignored.
        switch (view.getId()) {
            case R.id.btnRight:
                dismiss();
                break;
            case R.id.btnLeft:
                dismiss();
                break;
        }
    }
}
