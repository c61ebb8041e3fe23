/*
 * Builds the visit rows from a DragonCardEntity and hands them, with the divider color and
 * spacing, to ViewUtils.addLabelValueViews with this vertical layout as the parent. setData is the
 * only entry point.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.CommonLabelValueEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.LabelValueEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's lounge visits as label and value rows: the visits left ("unlimited" on an unlimited
 * card) and, on a membership card, its guest visits. Rows without a value are left out.
 */
public class LoungeVisitsView extends LinearLayout {

    public LoungeVisitsView(Context context) {
        this(context, null);
    }

    public LoungeVisitsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoungeVisitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(DragonCardEntity card, boolean purchasePass) {
        List<LabelValueEntity> rows = new ArrayList<>();
        // A card that is unlimited without points shows the localized unlimited label in place of
        // getPointnum.
        String visits = DragonCardUtils.isUnlimitedWithoutPoints(card) ? LanguageUtils.getString("Card_unlimitCard") : card.getPointnum();
        rows.add(new LabelValueEntity(LanguageUtils.getString("V2.4_Card_TotalAvailabelVisit"), visits));
        // A purchased pass gets no guest visits row, so it shows a single row.
        if (!purchasePass) {
            rows.add(new LabelValueEntity(LanguageUtils.getString("cardlist_GuestVisit"), card.getGuestVisitPoint()));
        }
        // Unlike OrderDescView.setData, no removeAllViews runs first here. The zero corner radii
        // and the 8 are passed to ViewUtils as given.
        ViewUtils.addLabelValueViews(LayoutInflater.from(getContext()), this, R.color.line_gray,
                new float[]{0, 0, 0, 0}, 8, new CommonLabelValueEntity(rows));
    }
}
