/*
 * Builds the filter picker and highlights one selected cell. Each cell shows a preview bitmap
 * decoded from its item's resource, then gets the effect and label that its position chooses. The
 * position, not the FilterItem, decides which effect and name apply, so the list passed in must be
 * ordered to match filterNames. The selection is held only in this adapter and is read again on
 * every getView.
 */
package com.dalnetra.videocollage.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.activity.FilterItem;
import com.dalnetra.videocollage.util.EffectFilters;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

    ArrayList<FilterItem> filters;
    Context context;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Indexed by position in getView; its 19 entries cover positions 0 to 18.
     */
    public String[] filterNames = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue", "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};


    public FilterAdapter(Context context, ArrayList<FilterItem> filters) {
        this.context = context;
        this.filters = filters;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return filters.size();
    }

    @Override
    public Object getItem(int position) {

        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied; later calls reuse this view as it is.
            convertView = inflater.inflate(R.layout.theme_item_filter, null);

        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_theme);
        TextView txtView = (TextView) convertView.findViewById(R.id.txt_name);
        LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.layLinear);


        // getImageResId of the item at this position is used as a drawable resource id.
        int filterId = filters.get(position).getImageResId();
        // Decodes the full resource on every bind, including for recycled views, before the effect
        // for this position is applied.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), filterId));

        // Each branch pairs one effect with the name at the same index; a position above 18
        // matches no branch and leaves the effect and text as they were.
        if (position == 0) {

            EffectFilters.applyOriginal(imageView);
            txtView.setText(filterNames[0]);
        }
        if (position == 1) {

            EffectFilters.applyGreyscale(imageView);
            txtView.setText(filterNames[1]);
        }
        if (position == 2) {

            EffectFilters.applySepia(imageView);
            txtView.setText(filterNames[2]);
        }
        if (position == 3) {

            EffectFilters.applyBloom(imageView);
            txtView.setText(filterNames[3]);
        }
        if (position == 4) {

            EffectFilters.applyKakao(imageView);
            txtView.setText(filterNames[4]);
        }
        if (position == 5) {

            EffectFilters.applyOld(imageView);
            txtView.setText(filterNames[5]);
        }
        if (position == 6) {

            EffectFilters.applyMoon(imageView);
            txtView.setText(filterNames[6]);
        }
        if (position == 7) {

            EffectFilters.applyNight(imageView);
            txtView.setText(filterNames[7]);
        }
        if (position == 8) {

            EffectFilters.applyGold(imageView);
            txtView.setText(filterNames[8]);
        }
        if (position == 9) {

            EffectFilters.applyBlue(imageView);
            txtView.setText(filterNames[9]);
        }
        if (position == 10) {

            EffectFilters.applyCharm(imageView);
            txtView.setText(filterNames[10]);
        }
        if (position == 11) {

            EffectFilters.applyHappy(imageView);
            txtView.setText(filterNames[11]);
        }
        if (position == 12) {

            EffectFilters.applyCandy(imageView);
            txtView.setText(filterNames[12]);
        }
        if (position == 13) {

            EffectFilters.applySmoky(imageView);
            txtView.setText(filterNames[13]);
        }
        if (position == 14) {

            EffectFilters.applyGreen(imageView);
            txtView.setText(filterNames[14]);
        }
        if (position == 15) {

            EffectFilters.applyToon(imageView);
            txtView.setText(filterNames[15]);
        }
        if (position == 16) {

            EffectFilters.applyMoonrise(imageView);
            txtView.setText(filterNames[16]);
        }
        if (position == 17) {

            EffectFilters.applyMidnight(imageView);
            txtView.setText(filterNames[17]);
        }
        if (position == 18) {

            EffectFilters.applyPunch(imageView);
            txtView.setText(filterNames[18]);
        }

        // Both branches set a colour, so a recycled view never carries over the highlight of the
        // cell it showed before.
        if (position == selectedPosition) {

            linear.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {

            linear.setBackgroundColor(context.getResources().getColor(R.color.white));
        }



        return convertView;

    }

    /**
     * Only stores the index; the highlight moves once the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {

        selectedPosition = position;
    }


}
