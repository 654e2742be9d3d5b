/*
 * Lists frame thumbnails: each cell decodes the drawable resource id of the FrameItem at its
 * position into a bitmap and shows it, reusing a recycled cell's view when one is passed in.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.activity.FrameItem;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    ArrayList<FrameItem> frames;
    Context context;
    private LayoutInflater inflater;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return frames.size();
    }

    @Override
    public Object getItem(int position) {

        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied.
            convertView = inflater.inflate(R.layout.frame_item, null);

        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_frm);

        int frmId = frames.get(position).getImageResId();
        // Decodes the bitmap at full resource size on every bind; nothing is cached between calls.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), frmId));
        return convertView;

    }
}
