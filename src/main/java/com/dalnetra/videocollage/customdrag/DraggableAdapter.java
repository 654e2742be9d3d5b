/*
 * Keeps the adapter's own copy of the items, registers each one for a stable id at construction,
 * and reorders that copy when a drag reports a move.
 */
package com.dalnetra.videocollage.customdrag;

import android.content.Context;

import java.util.ArrayList;

public abstract class DraggableAdapter extends StableIdAdapter {

    private ArrayList<Object> items = new ArrayList<>();
    private int columnCount;

    private Context context;

    public DraggableAdapter(Context context, ArrayList<?> items, int columnCount) {

        this.context = context;
        this.columnCount = columnCount;
        loadItems(items);
    }

    private void loadItems(ArrayList<?> items) {

        // Ids are assigned in list order before the items are copied, so the first item gets id 0.
        registerItems(items);
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {

        int size = getCount(); // count of items.

        // Only the target is checked; e.g. with [a,b,c,d], moving 0 to 3 gives [b,c,d,a], while
        // moving to 4 is ignored.
        if (newPosition < size) {
            // moves to a position past the end of the list are ignored

            DragUtils.moveItem(items, oldPosition, newPosition);
            notifyDataSetChanged();
        }

    }

    @Override
    public boolean isDraggable(int position) {
        return true;
    }

    protected Context getContext() {
        return context;
    }
}
