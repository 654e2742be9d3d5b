/*
 * Adapter contract for a reorderable grid: columns, moves, draggable positions.
 */
package com.dalnetra.videocollage.customdrag;

public interface Reorderable {

    int getColumnCount();

    void moveItem(int oldPosition, int newPosition);

    boolean isDraggable(int position);
}
