/*
 * Shows a list of drawable resource ids as image cells. Each cell is loaded through Glide at a
 * size taken from the screen: a quarter of its width by a seventh of its height. A view is
 * inflated only when no recycled view is passed in; otherwise the recycled one is rebound.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalnetra.videocollage.R;

import java.util.ArrayList;

public class CollageItemAdapter extends BaseAdapter {

    ArrayList<Integer> imageIds;
    Context context;
    private int cellWidth, cellHeight;
    private LayoutInflater inflater;
    /**
     * Shared by every getView call and overwritten each time, so it refers only to the cell bound
     * last.
     */
    ImageView imageView;

    public CollageItemAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {

        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collage_item2, null);

        }
        imageView = (ImageView) convertView.findViewById(R.id.img_editing);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        cellWidth = displaymetrics.widthPixels;
        cellHeight = displaymetrics.heightPixels;

        int imageId = imageIds.get(position);

        // Integer division sets the decode size; on a 1080 by 1920 screen the override is 270 by
        // 274 pixels.
        Glide.with(context).load(Integer.valueOf(imageId)).override(cellWidth / 4, cellHeight / 7).into(imageView);
        System.gc();
        return convertView;

    }


}
