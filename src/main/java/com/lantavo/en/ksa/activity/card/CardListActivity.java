/*
 * Shows the signed-in user's membership cards as a selectable list, with the chosen card drawn in
 * a large card view at the top and a total count beside the list. initData reads the cards, the
 * starting index, the caller name and a delete flag from the intent, pads the list with
 * placeholder rows, and builds the adapter; row taps only move selectPosition. Confirm always
 * posts the selected card's code to the server as the new default. Cancel and Back either submit
 * index 0, when the delete flag is set, or save a local default only for the registration callers.
 * Every path that saves a card also switches the app language, refreshes airports and opens
 * MembershipActivity.
 */
package com.lantavo.en.ksa.activity.card;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LanguageManager;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.ContextToggleListener;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private DragonCardView cardView;
    private CardListAdapter adapter;
    private View footerView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView cardTotalTitle;
    private TextView totalContentLeft;
    private TextView totalContent;
    private TextView totalContentRight;

    /**
     * Padded list shared with the adapter; it includes placeholder entries, so its size can exceed
     * cardCount.
     */
    private ArrayList<DragonCardEntity> cards;
    private String from;
    /**
     * Index into the padded cards list; the adapter compares it with each row's layout position to
     * place the check mark.
     */
    private int selectPosition = 0;
    /**
     * Number of real cards, taken before padding; it is the figure shown in totalContent.
     */
    private int cardCount = 0;
    /**
     * When true, Cancel and Back submit the card at index 0 to the server instead of only closing.
     */
    private boolean isDelete = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card_list;
    }

    @Override
    protected void initView() {
        confirmButton = findViewById(R.id.btn_confirm);
        // The title and total labels are also registered, but onClick handles only the two
        // buttons, so taps on them reach only super.onClick.
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        cardTotalTitle = findViewById(R.id.tv_card_total_title);
        cardTotalTitle.setOnClickListener(this);
        totalContentLeft = findViewById(R.id.tv_total_content_left);
        totalContentLeft.setOnClickListener(this);
        totalContent = findViewById(R.id.tv_total_content);
        totalContent.setOnClickListener(this);
        totalContentRight = findViewById(R.id.tv_total_content_right);
        totalContentRight.setOnClickListener(this);

        TextView cardTitle = findViewById(R.id.tv_card_list_title);
        confirmButton.setText(MyApplication.translate("selectMyMembership_confirm"));
        cancelButton.setText(MyApplication.translate("selectMyMembership_canecel"));
        cardTotalTitle.setText(MyApplication.translate("selectMyMembership_Select_membership"));
        totalContentLeft.setText(MyApplication.translate("selectMyMebership_total1") + " ");
        totalContentRight.setText(" " + MyApplication.translate("selectMyMebership_total2"));
        cardTitle.setText(MyApplication.translate("SelectMyMembership_CardInUse"));

        recyclerView = findViewById(R.id.rv_cards_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cardView = findViewById(R.id.dpcv_card);

        // Inflated with no parent so it can be attached later as the adapter footer in initData,
        // after the adapter exists.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_view_card_list, null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, cards and adapter stay null, and any later tap, Cancel or Back would
        // dereference them.
        if (bundle != null) {
            ArrayList<DragonCardEntity> cardList = (ArrayList<DragonCardEntity>) bundle.getSerializable("cardList");
            // Read from the intent directly; it comes from the same extras as the bundle, and 0 is
            // used when the key is absent.
            selectPosition = getIntent().getIntExtra("selectPosition", 0);
            from = bundle.getString("from", "");
            isDelete = bundle.getBoolean("isDelete");
            // setCards must run before the adapter is built, because it fills in the placeholder
            // rows that the adapter then renders.
            setCards(cardList);
            adapter = new CardListAdapter(cards);
            adapter.addFooterView(footerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);

            // Shows the real card count, not the padded size; for 2 cards plus 2 placeholders it
            // reads 2.
            totalContent.setText(String.valueOf(cardCount));
            showSelectedCard();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pushes layout_container below the status bar and uses dark status bar icons over the
        // light screen.
        ImmersionBar.with(this).titleBarMarginTop(R.id.layout_container).statusBarDarkFont(true).init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps on the already selected row and on placeholder rows, so the check mark can
        // only land on a real card.
        if (selectPosition != position && !cards.get(position)
                .getNullItem()) {
            selectPosition = position;
            // Rebinds every row so convert moves the check mark to the newly chosen position.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitSelectedCard();
                break;
            case R.id.btn_cancel:
                cancelSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same save or submit logic as the Cancel button before the default back
        // navigation closes the screen.
        cancelSelection();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void cancelSelection() {
        if (isDelete) {
            // Resets the choice to the first card, which is then sent to the server as the
            // default.
            selectPosition = 0;
            submitSelectedCard();
        } else {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Only the two registration callers store a default card locally; every other caller just
        // closes the screen.
        if ("RegisterActivateSuccessActivity".equals(from) || "RegisterSuccseeActivity".equals(from)) {
            DragonCardEntity dragonCardEntity = cards.get(selectPosition);
            // Falls back when the row at selectPosition is not flagged as selected. For example,
            // with selectPosition 2 whose flag is "0" and card 1 flagged "1", card 1 is saved
            // instead; with no flagged card, index 0 is used.
            if (!dragonCardEntity.getIsSelected()
                    .equals("1")) {
                int defaultSelectPosition = findSelectedIndex();
                if (defaultSelectPosition == -1) {
                    defaultSelectPosition = 0;
                }
                dragonCardEntity = cards.get(defaultSelectPosition);
            }
            saveAndOpenMembership(dragonCardEntity);
        }
        // Runs on every path, so the screen closes whether or not a card was saved.
        finish();
    }

    /**
     * Mutates and keeps the caller's list rather than a copy.
     */
    private void setCards(ArrayList<DragonCardEntity> cards) {
        this.cards = cards;
        this.cardCount = cards.size();
        // Pad with empty placeholder items so that at least four rows are shown
        if (cards.size() <= 4) {
            // Adds 4 minus cardCount placeholders: 1 card gives 3 placeholders and a size of 4.
            // With exactly 4 cards the loop runs zero times, and lists of 5 or more are left as
            // they are.
            for (int i = 0; i < 4 - cardCount; i++) {
                this.cards.add(new DragonCardEntity(true));
            }
        }
    }

    /**
     * Returns the index of the first real card whose flag is "1", skipping placeholders, or -1
     * when there is none.
     */
    private int findSelectedIndex() {
        int selectedIndex = -1;
        for (int i = 0; i < cards.size(); i++) {
            DragonCardEntity card = cards.get(i);
            if (!card.getNullItem() && "1".equals(card.getIsSelected())) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /*保存修改语言*/
    private void saveAndOpenMembership(DragonCardEntity card) {
        // A null card skips the language switch and cache write, but the airport refresh and
        // navigation to MembershipActivity still happen.
        if (card != null) {
            LanguageManager.switchLanguage(this, card.getSupportLang());
            MembershipCardCache.saveDefaultCard(card);
        }
        AirportRepository.updateAirports(this, true, null);
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    private void showSelectedCard() {
        // The size check only guards an empty list; after padding the list always has at least 4
        // entries, and the top view shows whatever sits at selectPosition.
        if (cards.size() > 0) {
            DragonCardUtils.bindCardView(cardView, cards.get(selectPosition));
        }
    }

    private void submitSelectedCard() {
        // When offline, nothing is sent and the screen stays open behind the network error dialog.
        if (NetWorkUtils.isNetworkConnected(this)) {
            HttpRequest request = new HttpRequest(ApiUrls.cardChangeDefaultUrl);
            // The server identifies the new default card by its dragon code, read from the
            // currently selected row.
            request.addParam("dragonCode", cards.get(selectPosition)
                    .getDragoncode());
            HttpClient.execute(request, new KsaHttpCallback<String>(this) {
                @Override
                public void onSuccess(String entity) {
                    // On success the screen is finished first; the selection index is then
                    // recorded through DragonCardUtils and the same card is saved locally, and the
                    // language and airports are switched before MembershipActivity opens.
                    finish();
                    DragonCardUtils.switchSelectedCard(selectPosition);
                    saveAndOpenMembership(cards.get(selectPosition));
                }
            });
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Binds each list row, leaving placeholder rows empty; it reads selectPosition from the
     * enclosing activity when deciding where the check mark goes.
     */
    private class CardListAdapter extends BaseQuickAdapter<DragonCardEntity, BaseViewHolder> {

        public CardListAdapter(List<DragonCardEntity> data) {
            super(R.layout.item_card_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DragonCardEntity item) {
            RelativeLayout layout = helper.itemView.findViewById(R.id.rl_card_view);
            if (item.getNullItem()) {
                // INVISIBLE keeps the row's height, so the padded list still reserves room for
                // four rows.
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
                // No header is added, so layout positions match indices in cards and can be
                // compared directly with selectPosition.
                boolean isSelected = helper.getLayoutPosition() == selectPosition;
                String validTime = item.getValidDate();
                String formatValidTime = "";
                // An empty date leaves the expiry text blank instead of formatting it.
                if (!TextUtils.isEmpty(validTime)) {
                    formatValidTime = UiFormatUtils.formatShortDate(validTime, CardListActivity.this);
                }
                helper.setText(R.id.tv_valid_till, MyApplication.translate("cardlist_ValidTill"))
                        .setVisible(R.id.img_card_check, isSelected)
                        .setVisible(R.id.img_card_expired, item.isExpired());

                String card_logo = item.getLimitCard();
                LinearLayout all = helper.itemView.findViewById(R.id.card_view);
                ImageView logoImg = helper.itemView.findViewById(R.id.img_card_logo);
                TextView card_num = helper.itemView.findViewById(R.id.tv_card_num);
                // Before the number is set, the row's number view is toggled off when it
                // implements ContextToggleListener.
                if (card_num instanceof ContextToggleListener) {
                    ((ContextToggleListener) card_num).onToggle(MyApplication.instance, false);
                }

                TextView expiryDate = helper.itemView.findViewById(R.id.tv_card_expiry_date);

                card_num.setText(TextFormatUtils.formatWithSpaces(item.getDragoncode()));
                expiryDate.setText(formatValidTime);

                // The limit-card code picks the row style: "0" and "3" use a white background with
                // the black logo and grey text, while "1" and "2" use a black background with the
                // white logo and white text. Any other value leaves the logo, background and
                // colours unchanged.
                switch (card_logo) {
                    case "0":
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            logoImg.setImageResource(R.drawable.logo_small_card_lantavo_black);
                        } else {
                            // The bank thumbnail replaces the default logo when one is given; the
                            // default logo also serves as the placeholder and as the error image
                            // if loading fails.
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .placeholder(R.drawable.logo_small_card_lantavo_black)
                                    .error(R.drawable.logo_small_card_lantavo_black)
                                    .dontAnimate()
                                    .into(logoImg);
                        }
                        all.setBackgroundResource(R.drawable.corner_bg_white_up);
                        card_num.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_66));
                        expiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_33));
                        break;
                    case "1":
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            logoImg.setImageResource(R.drawable.logo_small_card_lantavo_white);
                        } else {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .placeholder(R.drawable.logo_small_card_lantavo_white)
                                    .error(R.drawable.logo_small_card_lantavo_white)
                                    .dontAnimate()
                                    .into(logoImg);
                        }
                        all.setBackgroundResource(R.drawable.corner_bg_black_up);
                        card_num.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        expiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        break;
                    case "2":
                        if (TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            logoImg.setImageResource(R.drawable.logo_small_card_lantavo_white);
                        } else {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .placeholder(R.drawable.logo_small_card_lantavo_white)
                                    .error(R.drawable.logo_small_card_lantavo_white)
                                    .dontAnimate()
                                    .into(logoImg);
                        }
                        all.setBackgroundResource(R.drawable.corner_bg_black_up);
                        card_num.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        expiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.white));
                        break;
                    case "3":
                        if (!TextUtils.isEmpty(item.getBankLogoThumbnails())) {
                            Glide.with(CardListActivity.this)
                                    .load(Uri.parse(item.getBankLogoThumbnails()))
                                    .placeholder(R.drawable.logo_small_card_lantavo_black)
                                    .error(R.drawable.logo_small_card_lantavo_black)
                                    .dontAnimate()
                                    .into(logoImg);
                        } else {
                            logoImg.setImageResource(R.drawable.logo_small_card_lantavo_black);
                        }
                        all.setBackgroundResource(R.drawable.corner_bg_white_up);
                        card_num.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_66));
                        expiryDate.setTextColor(ContextCompat.getColor(CardListActivity.this, R.color.gray_33));
                        break;
                }
            }
        }
    }

    /**
     * The only place in this class that calls super.onCreate; onCreate below routes through
     * CardListTimingHook instead of calling super itself.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CardListTimingHook.hookOnCreate(this, savedInstanceState);
    }
}
