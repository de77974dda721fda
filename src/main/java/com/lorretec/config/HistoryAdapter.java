/*
 * Lists history rows from a caller-owned list, giving each row one of three view types derived
 * from its HistoryEntry. A row with dateTitle set is a header, a row with time -1 is the empty
 * marker, and every other row is an entry. notifyDataSetChanged scans the list first. When no
 * entry remains it calls the cleared listener; otherwise it drops any empty-marker rows from the
 * list. setActive controls whether entry rows can be clicked.
 */
package com.lorretec.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellatix.calculator.R;

import java.util.List;

/**
 * The history list: day headers, entries (expression over "= result"), and the empty history's
 * single row (time -1).
 */
public class HistoryAdapter extends BaseAdapter {
    /**
     * These values are also the view-type indices, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ENTRY = 1;
    private static final int TYPE_EMPTY = 2;

    private final Context context;
    /**
     * The caller's own list, not a copy: notifyDataSetChanged removes empty-marker rows from it
     * directly.
     */
    private final List<HistoryEntry> items;
    private final OnHistoryClearedListener listener;
    private boolean active;

    public HistoryAdapter(Context context, List<HistoryEntry> items, OnHistoryClearedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Entries take touches (and show them) only while the adapter is active. */
    public void setActive(boolean active) {
        this.active = active;
        notifyDataSetChanged();
    }

    /** Tells the listener whenever the list is left with no saved entry. */
    @Override
    public void notifyDataSetChanged() {
        // A list holding only headers and the empty marker, or nothing at all, counts as empty.
        boolean empty = true;
        for (HistoryEntry item : items) {
            if (getType(item) == TYPE_ENTRY) {
                empty = false;
                break;
            }
        }
        // Runs on every notification while empty, including the ones setActive triggers.
        if (empty && listener != null) {
            listener.onHistoryCleared();
        } else if (!empty) {
            // The empty history's row shows only while no entry is saved.
            items.removeIf(item -> getType(item) == TYPE_EMPTY);
        }
        super.notifyDataSetChanged();
    }

    private static int getType(HistoryEntry item) {
        // Checked first, so a row with a dateTitle is a header whatever its time.
        if (item.dateTitle != null) {
            return TYPE_HEADER;
        }
        return item.time == -1 ? TYPE_EMPTY : TYPE_ENTRY;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getType(items.get(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and the empty marker are never enabled; entry rows are enabled only while the
        // adapter is active.
        return active && getItemViewType(position) == TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryEntry item = items.get(position);
        int type = getType(item);
        // The layout is chosen only when inflating. A recycled view already matches the row,
        // because ListView reuses views by getItemViewType.
        if (convertView == null) {
            int layout = type == TYPE_HEADER ? R.layout.item_history_date
                    : type == TYPE_EMPTY ? R.layout.item_history_empty : R.layout.item_history;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // The empty marker's layout is shown as inflated; no data is bound to it.
        if (type == TYPE_HEADER) {
            ((TextView) convertView.findViewById(R.id.history_date)).setText(item.dateTitle);
        } else if (type == TYPE_ENTRY) {
            ((TextView) convertView.findViewById(R.id.history_expression)).setText(item.expression);
            ((TextView) convertView.findViewById(R.id.history_result)).setText("= " + item.result);
        }
        return convertView;
    }

    public interface OnHistoryClearedListener {
        void onHistoryCleared();
    }
}
