/*
 * Shows one picked image in a frame whose background, margin, rotation and corner rounding can be
 * restyled, and sends that image out for editing. onCreateView runs initViews, which finds the
 * views and points this class at the picker's URI list, and then loadImage, which shows the first
 * URI. Tapping the image passes its tagged URI to ImageEditingActivity through static fields,
 * using request code 20. An OK return flagged for key "img1" replaces slot 0 of the list and the
 * shown image.
 */
package com.dalnetra.videocollage.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.activity.BitmapBlur;
import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.ImageEditingActivity;
import com.dalnetra.videocollage.activity.TouchImageView;
import com.dalnetra.videocollage.multiselect.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

public class Collage1_10Fragment extends Fragment implements View.OnClickListener, CollagePage {

    private View rootView;
    /**
     * Static, so every instance shares it. initViews points it at
     * ImagePickerActivity.selectedImageUris, so writes made through it also change the picker's
     * list.
     */
    public static ArrayList<Uri> selectedImages = new ArrayList<>();
    ImageView background, shape;
    TouchImageView image;
    GradientDrawable backgroundDrawable;
    FrameLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_collage_1_10, container, false);
        // This order is required, because loadImage needs the views and the list that initViews
        // assigns.
        initViews();
        loadImage();
        return rootView;
    }

    public void setBlurredBackground(Bitmap bitmap) {
        // The fragment must be attached, since the context comes from getActivity(). The blurred
        // copy replaces whatever the background view showed.
        background.setImageBitmap(BitmapBlur.blur(getActivity().getBaseContext(),bitmap, 25));
    }

    private void initViews() {
        selectedImages = ImagePickerActivity.selectedImageUris;
        container = (FrameLayout) rootView.findViewById(R.id.fl_Container_Fragment);
        background = (ImageView) rootView.findViewById(R.id.iv_Background);
        image = (TouchImageView) rootView.findViewById(R.id.iv_Image);
        shape = (ImageView) rootView.findViewById(R.id.iv_Shape);

        image.setOnClickListener(this);

        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(0);
        backgroundDrawable.setColor(getResources().getColor(R.color.transpernt));
        container.setBackground(backgroundDrawable);
        // Children are clipped to the background drawable's outline, so a later setCornerRadius
        // also rounds the shown image.
        container.setClipToOutline(true);
    }

    public void setBackgroundImage(int drawable) {
        background.setImageResource(drawable);
    }

    public void setContainerMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Half of the margin goes on each side, using integer division: 15 gives 7 per side, 14
        // per axis.
        layoutParams.setMargins(margin/2, margin/2, margin/2, margin/2);
        container.setLayoutParams(layoutParams);
    }

    public void setContainerRotation(int rotation) {

        container.setRotation(rotation);
    }

    public void setCornerRadius(int radius) {
        backgroundDrawable.setCornerRadius(radius);
    }
    private void loadImage() {

        // The list needs at least one URI, or get(0) throws. The URI's string is read as a file
        // path and decoded at 700 by 700 pixels, with R.drawable.image shown while loading or on
        // failure.
        Picasso.with(getActivity()).load(new File(selectedImages.get(0).toString()))
                .resize(700,
                        700)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .into(image);
        image.setTag(selectedImages.get(0));
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.iv_Image:
               // The key and URI travel in static fields, not Intent extras, and onActivityResult
               // checks the same key.
               CollageEditingActivity.editingImageKey = "img1";
               CollageEditingActivity.editingImageUri = (Uri) image.getTag();
               startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
               break;
       }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Returning from ImageEditingActivity started in onClick
                case 20:

                    if (CollageEditingActivity.isImageEdited) {
                        // A different key leaves this image and slot 0 unchanged.
                        if (CollageEditingActivity.editingImageKey.equals("img1")) {
                            selectedImages.set(0, CollageEditingActivity.editingImageUri);
                            image.setImageURI(CollageEditingActivity.editingImageUri);
                            image.setTag(CollageEditingActivity.editingImageUri);
                            // Cleared so that the same result cannot be applied to this slot
                            // again.
                            CollageEditingActivity.editingImageKey = "";
                        }
                        // Reset even when the key did not match, so the next return starts
                        // unflagged.
                        CollageEditingActivity.isImageEdited = false;
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
