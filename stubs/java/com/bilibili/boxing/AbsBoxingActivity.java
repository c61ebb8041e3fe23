// Stand-in for the boxing image picker (not served): the picking screen, a grid of the images in the device's media store (newest first, after an optional camera tile); a tap returns that image. It asks for the read and camera permissions it needs.
package com.bilibili.boxing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks from its own three-column grid of media-store images and returns the tapped image, so it
 * can be started directly; the library's AbsBoxingActivity is abstract and leaves the picking view
 * to a subclass.
 */
public class AbsBoxingActivity extends Activity {

    private static final int REQUEST_CAMERA = 0x8d1;
    private static final int REQUEST_READ_PERMISSION = 0x8d2;
    private static final int REQUEST_CAMERA_PERMISSION = 0x8d3;
    private static final String READ_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int COLUMNS = 3;

    private BoxingConfig config;
    private final List<String> imagePaths = new ArrayList<>();
    private Uri cameraOutput;
    private TileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (config == null) {
            config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        }
        int spacing = Math.round(2 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        adapter = new TileAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (hasCameraTile() && position == 0) {
                openCamera();
            } else {
                finishWith(imagePaths.get(position - (hasCameraTile() ? 1 : 0)));
            }
        });
        setContentView(grid);
        if (isGranted(READ_PERMISSION)) {
            loadImages();
        } else {
            requestPermissions(new String[]{READ_PERMISSION}, REQUEST_READ_PERMISSION);
        }
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode == REQUEST_READ_PERMISSION) {
            loadImages();
        } else if (granted && requestCode == REQUEST_CAMERA_PERMISSION) {
            openCamera();
        }
    }

    private boolean hasCameraTile() {
        return config.getCameraRes() != 0;
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    imagePaths.add(path);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The photo goes into a new media store entry, whose file is returned. */
    private void openCamera() {
        if (!isGranted(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        cameraOutput = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
        if (cameraOutput != null && capture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraOutput == null) {
            return;
        }
        String path = null;
        try (Cursor cursor = getContentResolver().query(cameraOutput, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (resultCode == RESULT_OK && path != null) {
            finishWith(path);
        } else {
            getContentResolver().delete(cameraOutput, null, null);
        }
    }

    private void finishWith(String path) {
        ArrayList<BaseMedia> result = new ArrayList<>();
        result.add(new ImageMedia(path));
        setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, result));
        finish();
    }

    private class TileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size() + (hasCameraTile() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView tile = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AbsBoxingActivity.this);
            int side = parent.getWidth() / COLUMNS;
            tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT));
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (hasCameraTile() && position == 0) {
                Glide.with(tile).clear(tile);
                tile.setScaleType(ImageView.ScaleType.CENTER);
                tile.setBackgroundColor(0xff333333);
                tile.setImageResource(config.getCameraRes());
            } else {
                tile.setBackgroundColor(0);
                Glide.with(tile).load(new File(imagePaths.get(position - (hasCameraTile() ? 1 : 0))))
                        .placeholder(config.getMediaPlaceHolderRes()).into(tile);
            }
            return tile;
        }
    }
}
