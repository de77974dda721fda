/*
 * Lets the drawer drag pages in any direction and offers no swiping. Each step of a drag moves the
 * page both in PageManager and in the adapter. The same step shifts currentPosition so it keeps
 * pointing at the current page. When the drag ends, clearView saves the order once if anything
 * moved. setCurrentPosition also moves the adapter's selected mark.
 */
package com.lorretec.config;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dragging a drawer item moves its page; on drop PageManager saves the order and reports where
 * the current page went.
 */
public class DrawerItemTouchCallback extends ItemTouchHelper.Callback {
    private final DrawerAdapter adapter;
    private int currentPosition;
    private boolean moved;

    public DrawerItemTouchCallback(DrawerAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        adapter.setSelectedPosition(position);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so items cannot be swiped away.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The drawer starts drags itself on a long press.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Adapter positions of the dragged holder and the holder it passed over.
        movePage(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    /** Moves a page and follows the current page to its new index. */
    public void movePage(int from, int to) {
        PageManager.getInstance().movePage(from, to);
        adapter.notifyItemMoved(from, to);
        if (currentPosition == from) {
            currentPosition = to;
        } else if (from < currentPosition && currentPosition <= to) {
            currentPosition--;
        } else if (to <= currentPosition && currentPosition < from) {
            currentPosition++;
        }
        moved = true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // moved gathers every step of one drag, so the order is saved once per drop rather than
        // once per step.
        if (moved) {
            moved = false;
            PageManager.getInstance().saveOrder(currentPosition);
        }
    }
}
