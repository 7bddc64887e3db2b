// Stand-in for TabFlowLayout (com.zhengsr.tablib), which no registry here serves: only the members this app calls.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhengsr.tablib.view.adapter.LabelFlowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Lays its labels out left to right, wrapping to a new line when a label does not fit.
 * Tapping a label selects it: with maxSelectCount 1 (the default) the previous one is
 * deselected; with more, a tap toggles the label, and no label is added past the limit.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LabelFlowLayout extends ViewGroup {
    private LabelFlowAdapter adapter;
    private int maxSelectCount = 1;
    private final TreeSet<Integer> selected = new TreeSet<>();

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LabelFlowAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        adapter.setDataChangedListener(this::buildLabels);
        buildLabels();
    }

    public LabelFlowAdapter<?> getAdapter() {
        return adapter;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /** Selected positions in ascending order. */
    public List<Integer> getSelecteds() {
        return new ArrayList<>(selected);
    }

    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position < 0 || position >= getChildCount()) continue;
            if (maxSelectCount == 1) clearSelection();
            if (selected.size() >= maxSelectCount) continue;
            selected.add(position);
            adapter.onItemSelectState(getChildAt(position), true);
        }
    }

    private void clearSelection() {
        for (int position : new ArrayList<>(selected)) {
            selected.remove(position);
            adapter.onItemSelectState(getChildAt(position), false);
        }
    }

    private void buildLabels() {
        removeAllViews();
        List data = adapter.getData();
        selected.removeIf(position -> position >= data.size());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(adapter.getLayoutId(), this, false);
            addView(view);
            adapter.bindView(view, data.get(i), i);
            adapter.onItemSelectState(view, selected.contains(i));
            final int position = i;
            view.setOnClickListener(v -> {
                onLabelClick(position);
                adapter.onItemClick(v, adapter.getData().get(position), position);
            });
        }
    }

    private void onLabelClick(int position) {
        if (selected.contains(position)) {
            if (maxSelectCount == 1) return;
            selected.remove(position);
            adapter.onItemSelectState(getChildAt(position), false);
        } else {
            setSelects(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
