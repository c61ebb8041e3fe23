/*
 * Lists car types for booking and tracks one chosen row by layout position, with -1 meaning none.
 * The chosen row draws its name and price in color_003aac with a bordered background; the others
 * use black text and no background. Changing or clearing the selection redraws the whole list, and
 * getSelectedCarType returns the item at the stored position.
 */
package com.lantavo.en.ksa.adapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.GeteCarTypeEntity.DataBean.CarTypesBean;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.SpanUtils;

import java.util.List;

public class GeteCarAdapter extends BaseQuickAdapter<CarTypesBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public GeteCarAdapter() {
        this(null);
    }

    public GeteCarAdapter(@Nullable List<CarTypesBean> data) {
        super(R.layout.item_gete_car, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is redrawn, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        // Clearing also empties the adapter's own data list, so the list shows no cars afterwards.
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper,
            CarTypesBean item) {
        boolean isSelected = selectedPosition == helper.getLayoutPosition();

        int blackNormal = R.color.txt_black_normal;
        int blue003AAC = R.color.color_003aac;
        int color = ContextCompat.getColor(
                mContext, isSelected ? blue003AAC
                        : blackNormal);

        helper.setTextColor(R.id.tv_car_name,
                color)
                .setTextColor(R.id.tv_price, color)
                .setText(R.id.tv_car_name,
                        item.getName())
                .setText(R.id.tv_max_passenger,
                        item.getMaxPassenger() + "")
                .setText(R.id.tv_max_luggage,
                        item.getMaxLuggage() + "")
                .setText(R.id.tv_entitlement,
                        item.getEligibleTips())
                .setText(R.id.tv_car_type,
                        item.getRemark())
                .setText(R.id.tv_price,
                        SpanUtils.buildTwoColorSizedText(item.getCurrency(), " " + item.getPrice(), color, color, 14, 20));

        GlideUtils.loadImageWithSizes(mContext, item.getPictureUrl(),
                helper.getView(R.id.iv_car), 222,
                R.drawable.car_business_sedan,
                R.drawable.car_business_sedan, true);
        ConstraintLayout ctlLayout = helper.getView(
                R.id.constraint_car);
        // A background of 0 removes the border from rows that are not selected.
        ctlLayout.setBackgroundResource(
                isSelected
                        ? R.drawable.bg_solid_trans_r6_stoke_1_003aac
                        : 0);
    }


    /**
     * Returns null when nothing is selected; otherwise the stored position must still be within
     * the data.
     */
    public CarTypesBean getSelectedCarType() {
        return selectedPosition != -1 ? getData().get(selectedPosition) : null;
    }
}
