/*
 * Shows saved media files as list cells, each with a thumbnail and buttons to delete, share or set
 * as wallpaper. getView builds each card once through a view holder, then rebinds the thumbnail
 * and all button listeners for the current position. Deleting removes the file on disk and the
 * entry at the same index from both the adapter's path list and MediaStorage.galleryItems, so
 * those two lists must stay index-aligned. Sharing first runs a media scan to get a content Uri
 * for the file.
 */
package com.dalnetra.videocollage.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.util.MediaStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares it and the inflater from the adapter constructed last is
     * the one kept.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> filenames = new ArrayList<>();
    private Activity activity;
    SparseBooleanArray checkedItems;

    public GalleryAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        // Keeps the caller's list itself, so the deletions below also remove entries from it.
        filenames = paths;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedItems = new SparseBooleanArray(filenames.size());
    }

    @Override
    public int getCount() {
        return filenames.size();
    }

    /**
     * Returns the position itself, not the path.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        final GalleryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_gallary_all, parent, false);
            holder = new GalleryHolder();
            // Each new card spans the full screen width; recycled cards keep the params set here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setPadding(8, 8, 8, 8);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.delete = (ImageView) convertView.findViewById(R.id.imgDelete);
            holder.share = (ImageView) convertView.findViewById(R.id.imgShare);
            holder.setAs = (ImageView) convertView.findViewById(R.id.imgSetAs);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.duration = (TextView) convertView.findViewById(R.id.txtDuration);
            holder.close = (ImageView) convertView.findViewById(R.id.iv_close_clg);

            // Square thumbnail a third of the screen wide, e.g. 360 by 360 pixels on a 1080 pixel
            // wide screen.
            FrameLayout.LayoutParams imageLayoutParam = new FrameLayout.LayoutParams(screenWidth / 3, screenWidth / 3);

            holder.icon.setLayoutParams(imageLayoutParam);


            convertView.setTag(holder);

        } else

            holder = (GalleryHolder) convertView.getTag();

        // Listeners are set on every bind, replacing those from the view's previous position, so
        // each click acts on the position captured here.
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure to delete?")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The file is deleted if present, then the entry is removed from
                                // both lists at the same index even when the file was already
                                // gone.
                                File file = new File(filenames.get(position));

                                if (file.exists()) {

                                    file.delete();

                                }
                                filenames.remove(position);
                                MediaStorage.galleryItems.remove(position);
                                // Redraws with the shorter data; the remaining cards are rebound
                                // with their new positions and listeners.
                                notifyDataSetChanged();
                                if (filenames.size() == 0) {

                                    Toast.makeText(activity, "No Photo Found..", Toast.LENGTH_LONG).show();

                                }

                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareVideo("share", filenames.get(position));

            }
        });

        holder.setAs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setAsWallpaper("set", filenames.get(position));

            }
        });

        // Unlike the close button, this deletes at once without asking for confirmation.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                File file = new File(filenames.get(position));

                if (file.exists()) {

                    file.delete();

                }
                filenames.remove(position);
                MediaStorage.galleryItems.remove(position);
                notifyDataSetChanged();
                if (filenames.size() == 0) {

                    Toast.makeText(activity, "No Video Found..", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Glide loads the thumbnail from the file path, centre-cropped into the square icon with a
        // cross-fade.
        Glide.with(activity).load(filenames.get(position)).centerCrop().crossFade().into(holder.icon);
        System.gc();

        return convertView;
    }

    /**
     * Decodes the whole file as ARGB_8888 and sets it as the system wallpaper, then suggests half
     * the screen size as the desired dimensions, e.g. 540 by 960 for a 1080 by 1920 display. The
     * first argument is not read. An IOException from the wallpaper manager shows a failure toast
     * instead.
     */
    private void setAsWallpaper(String str, String photo) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = BitmapFactory.decodeFile(photo, options);
            wallpaperManager.setBitmap(bm);
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * The scan makes the media store index the file. Its callback receives the content Uri, which
     * the share intent streams through a chooser, with subject used as both subject and title.
     */
    public void shareVideo(final String subject, String filePath) {

        MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                share.putExtra(Intent.EXTRA_TITLE, subject);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }

    /**
     * Caches the child views of one card so that rebinding a recycled view needs no new lookups.
     */
    static class GalleryHolder {
        ImageView icon;
        ImageView delete;
        ImageView share;
        ImageView setAs;
        TextView title;
        TextView duration;
        ImageView close;

    }

}
