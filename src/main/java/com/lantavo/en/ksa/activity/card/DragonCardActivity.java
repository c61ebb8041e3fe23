/*
 * Hosts the card list fragment under a title bar that has an add button. The button opens a bubble
 * menu whose two choices are passed on to the fragment, which starts adding a card by payment card
 * or by activation code. When the launching intent carries a redeem success message, the message
 * is shown in an alert, and a later change to the cards triggers an identity status update. A new
 * intent makes the fragment reload its cards.
 */
package com.lantavo.en.ksa.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.CardsFragment;
import com.lantavo.en.ksa.ui.dialog.DialogBubble;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.utils.FragmentUtils;

public class DragonCardActivity extends BaseActivity {

    private ImageButton addButton;
    /**
     * Created in initView; showAddMenu and onNewIntent both depend on it already existing.
     */
    private CardsFragment cardsFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dragon_card;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout layout) {
        // The button is built in code and placed at the right of the title bar with the base
        // class's layout params.
        addButton = new ImageButton(this);
        addButton.setBackground(null);
        addButton.setImageResource(R.drawable.btn_add_card_plus);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        layout.addView(addButton, getRightLayoutParams());
    }

    private void showAddMenu() {
        // The bubble is anchored to the add button, so it appears next to the plus icon.
        DialogBubble.newInstanceAnchoredTo(addButton)
                .setClickListener(new DialogBubble.BubbleClickListener() {
                    @Override
                    public void onAddByVisaCard() {
                        cardsFragment.openCreditCard();
                    }

                    @Override
                    public void onAddByActivationCode() {
                        cardsFragment.openActivationCode();
                    }
                })
                .setAnimationStyle(R.style.DialogBubbleAnim)
                .show(getSupportFragmentManager(), DialogBubble.class.getSimpleName());
    }

    @Override
    protected void initView() {
        // The fragment is created and added before the redeem check below, because that check
        // attaches a listener to it.
        cardsFragment = CardsFragment.newInstance(true);
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_card, cardsFragment, false);

        setTitle("MemberShips_myMemberships_title");
        String redeemSuccessMsg = getIntent().getStringExtra("intent_redeem_success_msg");
        if (!TextUtils.isEmpty(redeemSuccessMsg)) {
            showRedeemMessage(redeemSuccessMsg);
            // The change listener is attached only when a redeem message arrived, and it acts only
            // when the cards actually changed.
            cardsFragment.setChangeListener(new CardsFragment.CardsChangeListener() {
                @Override
                public void onCardsChanged(boolean changed) {
                    if (changed) {
                        IdentityUtils.handleStatus(DragonCardActivity.this, 19);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for a new intent, so the cards are reloaded instead of recreating
        // the fragment.
        cardsFragment.refreshCards();
    }

    private void showRedeemMessage(String message) {
        OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DragonCardTimingHook.hookOnCreate(this, savedInstanceState);
    }
}
