/*
 * Previews the picked photos in a frame with two lists and a sticker button. A transition tap
 * marks the row, moves photoIndex on by one with wrap-around, loads that photo and plays the
 * animation that transition() builds for the row. A filter tap copies the row's sample colour
 * filter onto the preview. Stickers land on the preview layout through addSticker. The screen
 * reads ImagePickerActivity.selectedImageUris and needs it non-empty.
 */
package com.dalnetra.videocollage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.adapter.FilterAdapter;
import com.dalnetra.videocollage.adapter.TransitionAdapter;
import com.dalnetra.videocollage.bottomsheet.BottomSheetFragment;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Previews the picked photos one at a time. A tap on a transition moves on to the next photo
 * with that transition; a tap on a filter puts it on the preview; stickers go over the preview.
 */
public class VideoMakerActivityNew extends AppCompatActivity {

    /**
     * In the order of TransitionAdapter.transitionNames.
     */
    private static final int[] TRANSITIONS = {R.drawable.tr1, R.drawable.tr2, R.drawable.tr3,
            R.drawable.tr4, R.drawable.tr5, R.drawable.tr6, R.drawable.tr7, R.drawable.tr8,
            R.drawable.tr9, R.drawable.tr10, R.drawable.tr11, R.drawable.tr12, R.drawable.tr13,
            R.drawable.tr14};
    /**
     * The number of filter rows; each row gets the same sample drawable, R.drawable.flower.
     */
    private static final int FILTER_COUNT = 19;

    private FrameLayout previewLayout;
    private ImageView previewImage;
    /**
     * Index into selectedImageUris of the photo shown; it starts at 0 to match the photo set in
     * onCreate.
     */
    private int photoIndex;
    private TransitionAdapter transitionAdapter;
    private FilterAdapter filterAdapter;
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        previewLayout = (FrameLayout) findViewById(R.id.fl_preview);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        // get(0) needs at least one picked photo; the picker's button refuses to open this screen
        // otherwise.
        previewImage.setImageURI(ImagePickerActivity.selectedImageUris.get(0));

        transitionAdapter = new TransitionAdapter(this, CollageEditingActivity.listOf(TRANSITIONS));
        ListView transitionList = (ListView) findViewById(R.id.lv_transitions);
        transitionList.setAdapter(transitionAdapter);
        transitionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the rows so the adapter can show which one is selected.
                transitionAdapter.setSelectedPosition(position);
                transitionAdapter.notifyDataSetChanged();
                // Wraps around the selection: with three photos the index goes 0, 1, 2, 0. With
                // one photo it stays 0 and the same photo animates again.
                photoIndex = (photoIndex + 1) % ImagePickerActivity.selectedImageUris.size();
                previewImage.setImageURI(ImagePickerActivity.selectedImageUris.get(photoIndex));
                // A fresh animation is built on each tap, and a shuffle row picks again each time.
                previewImage.startAnimation(transition(position));
            }
        });

        ArrayList<FilterItem> filters = new ArrayList<>();
        for (int i = 0; i < FILTER_COUNT; i++) {
            filters.add(new FilterItem(R.drawable.flower));
        }
        filterAdapter = new FilterAdapter(this, filters);
        ListView filterList = (ListView) findViewById(R.id.lv_filters);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filter is read from the row's own view at tap time. A sample with no filter
                // gives null, and setColorFilter(null) clears the preview's filter.
                filterAdapter.setSelectedPosition(position);
                filterAdapter.notifyDataSetChanged();
                // The row shows its filter on its sample picture; the preview takes the same one.
                previewImage.setColorFilter(((ImageView) view.findViewById(R.id.img_theme)).getColorFilter());
            }
        });

        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheetFragment().show(getSupportFragmentManager(), "sticker");
            }
        });
    }

    /**
     * The animation that the transition at this position names; "shuffle" takes one of the
     * others at random.
     */
    private Animation transition(int position) {
        // Row 0 is shuffle: nextInt(13) gives 0 to 12, and adding 1 gives 1 to 13. Shuffle never
        // picks itself, and 13 reaches the default case.
        if (position == 0) {
            position = 1 + random.nextInt(TRANSITIONS.length - 1);
        }
        int self = Animation.RELATIVE_TO_SELF;
        int parent = Animation.RELATIVE_TO_PARENT;
        Animation animation;
        switch (position) {
            case 1:
                // Rows 1 and 2 spin a full turn about the view's centre, one each way.
                animation = new RotateAnimation(0, 360, self, 0.5f, self, 0.5f);
                break;
            case 2:
                animation = new RotateAnimation(0, -360, self, 0.5f, self, 0.5f);
                break;
            case 3:
                // Rows 3 to 6 slide in by half the view's own size: from the right, left, above
                // and below in that order.
                animation = new TranslateAnimation(self, 0.5f, self, 0, self, 0, self, 0);
                break;
            case 4:
                animation = new TranslateAnimation(self, -0.5f, self, 0, self, 0, self, 0);
                break;
            case 5:
                animation = new TranslateAnimation(self, 0, self, 0, self, -0.5f, self, 0);
                break;
            case 6:
                animation = new TranslateAnimation(self, 0, self, 0, self, 0.5f, self, 0);
                break;
            case 7:
                // Row 7 grows from nothing about the centre; row 8 shrinks from double size.
                animation = new ScaleAnimation(0, 1, 0, 1, self, 0.5f, self, 0.5f);
                break;
            case 8:
                animation = new ScaleAnimation(2, 1, 2, 1, self, 0.5f, self, 0.5f);
                break;
            case 9:
                // Row 9 fades in; row 10 fades out.
                animation = new AlphaAnimation(0, 1);
                break;
            case 10:
                // fillAfter is not set, so the view shows fully again when the fade-out ends.
                animation = new AlphaAnimation(1, 0);
                break;
            case 11:
                // Rows 11 and 12 drop in from one parent height above; only row 11 bounces at the
                // end.
                animation = new TranslateAnimation(self, 0, self, 0, parent, -1, self, 0);
                animation.setInterpolator(new BounceInterpolator());
                break;
            case 12:
                animation = new TranslateAnimation(self, 0, self, 0, parent, -1, self, 0);
                break;
            default:
                // Row 13, and any higher position, rises in from one parent height below.
                animation = new TranslateAnimation(self, 0, self, 0, parent, 1, self, 0);
                break;
        }
        // Every transition, shuffled or not, lasts 800 ms.
        animation.setDuration(800);
        return animation;
    }

    /**
     * Puts the sticker over the preview, in its middle.
     */
    public void addSticker(int imageResId) {
        // Shares the collage screen's helper, so stickers stack centred on the preview the same
        // way.
        CollageEditingActivity.showSticker(previewLayout, imageResId);
    }
}
