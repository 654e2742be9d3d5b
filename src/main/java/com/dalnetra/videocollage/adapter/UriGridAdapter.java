/*
 * Binds a draggable grid of image Uris. DraggableAdapter holds and reorders its own copy of the
 * list, and this class only draws each cell as a square thumbnail a third of the screen wide.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.customdrag.DraggableAdapter;

import java.util.ArrayList;

public class UriGridAdapter extends DraggableAdapter {

    private int cellSize;
    ArrayList<Uri> uris = new ArrayList<>();
    Context context;

    public UriGridAdapter(Context context, ArrayList<Uri> uris, int colCount) {
        super(context, uris, colCount);

        this.uris = uris;
        this.context = context;

    }

    /**
     * cellSize is read from the display only when a view is inflated, and it must be set before
     * GridHolder is built, because the holder sizes the image from it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridHolder holder;

        if (convertView == null) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            cellSize = displaymetrics.widthPixels;
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            holder = new GridHolder(convertView);


            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // Loads through getItem, which reads the reordered copy, so a moved cell shows its new
        // item; moves do not reorder the uris field. A 1080 pixel wide screen gives 360 by 360
        // cells.
        Glide.with(context).load(getItem(position).toString()).override(cellSize / 3, cellSize / 3).centerCrop().placeholder(R.mipmap.appicon).crossFade().into(holder.image);
        return convertView;

    }

    private class GridHolder {

        private ImageView image;

        private GridHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize / 3, cellSize / 3);
            image.setLayoutParams(layoutParams);
        }

    }
}
