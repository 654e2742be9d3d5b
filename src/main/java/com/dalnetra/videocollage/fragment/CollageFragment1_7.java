/*
 * Shows one picked image in a single framed slot over a background, and lets a tap send that image
 * to an editor and swap in the result. onCreateView inflates the layout, initViews binds the views
 * and points imgList at the picker's selection, and loadImage draws entry 0 and stores its Uri as
 * the view's tag. The public setters restyle the frame once the view exists. Edit state travels
 * through static fields of CollageEditingActivity: onClick writes the key and Uri, and
 * onActivityResult reads them back under request code 20.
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

public class CollageFragment1_7 extends Fragment implements View.OnClickListener, CollagePage {

    private View mView;
    /**
     * This is static. initViews replaces it with the picker's own list object, so a set() here
     * also changes ImagePickerActivity.selectedImageUris.
     */
    public static ArrayList<Uri> imgList = new ArrayList<>();
    /**
     * Frame around the image; its background shape gives the outline used for clipping.
     */
    FrameLayout fl_Container;
    ImageView iv_background, iv_shape;
    TouchImageView iv_image;
    GradientDrawable shape;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collage_1_7, container, false);

        // initViews must run first, because loadImage reads imgList and iv_image, which initViews
        // assigns.
        initViews();
        loadImage();

        return mView;
    }

    /**
     * Passes the bitmap to BitmapBlur with 25 as its last argument and shows the result behind the
     * frame; getActivity() is dereferenced, so the fragment must be attached.
     */
    public void setBlurredBackground(Bitmap bitmap) {
        Bitmap blurredBitmap = BitmapBlur.blur(getActivity().getBaseContext(), bitmap, 25);
        iv_background.setImageBitmap(blurredBitmap);
    }

    private void initViews() {
        imgList = ImagePickerActivity.selectedImageUris;
        fl_Container = (FrameLayout) mView.findViewById(R.id.fl_Container_Fragment);
        iv_background = (ImageView) mView.findViewById(R.id.iv_Background);
        iv_image = (TouchImageView) mView.findViewById(R.id.iv_Image);
        iv_shape = (ImageView) mView.findViewById(R.id.iv_Shape);

        iv_image.setOnClickListener(this);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(0);
        shape.setColor(getResources().getColor(R.color.transpernt));
        fl_Container.setBackground(shape);

        // With clip-to-outline on, the outline taken from the background shape clips the children,
        // so corner radius changes also cut the image.
        fl_Container.setClipToOutline(true);
    }

    public void setBackgroundImage(int background) {
        iv_background.setImageResource(background);
    }

    public void setContainerMargin(int margin) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_Container.getLayoutParams();
        // Each side gets half the value by integer division, e.g. margin 25 gives 12 on all four
        // sides.
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container.setLayoutParams(params);
    }

    public void setContainerRotation(int rotation) {
        fl_Container.setRotation(rotation);
    }

    public void setCornerRadius(int cornerRadius) {
        // Only the drawable changes; the clip follows because the outline comes from this shape.
        shape.setCornerRadius(cornerRadius);
    }

    private void loadImage() {

        // Needs at least one Uri in imgList, else get(0) throws IndexOutOfBoundsException; the
        // Uri's string form is used as a file path.
        Picasso
                .with(getActivity())
                .load(new File(imgList.get(0).toString()))//Load sdcard image
                .resize(700, 700)//resize image
                .placeholder(R.drawable.image)//Place Holder image
                .error(R.drawable.image)//if Image Failed to load show Error Image
                .into(iv_image);//ImageView to show image
        // The tag records which Uri the slot shows; onClick hands it to the editor.
        iv_image.setTag(imgList.get(0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image:
                // "img1" tells onActivityResult which slot the edit belongs to.
                CollageEditingActivity.editingImageKey = "img1";
                CollageEditingActivity.editingImageUri = (Uri) iv_image.getTag();
                // Request code 20 must match the case in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ImageEditingActivity.class), 20);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves image, list and flags unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // A String switch throws NullPointerException if editingImageKey is null.
                    if (CollageEditingActivity.isImageEdited) {
                        switch (CollageEditingActivity.editingImageKey) {
                            case "img1":
                                // imgList is the picker's list, so entry 0 changes there too.
                                imgList.set(0, CollageEditingActivity.editingImageUri);
                                // Loads directly, without Picasso's 700 by 700 resize.
                                iv_image.setImageURI(CollageEditingActivity.editingImageUri);
                                iv_image.setTag(CollageEditingActivity.editingImageUri);
                                // Clearing the key keeps a later result from reapplying this edit.
                                CollageEditingActivity.editingImageKey = "";
                                break;

                        }
                        // Reset even if no case matched, so the flag covers only one return.
                        CollageEditingActivity.isImageEdited = false;
                    }
                    break;
            }
        }
    }
}
