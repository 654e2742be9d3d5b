/*
 * Checks the saved-photo gallery end to end. Before each test, two edits are saved through the
 * image editor, red then blue, and the gallery is opened with the intent that the picker's
 * btn_gallery starts. One test deletes a row after the confirmation dialog and another row at
 * once, and checks that the file, the adapter count and the static MediaStorage.galleryItems list
 * agree. The other test shares a row and sets another as wallpaper. For that test only, two
 * shadows stand in for the media scanner and for WallpaperManager.
 */
package com.dalnetra.videocollage;

import static com.dalnetra.videocollage.TestPhotos.BLUE;
import static com.dalnetra.videocollage.TestPhotos.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.GalleryActivity;
import com.dalnetra.videocollage.activity.ImageEditingActivity;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;
import com.dalnetra.videocollage.util.MediaStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private GalleryActivity gallery;
    private ListView list;
    /**
     * Absolute paths of the red and the blue save, in the order they were made.
     */
    private String first, second;

    @Before
    public void saveTwoEditsThenOpenTheGallery() throws Exception {
        // The rows follow save order: row 0 is the red save and row 1 the blue one.
        first = saveEdit(RED);
        second = saveEdit(BLUE);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        picker.findViewById(R.id.btn_gallery).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        // Built from the intent that was started, so the gallery gets whatever extras btn_gallery
        // put in it.
        gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        TestPhotos.idle();
        list = gallery.findViewById(R.id.lv_gallery);
    }

    private static String saveEdit(int color) throws Exception {
        // The editor opens the static editingImageUri, here a plain file path under DCIM.
        CollageEditingActivity.editingImageUri = Uri.parse(TestPhotos.write("DCIM/photo.png", color));
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        TestPhotos.idle();
        // The editor names its saves by the second.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        editor.findViewById(R.id.iv_Close).performClick();
        // Pressing iv_Close saves and points editingImageUri at the new file's absolute path,
        // which is the value returned.
        return CollageEditingActivity.editingImageUri.toString();
    }

    private View row(int position, int id) {
        // Finds a view inside the list row at this position; only rows laid out as children can be
        // reached this way.
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void deleteAfterAConfirmationAndDeleteAtOnce() throws Exception {
        assertEquals(2, list.getChildCount());
        TestPhotos.assertShows(RED, row(0, R.id.imgIcon));
        TestPhotos.assertShows(BLUE, row(1, R.id.imgIcon));

        // iv_close_clg asks first; confirming deletes the red file and leaves the blue path alone
        // in both the adapter and galleryItems.
        row(0, R.id.iv_close_clg).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPhotos.idle();
        assertFalse(new File(first).exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList(second), MediaStorage.galleryItems);

        // imgDelete deletes without a dialog; once the list is empty, the gallery toasts its empty
        // message.
        row(0, R.id.imgDelete).performClick();
        TestPhotos.idle();
        assertFalse(new File(second).exists());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(MediaStorage.galleryItems.isEmpty());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The media scanner as the device has it: it answers each scanned path with its content Uri.
     */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back at once with the first path and a fixed content Uri, so the share intent
            // can be checked against that Uri.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/images/media/1"));
        }
    }

    /**
     * The device's wallpaper: Robolectric 4.18.1's own shadow of WallpaperManager names a class
     * that SDK 35 lacks, so this one stands in and keeps the bitmap.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static, so the test can read the last bitmap after the gallery has set it.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }

        /**
         * Does nothing, so the framework's own code for this method does not run.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    @Test
    @Config(shadows = {AnsweringScanner.class, DeviceWallpaper.class})
    public void shareAfterTheScanAndSetAsWallpaper() throws Exception {
        // Sharing the blue row waits for the scan, then sends ACTION_SEND wrapped in a chooser,
        // with the scanner's content Uri as the stream.
        row(1, R.id.imgShare).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Setting the red row as wallpaper hands a bitmap to the shadow; its centre pixel must be
        // close to red, and a toast confirms it.
        row(0, R.id.imgSetAs).performClick();
        Bitmap wallpaper = DeviceWallpaper.wallpaper;
        assertTrue(TestPhotos.near(RED, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2)));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }
}
