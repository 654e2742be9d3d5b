/*
 * Runs the collage editor over one page fragment that the activity swaps in and drives. onCreate
 * wires the views and opens the first layout. The three option buttons load the shared option grid
 * and store their id in optionButton, which onItemClick reads to decide what a grid tap means. The
 * blur and sticker buttons act at once. The seek bars and grid taps reach the current page only
 * through the CollagePage setters, so every fragment in PAGES must implement that interface or the
 * casts throw.
 */
package com.dalnetra.videocollage.activity;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.adapter.CollageItemAdapter;
import com.dalnetra.videocollage.adapter.FrameAdapter;
import com.dalnetra.videocollage.adapter.ThemeAdapter;
import com.dalnetra.videocollage.bottomsheet.BottomSheetFragment;
import com.dalnetra.videocollage.fragment.Collage1_10Fragment;
import com.dalnetra.videocollage.fragment.Collage1_1Fragment;
import com.dalnetra.videocollage.fragment.Collage1_2Fragment;
import com.dalnetra.videocollage.fragment.Collage1_3Fragment;
import com.dalnetra.videocollage.fragment.Collage1_4Fragment;
import com.dalnetra.videocollage.fragment.Collage1_5Fragment;
import com.dalnetra.videocollage.fragment.CollageFragment1_6;
import com.dalnetra.videocollage.fragment.CollageFragment1_7;
import com.dalnetra.videocollage.fragment.CollageFragment1_8;
import com.dalnetra.videocollage.fragment.CollageFragment1_9;
import com.dalnetra.videocollage.fragment.CollagePage;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import java.util.ArrayList;

