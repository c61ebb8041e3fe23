/*
 * Shows up to eight picked image files in a grid, plus a trailing add cell while there is room.
 * setImages hands in a list of file paths, getCount adds one cell after the images until the cap
 * is reached, and getView binds either a thumbnail with a delete icon or the empty add cell.
 * Tapping a delete icon removes that path from the same list object the caller passed in, then
 * refreshes the grid.
 */
package com.lantavo.en.ksa.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantavo.en.ksa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Cap on grid cells; with eight images no add cell is offered.
     */
    private final int maxCount = 8;
    private LayoutInflater inflater;
    private List<String> images = new ArrayList<>();
    private Context context;

    public ImageGridAdapter(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void setImages(List images) {

        // The list is stored by reference, so deletions made by the grid also change the caller's
        // list.
        this.images = images;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells with the last as the add slot, while 8 or more images
        // give 8 cells.
        if (images.size() < maxCount) {
            return images.size() + 1;
        } else {
            return maxCount;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated for every position and convertView is never reused.
        View view = inflater.inflate(R.layout.item_image_gridview, null);

        ImageView imageView_show = view.findViewById(R.id.img_pic);
        ImageView imageView_del = view.findViewById(R.id.img_delete);

        // The cell at index images.size() is the add slot, so it gets no delete icon.
        if (position == images.size()) {
            imageView_del.setImageBitmap(null);
            imageView_del.setVisibility(View.GONE);
            if (position == maxCount) {
                view.setVisibility(View.GONE);
            }
        } else {
            File file = new File(images.get(position));
            Uri uri = Uri.fromFile(file);
            Glide.with(context).load(uri).centerCrop().into(imageView_show);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic_del);
            imageView_del.setImageBitmap(bitmap);
        }

        // The tag carries the position so the shared click handler knows which path to drop; tag 2
        // removes the third image.
        imageView_del.setTag(position);
        imageView_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                images.remove(Integer.parseInt(view.getTag().toString()));
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
