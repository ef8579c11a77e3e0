/*
 * Builds or reuses item holders for the picker's adapters on top of the IM module's ViewHolder. A
 * null convertView gets a new holder; otherwise the holder stored in the view's tag is reused with
 * its position updated.
 */
package com.daltalix.fhrinstruments.selimg.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 图片选择条目的ViewHolder，与IM模块的ViewHolder相同
 */
public class ViewHolder extends com.daltalix.fhrinstruments.im.adapter.ViewHolder {

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }
}
