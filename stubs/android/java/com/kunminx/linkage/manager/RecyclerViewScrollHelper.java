// Stand-in for Linkage-RecyclerView (com.kunminx.linkage), which no registry here serves: only the members this app calls.
package com.kunminx.linkage.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollHelper {
    /**
     * snapMode is one of LinearSmoothScroller's SNAP_TO_START (-1), SNAP_TO_ANY (0), SNAP_TO_END (1).
     * A list with no rows laid out yet (e.g. just given its adapter) jumps there on its next layout
     * instead, since a smooth scroll has nothing to move through.
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int snapMode, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;
        if (recyclerView.getChildCount() == 0) {
            if (snapMode == LinearSmoothScroller.SNAP_TO_START && manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                manager.scrollToPosition(position);
            }
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return snapMode;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return snapMode;
            }
        };
        scroller.setTargetPosition(position);
        manager.startSmoothScroll(scroller);
    }
}
