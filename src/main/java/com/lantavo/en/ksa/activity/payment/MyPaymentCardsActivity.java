/*
 * Shows the user's saved payment cards in a list whose first row is marked selected after each
 * load, with a footer row that opens the add-card screen. Every change goes to the server and is
 * followed by a full reload through loadCards, whose request code (777 plain, 658 after adding a
 * card, 688 after choosing a default) decides which banner showBanner slides in. Edit mode removes
 * rows only locally: it collects their ids in deletedIds and keeps cardsBackup, so Done can send
 * all the ids in one request, while Back or a business error restores the list.
 */
package com.lantavo.en.ksa.activity.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.PaymentCardEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPaymentCardsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private String cardNumberPrefix;
    private String cardId;
    private RecyclerView recyclerView;
    private PaymentCardAdapter adapter;
    private int selectedTextColor;
    private int normalTextColor;

    /**
     * Row drawn with the tick and highlight colour; each successful load sets it to 0, and
     * deletions in edit mode shift it so it follows the same card.
     */
    private int selectedIndex = -1;

    private String editTitle;
    private String doneTitle;

    private boolean editMode;
    private TextView editButton;
    /**
     * Ids removed in edit mode, in the order they were tapped, sent joined by '|' when Done is
     * pressed.
     */
    private List<String> deletedIds;
    /**
     * cards backs the adapter and shrinks as rows are deleted; cardsBackup holds the list as last
     * loaded and is copied back by cancelEdit.
     */
    private List<PaymentCardEntity.PaymentCard> cards, cardsBackup;
    /**
     * Number of deletions at or above the selected row, added back to selectedIndex when edits are
     * cancelled.
     */
    private int deletedCount;

    private LinearLayout successBanner;
    private TextView bannerText;
    /**
     * Chooses the banner for the next successful load: 658 after adding a card, 688 after setting
     * a default, 777 for none; showBanner resets it to 777.
     */
    private int requestCode = 777;

    private String savedMessage;
    /**
     * Message returned by the set-default request and shown in the 688 banner.
     */
    private String note;
    /**
     * Runs the delayed banner slide-out; its callbacks are cleared in onDestroy.
     */
    private Handler handler;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_payment_cards;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout constraintLayout) {
        // Clicks on this button come to onClick; the constraints place it after the title and
        // centre it vertically in the bar.
        editButton = (TextView) getLayoutInflater().inflate(R.layout.tv_payment_action, constraintLayout, false);
        editButton.setOnClickListener(this);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editButton.getLayoutParams();
        lp.startToEnd = R.id.tv_title;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        constraintLayout.addView(editButton, lp);
    }

    @Override
    protected void initView() {
        setTitle("My_Payment_Methods_Cards_Title");

        editTitle = LanguageUtils.getString("My_Payment_Methods_Cards_Edit_Title");
        doneTitle = LanguageUtils.getString("My_Payment_Methods_Cards_Done_Title");

        editButton.setText(editTitle);

        recyclerView = findViewById(R.id.rv_payment_cards);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 10 dp base spacing, passed to the decoration as 20, 10 and 20 dp.
        int borderSpacing = DensityUtils.dp2px(this, 10f);
        recyclerView.addItemDecoration(new ListSpacingDecoration(borderSpacing * 2, borderSpacing, borderSpacing * 2));

        normalTextColor = ContextCompat.getColor(this, R.color.txt_black);
        selectedTextColor = ContextCompat.getColor(this, R.color.review_blue);

        successBanner = findViewById(R.id.ll_successful);

        bannerText = findViewById(R.id.tv_successful);
        savedMessage = LanguageUtils.getString("My_Payment_Methods_Cards_Saved_Successfully");
        bannerText.setText(savedMessage);
        // Bound to the looper of the thread that calls initView, so the delayed banner steps post
        // back to that thread.
        handler = new Handler();
        cardNumberPrefix = LanguageUtils.getString("Account_Add_Visit_Payment_List_Card_num_tips");
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses 777, so no banner follows it.
        refreshCards();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_new_card:
                openAddCard();
                break;
            case R.id.tv_edit:
                // Edit mode can start only with at least one card; once in edit mode, the same
                // button acts as Done and submits the collected deletions.
                if (!editMode && cards.size() > 0) {
                    editButton.setText(doneTitle);
                    editMode = true;
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    submitDeletions();
                }
                break;
        }
    }

    private void openAddCard() {
        // 567 identifies this request in the callback; only RESULT_OK reloads, and it uses 658 so
        // the saved banner appears once the list is back.
        ActivityNavigator.startActivityForResult(this, PaymentCardAddActivity.class, 567, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int forResultCode, int resultCode, Intent data) {
                if (forResultCode == 567) {
                    if (resultCode == RESULT_OK) {
                        loadCards(658);
                    }
                }
            }
        });
    }

    private void submitDeletions() {
        // Nothing was deleted, so Done only leaves edit mode and redraws the rows with their
        // normal icons, with no request.
        if (deletedIds.size() == 0) {
            exitEditMode();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            HttpRequest request = new HttpRequest(ApiUrls.deleteCardUrl);
            // Ids are joined by '|' with no trailing separator: ids a, b, c give 'a|b|c'.
            StringBuilder cardIndexList = new StringBuilder();
            for (int i = 0; i < deletedIds.size(); i++) {
                cardIndexList.append(deletedIds.get(i));
                if (i != deletedIds.size() - 1) {
                    cardIndexList.append("|");
                }
            }
            request.addParameter("cardIndexList", cardIndexList.toString());
            HttpClient.execute(request, new KsaHttpCallback<String>(this, true,false,4098) {
                @Override
                public void onSuccess(String responseBean) {
                    // On success the list is reloaded from the server with 777, which also
                    // discards the local edit state.
                    exitEditMode();
                    refreshCards();
                }

                @Override
                public void onBusinessError(String responseCode, String responseDesc) {
                    super.onBusinessError(responseCode, responseDesc);
                    // A rejected deletion puts every removed card back from the backup.
                    cancelEdit();
                }
            });
        }
    }

    private void refreshCards() {
        loadCards(777);
    }

    private void loadCards(final int code) {
        // Each load starts from empty lists and a hidden edit button, so edits from before the
        // load never carry over.
        mLoadMaster.showLoading();

        editButton.setVisibility(View.GONE);
        // Stored before the request so that onRetry can repeat a failed load with the same banner
        // choice.
        requestCode = code;
        cards = new ArrayList<>();
        cardsBackup = new ArrayList<>();
        deletedIds = new ArrayList<>();
        deletedCount = 0;

        HttpClient.execute(new HttpRequest(ApiUrls.cardsListUrl), new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String responseBean) {
                PaymentCardEntity result = JSON.parseObject(responseBean, PaymentCardEntity.class);
                cards.addAll(result.getList());
                // A new adapter, footer and click listener are built on every load instead of
                // updating the old adapter.
                adapter = new PaymentCardAdapter(cards);

                editButton.setVisibility(cards.size() > 0 ? View.VISIBLE : View.GONE);

                View footer = View.inflate(MyPaymentCardsActivity.this, R.layout.view_footer_card, null);
                TextView newCardTitle = footer.findViewById(R.id.tv_new_card);
                RelativeLayout newCard = footer.findViewById(R.id.rl_new_card);
                // The footer's click reaches onClick as rl_new_card and opens the add-card screen.
                newCard.setOnClickListener(MyPaymentCardsActivity.this);
                newCardTitle.setText(LanguageUtils.getString("My_Payment_Methods_Cards_New_Credit_Card_Title"));

                adapter.addFooterView(footer);
                adapter.setOnItemClickListener(MyPaymentCardsActivity.this);
                recyclerView.setAdapter(adapter);

                // Copied only after the list is filled, so cancelEdit restores exactly what the
                // server returned.
                cardsBackup.addAll(cards);

                selectedIndex = 0;
                mLoadMaster.hideAll();

                // Runs last, once the list is visible, and consumes requestCode.
                showBanner();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // A failed load leaves the lists empty and shows the no-internet view; onRetry
                // then reloads with the same request code.
                mLoadMaster.showNoInternet();
            }
        });
    }

    private void exitEditMode() {
        editButton.setText(editTitle);
        editMode = false;
    }

    /**
     * Restores the list as loaded and undoes the selection shifts: with row 2 selected and rows 0
     * and 1 deleted, selectedIndex is 0 and deletedCount is 2, and cancelling brings it back to 2.
     */
    private void cancelEdit() {
        exitEditMode();
        cards.clear();
        cards.addAll(cardsBackup);
        selectedIndex += deletedCount;
        deletedCount = 0;
        deletedIds.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored in edit mode and on the row already selected; any other row's id is
        // sent as the new default.
        if (!editMode && selectedIndex != position) {
            cardId = cards.get(position).getId();
            loadNote();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending banner slide-out so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadNote() {
        // A card with an empty id sends no request.
        if (!TextUtils.isEmpty(cardId)) {
            HttpRequest request = new HttpRequest(ApiUrls.setDefaultCardUrl);
            request.addParameter("cardIndex", cardId);
            HttpClient.execute(request, new KsaHttpCallback<String>(this, true, false) {
                @Override
                public void onSuccess(String responseBean) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBean);
                        // If the response has no 'note' field, getString throws, the exception is
                        // caught and the list is not reloaded.
                        note = jsonObject.getString("note");
                        // Reloading with 688 shows the note in the color_f6b52b banner and resets
                        // selectedIndex to 0.
                        loadCards(688);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    private void showBanner() {
        // -1 means no banner applies: any other request code, such as 777, or an empty message
        // leaves it unset and nothing is shown.
        int bannerColor = -1;
        String message = null;
        switch (requestCode) {
            case 658:
                bannerColor = R.color.color_successful_green;
                message = savedMessage;
                break;
            case 688:
                bannerColor = R.color.color_f6b52b;
                message = note;
                break;
        }
        if (bannerColor != -1 && !TextUtils.isEmpty(message)) {
            successBanner.setVisibility(View.VISIBLE);
            successBanner.setBackgroundColor(ContextCompat.getColor(this, bannerColor));
            bannerText.setText(message);

            // The banner starts 40 dp above its place, slides down, waits 3000 ms and slides back
            // up, then is hidden and its offset reset to 0 for the next show.
            final int margin = DensityUtils.dp2px(this, 40f);
            successBanner.setTranslationY(-margin);
            successBanner.animate().translationY(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            successBanner.animate().translationY(-margin).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    successBanner.setVisibility(View.GONE);
                                    successBanner.setTranslationY(0f);
                                }
                            });
                        }
                    }, 3000);
                }
            }).start();
        }
        // Reset even when nothing was shown, so a later reload or retry does not repeat the
        // banner.
        requestCode = 777;
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        // requestCode still holds the failed load's code, because showBanner resets it only after
        // a successful load.
        loadCards(requestCode);
    }

    @Override

    protected void onCreate(Bundle savedInstance) {
        // super.onCreate is reached only through onCreate$___twin___, so logOnCreate has to call
        // it for the activity to finish creation.
        MyPaymentCardsCreateLogAspect.logOnCreate(this, savedInstance);
    }

    final void onCreate$___twin___(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back cancels the pending deletions instead of closing the screen.
        if (editMode) {
            cancelEdit();
        } else {
            super.onBackPressed();
        }
    }

    private class PaymentCardAdapter extends BaseQuickAdapter<PaymentCardEntity.PaymentCard, BaseViewHolder> {

        public PaymentCardAdapter(List<PaymentCardEntity.PaymentCard> data) {
            super(R.layout.item_payment_cards, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentCardEntity.PaymentCard item) {
            ImageView state = (ImageView) helper.itemView.findViewById(R.id.iv_state);
            // No header is added, so the layout position is the index into cards;
            // notifyDataSetChanged rebinds every row, which keeps the captured position current.
            final int position = helper.getLayoutPosition();
            helper.setTextColor(R.id.tv_cards_desc, position == selectedIndex ? selectedTextColor : normalTextColor)
                    .setText(R.id.tv_cards_desc, cardNumberPrefix + item.getLast4());
            ImageView icon = (ImageView) helper.itemView.findViewById(R.id.iv_icon);
            GlideUtils.loadImageSized(MyPaymentCardsActivity.this, item.getImgUrl(), icon, 333, R.drawable.icon_visa);
            state.setVisibility(View.VISIBLE);
            if (editMode) {
                state.setBackgroundResource(R.drawable.icon_delete);
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the selected row or one above it moves selectedIndex up by one,
                        // so the tick stays on the same card, or moves to the row above when the
                        // selected card itself goes: with row 2 selected, deleting row 0 gives 1.
                        if (selectedIndex >= position) {
                            selectedIndex--;
                            deletedCount++;
                        }
                        // Only the local list changes here; the server is told when Done is
                        // pressed.
                        deletedIds.add(cards.get(position).getId());
                        cards.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Outside edit mode the icon only shows state: a tick on the selected row and a
                // circle on the others.
                state.setClickable(false);
                state.setBackgroundResource(position == selectedIndex ? R.drawable.icon_payment_tick : R.drawable.icon_circle);
            }
        }
    }

}