/**
 * Shows one collage page of the picked photos and drives it: layout, margin, rotation, corner
 * radius, background, blurred background, frame and stickers.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

    /**
     * Hand-off with ImageEditingActivity: the page names its slot and photo, and the editor
     * writes back the saved file and whether it was edited.
     */
    public static Uri editingImageUri;
    public static String editingImageKey = "";
    public static boolean isImageEdited;

    /**
     * The grid position of a layout preview indexes this array directly, so PAGES and PREVIEWS
     * must keep the same length and order. For example, tapping the third preview (position 2)
     * shows Collage1_3Fragment.
     */
    private static final Class<?>[] PAGES = {Collage1_1Fragment.class, Collage1_2Fragment.class,
            Collage1_3Fragment.class, Collage1_4Fragment.class, Collage1_5Fragment.class,
            CollageFragment1_6.class, CollageFragment1_7.class, CollageFragment1_8.class,
            CollageFragment1_9.class, Collage1_10Fragment.class};
    private static final int[] PREVIEWS = {R.drawable.clg1, R.drawable.clg2, R.drawable.clg3,
            R.drawable.clg4, R.drawable.clg5, R.drawable.clg6, R.drawable.clg7, R.drawable.clg8,
            R.drawable.clg9, R.drawable.clg10};
    /**
     * The same array builds the background grid and is indexed by the tap position, so each
     * position maps straight back to its drawable.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6};
    /**
     * Like BACKGROUNDS, these ids are turned into FrameItems for the grid, and the tap position
     * indexes them again when the frame is applied.
     */
    private static final int[] FRAMES = {R.drawable.frm1, R.drawable.frm2, R.drawable.frm3,
            R.drawable.frm4};

    /**
     * The fragment last created by showPage. Each seek bar, background and blur call goes to it.
     */
    private Fragment page;
    private FrameLayout collageLayout;
    private ImageView frameView;
    /**
     * One grid serves layouts, backgrounds and frames in turn; its adapter is replaced on each
     * option button tap.
     */
    private GridView optionGrid;
    private SeekBar marginBar, rotationBar, cornerBar;
    /**
     * The button whose choices the option grid shows.
     */
    private int optionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        collageLayout = (FrameLayout) findViewById(R.id.fl_collage);
        frameView = (ImageView) findViewById(R.id.iv_frame);
        optionGrid = (GridView) findViewById(R.id.gv_options);
        optionGrid.setOnItemClickListener(this);
        marginBar = (SeekBar) findViewById(R.id.sb_margin);
        rotationBar = (SeekBar) findViewById(R.id.sb_rotation);
        cornerBar = (SeekBar) findViewById(R.id.sb_corner);
        marginBar.setOnSeekBarChangeListener(this);
        rotationBar.setOnSeekBarChangeListener(this);
        cornerBar.setOnSeekBarChangeListener(this);
        // All five buttons share this activity as listener; onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_layout, R.id.btn_background, R.id.btn_frame, R.id.btn_blur, R.id.btn_sticker}) {
            findViewById(id).setOnClickListener(this);
        }
        // The editor opens on the first layout; the bars are not replayed here, so the page keeps
        // its own starting values.
        showPage(0);
    }

    /**
     * Creates the page by reflection, so each class in PAGES needs a public no-argument
     * constructor; a failure surfaces as an IllegalStateException. commit() only schedules the
     * swap into fl_page.
     */
    private void showPage(int position) {
        try {
            page = (Fragment) PAGES[position].newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_page, page).commit();
    }

    /**
     * Boxes the ids in their original order; an empty array gives an empty list.
     * VideoMakerActivityNew uses it too.
     */
    static ArrayList<Integer> listOf(int[] ids) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Puts the sticker over the collage, in its middle.
     */
    public void addSticker(int imageResId) {
        showSticker(collageLayout, imageResId);
    }

    /**
     * Puts the sticker over the picture, in its middle.
     */
    static void showSticker(FrameLayout picture, int imageResId) {
        // Each call adds a new view, so earlier stickers stay and later ones are drawn above them.
        ImageView sticker = new ImageView(picture.getContext());
        sticker.setImageResource(imageResId);
        picture.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        // Only the three option buttons fall through to the tail that records optionButton and
        // shows the grid. Blur and sticker return early, so a later grid tap still means the last
        // option shown.
        switch (v.getId()) {
            case R.id.btn_layout:
                optionGrid.setAdapter(new CollageItemAdapter(this, listOf(PREVIEWS)));
                break;
            case R.id.btn_background:
                optionGrid.setAdapter(new ThemeAdapter(this, listOf(BACKGROUNDS)));
                break;
            case R.id.btn_frame:
                ArrayList<FrameItem> frames = new ArrayList<>();
                for (int id : FRAMES) {
                    frames.add(new FrameItem(id));
                }
                optionGrid.setAdapter(new FrameAdapter(this, frames));
                break;
            // Decodes the first picked photo from its path string; the picker stores Uri.parse of
            // the absolute path, so toString gives the path back. The picker refuses to open this
            // screen with an empty selection, so get(0) has an item.
            case R.id.btn_blur:
                ((CollagePage) page).setBlurredBackground(BitmapFactory.decodeFile(
                        ImagePickerActivity.selectedImageUris.get(0).toString()));
                return;
            case R.id.btn_sticker:
                new BottomSheetFragment().show(getSupportFragmentManager(), "sticker");
                return;
        }
        optionButton = v.getId();
        optionGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A grid tap is read through the button that last filled the grid; before any option
        // button, optionButton matches no case and the tap does nothing.
        switch (optionButton) {
            case R.id.btn_layout:
                showPage(position);
                // The new page's views exist once the transaction has run; it takes the bars' values.
                getFragmentManager().executePendingTransactions();
                // Replays the current bar values with fromUser false, so the new page takes the
                // margin, rotation and corner radius; a margin bar at 12 calls
                // setContainerMargin(12). Background and blur are not carried over to the new
                // page.
                for (SeekBar bar : new SeekBar[]{marginBar, rotationBar, cornerBar}) {
                    onProgressChanged(bar, bar.getProgress(), false);
                }
                break;
            case R.id.btn_background:
                ((CollagePage) page).setBackgroundImage(BACKGROUNDS[position]);
                break;
            case R.id.btn_frame:
                // The frame sits on an activity view outside the page, so it stays when the layout
                // changes.
                frameView.setImageResource(FRAMES[position]);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than margin or rotation counts as the corner bar. The method runs both for
        // user drags and for the replay after a layout change.
        CollagePage collagePage = (CollagePage) page;
        if (seekBar == marginBar) {
            collagePage.setContainerMargin(progress);
        } else if (seekBar == rotationBar) {
            collagePage.setContainerRotation(progress);
        } else {
            collagePage.setCornerRadius(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
