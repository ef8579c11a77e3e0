/*
 * Abstract RecyclerView adapter base. It keeps its items in a list made by an overridable factory,
 * and it reports that list's size as the item count.
 */
package com.daltalix.fhrinstruments.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.ViewHolder, T> extends RecyclerView.Adapter<VH>{
    /**
     * Set by calling initDataList() while fields initialize, so an override runs before any
     * subclass constructor body.
     */
    private List<T> dataList = initDataList();

    protected List<T> initDataList() {
        dataList = new ArrayList<>();
        return dataList;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs inside construction, so each subclass looks up its child views in initView.
            initView(itemView);
        }

        protected abstract void initView(View itemView);

        }

}
