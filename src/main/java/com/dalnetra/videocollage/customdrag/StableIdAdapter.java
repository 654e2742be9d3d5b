/*
 * Gives each registered item a fixed id, kept in a map keyed by the item itself, so ids follow
 * items when they are reordered.
 */
package com.dalnetra.videocollage.customdrag;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdAdapter extends BaseAdapter implements Reorderable {

    private int nextId = 0;
    /**
     * Equal items share one key, so a duplicate overwrites the earlier id and the map holds fewer
     * entries than the list.
     */
    private HashMap<Object, Integer> itemIds = new HashMap<>();

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    protected void registerItem(Object item) {
        itemIds.put(item, nextId++);
    }

    protected void registerItems(List<?> items) {

        for (Object item : items) {
            registerItem(item);
        }
    }

    @Override
    public final long getItemId(int position) {

        long itemId = -1;

        // The bound is the number of distinct registered items, not getCount; outside it the id is
        // -1.
        if (position >= 0 && position < itemIds.size()) {
            final Object item = getItem(position);
            itemId = itemIds.get(item);
        }

        return itemId;
    }
}
