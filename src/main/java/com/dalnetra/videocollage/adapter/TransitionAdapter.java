/*
 * Lists transition choices, each as an icon that Picasso loads from a drawable id plus a label,
 * and marks the selected one by showing an indicator view. The label comes from transitionNames by
 * position, so the id list passed in must be in the same order as those names. setSelectedPosition
 * only stores the index; the marker moves on the next redraw.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnetra.videocollage.R;

import java.util.ArrayList;

public class TransitionAdapter extends BaseAdapter {

    ArrayList<Integer> transitionIds;
    Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView, so it refers only to the cell bound last.
     */
    ImageView imageView;
    /**
     * Starts at 0, so the first transition is marked until another index is set.
     */
    private int selectedPosition;
    /**
     * 14 names, one for each position from 0 to 13.
     */
    public String[] transitionNames = {"shuffle", "Rotate Clock", "Rotate Anti-clock", "Translate -X", "Translate X", "Translate Y", "Translate -Y", "Scale +", "Scale -", "Fade In", "Fade Out", "Bounce", "Slide Down", "Slide Up"};

    public TransitionAdapter(Context context, ArrayList<Integer> transitionIds) {
        this.context = context;
        this.transitionIds = transitionIds;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return transitionIds.size();
    }

    @Override
    public Object getItem(int position) {

        return transitionIds.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setSelectedPosition(int position) {

        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the item XML are
            // dropped.
            convertView = inflater.inflate(R.layout.transition_item, null);

        }
        imageView = (ImageView) convertView.findViewById(R.id.img_editing);
        TextView txtView = (TextView) convertView.findViewById(R.id.txt_name);
        View v = convertView.findViewById(R.id.view1);

        int transitionId = transitionIds.get(position);
        // Picasso loads the int as a drawable resource id.
        Picasso.with(context).load(transitionId).into(imageView);
        System.gc();

        // Each position from 0 to 13 takes the name at the same index; a later position matches no
        // branch and keeps the text already on the view.
        if (position == 0) {
            txtView.setText(transitionNames[0]);

        }
        if (position == 1) {
            txtView.setText(transitionNames[1]);

        }
        if (position == 2) {
            txtView.setText(transitionNames[2]);

        }
        if (position == 3) {
            txtView.setText(transitionNames[3]);

        }
        if (position == 4) {
            txtView.setText(transitionNames[4]);

        }
        if (position == 5) {
            txtView.setText(transitionNames[5]);

        }
        if (position == 6) {
            txtView.setText(transitionNames[6]);

        }
        if (position == 7) {
            txtView.setText(transitionNames[7]);
        }
        if (position == 8) {
            txtView.setText(transitionNames[8]);
        }
        if (position == 9) {
            txtView.setText(transitionNames[9]);
        }
        if (position == 10) {
            txtView.setText(transitionNames[10]);
        }
        if (position == 11) {
            txtView.setText(transitionNames[11]);
        }
        if (position == 12) {
            txtView.setText(transitionNames[12]);
        }
        if (position == 13) {
            txtView.setText(transitionNames[13]);
        }
        // Both branches set visibility, so a recycled view never keeps the marker of the item it
        // showed before.
        if (position == selectedPosition) {
            v.setVisibility(View.VISIBLE);

        } else {

            v.setVisibility(View.GONE);

        }


        return convertView;

    }

}
