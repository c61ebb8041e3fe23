/*
 * Backs a list or grid of car types built from a CarEntity list, with one highlighted position.
 * getView inflates a row or reuses one through its CarViewHolder tag, then styles it by whether
 * its index equals selectedPosition. The selected row gets red text, the selected image and a
 * hidden bottom line. Other rows get gray text, the unselected image and a visible bottom line.
 */
package com.lantavo.en.ksa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CarListEntity;
import com.lantavo.intlapp.utils.GlideUtils;

import java.util.List;

public class CarAdapter extends BaseAdapter {

    private Context context;
    private List<CarListEntity.CarEntity> cars;
    /**
     * Index of the highlighted row; it starts at 0, so the first car is selected before
     * setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;

    public CarAdapter(Context context, List<CarListEntity.CarEntity> data) {
        this.cars = data;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index and does not redraw, so the caller must refresh the list, for example
     * with notifyDataSetChanged, for rows to restyle.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CarViewHolder viewHolder;
        // A recycled view without a holder tag is inflated afresh instead of cast, so the holder
        // used below is never null.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_limousine, viewGroup, false);
            viewHolder = new CarViewHolder();
            viewHolder.nameText = view.findViewById(R.id.tv_name);
            viewHolder.carImage = view.findViewById(R.id.img_limousine_car);
            viewHolder.lifeLine = view.findViewById(R.id.v_life_line);
            viewHolder.bottomLine = view.findViewById(R.id.v_bottom_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) view.getTag();
        }
        CarListEntity.CarEntity car = cars.get(i);
        View lifeLine = viewHolder.lifeLine;
        // The first row hides lifeLine and every later row shows it, so a recycled first row does
        // not keep it visible.
        if (i == 0) {
            lifeLine.setVisibility(View.GONE);
        } else {
            lifeLine.setVisibility(View.VISIBLE);
        }
        if (car != null) {
            viewHolder.nameText.setText(car.getTypeDesc());
            int textColor = 0;
            String carImageUrl = "";
            int visibility = View.VISIBLE;
            if (selectedPosition == i) {
                textColor = context.getResources().getColor(R.color.bg_red);
                carImageUrl = car.getSelectedImgUrl();
                visibility = View.GONE;
            } else {
                textColor = context.getResources().getColor(R.color.review_gray);
                carImageUrl = car.getUnSelectedImgUrl();
            }
            viewHolder.bottomLine.setVisibility(visibility);
            viewHolder.nameText.setTextColor(textColor);
            // The unselected comfort icon shows as the placeholder while the chosen URL loads.
            GlideUtils.loadImageWithPlaceholder(context, carImageUrl, viewHolder.carImage,
                    R.drawable.icon_car_01_comfort_unselected);
        }

        return view;
    }

    class CarViewHolder {
        TextView nameText;
        ImageView carImage;
        View lifeLine;
        View bottomLine;
    }
}
