/*
 * Helpers for drag-and-drop grids: moving a list element, and half of a view's laid-out size.
 */
package com.dalnetra.videocollage.customdrag;

import android.view.View;

import java.util.List;

public class DragUtils {

    /**
     * Removes first, so newPosition indexes the shortened list; moving 0 to 2 in [a,b,c] gives
     * [b,c,a].
     */
    public static void moveItem(List items, int oldPosition, int newPosition) {
        items.add(newPosition, items.remove(oldPosition));
    }

    public static float getHalfWidth(View view) {
        int totalWidth = view.getRight() - view.getLeft();
        // Integer division runs before the float conversion, so a 5 pixel wide view gives 2.0.
        float halfWidth = Math.abs(totalWidth / 2);
        return halfWidth;
    }

    public static float getHalfHeight(View view) {
        int totalHeight = view.getBottom() - view.getTop();
        float halfHeight = Math.abs(totalHeight / 2);
        return halfHeight;
    }
}
