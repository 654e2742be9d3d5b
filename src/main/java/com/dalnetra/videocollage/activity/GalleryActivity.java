package com.dalnetra.videocollage.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.adapter.GalleryAdapter;
import com.dalnetra.videocollage.util.MediaStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the pictures saved in the app's folder, each with delete, share and set-as-wallpaper.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        File folder = new File(Environment.getExternalStorageDirectory(),
                MediaStorage.folderName + "/" + MediaStorage.subFolderName);
        ArrayList<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        // The adapter removes from both lists at the same index, so they start equal.
        MediaStorage.galleryItems = new ArrayList<>(paths);
        ((ListView) findViewById(R.id.lv_gallery)).setAdapter(new GalleryAdapter(this, paths));
    }
}
