/*
 * Shows one list of the user's saved payment cards followed by the available banks, and returns
 * the user's pick to the caller. loadExtras reads both lists and the current selections from the
 * intent and joins them into items, so adapter positions below savedCards.size() are cards and the
 * rest are banks. onItemClick maps a position back into the right list. finishWithSelection then
 * encodes the result: a card puts its index in mSelectPosition, while a bank sets mSelectPosition
 * to -1 and puts its bank index in select_bank_position. The adapter draws both kinds with one row
 * layout and marks the current selection with a tick.
 */
package com.lantavo.en.ksa.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.BrandEntity;
import com.lantavo.en.ksa.net.entity.PaymentCardEntity;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MySavedPaymentCardsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Defaults to 0 when the intent has no mSelectPosition, so the first card starts out selected.
     */
    private int selectedCardPosition = 0;
    /**
     * An index into banks, not an adapter position.
     */
    private int selectedBankPosition;
    private ArrayList<PaymentCardEntity.PaymentCard> savedCards;
    private List<BrandEntity.Brand> banks;
    /**
     * Cards come first, then banks. The index arithmetic in onItemClick and convert depends on
     * this order.
     */
    private List<Object> items = new ArrayList<>();
    private String cardNumberTip;
    private String saveCardTitle;
    private String creditCardTitle;
    private MySavedPaymentCardsActivity.PaymentCardsAdapter adapter;
    private int defaultColor;
    private int selectedColor;

    private void loadExtras() {
        selectedCardPosition = getIntent().getIntExtra("mSelectPosition", selectedCardPosition);
        selectedBankPosition = getIntent().getIntExtra("select_bank_position", 0);
        // Both list extras are required: a missing one comes back null here, and addAll below then
        // throws.
        savedCards = getIntent().getParcelableArrayListExtra("mySavedCards");
        banks = getIntent().getParcelableArrayListExtra("banks");

        TaggedLogger.logWarning("MySavedPaymentCards", "保存的银行卡位置-->" + selectedCardPosition + ",选择的银行卡位置 -->" + selectedBankPosition);

        items.addAll(savedCards);
        items.addAll(banks);
    }

    /**
     * The -1 bank position is ignored, because finishWithSelection reads bankPosition only for
     * type 1.
     */
    private void finishWithCard(int type) {
        finishWithSelection(type, -1);

    }

    /**
     * Type 0 returns the card index and type 1 returns a bank. Any other type still returns
     * RESULT_OK, with an intent that has no extras.
     */
    private void finishWithSelection(int type, int bankPosition) {
        Intent intent = new Intent();

        if (type == 0) {
            intent.putExtra("mSelectPosition", selectedCardPosition);
        } else if (type == 1) {
            intent.putExtra("mSelectPosition", -1);
            intent.putExtra("select_bank_position", bankPosition);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_saved_payment_cards;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).keyboardEnable(false).init();
    }

    @Override
    protected void initView() {
        loadExtras();
        setTitle("payment_saved_cards_title");

        // The description text of the selected card uses review_blue, and all other cards use
        // txt_black.
        defaultColor = ContextCompat.getColor(this, R.color.txt_black);
        selectedColor = ContextCompat.getColor(this, R.color.review_blue);

        RecyclerView cardsRecyclerView = this.findViewById(R.id.rv_saved_cards);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.cardNumberTip = LanguageUtils.getString("Account_Add_Visit_Payment_List_Card_num_tips");
        this.saveCardTitle = LanguageUtils.getString("Account_Add_Visits_Payment_save_card_title");
        this.creditCardTitle = LanguageUtils.getString("Account_Add_Visits_Payment_credit_card_title");
        // The adapter wraps the items list itself, so loadExtras must have filled it before this
        // line.
        adapter = new MySavedPaymentCardsActivity.PaymentCardsAdapter(items);
        adapter.setOnItemClickListener(this);
        cardsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {

        // Example: with 2 saved cards and 3 banks, position 3 gives bank index 1 and returns
        // mSelectPosition -1 with select_bank_position 1. Position 1 gives card index 1.
        if (position >= savedCards.size()) {
            // 选择的银行位置
            selectedBankPosition = position - savedCards.size();
            // The list is refreshed so the tick moves before finish closes the screen.
            adapter.notifyDataSetChanged();
            TaggedLogger.logWarning("MySavedPaymentCards", "选择了 " + banks.get(selectedBankPosition).getTitle() + " 银行");
            finishWithSelection(1, selectedBankPosition);
        }
        // 选择信用卡支付的索引位置
        if (position < savedCards.size()) {
            selectedCardPosition = position;
            adapter.notifyDataSetChanged();
            TaggedLogger.logWarning("MySavedPaymentCards", "选择了第 " + selectedCardPosition + " 张银行卡");
            finishWithCard(0);
        }
    }

    private class PaymentCardsAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        public PaymentCardsAdapter(List<Object> list) {
            super(R.layout.item_saved_payment_cards, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object data) {
            ImageView checkIcon;
            int checkDrawable;
            if (data instanceof PaymentCardEntity.PaymentCard) {
                PaymentCardEntity.PaymentCard cardItem = (PaymentCardEntity.PaymentCard) data;
                checkIcon = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_state);
                // For card rows the layout position equals the index in savedCards, so it compares
                // directly with selectedCardPosition.
                int positionIndex = baseViewHolder.getLayoutPosition();
                // The saved-cards header appears only on the first row.
                baseViewHolder.getView(R.id.tv_title).setVisibility(baseViewHolder.getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);
                baseViewHolder
                        .setTextColor(R.id.tv_cards_desc, positionIndex == selectedCardPosition ? selectedColor : defaultColor)
                        .setText(R.id.tv_cards_desc, cardNumberTip + cardItem.getLast4())
                        .setText(R.id.tv_title, saveCardTitle)
                        .setGone(R.id.divider, positionIndex != savedCards.size() - 1);
                ImageView cardIcon = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_icon);

                GlideUtils.loadImageSized(MySavedPaymentCardsActivity.this, cardItem.getImgUrl(), cardIcon, 333, R.drawable.icon_visa);
                checkIcon.setVisibility(View.VISIBLE);
                if (positionIndex != selectedCardPosition)
                    checkDrawable = R.drawable.icon_circle;
                else
                    checkDrawable = R.drawable.icon_payment_tick;
            } else {
                if (!(data instanceof BrandEntity.Brand)) {
                    return;
                }
                BrandEntity.Brand bankItem = (BrandEntity.Brand) data;

                checkIcon = baseViewHolder.getView(R.id.iv_state);
                // Subtracting the card count gives the index in banks. For example, layout
                // position 4 with 2 cards is bank 2.
                int positionIndex = baseViewHolder.getLayoutPosition() - savedCards.size();
                baseViewHolder
                        .setVisible(R.id.tv_title, baseViewHolder.getLayoutPosition() == savedCards.size())
                        .setText(R.id.tv_title, creditCardTitle)
                        .setText(R.id.tv_cards_desc, bankItem.getTitle())
                        .setGone(R.id.divider, true);
                ImageView cardIcon = baseViewHolder.getView(R.id.iv_icon);
                // An empty logo uses the static icon_visa drawable and skips the image load.
                if (TextUtils.isEmpty(bankItem.getLogo())) {
                    cardIcon.setImageResource(R.drawable.icon_visa);
                } else {
                    GlideUtils.loadImageSized(MySavedPaymentCardsActivity.this, bankItem.getLogo(), cardIcon, 333, R.drawable.icon_visa);
                }
                // With only one bank the check icon is hidden, so that bank shows no selection
                // circle.
                checkIcon.setVisibility(banks.size() > 1 ? View.VISIBLE : View.GONE);
                if (positionIndex != selectedBankPosition)
                    checkDrawable = R.drawable.icon_circle;
                else
                    checkDrawable = R.drawable.icon_payment_tick;

            }

            // Both branches set checkDrawable, the tick for the selected row and the circle
            // otherwise. It is applied as a background, not as the image.
            checkIcon.setBackgroundResource(checkDrawable);
        }
    }

    /**
     * The only place shown here that calls BaseActivity.onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands creation to logOnCreate with this activity and the saved state instead of calling
     * super.onCreate directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MySavedPaymentCardsCreateLogAspect.logOnCreate(this, savedInstanceState);
    }
}
