/*
 * Shows a grid of theme images given as resource ids. Glide loads each one scaled to fit its cell
 * and shows the app icon as a placeholder while loading. A holder stored in the view's tag lets
 * recycled views reuse their ImageView.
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

public class ThemeAdapter extends BaseAdapter {

    ArrayList<Integer> images;
    Context context;
    private LayoutInflater inflater;
    int screenWidth;

    public ThemeAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;

        final ThemeHolder holder;

        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params from the item
            // XML apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.themeoverall_item, parent, false);
            holder = new ThemeHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_editing);
            convertView.setTag(holder);

        } else
            holder = (ThemeHolder) convertView.getTag();

        // fitCenter keeps the whole image visible inside the cell; crossFade blends from the
        // placeholder to the loaded image.
        Glide.with(context).load(images.get(position)).fitCenter().placeholder(R.mipmap.appicon).crossFade().into(holder.image);


        System.gc();
        return convertView;

    }

    /**
     * Holds the one ImageView that each cell binds.
     */
    static class ThemeHolder {
        ImageView image;
    }


}
