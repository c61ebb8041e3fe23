/*
 * Shows one thumbnail per JSON object by loading its "thumb" URL into the row's image view through
 * GlideUtils, using the context given to the constructor.
 */
package com.lantavo.en.ksa.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

import org.json.JSONObject;

public class PhotoAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    Context context;

    public PhotoAdapter(Context context, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            ImageView img = helper.getView(R.id.img);
            // An object without a "thumb" key leads to an empty URL being passed to the loader.
            // Any exception while binding is printed and leaves the row as it was.
            String url = "";
            if (item.has("thumb")) {
                url = item.getString("thumb");
            }
            GlideUtils.loadImage(context, url, img);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
