/*
 * Shows a discount already chosen for a restaurant. start packs the dining info and discount
 * entity into a bundle, and initView reads them back to fill the discount view, sets the tips
 * text, loads the coupon logo through CardImageUtils and raises screen brightness to 230/255. A
 * home button added to the title bar posts a navigation event and closes the page.
 */
package com.lantavo.en.ksa.activity.dining;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DiningDetailEntity;
import com.lantavo.en.ksa.net.entity.DiscountEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.ui.DiscountView;
import com.lantavo.en.ksa.utils.CardImageUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DiningDiscountDetailsActivity extends BaseActivity {
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The tracer calls back onCreate$___twin___, which runs super.onCreate.
        DiningDiscountDetailsCreateTracer.traceOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dining_discount_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("ServerNetWork_redeemdiscount_btn");

        TextView tipsTxt = findViewById(R.id.tv_discount_tips);
        tipsTxt.setText(LanguageUtils.getString("dining_discount_page_tips"));

        loadLogo();
        setupDiscountView();
        UiFormatUtils.setScreenBrightness(this, 230f / 255);
    }

    private void loadLogo() {
        final ImageView logo = findViewById(R.id.iv_logo);
        // The image load waits until CardImageUtils delivers the image entity to the callback.
        CardImageUtils.refreshLogo(this, new CardImageUtils.CouponLogoCallback() {
            @Override
            public void onLogoLoaded(DragonImageEntity images) {
                GlideUtils.loadImageWithSizes(DiningDiscountDetailsActivity.this
                        , images.getCouponLogo(), logo, 333, R.drawable.logo_visa_white, R.drawable.logo_visa_white, false
                );
            }
        });
    }

    private void setupDiscountView() {
        // Both extras come from start. discount_entity must be present because getDragonCard is
        // called on it directly.
        DiningDetailEntity.DiningInfo diningInfo = (DiningDetailEntity.DiningInfo) getIntent().getSerializableExtra("dining_info");
        DiscountEntity discountEntity = (DiscountEntity) getIntent().getSerializableExtra("discount_entity");
        DragonCardEntity dragonCardEntity = discountEntity.getDragonCard();
        DiscountView discountView = findViewById(R.id.view_discount);
        discountView.bind(discountEntity, diningInfo, dragonCardEntity);
    }

    @Override
    public void onClick(View v) {
        // Every click goes to BaseActivity first, and only the home button adds the event and the
        // finish.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.imb_home) {
            // The event goes out on the event bus before this page finishes.
            EventBusUtils.postMessage("navigation_to_home");
            finish();
        }
    }


    @Override
    protected void addViewToTitle(ConstraintLayout mPreTitleLayout) {
        // Inflated with attachToRoot false so that its layout params are ConstraintLayout's. They
        // are then pinned to the parent's top, bottom and end, which centers the button vertically
        // at the end edge.
        ImageButton homeBtn = (ImageButton) getLayoutInflater().inflate(R.layout.btn_home, mPreTitleLayout, false);
        homeBtn.setOnClickListener(this);
        ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams) homeBtn.getLayoutParams();
        layoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        mPreTitleLayout.addView(homeBtn, layoutParam);
    }

    /**
     * The two keys put here must match the ones read in setupDiscountView.
     */
    public static void start(Context context, DiningDetailEntity.DiningInfo diningInfo, DiscountEntity discountEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dining_info", diningInfo);
        bundle.putSerializable("discount_entity", discountEntity);
        ActivityNavigator.startActivityWithBundle(context, DiningDiscountDetailsActivity.class, bundle);
    }
}
