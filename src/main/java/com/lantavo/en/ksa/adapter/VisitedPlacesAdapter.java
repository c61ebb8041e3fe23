/*
 * Binds visited-place cards. The picture is loaded through GlideUtils with a placeholder chosen by
 * the place type. The info area is then rebuilt with one title and value row for each Info entry
 * in the item's list.
 */
package com.lantavo.en.ksa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.VisitedPlacesEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class VisitedPlacesAdapter extends BaseQuickAdapter<VisitedPlacesEntity.VisitedPlace, BaseViewHolder> {

    public VisitedPlacesAdapter(@Nullable List<VisitedPlacesEntity.VisitedPlace> data) {
        super(R.layout.item_my_visited_places, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitedPlacesEntity.VisitedPlace item) {

        // Type "0" uses the spa placeholder; any other value, including null, uses the lounge
        // background.
        int placeHolder = "0".equals(item.getType()) ? R.drawable.icon_default_spa : R.drawable.usage_bg_lounge;
        //图片
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        GlideUtils.loadImageWithPlaceholder(mContext, item.getImage(), iv_pic, placeHolder);

        LinearLayout ll_info = helper.getView(R.id.ll_info);

        List<VisitedPlacesEntity.VisitedPlace.Info> list = item.getList();

        // Old info lines are cleared first, so a reused card given an empty or null list shows
        // none of the previous item's lines.
        ll_info.removeAllViews();
        if (UiFormatUtils.isNotEmptyList(list)){
            for (VisitedPlacesEntity.VisitedPlace.Info info : list) {
                // Inflated against ll_info without attaching, so the row gets layout params suited
                // to ll_info; addView attaches it afterwards.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_visited_place_info, ll_info, false);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_value = view.findViewById(R.id.tv_value);
                tv_title.setText(info.getTitle());
                tv_value.setText(info.getValue());
                ll_info.addView(view);
            }
        }

    }
}
