/*
 * Lists the device's image folders. queryAlbums reads every image from MediaStore, newest first,
 * and groups the images into albums by folder name. An ArrayAdapter shows each album with a
 * thumbnail, its name and its count. Tapping an album puts it on DataBus under "album" and opens
 * GalleryActivity for a result. When that returns RESULT_OK, this screen passes the result on and
 * closes. onDestroy removes the "album" entry.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * onItemClick uses this code to start the gallery, and onActivityResult checks for it.
     */
    private static final int PHOTO_REQUEST_CODE = 113;

    private static final String TAG = AlbumListActivity.class.getSimpleName();

    /**
     * The column order matters, because queryAlbums reads index 0 as the id and index 1 as the
     * file path.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
    };

    ListView listView;

    /**
     * Returns the name of the image's directory. For "/sdcard/DCIM/Camera/a.jpg", sub is
     * "/sdcard/DCIM/Camera" and the result is "Camera". A path without "/" makes lastIndexOf
     * return -1, and substring then throws.
     */
    private String getAlbumName(String path) {
        Log.d(TAG, path);
        String sub = path.substring(0, path.lastIndexOf("/"));
        Log.d(TAG, sub);
        return sub.substring(sub.lastIndexOf("/") + 1);
    }

    private List<Album> queryAlbums() {
        // Sorting by _id descending puts the newest-inserted images first, so the first image seen
        // in each folder becomes its cover.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, "_id desc");
        // LinkedHashMap keeps albums in the order of their newest photo. Albums are keyed by
        // folder name only, so folders with the same name under different parents merge into one
        // album.
        Map<String, Album> maps = new LinkedHashMap<String, Album>();
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                String data = c.getString(1);
                String name = getAlbumName(data);
                Log.d(TAG, name);
                if (!maps.containsKey(name)) {
                    Album a = new Album();
                    a.name = name;
                    a.cover = id;
                    a.count = 1;
                    a.photos.add(new Photo(data, id));
                    maps.put(name, a);
                } else {
                    Album a = maps.get(name);
                    a.count++;
                    a.photos.add(new Photo(data, id));
                }
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            c.close();
        }

        return new ArrayList<Album>(maps.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery is forwarded to this screen's caller, and then
        // this screen closes.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        List<Album> list = queryAlbums();
        DataBus.clearData();

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new AlbumAdapter(this, this, list));
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        DataBus.remove("album");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GalleryActivity.class);
        Album a = (Album) parent.getItemAtPosition(position);
        DataBus.put("album", a);
        // Copies the extras this screen was started with into the gallery intent.
        intent.putExtras(getIntent());
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    static class Album {
        long cover;
        String name;
        int count;
        /**
         * photos keeps the query order, newest first, and count always equals its size.
         */
        List<Photo> photos = new ArrayList<AlbumListActivity.Photo>();
    }

    public static class Photo {
        public String data;
        public long id;

        Photo(String data, long id) {
            this.data = data;
            this.id = id;
        }
    }

    static class AlbumAdapter extends ArrayAdapter<Album> {

        LayoutInflater inflater;
        AlbumListActivity activity;
        BitmapFactory.Options options;

        public AlbumAdapter(AlbumListActivity activity, Context context, List<Album> list) {
            super(context, 0, list);
            this.activity = activity;
            inflater = LayoutInflater.from(context);

            // The size fields are set to 80dp converted to pixels, and the same options object is
            // passed to getThumbnail for every row.
            options = new BitmapFactory.Options();
            options.outHeight = ViewUtils.dip2pixel(context, 80);
            options.outWidth = options.outHeight;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, but the cover thumbnail is fetched synchronously on every
            // getView call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_album, parent, false);
            }
            Album a = getItem(position);
            ((ImageView) convertView.findViewById(R.id.cover)).setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), a.cover, MediaStore.Images.Thumbnails.MINI_KIND, options));
            ((TextView) convertView.findViewById(R.id.name)).setText(a.name);
            ((TextView) convertView.findViewById(R.id.count)).setText(String.format(getContext().getString(R.string.photos_count), a.count));

            return convertView;
        }
    }

}
