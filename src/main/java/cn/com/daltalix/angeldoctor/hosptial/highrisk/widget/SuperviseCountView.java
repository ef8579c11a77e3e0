/*
 * Renders a titled block of supervision counts: resetView sets the title and appends
 * SuperviseCountViewItem rows to child_ll, two count strings per row, then adds a final row
 * holding the last string alone when the list length is odd.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_supervise_count)
public class SuperviseCountView extends LinearLayout {
    @ViewById
    TextView title_tv;
    @ViewById
    LinearLayout child_ll;
    private Context context;

    /**
     * The context is kept so resetView can build child rows with it.
     */
    public SuperviseCountView(Context context)
    {
        super(context);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public void resetView(SuperviseInfo superviseInfo)
    {
        title_tv.setText(superviseInfo.name);
        // Only even i adds a row, pairing entries i-2 and i-1. For five counts, i=2 adds counts 0
        // and 1 and i=4 adds 2 and 3; count 4 is left for the odd-size check below.
        for (int i = 1; i <= superviseInfo.counts.size(); i++)
        {
            if (i % 2 == 0)
            {
                SuperviseCountViewItem item = SuperviseCountViewItem_.build(context);
                item.setView(superviseInfo.counts.get(i - 2),superviseInfo.counts.get(i - 1));
                child_ll.addView(item);
            }
        }
        if (superviseInfo.counts.size() % 2 != 0)
        {
            SuperviseCountViewItem item = SuperviseCountViewItem_.build(context);
            item.setView(superviseInfo.counts.get(superviseInfo.counts.size() - 1),"");
            child_ll.addView(item);
        }
    }
}
