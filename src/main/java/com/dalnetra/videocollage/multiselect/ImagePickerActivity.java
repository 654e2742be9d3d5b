package com.dalnetra.videocollage.multiselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.GalleryActivity;
import com.dalnetra.videocollage.activity.VideoMakerActivityNew;
import com.dalnetra.videocollage.adapter.UriGridAdapter;
import com.dalnetra.videocollage.customdrag.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start screen: the photos found on external storage in one grid, the picked ones in a
 * second grid whose order long-press dragging changes, and the buttons that open the collage,
 * the video maker and the gallery.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int COLUMNS = 3;
    /**
     * The picked photos, each as Uri.parse(absolute path), in the order the next screens use.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    private final ArrayList<Uri> photoUris = new ArrayList<>();
    private DragGridView pickedGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        findPhotos(Environment.getExternalStorageDirectory());
        GridView photoGrid = (GridView) findViewById(R.id.gv_photos);
        photoGrid.setAdapter(new UriGridAdapter(this, photoUris, COLUMNS));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                copyDragOrder();
                Uri uri = photoUris.get(position);
                if (!selectedImageUris.remove(uri)) {
                    selectedImageUris.add(uri);
                }
                pickedGrid.setAdapter(new UriGridAdapter(ImagePickerActivity.this, selectedImageUris, COLUMNS));
            }
        });
        pickedGrid = (DragGridView) findViewById(R.id.dgv_picked);
        pickedGrid.setAdapter(new UriGridAdapter(this, selectedImageUris, COLUMNS));
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    /**
     * Adds the jpg, jpeg and png files under the folder, searching its subfolders too.
     */
    private void findPhotos(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photoUris.add(Uri.parse(file.getAbsolutePath()));
            }
        }
    }

    /**
     * The drag grid's adapter keeps its own copy of the items, in the order the drags left.
     */
    private void copyDragOrder() {
        UriGridAdapter adapter = (UriGridAdapter) pickedGrid.getAdapter();
        selectedImageUris.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedImageUris.add((Uri) adapter.getItem(i));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gallery) {
            startActivity(new Intent(this, GalleryActivity.class));
            return;
        }
        copyDragOrder();
        if (selectedImageUris.isEmpty()) {
            Toast.makeText(this, R.string.pick_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Class<?> screen = v.getId() == R.id.btn_collage ? CollageEditingActivity.class : VideoMakerActivityNew.class;
        startActivity(new Intent(this, screen));
    }
}
