/*
 * Gives the health report tables a RecyclerView adapter that builds each row in code as a
 * horizontal LinearLayout of equally weighted TextViews, one per column. Filling them is left to
 * the subclass's bind. Each bind first resets the text and colour of every cell, so a subclass may
 * set only some cells. The first row laid out with a nonzero height reports its width and height
 * once to the registered listener, and no report follows after that.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Table rows of the health report: each row is a line of equally wide cells. The first laid-out
 * row reports its size, so the screen can size the list to show every row.
 */
abstract class BaseSheetAdapter<T> extends RecyclerView.Adapter<BaseSheetAdapter.RowHolder> {

    /**
     * Default cell colour; onBindViewHolder restores it before each bind, since subclasses may
     * recolour cells.
     */
    protected static final int TEXT_COLOR = Color.parseColor("#666666");

    private final List<T> data;
    private final int columns;
    private OnItemLayoutChangeListener listener;
    /**
     * Rows bound before the first report each add a layout listener, but only the first one laid
     * out with a height reports; after that the flag stays true and bound rows add no listener.
     */
    private boolean reported;

    BaseSheetAdapter(List<T> data, int columns) {
        this.data = data;
        this.columns = columns;
    }

    public interface OnItemLayoutChangeListener {
        void onLayoutChange(int width, int height);
    }

    public void setOnItemLayoutChangeListener(OnItemLayoutChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the cells of one row.
     */
    abstract void bind(TextView[] cells, T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 dp above and below each cell, turned into pixels by screen density: at density 2.0
        // that is 20 px.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        TextView[] cells = new TextView[columns];
        for (int i = 0; i < columns; i++) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.setTextColor(TEXT_COLOR);
            cell.setPadding(0, padding, 0, padding);
            // Width 0 with weight 1 splits the row evenly: with 3 columns on a 300 px row, each
            // cell is 100 px.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
        return new RowHolder(row, cells);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        for (TextView cell : holder.cells) {
            // Recycled rows keep their old text and colour, so this clearing makes a cell that
            // bind skips show blank.
            cell.setText("");
            cell.setTextColor(TEXT_COLOR);
        }
        bind(holder.cells, data.get(position));
        if (!reported) {
            holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A layout pass with height 0 is ignored, and the listener waits for a real
                    // size.
                    if (!reported && bottom - top > 0) {
                        reported = true;
                        v.removeOnLayoutChangeListener(this);
                        if (listener != null) {
                            // The listener is read at layout time, not at bind time; if none is
                            // set by then, the single report is lost.
                            listener.onLayoutChange(right - left, bottom - top);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind never runs and nothing is reported.
        return data == null ? 0 : data.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView[] cells;

        RowHolder(View itemView, TextView[] cells) {
            super(itemView);
            this.cells = cells;
        }
    }
}
