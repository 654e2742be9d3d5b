/*
 * Checks the picker's start screen against four files written to external storage: three pictures
 * under DCIM and Pictures and one text file. Before each test the static selection list is emptied
 * and the picker is built; photos is the grid of found pictures, and picked is the grid of chosen
 * ones. The tests pick photos, reorder them by a long-press drag and hand them to the collage.
 * They also unpick a photo with a second tap, and check UriGridAdapter's reordering on its own.
 */
package com.dalnetra.videocollage;

import static com.dalnetra.videocollage.TestPhotos.BLUE;
import static com.dalnetra.videocollage.TestPhotos.GREEN;
import static com.dalnetra.videocollage.TestPhotos.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.adapter.UriGridAdapter;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private ImagePickerActivity picker;
    private GridView photos;
    private GridView picked;

    @Before
    public void startWithThreePhotos() throws Exception {
        // The selection list is static, so picks from an earlier test would otherwise remain.
        ImagePickerActivity.selectedImageUris.clear();
        TestPhotos.write("DCIM/a.png", RED);
        TestPhotos.write("DCIM/Camera/b.jpg", GREEN);
        TestPhotos.write("Pictures/c.jpeg", BLUE);
        // Not a picture; the photos grid is expected to list only the three image files.
        TestPhotos.write("Documents/notes.txt", RED);
        picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        photos = picker.findViewById(R.id.gv_photos);
        picked = picker.findViewById(R.id.dgv_picked);
    }

    @Test
    public void pickedPhotosDraggedIntoANewOrderReachTheCollage() throws Exception {
        assertEquals(3, photos.getAdapter().getCount());
        // Picks the photos at grid positions 1 and 2; idling lets the picked grid lay out its two
        // cells.
        photos.performItemClick(null, 1, 1);
        photos.performItemClick(null, 2, 2);
        TestPhotos.idle();
        assertEquals(2, picked.getChildCount());

        // Dragging the second picked cell onto the first puts the blue photo in front, and the
        // collage opened by btn_collage shows it in its first slot.
        drag(picked, 1, 0);
        picker.findViewById(R.id.btn_collage).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageEditingActivity.class.getName(), next.getComponent().getClassName());
        CollageEditingActivity collage = Robolectric.buildActivity(CollageEditingActivity.class, next).setup().get();
        TestPhotos.assertShows(BLUE, collage.findViewById(R.id.iv_Image));
    }

    @Test
    public void aSecondTapUnpicksAndWithNothingPickedTheScreenStays() {
        // Two taps on one photo pick it and then unpick it; with nothing picked, btn_video starts
        // nothing and toasts the pick_first string.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_video).performClick();

        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(0, picked.getAdapter().getCount());
        assertEquals(picker.getString(R.string.pick_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMovePastTheEndIsIgnoredAndIdsFollowTheItems() {
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("/a"), Uri.parse("/b"), Uri.parse("/c")));
        UriGridAdapter adapter = new UriGridAdapter(RuntimeEnvironment.getApplication(), uris, 3);
        long idOfC = adapter.getItemId(2);

        // moveItem(0, 3) targets one past the last index of three and changes nothing; moveItem(2,
        // 0) then brings /c to the front, giving c, a, b.
        adapter.moveItem(0, 3);
        adapter.moveItem(2, 0);

        assertEquals(Arrays.asList(Uri.parse("/c"), Uri.parse("/a"), Uri.parse("/b")),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        // Ids stay with their items, so /c keeps the id it had at position 2.
        assertEquals(idOfC, adapter.getItemId(0));
        // The list given to the constructor keeps its order; only the adapter's own order changes.
        assertEquals(Uri.parse("/a"), uris.get(0));
    }

    /**
     * Presses on one cell until the long press lifts it, moves the finger onto another and lifts.
     */
    private static void drag(GridView grid, int from, int to) {
        // Cells are taken from the grid's laid-out children, so both positions must be on screen.
        View source = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                centerX(source), centerY(source), 0));
        // Advances the clock past the tap and long-press timeouts, with 100 ms to spare, so the
        // long press fires and lifts the cell before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The move and the lift share the first down time and both land on the target cell's
        // centre.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    centerX(target), centerY(target), 0));
        }
    }

    private static float centerX(View view) {
        // Midpoint of the view's left and right edges, in the grid's coordinates.
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }
}
