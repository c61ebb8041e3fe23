/*
 * Shows the full details of one membership card passed through the intent: holder name, issuer,
 * formatted card number, optional linked card number, expiry date, notes and a lounge visit
 * summary. Rows whose data is empty are hidden along with their labels. An add-visits button,
 * shown only when the card can be topped up, opens CardAddVisitActivity and passes on the card and
 * the caller name. The screen listens for events and closes itself once a visit top-up payment
 * succeeds.
 */
package com.lantavo.en.ksa.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.ui.LoungeVisitsView;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dragon Card details.
 */
public class DragonCardDetailsActivity extends BaseActivity {

    /**
     * Read from the intent in initView and forwarded unchanged when opening the add-visit screen.
     */
    private DragonCardEntity card;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dragon_card_details;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Registers the screen for events so that onEventMainThread receives the payment success
     * message.
     */
    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("Membership_Details");
        setBackButtonRes(R.drawable.btn_close_white);

        // Expected to be non-null; start only launches this screen when it has a card, and every
        // line below dereferences it.
        card = (DragonCardEntity) getIntent().getSerializableExtra("dragon.card");
        LoungeVisitsView annualSummary = findViewById(R.id.view_lounge_visits);
        TextView tv_cardholder_name = findViewById(R.id.tv_cardholder_name);
        TextView tv_issuer_name = findViewById(R.id.tv_issuer_name);
        TextView tv_dragon_card_number = findViewById(R.id.tv_dragon_card_number);
        TextView tv_visa_card_number = findViewById(R.id.tv_visa_card_number);
        TextView tv_valid_till_date = findViewById(R.id.tv_valid_till_date);
        LinearLayout ll_notes = findViewById(R.id.ll_notes);
        FrameLayout fl_add_visits = findViewById(R.id.fl_add_visits);
        fl_add_visits.setOnClickListener(this);
        // The add-visits button stays registered for clicks but is removed from the layout when
        // the card cannot be topped up.
        if (!DragonCardUtils.canTopUpCard(card)) {
            fl_add_visits.setVisibility(View.GONE);
        }

        annualSummary.setData(card, false);
        tv_cardholder_name.setText(card.getEnglishName());
        tv_issuer_name.setText(card.getAgentName());
        tv_dragon_card_number.setText(TextFormatUtils.formatWithSpaces(card.getDragoncode()));
        String l4Detail2 = card.getL4Detail2();
        // With no linked card number, the value, its label and its divider line are all hidden,
        // leaving no empty row.
        if (TextUtils.isEmpty(l4Detail2)) {
            tv_visa_card_number.setVisibility(View.GONE);
            com.lantavo.intlapp.dpviews.common.ViewUtils.setActivityViewsVisibility(this, false, R.id.tv_visa_card, R.id.view_line5);
        } else {
            tv_visa_card_number.setText(l4Detail2);
        }
        tv_valid_till_date.setText(UiFormatUtils.formatShortDate(card.getValidDate(), this));
        String tips = card.getTips();
        // Empty notes hide both the notes container and its heading; otherwise the trimmed text is
        // laid out into ll_notes.
        if (TextUtils.isEmpty(tips)) {
            ll_notes.setVisibility(View.GONE);
            com.lantavo.intlapp.dpviews.common.ViewUtils.setActivityViewsVisibility(this, false, R.id.tv_notes);
        } else {
            ViewUtils.showTips(this, tips.trim(), ll_notes, null);
        }
    }

    private void openAddVisit() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardInfo", card);
        // Passes on the caller name this screen received, so the add-visit screen knows who
        // started the flow.
        bundle.putString("from", getIntent().getStringExtra("from"));
        ActivityNavigator.startActivityWithBundle(this, CardAddVisitActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_add_visits) {
            openAddVisit();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        String msg = msgEvent.getMsg();
        // Only the add-visit payment success message closes this screen; other messages are
        // ignored.
        if ("add_visit_pay_success".equals(msg)) {
            finish();
        }
    }

    /**
     * A null card makes this a no-op, so the screen is never opened without data.
     */
    public static void start(Context context, String from, DragonCardEntity card) {
        if (card != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dragon.card", card);
            bundle.putString("from", from);
            ActivityNavigator.startActivityWithBundle(context, DragonCardDetailsActivity.class, bundle);
        }
    }

    /**
     * The only place in this class that calls super.onCreate; onCreate routes through
     * DragonCardDetailsTimingHook.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DragonCardDetailsTimingHook.hookOnCreate(this, savedInstanceState);
    }
}
