/*
 * Shows a list of images, one row per map, loading each map's "pic" value into the row through
 * GlideUtils. setItems replaces the whole list, getCount treats a null list as empty, and getView
 * inflates a new row for each position.
 */
package com.lantavo.en.ksa.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HashMap<String, String>> list = new ArrayList<>();
    private Context context;

    public PicListAdapter(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void setItems(List<HashMap<String, String>> list) {

        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list from setItems gives zero rows, so getView is not asked for any.
        return list != null ? list.size() : 0;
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
        // convertView is ignored, so each call inflates a fresh row.
        View view = inflater.inflate(R.layout.item_img, null);
        HashMap<String, String> map = list.get(position);
        ImageView imageView_show = view.findViewById(R.id.img);
        GlideUtils.loadImage(context, map.get("pic"), imageView_show);
        return view;
    }
}
