/*
 * Binds sticker drawable ids to RecyclerView cells and reports taps through
 * OnStickerSelectedListener. Each holder sets its click listener once, when it is created. The
 * listener looks up the holder's current adapter position at click time, so a recycled holder
 * reports the sticker it now shows.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.videocollage.R;

import java.util.ArrayList;

/**
 * Grid cells of sticker drawables; a tap hands the sticker's drawable id to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public interface OnStickerSelectedListener {
        void onStickerSelected(int imageResId);
    }

    private final LayoutInflater inflater;
    private final OnStickerSelectedListener listener;
    /**
     * Kept by reference; changes to this list show only after the adapter is notified.
     */
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, OnStickerSelectedListener listener, ArrayList<Integer> stickerIds) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.stickerIds = stickerIds;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself.
        return new StickerHolder(inflater.inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        holder.image.setImageResource(stickerIds.get(position));
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    class StickerHolder extends RecyclerView.ViewHolder {

        private final ImageView image;

        StickerHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_sticker);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up on each click, not when the cell is bound, since
                    // holders are reused for other rows.
                    listener.onStickerSelected(stickerIds.get(getAdapterPosition()));
                }
            });
        }
    }
}
