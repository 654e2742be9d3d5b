/*
 * Drives the photo editor on small two-colour test pictures. open writes the picture, points the
 * static CollageEditingActivity.editingImageUri at it and builds the editor; tap clicks a view by
 * id. The editor tests cover effects, the contrast and brightness bars, blur, reset, choosing
 * another photo, leaving by back, a save that fails, and what iv_Close writes to external storage.
 * Two further tests use EffectFilters and TouchImageView on their own: every apply method on a
 * one-pixel picture, and panning, pinching and tapping through hand-built MotionEvents.
 * editingImageUri and isImageEdited are static, so their values are asserted after the steps that
 * change them.
 */
package com.dalnetra.videocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.ImageEditingActivity;
import com.dalnetra.videocollage.activity.TouchImageView;
import com.dalnetra.videocollage.util.EffectFilters;
import com.dalnetra.videocollage.util.MediaStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingTest {

    /**
     * Mid grey, used for both halves when the picture needs only one colour.
     */
    private static final int GREY = 0xFF808080;

    private ImageEditingActivity editor;
    private TouchImageView photo;

    private void open(int left, int right) throws Exception {
        // The picture is split into a left and a right colour; the editor reads it from the static
        // Uri while it is set up.
        CollageEditingActivity.editingImageUri = Uri.parse(TestPhotos.write("DCIM/photo.png", left, right));
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        TestPhotos.idle();
        // The TouchImageView that shows the picture; effects and adjustments are judged by what it
        // draws.
        photo = editor.findViewById(R.id.iv_SelectedImage);
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void effectsAndAdjustmentsShowOnThePhotoAndSaveIntoTheJpeg() throws Exception {
        open(GREY, GREY);
        TestPhotos.assertShows(GREY, photo);
        // ll_Effect opens the effect list; ef22 darkens the grey to 0xFF5A5A5A, and ef_original
        // brings back the plain grey.
        tap(R.id.ll_Effect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_effect_list).getVisibility());
        tap(R.id.ef22);
        TestPhotos.assertShows(0xFF5A5A5A, photo);
        tap(R.id.ef_original);
        TestPhotos.assertShows(GREY, photo);

        // Contrast progress 510 drives the grey to white and labels it 50; brightness progress 0
        // then gives 0xFF333333 and labels it -50, the low end of that bar.
        tap(R.id.ll_Contrast);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Contrast_Seek).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_color)).setProgress(510);
        TestPhotos.assertShows(Color.WHITE, photo);
        assertEquals("50", ((TextView) editor.findViewById(R.id.tv_color)).getText().toString());
        tap(R.id.ll_Bright);
        ((SeekBar) editor.findViewById(R.id.seek_brightness)).setProgress(0);
        TestPhotos.assertShows(0xFF333333, photo);
        assertEquals("-50", ((TextView) editor.findViewById(R.id.tv_brightness)).getText().toString());

        // Rotate turns the view a quarter, and Flip mirrors it by rotating it 180 degrees about
        // the y axis.
        tap(R.id.ll_Rotate);
        assertEquals(90f, photo.getRotation(), 0);
        tap(R.id.ll_Flip);
        assertEquals(180f, photo.getRotationY(), 0);
        // iv_Close saves: the result is OK, isImageEdited is set, and exactly one file lands in
        // the app's Collage folder on external storage.
        tap(R.id.iv_Close);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(CollageEditingActivity.isImageEdited);
        File[] saved = new File(Environment.getExternalStorageDirectory(),
                MediaStorage.folderName + "/" + MediaStorage.subFolderName).listFiles();
        assertEquals(1, saved.length);
        // editingImageUri now holds the saved file's absolute path instead of the DCIM picture.
        assertEquals(saved[0].getAbsolutePath(), CollageEditingActivity.editingImageUri.toString());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The JPEG keeps the last brightness; near is used because JPEG compression shifts exact
        // pixel values.
        assertTrue(TestPhotos.near(0xFF333333, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)));
        // Turned a quarter, the wide photo no longer reaches the frame's left edge.
        assertTrue(TestPhotos.near(Color.BLACK, jpeg.getPixel(5, jpeg.getHeight() / 2)));
    }

    @Test
    public void blurStartsFromTheStoredPhotoEachTimeAndNoBlurTakesRadiusOne() throws Exception {
        // Black left half and white right half; the blur is read across the edge on row 24.
        open(Color.BLACK, Color.WHITE);
        tap(R.id.ll_Blur);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Blur_Opacity).getVisibility());
        SeekBar blur = editor.findViewById(R.id.sb_bluring);
        // onStopTrackingTouch is called by hand after the progress change, as a lifted finger
        // would trigger it.
        blur.setProgress(40);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        // Radius 11 at the edge between the halves: 12 white pixels of 23.
        assertEquals(133, Color.red(shownPixel(32)));
        // At radius 11, x = 20 averages x = 9 to 31, all left of the white half that starts at x =
        // 32, so it stays black.
        assertEquals(Color.BLACK, shownPixel(20));

        // noblur sets the bar to 0 and blurs the stored photo again with radius 1: x = 32 averages
        // 31, 32 and 33, two white of three, which gives 170, and x = 30 stays black.
        tap(R.id.noblur);
        assertEquals(0, blur.getProgress());
        assertEquals(170, Color.red(shownPixel(32)));
        assertEquals(Color.BLACK, shownPixel(30));
    }

    @Test
    public void aSaveThatCannotBeWrittenLeavesThePhotoAsItWas() throws Exception {
        open(GREY, GREY);
        Uri photoUri = CollageEditingActivity.editingImageUri;
        // A file where the app's folder should be, so the folder cannot be made.
        new File(Environment.getExternalStorageDirectory(), MediaStorage.folderName).createNewFile();
        // The save then fails: the editor still finishes, but it cancels, leaves isImageEdited
        // false and editingImageUri unchanged, and toasts the failure.
        tap(R.id.iv_Close);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(CollageEditingActivity.isImageEdited);
        assertEquals(photoUri, CollageEditingActivity.editingImageUri);
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
    }

    private int shownPixel(int x) {
        // Reads a pixel on row 24 of the bitmap the view currently holds.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(x, 24);
    }

    @Test
    public void resetChoosePhotoAndBack() throws Exception {
        open(GREY, GREY);
        tap(R.id.ef22);
        tap(R.id.ll_Rotate);
        // Reset clears the colour filter set by ef22 and leaves the rotation at 360 degrees, a
        // whole turn, which looks the same as 0.
        tap(R.id.ll_Reset);
        assertNull(photo.getColorFilter());
        assertEquals(360f, photo.getRotation(), 0);
        TestPhotos.assertShows(GREY, photo);

        // ll_Choose_Photo starts ACTION_PICK for a result; answering it loads that picture into
        // the view and makes it the new editingImageUri.
        tap(R.id.ll_Choose_Photo);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The system picker answers with a content Uri of the media store, whose bitmap
        // Robolectric makes up.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(MediaStore.Images.Media.getBitmap(editor.getContentResolver(), chosen)
                .sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
        assertEquals(chosen, CollageEditingActivity.editingImageUri);

        // Set by hand so the test can see back clear it; back also finishes with a cancel.
        CollageEditingActivity.isImageEdited = true;
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertFalse(CollageEditingActivity.isImageEdited);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void everyEffectAndFilterIsItsOwnAndTheNamedOnesAreTrueToTheirNames() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // One pixel whose three channels differ, so the channels can be told apart after each
        // filter.
        Bitmap colours = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        colours.eraseColor(0xFF3366CC);
        view.setImageBitmap(colours);
        view.layout(0, 0, 1, 1);
        Set<Integer> shown = new HashSet<>();
        int count = 0;
        // getMethods also returns Object's public methods, and none of those start with apply;
        // each apply method is called statically with the view, and the colour the view then shows
        // is collected.
        for (Method method : EffectFilters.class.getMethods()) {
            if (method.getName().startsWith("apply")) {
                method.invoke(null, view);
                shown.add(TestPhotos.shownColor(view));
                count++;
            }
        }
        // 41 apply methods and as many distinct colours, so no two filters give the same result on
        // this pixel.
        assertEquals(41, count);
        assertEquals(count, shown.size());

        EffectFilters.applyGreyscale(view);
        int grey = TestPhotos.shownColor(view);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        EffectFilters.applySepia(view);
        int sepia = TestPhotos.shownColor(view);
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
        // applyOriginal must restore the exact starting colour even after sepia.
        EffectFilters.applyOriginal(view);
        assertEquals(0xFF3366CC, TestPhotos.shownColor(view));
    }

    @Test
    public void oneFingerPansTwoFingersZoomAndATapClicks() {
        // A 100 by 100 bitmap in a view laid out at 100 by 100.
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        // Down and up at one point with no move counts as a tap and fires the click listener once.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, clicks[0]);

        // A one-finger drag from (100, 100) to (160, 140) moves the image by the finger's whole
        // travel, 60 across and 40 down, and fires no click.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 100);
        touch(view, MotionEvent.ACTION_MOVE, 160, 140);
        touch(view, MotionEvent.ACTION_UP, 160, 140);
        assertEquals(1, clicks[0]);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(60f, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01);

        // Shared down time for the pinch events that follow the first finger's down.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at x = 100, marked by ACTION_POINTER_DOWN with pointer index
        // 1 shifted in, then moves out to x = 500 in steps of 50; the zoom must pass 1.5, and
        // still no click fires.
        for (int spread = 0; spread <= 400; spread += 50) {
            view.onTouchEvent(pinch(down, spread == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE, 100 + spread));
        }
        view.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.5f);
        assertEquals(1, clicks[0]);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer whose down time and event time are both now, with no meta keys.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Two fingers on a line through y = 100, the first at x = 100 and the second at x.
     */
    private static MotionEvent pinch(long down, int action, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 : x;
            coords[i].y = 100;
        }
        // Two pointers with ids 0 and 1; the remaining arguments give no meta or button state, a
        // precision of 1, and 0 for the device, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }
}
