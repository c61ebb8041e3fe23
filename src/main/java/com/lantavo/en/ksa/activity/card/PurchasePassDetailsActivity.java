/*
 * Shows the details of a single purchased lounge pass: lounge name, passenger name, issuer, expiry
 * date and a visit summary built in pass mode. The card arrives as a serializable extra, and the
 * lounge and airport names arrive as strings, usually copied from the extras of the calling
 * screen.
 */
package com.lantavo.en.ksa.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.ui.LoungeVisitsView;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;

public class PurchasePassDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase_pass_details;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("card_cardDetials");

        DragonCardEntity card = (DragonCardEntity) getIntent().getSerializableExtra("dragon.card");
        // The airport name is read here but never shown on screen.
        String loungeName = getIntent().getStringExtra("dragon.lounge");
        String airportName = getIntent().getStringExtra("dragon.airport");

        LoungeVisitsView annualSummary = findViewById(R.id.view_lounge_visits);
        TextView tv_lounge_name = findViewById(R.id.tv_lounge_name);
        TextView tv_passport_name = findViewById(R.id.tv_passport_name);
        TextView tv_issuer_name = findViewById(R.id.tv_issuer_name);
        TextView tv_valid_till_date = findViewById(R.id.tv_valid_till_date);

        // The true flag asks the visit summary to draw the card in pass mode, unlike the card
        // details screen, which passes false.
        annualSummary.setData(card, true);
        tv_lounge_name.setText(loungeName);
        tv_passport_name.setText(card.getEnglishName());
        tv_issuer_name.setText(card.getAgentName());
        tv_valid_till_date.setText(UiFormatUtils.formatShortDate(card.getValidDate(), this));
    }

    public static void start(Context context, DragonCardEntity card, Bundle args) {
        // Copies the caller's extras into a new bundle, so adding the card does not change the
        // original bundle, while the lounge and airport entries are kept.
        args = new Bundle(args);
        args.putSerializable("dragon.card", card);
        ActivityNavigator.startActivityWithBundle(context, PurchasePassDetailsActivity.class, args);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PurchasePassDetailsTimingHook.hookOnCreate(this, savedInstanceState);
    }
}
