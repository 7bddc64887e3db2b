// Stand-in for Linkage-RecyclerView (com.kunminx.linkage), which no registry here serves: only the members this app calls.
package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.kunminx.linkage.manager.RecyclerViewScrollHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Group titles on the left (100dp wide), the grouped items on the right. Tapping a group scrolls
 * the right list to its header; scrolling the right list selects the group of its first visible row.
 * The data must list each header before the items of its group.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LinkageRecyclerView extends RelativeLayout {
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1, TYPE_FOOTER = 2;
    private final RecyclerView mRvPrimary;
    private final RecyclerView mRvSecondary;
    private final List<BaseGroupedItem> mItems = new ArrayList<>();
    private final List<String> mGroupTitles = new ArrayList<>();
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    private ILinkagePrimaryAdapterConfig mPrimaryConfig;
    private ILinkageSecondaryAdapterConfig mSecondaryConfig;
    private boolean mGridMode;
    private int mSelected;
    /** True from a group tap until the scroll it started ends, so that scroll does not reselect. */
    private boolean mScrollingToGroup;

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRvPrimary = new RecyclerView(context);
        mRvPrimary.setId(View.generateViewId());
        mRvPrimary.setLayoutManager(new LinearLayoutManager(context));
        int width = (int) (100 * getResources().getDisplayMetrics().density);
        addView(mRvPrimary, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        mRvSecondary = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, mRvPrimary.getId());
        addView(mRvSecondary, params);
        mRvSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) mScrollingToGroup = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling only reselects the left group here; Linkage-RecyclerView also keeps
                // the current group's header pinned over the right list, which this stub does not.
                if (!mScrollingToGroup) selectGroupOfFirstVisibleRow();
            }
        });
    }

    public <T extends BaseGroupedItem.ItemInfo> void init(List<? extends BaseGroupedItem<T>> linkageItems,
                                                          ILinkagePrimaryAdapterConfig primaryConfig,
                                                          ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        mItems.clear();
        mGroupTitles.clear();
        mHeaderPositions.clear();
        mItems.addAll(linkageItems);
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isHeader) {
                mGroupTitles.add(mItems.get(i).header);
                mHeaderPositions.add(i);
            }
        }
        mPrimaryConfig = primaryConfig;
        mSecondaryConfig = secondaryConfig;
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        mSelected = 0;
        mRvPrimary.setAdapter(new PrimaryAdapter());
        applySecondaryMode();
    }

    public void setGridMode(boolean isGridMode) {
        mGridMode = isGridMode;
        if (mSecondaryConfig != null) applySecondaryMode();
    }

    /** Positions of the group headers in the right list, in group order. */
    public List<Integer> getHeaderPositions() {
        return mHeaderPositions;
    }

    private void applySecondaryMode() {
        if (mGridMode) {
            int spanCount = mSecondaryConfig.getSpanCountOfGridMode();
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return viewTypeAt(position) == TYPE_ITEM ? 1 : spanCount;
                }
            });
            mRvSecondary.setLayoutManager(manager);
        } else {
            mRvSecondary.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRvSecondary.setAdapter(new SecondaryAdapter());
    }

    private int viewTypeAt(int position) {
        if (position >= mItems.size()) return TYPE_FOOTER;
        return mItems.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    private void selectGroupOfFirstVisibleRow() {
        RecyclerView.LayoutManager manager = mRvSecondary.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        if (first < 0) return;
        int group = 0;
        for (int i = 0; i < mHeaderPositions.size(); i++) {
            if (mHeaderPositions.get(i) <= first) group = i;
        }
        selectGroup(group);
    }

    private void selectGroup(int group) {
        if (group == mSelected) return;
        int old = mSelected;
        mSelected = group;
        RecyclerView.Adapter adapter = mRvPrimary.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(old);
            adapter.notifyItemChanged(group);
        }
        mRvPrimary.scrollToPosition(group);
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LinkagePrimaryViewHolder(inflate(mPrimaryConfig.getLayoutId(), parent),
                    mPrimaryConfig.getGroupTitleViewId());
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, int position) {
            String title = mGroupTitles.get(position);
            mPrimaryConfig.onBindViewHolder(holder, position == mSelected, title);
            View root = holder.itemView.findViewById(mPrimaryConfig.getRootViewId());
            if (root == null) root = holder.itemView;
            root.setOnClickListener(v -> {
                int group = holder.getBindingAdapterPosition();
                if (group == RecyclerView.NO_POSITION) return;
                selectGroup(group);
                mScrollingToGroup = true;
                RecyclerViewScrollHelper.smoothScrollToPosition(mRvSecondary,
                        LinearSmoothScroller.SNAP_TO_START, mHeaderPositions.get(group));
                mPrimaryConfig.onItemClick(holder, v, mGroupTitles.get(group));
            });
        }

        @Override
        public int getItemCount() {
            return mGroupTitles.size();
        }
    }

    private class SecondaryAdapter extends RecyclerView.Adapter<LinkageSecondaryViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return viewTypeAt(position);
        }

        @Override
        public LinkageSecondaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new LinkageSecondaryHeaderViewHolder(inflate(mSecondaryConfig.getHeaderLayoutId(), parent));
            } else if (viewType == TYPE_FOOTER) {
                return new LinkageSecondaryFooterViewHolder(inflate(mSecondaryConfig.getFooterLayoutId(), parent));
            }
            int layoutId = mGridMode ? mSecondaryConfig.getGridLayoutId() : mSecondaryConfig.getLinearLayoutId();
            return new LinkageSecondaryViewHolder(inflate(layoutId, parent));
        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, int position) {
            if (holder instanceof LinkageSecondaryHeaderViewHolder) {
                mSecondaryConfig.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, mItems.get(position));
            } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
                mSecondaryConfig.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, null);
            } else {
                mSecondaryConfig.onBindViewHolder(holder, mItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size() + (mSecondaryConfig.getFooterLayoutId() != 0 ? 1 : 0);
        }
    }
}
