// Stand-in for TabFlowLayout (com.zhengsr.tablib), which no registry here serves: only the members this app calls.
package com.zhengsr.tablib.view.adapter;

import android.view.View;

import java.util.List;

/** One label per data item, inflated from layoutId and bound with bindView. */
public abstract class LabelFlowAdapter<T> {
    private final int layoutId;
    private final List<T> data;
    private Runnable dataChangedListener;

    public LabelFlowAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void bindView(View view, T data, int position);

    /** Called for every label when it is built and whenever its selection changes. */
    public void onItemSelectState(View view, boolean isSelected) {
    }

    public void onItemClick(View view, T data, int position) {
    }

    /** Rebuilds the labels from the (same) data list. */
    public void notifyDataChanged() {
        if (dataChangedListener != null) dataChangedListener.run();
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<T> getData() {
        return data;
    }

    /** Set by the LabelFlowLayout showing this adapter. */
    public void setDataChangedListener(Runnable listener) {
        dataChangedListener = listener;
    }
}
