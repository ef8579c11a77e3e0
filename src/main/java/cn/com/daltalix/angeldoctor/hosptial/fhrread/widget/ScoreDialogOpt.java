/*
 * Lays out caller-supplied score strings in a grid, with a cancel cell placed last. adjustDatas
 * pads the list with empty strings so the cancel cell always ends a full row. Tapping an empty
 * cell does nothing. Tapping cancel only dismisses, and tapping any other cell passes its text to
 * the callback and then dismisses. The constructor and updateDatas both require a non-empty list
 * and 2–8 columns, and both add the padding to the caller's list itself, so that list must accept
 * adds. updateDatas touches the grid and adapter created in onCreate, so it needs the dialog to
 * have been created first.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.util.List;

public class ScoreDialogOpt extends Dialog {
    /**
     * Serves both as the appended cell's text and as the marker checked on click. A caller item
     * with the same text therefore also acts as cancel.
     */
    private static final String BTN_CANCEL = "取消";
    private GridView gridView;
    private ScoreAdapter scoreAdapter;
    private List<String> items;
    private int numColumns;

    public ScoreDialogOpt(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The list must be mutable, because padding adds to it rather than to a copy.
     */
    public ScoreDialogOpt(Context context, @NonNull List<String> items, @IntRange(from = 2, to = 8) int numColumns) {
        this(context, R.style.myDialogAnimation);
        if (items == null || items.size() <= 0) {
            throw new IllegalArgumentException("items 不能为null或者size等0");
        }
        if (numColumns < 2 || numColumns > 8) {
            throw new IllegalArgumentException("numColumns 范围为2-8");
        }
        this.numColumns = numColumns;
        //调整items到完整的列表
        this.items = adjustDatas(items, numColumns);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_opt);
        windowDeploy();
        gridView = (GridView) findViewById(R.id.gvScore);
        gridView.setNumColumns(numColumns);
        scoreAdapter = new ScoreAdapter();
        gridView.setAdapter(scoreAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty strings are padding cells; tapping one neither calls back nor dismisses.
                String score = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(score)) {
                    if (!BTN_CANCEL.equals(score) && callBack != null) {
                        callBack.selctSocre((String) parent.getItemAtPosition(position));
                    }
                    dismiss();
                }
            }
        });
    }

    public void updateDatas(@NonNull List<String> items, @IntRange(from = 2, to = 8) int numColumns) {
        if (items == null || items.size() <= 0) {
            throw new IllegalArgumentException("items 不能为null或者size等0");
        }
        if (numColumns < 2 || numColumns > 8) {
            throw new IllegalArgumentException("numColumns 范围为2-8");
        }
        this.numColumns = numColumns;
        //调整items到完整的列表
        this.items = adjustDatas(items, numColumns);

        // The adapter reads the items field, which now holds the new list, so the refresh shows
        // the new items and column count.
        gridView.setNumColumns(numColumns);
        scoreAdapter.notifyDataSetChanged();
    }

    /**
     * 窗口布局设置
     */
    private void windowDeploy() {
        //设置窗口宽度
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        //宽度为与屏幕宽
        wlp.width = d.getWidth();
        //设置位置，在最底部
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }

    /**
     * 调整items到完整的列表
     */
    private List<String> adjustDatas(List<String> items, int numColumns) {
        // Pads to a multiple of numColumns: 13 items in 4 columns gives mod 1, then 2 empties plus
        // cancel, 16 cells. 7 items adds no empties, just cancel, for 8 cells. 8 items gets 3
        // empties plus cancel, a whole extra row.
        if (items != null && items.size() > 0 && numColumns > 0) {
            int size = items.size();
            int mod = size % numColumns;
            for (int i = 0; i < numColumns - mod - 1; i++) {
                items.add("");
            }
            items.add(BTN_CANCEL);
        }
        return items;
    }


    public interface ScoreSelectedCallBack {
        void selctSocre(String score);
    }

    private ScoreSelectedCallBack callBack;

    public void setScoreSelectedCallBack(ScoreSelectedCallBack callback) {
        callBack = callback;
    }

    class ScoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell on every call, with a 20 dip font and vertical padding of 20
            // converted by Tools.spTopx.
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.shape_rectangle_score_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
            textView.setPadding(0, Tools.spTopx(getContext(), 20F), 0, Tools.spTopx(getContext(), 20F));
            textView.setText(getItem(position));
            return textView;
        }
    }
}
