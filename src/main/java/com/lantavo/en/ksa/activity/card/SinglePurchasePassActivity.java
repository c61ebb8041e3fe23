/*
 * Shows a single purchased lounge pass as a membership card view, built from a card passed in as a
 * JSON string. Tapping the details area opens PurchasePassDetailsActivity with the parsed card and
 * this screen's own extras, so the lounge and airport names flow through. If parsing or binding
 * throws, the error message appears as a toast and the screen closes.
 */
package com.lantavo.en.ksa.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.ui.MembershipView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class SinglePurchasePassActivity extends BaseActivity {

    /**
     * Null until parsing succeeds; the click handler checks it before opening the details screen.
     */
    private DragonCardEntity card;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_single_purchase_pass;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("UserCenter_OrderCentre_Lounge_useLounge_titleV4");

        String cardStr = getIntent().getStringExtra("dragon.card.str");
        try {
            // The card travels as JSON text rather than a serialized object; any exception from
            // parsing or from the view setup below lands in the same catch.
            card = JSON.parseObject(cardStr, DragonCardEntity.class);
            MembershipView v = findViewById(R.id.view_membership);
            // The membership view reports detail taps to this activity's onClick, where the
            // fl_card_details id is handled.
            v.setOnDetailsClickListener(this);
            v.setCardInfo(card, true);

            TextView tv = findViewById(R.id.tv_membership_details);
            tv.setText(LanguageUtils.getString("card_cardDetials"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShort(e.getMessage());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_card_details:
                if (card != null) {
                    // Forwards all of this screen's extras, including the lounge, airport and JSON
                    // entries, with the parsed card added under the key that the details screen
                    // reads.
                    PurchasePassDetailsActivity.start(this, card, getIntent().getExtras());
                }
                break;
        }
    }

    public static void start(Context context, String dragonCardStr, String loungeName, String airportName) {
        Bundle bundle = new Bundle();
        bundle.putString("dragon.card.str", dragonCardStr);
        bundle.putString("dragon.lounge", loungeName);
        bundle.putString("dragon.airport", airportName);
        ActivityNavigator.startActivityWithBundle(context, SinglePurchasePassActivity.class, bundle);
    }

    /**
     * The only place in this class that calls super.onCreate; onCreate routes through
     * SinglePurchasePassTimingHook.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SinglePurchasePassTimingHook.hookOnCreate(this, savedInstanceState);
    }
}
