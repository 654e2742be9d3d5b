package com.dalnetra.videocollage.util;

import java.util.ArrayList;

/**
 * Where the app keeps its saved pictures on external storage, and the gallery's current list.
 */
public class MediaStorage {

    public static String folderName = "VideoCollage";
    public static String subFolderName = "Collage";
    /**
     * The paths that the gallery shows, index for index with the list its adapter holds.
     */
    public static ArrayList<String> galleryItems = new ArrayList<>();
}
