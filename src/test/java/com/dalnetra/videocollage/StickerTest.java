/*
 * Checks the sticker sheet from the outside: a tap on the sticker button shows a dialog fragment
 * tagged "sticker", and either picking a sticker or pressing back removes it. Both editing hosts
 * are driven the same way, with one red photo preset in the picker's shared selection before each
 * test. Every wait goes through TestPhotos.idle, which runs the main looper's queued tasks so that
 * clicks, fragment transactions and page layout take effect before the next check.
 */
package com.dalnetra.videocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.VideoMakerActivityNew;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Before
    public void pickAPhoto() throws Exception {
        // The selection is static and outlives a test, so it is emptied before the one photo is
        // added; without the clear, photos from earlier tests would pile up.
        ImagePickerActivity.selectedImageUris.clear();
        ImagePickerActivity.selectedImageUris.add(Uri.parse(TestPhotos.write("DCIM/red.png", TestPhotos.RED)));
    }

    @Test
    public void aTappedStickerShowsOnTheHostThatOpenedTheSheet() {
        addThirdWallSticker(Robolectric.buildActivity(CollageEditingActivity.class).setup().get(), R.id.fl_collage);
        addThirdWallSticker(Robolectric.buildActivity(VideoMakerActivityNew.class).setup().get(), R.id.fl_preview);
    }

    private void addThirdWallSticker(AppCompatActivity host, int pictureId) {
        ViewGroup picture = host.findViewById(pictureId);
        int before = picture.getChildCount();
        Dialog sheet = openSheet(host);
        assertEquals(8, ((TabLayout) sheet.findViewById(R.id.bottom_sheet_tabs)).getTabCount());
        ViewPager pager = sheet.findViewById(R.id.bottom_sheet_viewpager);
        // Selects the third page, then finds the wall page by its first item's drawable rather
        // than by child index.
        pager.setCurrentItem(2);
        TestPhotos.idle();
        RecyclerView wall = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            // If no page starts with w1, wall stays null and the lookup of its third item throws.
            if (resourceOf(page.getChildAt(0)) == R.drawable.w1) {
                wall = page;
            }
        }
        View third = wall.getChildAt(2);
        assertEquals(R.drawable.w3, resourceOf(third));

        third.performClick();
        TestPhotos.idle();
        // After the idle the tagged fragment must be gone, so one tap both adds the sticker and
        // dismisses the sheet.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("sticker"));
        assertEquals(before + 1, picture.getChildCount());
        // The sticker is appended, so with before = 2 it lands at child 2 and must show w3.
        assertEquals(R.drawable.w3, resourceOf(picture.getChildAt(before)));
    }

    @Test
    public void theBackKeyClosesTheSheet() {
        CollageEditingActivity host = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        Dialog sheet = openSheet(host);
        // Back goes to the dialog itself, not the activity, so the sheet's own dismissal path
        // runs.
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestPhotos.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("sticker"));
    }

    private static Dialog openSheet(AppCompatActivity host) {
        host.findViewById(R.id.btn_sticker).performClick();
        TestPhotos.idle();
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("sticker");
        assertNotNull(fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    private static int resourceOf(View view) {
        // The shadow gives the resource id the drawable was created from; the cast fails for any
        // view that is not an ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
