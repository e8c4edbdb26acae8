/*
 * onCreate first fills the albums map from the media store, then builds a plain list whose rows
 * line up with the map's keys through names. A tap copies every extra the activity was started
 * with into the result, adds the chosen folder's paths and name, and finishes.
 */
package com.talvonix.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 切换相册: lists the picture folders of the media store, newest pictures first. Choosing one
 * returns RESULT_OK with its pictures as "listPath" and its name as "title", together with the
 * "selectedDataList", "activityType" and "album" extras it was started with.
 */
public class AlbumChangeActivity extends Activity {

    /**
     * Folder name to picture paths; LinkedHashMap keeps the folders in the order their newest
     * picture was met, so the folder holding the latest picture comes first.
     */
    private final Map<String, ArrayList<String>> albums = new LinkedHashMap<String, ArrayList<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadAlbums();

        // names fixes the key order once, so a row position maps to the same folder in the click
        // handler.
        final ArrayList<String> names = new ArrayList<String>(albums.keySet());
        ArrayList<String> labels = new ArrayList<String>();
        for (String name : names) {
            // Each label is the folder name and its picture count in full-width brackets, for
            // example "Camera（12）".
            labels.add(name + "（" + albums.get(name).size() + "）");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The start extras are copied first, so the caller gets its own values back;
                // listPath and title are put after them and replace any extras of the same name.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    result.putExtras(extras);
                }
                result.putStringArrayListExtra("listPath", albums.get(names.get(position)));
                result.putExtra("title", names.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
    }

    private void loadAlbums() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Only the path and the folder name are read; DATE_ADDED descending makes each folder's
        // list newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucket = cursor.getString(1);
                // Rows without a path or a folder, or whose file is gone from disk, are skipped,
                // so a folder with no existing file never appears.
                if (path == null || bucket == null || !new File(path).exists()) {
                    continue;
                }
                ArrayList<String> paths = albums.get(bucket);
                if (paths == null) {
                    paths = new ArrayList<String>();
                    albums.put(bucket, paths);
                }
                paths.add(path);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }
}
