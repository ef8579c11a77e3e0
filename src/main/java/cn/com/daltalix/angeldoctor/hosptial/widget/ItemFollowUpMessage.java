/*
 * Row view bound to the item_follow_up_message layout through @EViewGroup. It declares no child
 * view fields, so everything it shows comes from the layout itself.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_follow_up_message)
public class ItemFollowUpMessage extends LinearLayout {

    public ItemFollowUpMessage(Context context) {
        super(context);
    }

    public void setView(String message) {
    }
}
