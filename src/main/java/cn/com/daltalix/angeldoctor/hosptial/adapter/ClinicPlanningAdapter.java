/*
 * Backs a two-level expandable list of questions and answers. Question i comes from group and its
 * answers from child.get(i), so the two lists must line up index for index. Question and answer
 * rows share one text layout. Styling applied at inflation tells them apart: bold with a wider
 * left padding for questions, grey text for answers. Answers cannot be selected.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.List;

/**
 * Questions and answers of the free clinic rules: group i is a question, its children the answers
 * in child.get(i).
 */
public class ClinicPlanningAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> group;
    private final List<List<String>> child;
    private final LayoutInflater mInflater;

    public ClinicPlanningAdapter(Context context, List<String> group, List<List<String>> child) {
        this.context = context;
        this.group = group;
        this.child = child;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException when child has fewer entries than group. An empty inner
        // list gives a question with no answers.
        return child.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This id is unique only within one group, and with hasStableIds false the list does not
        // rely on it.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast assumes the root of ui_item_text is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            // Styling runs only when a row is inflated, and a recycled row keeps it. Redoing it on
            // every bind would triple the left padding again each time, for example 10 px, then
            // 30, then 90.
            view = (TextView) mInflater.inflate(R.layout.ui_item_text, parent, false);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            // Leaves room for the list's expand indicator on the left.
            view.setPadding(view.getPaddingLeft() * 3, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        view.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) mInflater.inflate(R.layout.ui_item_text, parent, false);
            // The colour is set once per new answer row, and recycled answer rows keep it.
            view.setTextColor(context.getResources().getColor(R.color.text_999999));
        }
        view.setText(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps taps on answer rows from being handled as selections.
        return false;
    }
}
