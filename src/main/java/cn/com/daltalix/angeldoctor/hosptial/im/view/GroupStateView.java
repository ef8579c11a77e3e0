/*
 * An empty container whose content comes wholly from its layout, inflated by the
 * AndroidAnnotations-generated subclass, with no behaviour of its own.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.layou_groupstateview)
public class GroupStateView extends RelativeLayout{
    public GroupStateView(Context context) {
        super(context);
    }
}
