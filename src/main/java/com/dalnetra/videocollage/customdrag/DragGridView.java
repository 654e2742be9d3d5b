/*
 * Lets a long press pick up a grid cell and the finger move it. The long-press listener stores the
 * cell in draggedPosition. While it is set, onTouchEvent keeps events from GridView, so the grid
 * does not scroll, and moves the item one step each time the finger enters another allowed cell.
 * Lifting or cancelling ends the drag. Both setAdapter and the move step cast the adapter to
 * Reorderable.
 */
package com.dalnetra.videocollage.customdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid over a Reorderable adapter: a long press lifts a cell, moving the finger onto another
 * cell moves the item there, and lifting the finger drops it.
 */
public class DragGridView extends GridView {

    /**
     * INVALID_POSITION means no drag is under way.
     */
    private int draggedPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                draggedPosition = position;
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The column count comes from the adapter, so the grid and the adapter's layout agree.
        setNumColumns(((Reorderable) adapter).getColumnCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The cell under the finger, or INVALID_POSITION over a gap.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                Reorderable adapter = (Reorderable) getAdapter();
                // The item moves one step at a time: dragging from 0 across 1 to 2 calls
                // moveItem(0, 1), then moveItem(1, 2). The adapter can refuse a target through
                // isDraggable.
                if (target != INVALID_POSITION && target != draggedPosition && adapter.isDraggable(target)) {
                    adapter.moveItem(draggedPosition, target);
                    draggedPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedPosition = INVALID_POSITION;
                break;
        }
        return true;
    }
}
