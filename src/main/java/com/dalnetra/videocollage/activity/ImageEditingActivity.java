/*
 * Runs the single-photo editor opened from CollageEditingActivity and passes its outcome back
 * through that activity's static isImageEdited and editingImageUri fields, plus the result code.
 * initViews binds the views and listeners and loads the photo. After that, each tool button goes
 * through onClick, which highlights that button, shows or hides at most one tool panel and applies
 * a rotation, flip, effect or reset to selectedImageView. Contrast and brightness write into one
 * shared color matrix that is set as a view filter, while blur rebuilds the bitmap from
 * originalBitmap. Closing captures mainFrame as drawn and saves it as a JPEG; picking a photo
 * replaces originalBitmap and editingImageUri.
 */
package com.dalnetra.videocollage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.util.EffectFilters;
import com.dalnetra.videocollage.util.MediaStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the image picked in CollageEditingActivity. Effects, contrast, brightness, blur, rotation
 * and flip show live on selectedImageView. The close button saves the composed frame as a JPEG and
 * returns RESULT_OK, with the new path in CollageEditingActivity.editingImageUri.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Views found once in initViews. effectOriginalView and effectView1 to effectView22 are
     * thumbnails: each previews one EffectFilters effect, and tapping one applies the same effect
     * to selectedImageView.
     */
    private ImageView backImageView,effectOriginalView,effectView1,effectView2,
            effectView3,effectView4,effectView5,effectView6,effectView7,effectView8,
    effectView9,effectView10,effectView11,effectView12,effectView13,effectView14,
            effectView15,effectView16,effectView17,effectView18,effectView19,
            effectView20,effectView21,effectView22,closeImageView,overlayImageView,effectsImageView;
    /**
     * effectListLayout, contrastSeekLayout, blurOpacityLayout and brightnessLayout are the four
     * panels that onClick shows and hides. The other layouts are tool buttons, and onClick paints
     * the tapped one with custom_main and the rest with colorPrimary.
     */
    private LinearLayout effectListLayout,choosePhotoLayout,resetLayout,effectLayout
            ,rotateLayout,flipLayout,contrastLayout,blurLayout,brightLayout,contrastSeekLayout
            ,blurOpacityLayout,brightnessLayout;
    /**
     * Frame whose drawing cache captureFrame copies, so what it draws at close time is what gets
     * saved.
     */
    private FrameLayout mainFrame;
    /**
     * The view that every effect, color filter, blur, rotation and flip in this activity is
     * applied to.
     */
    private TouchImageView selectedImageView;
    private SeekBar colorSeekBar,blurSeekBar,brightnessSeekBar;
    private TextView colorText,brightnessText;
    /**
     * originalBitmap is the unblurred source for every blur call and changes only on load or a
     * successful gallery pick. resultBitmap holds the frame captured at close.
     */
    private Bitmap flowerBitmap, resultBitmap,originalBitmap;
    /**
     * Each flag is true while its panel is hidden. A tool tap reads its own panel's flag to decide
     * whether to show or hide that panel, and sets the other three flags to true.
     */
    private Boolean effectPanelClosed = true,contrastPanelClosed = true,
    blurPanelClosed = true, brightPanelClosed = true;
    /**
     * Which rotation the next Rotate tap applies: 1 gives 90 degrees, 2 gives 180, 3 gives 270 and
     * 4 gives 360, which wraps back to 1. Valid values are 1 to 4 only; any other value makes
     * Rotate do nothing.
     */
    private int rotationStep = 1;
    /**
     * True while the view is not mirrored, so the next Flip tap mirrors it.
     */
    private boolean flipToggle = true;
    // Shared by contrast and brightness, so both adjustments combine
    public float [] colorMatrix =
            {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Last radius passed to BitmapBlur, computed as progress/4 + 1, so any non-negative progress
     * gives at least 1.
     */
    private int blurRadius = 1;

    /**
     * Button that puts the blur slider back to 0 and redraws the image with the lowest radius.
     */
    ImageView noBlurButton;
    /**
     * initViews must run after setContentView, because every findViewById call in it reads the
     * layout inflated here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        initViews();
    }

    /**
     * Binds every view and click listener, loads the photo named by
     * CollageEditingActivity.editingImageUri, wires the three sliders and finishes with the effect
     * thumbnails.
     */
    private void initViews() {
        backImageView = (ImageView)findViewById(R.id.iv_back_Edit);
        backImageView.setOnClickListener(this);
        effectListLayout = (LinearLayout) findViewById(R.id.ll_effect_list);
        effectListLayout.setVisibility(View.INVISIBLE);
        mainFrame = (FrameLayout) findViewById(R.id.fl_Main_Edit);
        selectedImageView = (TouchImageView)findViewById(R.id.iv_SelectedImage);
        effectsImageView = (ImageView)findViewById(R.id.img_Effects);
        overlayImageView = (ImageView)findViewById(R.id.img_Overlay);

        noBlurButton = (ImageView) findViewById(R.id.noblur);
        noBlurButton.setOnClickListener(this);

        // decodeFile takes a filesystem path, so editingImageUri must hold a plain path here. It
        // returns null for a path it cannot decode, which leaves the view empty.
        originalBitmap = BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.editingImageUri));
        selectedImageView.setImageBitmap(originalBitmap);

        flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flower);
        choosePhotoLayout = (LinearLayout) findViewById(R.id.ll_Choose_Photo);
        choosePhotoLayout.setOnClickListener(this);
        closeImageView = (ImageView)findViewById(R.id.iv_Close);
        closeImageView.setOnClickListener(this);
        resetLayout = (LinearLayout) findViewById(R.id.ll_Reset);
        resetLayout.setOnClickListener(this);
        effectLayout = (LinearLayout) findViewById(R.id.ll_Effect);
        effectLayout.setOnClickListener(this);
        rotateLayout = (LinearLayout) findViewById(R.id.ll_Rotate);
        rotateLayout.setOnClickListener(this);
        flipLayout = (LinearLayout) findViewById(R.id.ll_Flip);
        flipLayout.setOnClickListener(this);
        contrastLayout = (LinearLayout) findViewById(R.id.ll_Contrast);
        contrastLayout.setOnClickListener(this);
        blurLayout = (LinearLayout) findViewById(R.id.ll_Blur);
        blurLayout.setOnClickListener(this);
        brightLayout = (LinearLayout) findViewById(R.id.ll_Bright);
        brightLayout.setOnClickListener(this);
        contrastSeekLayout = (LinearLayout) findViewById(R.id.ll_Contrast_Seek);
        colorSeekBar = (SeekBar)findViewById(R.id.seek_color);
        colorText = (TextView)findViewById(R.id.tv_color);
        // ImageView.setAlpha takes 0 to 255, so 130 draws the effects layer at about half opacity.
        effectsImageView.setAlpha(130);
        colorSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Contrast is applied on every progress change, including changes made
                        // from code, before the label is updated.
                        applyContrast(selectedImageView,progress);
                        // The label maps progress linearly onto -50..50, with 255 shown as 0. For
                        // example, progress 0 gives -50, 510 gives 50, and 400 gives 400/510*100 =
                        // 78.43, which the cast truncates to 78 before subtracting 50, giving 28.
                        if (progress == 255 ){
                            colorText.setText("0");
                        }else if (progress > 255) {
                            float b = (progress/510f)*100;
                            colorText.setText(String.valueOf((int) b-50));
                        } else {
                            float b = (progress/510f)*100;
                            colorText.setText(String.valueOf((int) b-50));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        blurOpacityLayout = (LinearLayout) findViewById(R.id.ll_Blur_Opacity);

        blurSeekBar = (SeekBar)findViewById(R.id.sb_bluring);
        // Nothing happens while dragging; only the end of a drag blurs, so one new bitmap is built
        // per drag rather than one per step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int blurValue = seekBar.getProgress();
                // Integer division: progress 0 to 3 gives radius 1, 7 gives 2 and 100 gives 26.
                blurRadius = blurValue/4 + 1;
                // Always blurs originalBitmap, never the displayed image, so repeated drags do not
                // stack blur on blur. The color filter, rotation and flip are properties of the
                // view, so they stay in place when the bitmap is swapped.
                selectedImageView.setImageBitmap(BitmapBlur.blur(getApplicationContext(),originalBitmap,blurRadius));
            }
        });


        brightnessLayout = (LinearLayout) findViewById(R.id.ll_Brightness);

        brightnessSeekBar = (SeekBar)findViewById(R.id.seek_brightness);
        brightnessText = (TextView)findViewById(R.id.tv_brightness);

        brightnessSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Adding 50 here and then subtracting 255 in applyBrightness makes the
                        // offset progress - 205. For example, progress 0 gives -205, 205 gives 0
                        // and 380 gives 175.
                        applyBrightness(selectedImageView,progress+50);
                        // The label maps progress onto -50..50, with 190 shown as 0. For example,
                        // progress 0 gives -50, 380 gives 50, and 300 gives 300/380*100 = 78.95,
                        // truncated to 78, minus 50 = 28.
                        if (progress == 190 ){
                            brightnessText.setText("0");
                        }else if (progress > 190) {
                            float b = (progress/380f)*100;
                            brightnessText.setText(String.valueOf((int) b-50));
                        } else {
                            float b = (progress/380f)*100;
                            brightnessText.setText(String.valueOf((int) b-50));
                        }

                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        // Registers the 23 thumbnails with onClick and gives each its preview.
        initEffectViews();
    }

    /**
     * Sets onClick as the listener of the original thumbnail and all 22 effect thumbnails, then
     * gives each thumbnail its own EffectFilters effect, so the row previews what a tap does.
     */
    private void initEffectViews() {
        effectOriginalView = (ImageView)findViewById(R.id.ef_original);
        effectOriginalView.setOnClickListener(this);
        effectView1 = (ImageView)findViewById(R.id.ef1);
        effectView1.setOnClickListener(this);
        effectView2 = (ImageView)findViewById(R.id.ef2);
        effectView2.setOnClickListener(this);
        effectView3 = (ImageView)findViewById(R.id.ef3);
        effectView3.setOnClickListener(this);
        effectView4 = (ImageView)findViewById(R.id.ef4);
        effectView4.setOnClickListener(this);
        effectView5 = (ImageView)findViewById(R.id.ef5);
        effectView5.setOnClickListener(this);
        effectView6 = (ImageView)findViewById(R.id.ef6);
        effectView6.setOnClickListener(this);
        effectView7 = (ImageView)findViewById(R.id.ef7);
        effectView7.setOnClickListener(this);
        effectView8 = (ImageView)findViewById(R.id.ef8);
        effectView8.setOnClickListener(this);
        effectView9 = (ImageView)findViewById(R.id.ef9);
        effectView9.setOnClickListener(this);
        effectView10 = (ImageView)findViewById(R.id.ef10);
        effectView10.setOnClickListener(this);
        effectView11 = (ImageView)findViewById(R.id.ef11);
        effectView11.setOnClickListener(this);
        effectView12 = (ImageView)findViewById(R.id.ef12);
        effectView12.setOnClickListener(this);
        effectView13 = (ImageView)findViewById(R.id.ef13);
        effectView13.setOnClickListener(this);
        effectView14 = (ImageView)findViewById(R.id.ef14);
        effectView14.setOnClickListener(this);
        effectView15 = (ImageView)findViewById(R.id.ef15);
        effectView15.setOnClickListener(this);
        effectView16 = (ImageView)findViewById(R.id.ef16);
        effectView16.setOnClickListener(this);
        effectView17 = (ImageView)findViewById(R.id.ef17);
        effectView17.setOnClickListener(this);
        effectView18 = (ImageView)findViewById(R.id.ef18);
        effectView18.setOnClickListener(this);
        effectView19 = (ImageView)findViewById(R.id.ef19);
        effectView19.setOnClickListener(this);
        effectView20 = (ImageView)findViewById(R.id.ef20);
        effectView20.setOnClickListener(this);
        effectView21 = (ImageView)findViewById(R.id.ef21);
        effectView21.setOnClickListener(this);
        effectView22 = (ImageView)findViewById(R.id.ef22);
        effectView22.setOnClickListener(this);

        // Each thumbnail gets the same EffectFilters method that its case in onClick applies to
        // selectedImageView: ef_original uses applyOriginal and efN uses applyEffectN. Keep the
        // two lists matched when adding an effect.
        EffectFilters.applyOriginal(effectOriginalView);
        EffectFilters.applyEffect1(effectView1);
        EffectFilters.applyEffect2(effectView2);
        EffectFilters.applyEffect3(effectView3);
        EffectFilters.applyEffect4(effectView4);
        EffectFilters.applyEffect5(effectView5);
        EffectFilters.applyEffect6(effectView6);
        EffectFilters.applyEffect7(effectView7);
        EffectFilters.applyEffect8(effectView8);
        EffectFilters.applyEffect9(effectView9);
        EffectFilters.applyEffect10(effectView10);
        EffectFilters.applyEffect11(effectView11);
        EffectFilters.applyEffect12(effectView12);
        EffectFilters.applyEffect13(effectView13);
        EffectFilters.applyEffect14(effectView14);
        EffectFilters.applyEffect15(effectView15);
        EffectFilters.applyEffect16(effectView16);
        EffectFilters.applyEffect17(effectView17);
        EffectFilters.applyEffect18(effectView18);
        EffectFilters.applyEffect19(effectView19);
        EffectFilters.applyEffect20(effectView20);
        EffectFilters.applyEffect21(effectView21);
        EffectFilters.applyEffect22(effectView22);

    }

    /**
     * Writes one offset into elements 4, 9 and 14, the constant terms the row-major 4x5 matrix
     * adds to red, green and blue in 0..255 units. The contrast scales at 0, 6 and 12 are left
     * alone, and the alpha row is untouched. A negative offset darkens; for example, brightness
     * 300 gives +45 and 100 gives -155.
     */
    private void applyBrightness(ImageView imageView, int brightness)
    {
        float value = brightness-255;
        colorMatrix[4] = value;
        colorMatrix[9] = value;
        colorMatrix[14] = value;
        // A new filter is built from the array on each call, so the view shows the latest matrix
        // values.
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    /**
     * Elements 0, 6 and 12 of the row-major 4x5 matrix scale red, green and blue alike, and
     * progress maps linearly: 0 gives 0.0, 255 gives 1.0 (the identity value) and 510 gives 2.0.
     * The offsets written by applyBrightness stay in place, so both adjustments show together.
     */
    private void applyContrast(ImageView imageView, int contrast)
    {
        colorMatrix[0] = colorMatrix[6] = colorMatrix[12] = contrast / 255f;
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * One dispatcher for every view registered in initViews and initEffectViews, keyed on view id.
     * Tool cases repaint all nine tool backgrounds so only the tapped one uses custom_main, then
     * show or hide panels. Effect cases change only selectedImageView's effect and leave
     * highlights and panels as they are.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_Edit:
                // No result is set here, so the caller receives RESULT_CANCELED, and isImageEdited
                // tells it nothing was saved.
                CollageEditingActivity.isImageEdited = false;
                finish();
                break;
            case R.id.iv_Close:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.custom_main));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Set to true before saving so saveBitmap can clear it on failure; the check after
                // saveBitmap then chooses between RESULT_OK and the default RESULT_CANCELED.
                CollageEditingActivity.isImageEdited = true;
                // Captures mainFrame as currently drawn, so the effect, color matrix, blur,
                // rotation and flip showing on selectedImageView all go into the saved image.
                resultBitmap = captureFrame();
                // saveBitmap replaces CollageEditingActivity.editingImageUri with the new file
                // before finish, so the caller sees the edited file when it handles RESULT_OK. If
                // the file cannot be written it clears isImageEdited, and the caller gets
                // RESULT_CANCELED.
                saveBitmap(resultBitmap);
                // The intent carries no data; the caller reads the saved path from
                // CollageEditingActivity.editingImageUri.
                Intent returnIntent = new Intent();
                if (CollageEditingActivity.isImageEdited) {
                    setResult(RESULT_OK, returnIntent);
                }
                finish();

                break;
            // Effect taps do not touch panels or flags, so the effect list stays open for the next
            // choice.
            case R.id.ef_original:
                EffectFilters.applyOriginal(selectedImageView);
                break;
            case R.id.ef1:
                EffectFilters.applyEffect1(selectedImageView);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(selectedImageView);
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(selectedImageView);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(selectedImageView);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(selectedImageView);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(selectedImageView);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(selectedImageView);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(selectedImageView);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(selectedImageView);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(selectedImageView);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(selectedImageView);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(selectedImageView);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(selectedImageView);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(selectedImageView);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(selectedImageView);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(selectedImageView);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(selectedImageView);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(selectedImageView);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(selectedImageView);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(selectedImageView);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(selectedImageView);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(selectedImageView);
                break;
            // setProgress does not call onStopTrackingTouch, so the slider's own blur path does
            // not run. The image is therefore rebuilt here from originalBitmap with radius 1, the
            // radius that progress 0 maps to.
            case R.id.noblur:
                blurSeekBar.setProgress(0);
                selectedImageView.setImageBitmap(BitmapBlur.blur(getApplicationContext(),originalBitmap,1));
                break;
            // Closes every panel and clears all four flags before the gallery opens; the chosen
            // photo arrives in onActivityResult under request code 2.
            case R.id.ll_Choose_Photo:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectListLayout.setVisibility(View.INVISIBLE);
                contrastSeekLayout.setVisibility(View.GONE);
                blurOpacityLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastPanelClosed = true;
                blurPanelClosed = true;
                brightPanelClosed = true;
                pickImage();
                break;

            case R.id.ll_Reset:

                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Reloads from editingImageUri, which here holds either the path loaded on open or
                // the last photo picked successfully. originalBitmap is not reloaded, so later
                // blurs still start from it.
                selectedImageView.setImageURI(CollageEditingActivity.editingImageUri);
                EffectFilters.applyOriginal(selectedImageView);
                // A rotation of 360 looks the same as 0, and rotationStep 1 makes the next Rotate
                // tap go to 90.
                selectedImageView.setRotation(360);
                rotationStep = 1;
                // RotationY 360 undoes the mirror, and flipToggle true makes the next Flip tap
                // mirror again.
                selectedImageView.setRotationY(360);
                flipToggle = true;
                // Resource id 0 clears the drawables of both the effects layer and the overlay
                // layer.
                effectsImageView.setImageResource(0);
                overlayImageView.setImageResource(0);
                effectListLayout.setVisibility(View.INVISIBLE);
                contrastSeekLayout.setVisibility(View.GONE);
                blurOpacityLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastPanelClosed = true;
                blurPanelClosed = true;
                brightPanelClosed = true;

                break;
            // Toggles the effect list and closes the other three panels, whatever their state.
            case R.id.ll_Effect:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                // The panel's own flag decides the direction: a closed panel opens, and an open
                // one is hidden and marked closed.
                if (effectPanelClosed){
                    effectListLayout.setVisibility(View.VISIBLE);
                    effectPanelClosed = false;
                } else{
                    effectListLayout.setVisibility(View.INVISIBLE);
                    effectPanelClosed = true;
                }
                contrastSeekLayout.setVisibility(View.GONE);
                contrastPanelClosed = true;
                blurOpacityLayout.setVisibility(View.GONE);
                blurPanelClosed = true;
                brightnessLayout.setVisibility(View.GONE);
                brightPanelClosed = true;
                break;
            case R.id.ll_Blur:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Hiding the blur panel here uses INVISIBLE, which keeps its space in the layout;
                // the panels closed below use GONE, which frees it.
                if (blurPanelClosed){
                    blurOpacityLayout.setVisibility(View.VISIBLE);
                    blurPanelClosed = false;
                } else{
                    blurOpacityLayout.setVisibility(View.INVISIBLE);
                    blurPanelClosed = true;
                }
                effectListLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastPanelClosed = true;
                brightnessLayout.setVisibility(View.GONE);
                brightPanelClosed = true;
                break;
            case R.id.ll_Bright:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                // Same toggle as the blur panel: the first tap shows the brightness slider, and a
                // second tap in a row hides it.
                if (brightPanelClosed){
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightPanelClosed = false;
                } else{
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    brightPanelClosed = true;
                }
                effectListLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastSeekLayout.setVisibility(View.GONE);
                contrastPanelClosed = true;
                blurOpacityLayout.setVisibility(View.GONE);
                blurPanelClosed = true;
                break;
            case R.id.ll_Contrast:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Same toggle for the contrast slider; each slider keeps its progress while
                // hidden, so reopening shows the last setting.
                if (contrastPanelClosed){
                    contrastSeekLayout.setVisibility(View.VISIBLE);
                    contrastPanelClosed = false;
                } else{
                    contrastSeekLayout.setVisibility(View.INVISIBLE);
                    contrastPanelClosed = true;
                }
                effectListLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                blurOpacityLayout.setVisibility(View.GONE);
                blurPanelClosed = true;
                brightnessLayout.setVisibility(View.GONE);
                brightPanelClosed = true;
                break;
            case R.id.ll_Rotate:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Each tap turns the view a further 90 degrees. Step 4 writes 360 rather than 0,
                // which looks the same on screen.
                if (rotationStep == 1){
                    selectedImageView.setRotation(90);
                    rotationStep = 2;
                }else if (rotationStep == 2){
                    selectedImageView.setRotation(180);
                    rotationStep = 3;
                } else if (rotationStep == 3){
                    selectedImageView.setRotation(270);
                    rotationStep = 4;
                } else if (rotationStep == 4){
                    selectedImageView.setRotation(360);
                    rotationStep = 1;
                }
                // Rotate also closes all panels, so no slider stays open over the rotated view.
                effectListLayout.setVisibility(View.INVISIBLE);
                contrastSeekLayout.setVisibility(View.GONE);
                blurOpacityLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastPanelClosed = true;
                blurPanelClosed = true;
                brightPanelClosed = true;
                break;
            case R.id.ll_Flip:
                choosePhotoLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeImageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                rotateLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                flipLayout.setBackgroundColor(getResources().getColor(R.color.custom_main));
                contrastLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                blurLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                brightLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Turning the view 180 degrees about the Y axis mirrors it horizontally, and 360
                // shows it unmirrored again.
                if (flipToggle){
                    selectedImageView.setRotationY(180);
                    flipToggle = false;
                } else{
                    selectedImageView.setRotationY(360);
                    flipToggle = true;
                }
                effectListLayout.setVisibility(View.INVISIBLE);
                contrastSeekLayout.setVisibility(View.GONE);
                blurOpacityLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectPanelClosed = true;
                contrastPanelClosed = true;
                blurPanelClosed = true;
                brightPanelClosed = true;
                break;
            default:
                break;

        }
    }

    /**
     * Copies mainFrame's drawing cache into a separate bitmap, then turns the cache off. Turning
     * it off releases the cache, so the copy is what keeps the result valid afterwards.
     */
    private Bitmap captureFrame() {
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        // Bitmap.setConfig exists only from API 19 (KITKAT), hence the version check; on older
        // versions the copy keeps the cache's config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG under MediaStorage.folderName/MediaStorage.subFolderName on
     * external storage, and points editingImageUri at the new file.
     */
    private void saveBitmap(Bitmap bitmap) {
        Log.v("TAG", "saveBitmap is called");
        File mediaStorageDir = Environment.getExternalStorageDirectory();
        File imageFileFolder = new File(mediaStorageDir.getAbsolutePath()
                + "/" + MediaStorage.folderName + "/"
                + MediaStorage.subFolderName
        );
        // The result of mkdirs is not checked. If the folder still does not exist, the
        // FileOutputStream below throws, and the catch reports the failure.
        imageFileFolder.mkdirs();
        // File names have one-second precision, so a second save within the same second reuses the
        // name and overwrites the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());

        String filenameString = timeStamp+".jpeg";
        File file = new File(imageFileFolder, filenameString);
        String cachePath = "file://" + mediaStorageDir.getAbsolutePath()
                + "/" + MediaStorage.folderName + "/"
                +MediaStorage.subFolderName
                + "/" + filenameString;
        Log.d("cache uri=",cachePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. If the write fails, the URI is left as it
            // was and the edit is reported as not saved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The stored URI is a bare filesystem path with no scheme, so String.valueOf on it in
            // initViews gives a path that BitmapFactory.decodeFile can open.
            CollageEditingActivity.editingImageUri = Uri.parse(mediaStorageDir.getAbsolutePath() + "/" + MediaStorage.folderName + "/" +MediaStorage.subFolderName + "/" +  filenameString);
            // Asks the media scanner to index the new file so other apps that list images can find
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            CollageEditingActivity.isImageEdited = false;
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears isImageEdited so the caller treats a back press as unedited, the same as the back
        // arrow.
        CollageEditingActivity.isImageEdited = false;
        finish();
    }

    /**
     * Opens the system picker over external image media. Request code 2 must match the case
     * handled in onActivityResult.
     */
    private void pickImage(){
        Intent photoPick = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPick,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled, so a cancelled pick leaves the image and all edits as they
        // were.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch(requestCode){
                // For request code 20, a true ToHome extra makes this activity also finish with
                // RESULT_OK and ToHome set to true, so the flag reaches this activity's own
                // caller. A false flag leaves the activity open.
                case 20:
                    Bundle bundle = data.getExtras();
                    if(bundle.getBoolean("ToHome")){
                        Intent i = new Intent();
                        i.putExtra("ToHome", true);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                    break;
                // Gallery pick: the chosen photo becomes both the blur source and the image tied
                // to editingImageUri. Its effect is reset and the blur slider returns to 0;
                // rotation, flip and the color matrix are left as they are.
                case 2:
                    Uri photoUri = data.getData();
                    try {
                        // If loading throws, originalBitmap and editingImageUri keep the previous
                        // image, and that is what is shown and blurred from here on.
                        originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),photoUri);
                        // Updated only after the bitmap loads, so the URI and originalBitmap
                        // always name the same photo. Reset later reloads from this content URI
                        // with setImageURI.
                        CollageEditingActivity.editingImageUri = photoUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs on both the success and the failure path; after a failure it shows the
                    // previous originalBitmap again.
                    selectedImageView.setImageBitmap(originalBitmap);
                    EffectFilters.applyOriginal(selectedImageView);
                    // Moving the slider to 0 does not blur, because onProgressChanged is empty,
                    // but it lines up the slider with the freshly loaded, unblurred photo.
                    blurSeekBar.setProgress(0);
                    break;
            }
        }


    }

}
