/*
 * Drives the slideshow maker through the real picker: three single-colour PNGs are written, the
 * first three grid items are tapped, and the intent started by the video button opens
 * VideoMakerActivityNew. The tests then tap rows of the transition and filter lists and judge the
 * preview by the colour drawn at its centre. They wait through TestPhotos.assertShows because
 * images arrive from loader threads and fade in.
 */
package com.dalnetra.videocollage;

import static com.dalnetra.videocollage.TestPhotos.BLUE;
import static com.dalnetra.videocollage.TestPhotos.GREEN;
import static com.dalnetra.videocollage.TestPhotos.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnetra.videocollage.activity.VideoMakerActivityNew;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

    private VideoMakerActivityNew maker;
    private ImageView preview;
    private ListView transitions;

    @Before
    public void openWithThreePhotos() throws Exception {
        ImagePickerActivity.selectedImageUris.clear();
        TestPhotos.write("DCIM/a.png", RED);
        TestPhotos.write("DCIM/b.png", GREEN);
        TestPhotos.write("DCIM/c.png", BLUE);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        GridView photos = picker.findViewById(R.id.gv_photos);
        for (int i = 0; i < 3; i++) {
            // A null view is enough here; position and id are both the row index.
            photos.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.btn_video).performClick();
        // The maker is built from the intent the picker itself started, so it receives exactly
        // what the picker sent.
        Intent next = shadowOf(picker).getNextStartedActivity();
        maker = Robolectric.buildActivity(VideoMakerActivityNew.class, next).setup().get();
        TestPhotos.idle();
        preview = maker.findViewById(R.id.iv_preview);
        transitions = maker.findViewById(R.id.lv_transitions);
    }

    @Test
    public void aTransitionMovesOnToTheNextPhotoAndAFilterColoursThePreview() throws Exception {
        TestPhotos.assertShows(RED, preview);

        transitions.performItemClick(null, 9, 9);
        TestPhotos.idle();
        // Only the chosen transition row is marked: row 9 now, no longer the default row 0.
        assertEquals(View.VISIBLE, marker(9));
        assertEquals(View.GONE, marker(0));
        TestPhotos.assertShows(GREEN, preview);

        ListView filters = maker.findViewById(R.id.lv_filters);
        View sepia = filters.getChildAt(2);
        filters.performItemClick(sepia, 2, 2);
        TestPhotos.idle();
        int highlight = ((ColorDrawable) filters.getChildAt(2).findViewById(R.id.layLinear).getBackground()).getColor();
        assertEquals(maker.getResources().getColor(R.color.colorPrimaryDark), highlight);
        int shown = TestPhotos.shownColor(preview);
        // The filter is judged by channel order of the centre pixel rather than an exact colour;
        // an unfiltered green photo would fail red > green.
        assertTrue(Color.red(shown) > Color.green(shown) && Color.green(shown) > Color.blue(shown));
    }

    @Test
    public void everyTransitionAnimatesAndThePreviewWrapsToTheFirstPhoto() throws Exception {
        // Each tap advances one photo from the first: position 0 shows GREEN, 1 BLUE, 2 RED, 3
        // GREEN again, hence position % 3.
        int[] expected = {GREEN, BLUE, RED};
        for (int position = 0; position < 14; position++) {
            // Clearing first makes the next check see only the animation this tap starts, not one
            // left from the previous tap.
            preview.clearAnimation();
            transitions.performItemClick(null, position, position);
            assertNotNull(preview.getAnimation());
            // All 14 transition rows must use the same 800 ms duration.
            assertEquals(800, preview.getAnimation().getDuration());
            TestPhotos.assertShows(expected[position % 3], preview);
        }
    }

    /**
     * The visibility of the marker on the transition row at this position, as the adapter binds it.
     */
    private int marker(int position) {
        // A null convertView builds a fresh row, so the answer does not depend on which rows the
        // list has laid out.
        return transitions.getAdapter().getView(position, null, transitions).findViewById(R.id.view1).getVisibility();
    }
}
