/*
 * Drives the collage editor with two one-colour photos, red then blue, placed in the picker's
 * static selection list before each test. The first test switches pages, moves the margin,
 * rotation and corner seek bars, and picks a background and a frame from the shared options grid,
 * then applies blur. The second test sends the slot's photo to the image editor and hands the
 * editor's result back to the collage. The selection list is shared static state: it is cleared
 * first, and after a save its first entry holds the saved file. The helper choose taps an options
 * cell, and editAndLeave runs the editor the collage asked for.
 */
package com.dalnetra.videocollage;

import static com.dalnetra.videocollage.TestPhotos.BLUE;
import static com.dalnetra.videocollage.TestPhotos.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.ImageEditingActivity;
import com.dalnetra.videocollage.fragment.Collage1_1Fragment;
import com.dalnetra.videocollage.fragment.CollageFragment1_7;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageScreenTest {

    /**
     * The activity under test, built fresh before each test once the selection list is filled.
     */
    private CollageEditingActivity collage;

    @Before
    public void pickTwoPhotos() throws Exception {
        // selectedImageUris is static and outlives each test, so it is emptied before the two
        // photos go in; the red photo is first, and it is the one the first slot shows.
        ImagePickerActivity.selectedImageUris.clear();
        ImagePickerActivity.selectedImageUris.add(Uri.parse(TestPhotos.write("DCIM/red.png", RED)));
        ImagePickerActivity.selectedImageUris.add(Uri.parse(TestPhotos.write("DCIM/blue.png", BLUE)));
        // setup() takes the activity through create, start and resume, so the default page is in
        // place before any test step runs.
        collage = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    @Test
    public void theScreenDrivesTheChosenPage() throws Exception {
        // With no layout chosen yet, the page frame fl_page holds Collage1_1Fragment, and its
        // iv_Image shows the first picked photo.
        assertTrue(collage.getFragmentManager().findFragmentById(R.id.fl_page) instanceof Collage1_1Fragment);
        TestPhotos.assertShows(RED, collage.findViewById(R.id.iv_Image));

        // btn_layout fills gv_options with page layouts; position 6, the seventh, swaps in
        // CollageFragment1_7, and its slot still shows the red photo.
        collage.findViewById(R.id.btn_layout).performClick();
        choose(6);
        assertTrue(collage.getFragmentManager().findFragmentById(R.id.fl_page) instanceof CollageFragment1_7);
        TestPhotos.assertShows(RED, collage.findViewById(R.id.iv_Image));

        ((SeekBar) collage.findViewById(R.id.sb_margin)).setProgress(40);
        ((SeekBar) collage.findViewById(R.id.sb_rotation)).setProgress(30);
        ((SeekBar) collage.findViewById(R.id.sb_corner)).setProgress(50);
        // The three seek bars act on this container: margin progress 40 gives a top margin of 20,
        // half the progress, while rotation 30 and corner 50 carry over unchanged as degrees and
        // radius.
        View container = collage.findViewById(R.id.fl_Container_Fragment);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin);
        assertEquals(30f, container.getRotation(), 0);
        assertEquals(50f, ((GradientDrawable) container.getBackground()).getCornerRadius(), 0);

        // Background position 2 sets bg3; the top-left pixel of that resource is the colour the
        // whole background view is expected to show.
        collage.findViewById(R.id.btn_background).performClick();
        choose(2);
        ImageView background = collage.findViewById(R.id.iv_Background);
        int backgroundColor = BitmapFactory.decodeResource(collage.getResources(), R.drawable.bg3).getPixel(0, 0);
        TestPhotos.assertShows(backgroundColor, background);

        // Frame position 1 loads frm2, checked through the resource id that the shadow drawable
        // records.
        collage.findViewById(R.id.btn_frame).performClick();
        choose(1);
        ImageView frame = collage.findViewById(R.id.iv_frame);
        assertEquals(R.drawable.frm2, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // After btn_blur the background shows the first photo's colour, red.
        collage.findViewById(R.id.btn_blur).performClick();
        TestPhotos.assertShows(RED, background);
    }

    @Test
    public void aPhotoSavedInTheEditorTakesItsSlotAndBackLeavesIt() throws Exception {
        ImageView photo = collage.findViewById(R.id.iv_Image);
        // Lets pending work finish before the photo is tapped.
        TestPhotos.idle();
        photo.performClick();
        // Leaving the editor by iv_back_Edit cancels; that cancel is handed back to the collage,
        // and the slot keeps the red photo.
        Intent back = editAndLeave(R.id.iv_back_Edit, Activity.RESULT_CANCELED);
        shadowOf(collage).receiveResult(back, Activity.RESULT_CANCELED, new Intent());
        TestPhotos.assertShows(RED, photo);

        // A page of each kind, the first and the seventh, hands its photo to the editor and
        // takes the saved file back.
        int[] edited = {0xFFB30000, 0xFF7D0000};
        // Pass 0 uses layout position 0 and pass 1 uses position 6; each pass taps ef22, saves,
        // and expects the slot to show edited[i].
        for (int i = 0; i < 2; i++) {
            collage.findViewById(R.id.btn_layout).performClick();
            choose(i == 0 ? 0 : 6);
            photo = collage.findViewById(R.id.iv_Image);
            photo.performClick();
            Intent edit = editAndLeave(R.id.ef22, Activity.RESULT_OK);
            shadowOf(collage).receiveResult(edit, Activity.RESULT_OK, new Intent());
            TestPhotos.idle();
            // After a save, the first selection entry is replaced by the saved .jpeg Uri, and the
            // ImageView keeps that same Uri as its tag.
            Uri saved = ImagePickerActivity.selectedImageUris.get(0);
            assertTrue(saved.toString().endsWith(".jpeg"));
            assertEquals(saved, photo.getTag());
            TestPhotos.assertShows(edited[i], photo);
        }
    }

    /**
     * Opens the editor that the page asked for on its photo, taps the view with this id, and
     * closes with Save unless that view already left; gives the editor's intent.
     */
    private Intent editAndLeave(int viewId, int expectedResult) {
        // Takes the intent the collage started for a result; it must name ImageEditingActivity,
        // and the editor is built from it.
        Intent intent = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(ImageEditingActivity.class.getName(), intent.getComponent().getClassName());
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        TestPhotos.idle();
        editor.findViewById(viewId).performClick();
        // A view such as iv_back_Edit may finish the editor by itself; only when it has not is
        // iv_Close pressed to save.
        if (!editor.isFinishing()) {
            editor.findViewById(R.id.iv_Close).performClick();
        }
        assertEquals(expectedResult, shadowOf(editor).getResultCode());
        return intent;
    }

    /**
     * Clicks a gv_options cell with no child view and passes the position as the id too, then
     * idles so the choice takes effect.
     */
    private void choose(int position) {
        GridView options = collage.findViewById(R.id.gv_options);
        options.performItemClick(null, position, position);
        TestPhotos.idle();
    }
}
