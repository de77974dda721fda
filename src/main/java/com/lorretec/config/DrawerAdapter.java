/*
 * Binds each drawer cell from the entry at the same index in PageManager's page list, so the cells
 * follow that list only after refresh or a move notification. selectedPosition marks one cell, and
 * setSelectedPosition redraws both the old and the new cell. While animated is true, each bind
 * fades its cell in, with a delay that grows with its index.
 */
package com.lorretec.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellatix.calculator.R;
import com.ellatix.calculator.tools.widget.ImageViewWithRedDot;

/**
 * The drawer's grid of pages in PageManager's order: the current page is marked, and a page that
 * was never opened shows a red dot.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {
    /**
     * Start delay in milliseconds added per index, so item 5 starts fading 200 ms after item 0.
     */
    private static final long ITEM_DELAY = 40;

    /**
     * Starts at 0, so the first page is marked until a position is set.
     */
    private int selectedPosition;
    private boolean animated = true;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageViewWithRedDot icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageViewWithRedDot) itemView.findViewById(R.id.drawer_item_icon);
            title = (TextView) itemView.findViewById(R.id.drawer_item_title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PageInfo page = PageManager.getInstance().getPages().get(position);
        holder.icon.setImageResource(page.getIcon());
        holder.icon.setDotVisible(!page.isSeen());
        holder.title.setText(page.getTitle());
        holder.itemView.setSelected(position == selectedPosition);
        if (animated) {
            animateItem(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return PageManager.getInstance().getPages().size();
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both cells are rebound so that only one stays selected. When old equals position, that
        // one cell is rebound twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Whether newly bound items fade in. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Fades an item in, one after another by index. */
    public void animateItem(View view, int index) {
        if (view == null) {
            return;
        }
        // Alpha is set to 0 first, so the cell stays hidden during its start delay. Because every
        // bind restarts the fade, a cell scrolled back into view fades in again while animated is
        // on.
        view.setAlpha(0f);
        view.animate().alpha(1f).setStartDelay(index * ITEM_DELAY).setDuration(200).start();
    }
}
