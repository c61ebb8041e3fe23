/*
 * Shows the user's membership cards, one at a time, with actions to add visits, delete an expired
 * card, switch cards or activate a new one. The first load happens either in onViewCreated, when
 * hosted in the card activity, or after the enter animation ends. Either way it goes loadCards,
 * then an idle handler, then an async inflation of the card stub, then bindViews, then setCards.
 * Later loads go through refreshCards, which replaces the list only when the server's list
 * differs. cardList, selectedIndex and currentCard are shared by every display, navigation and
 * delete path, and all of them must agree for the views to bind correctly.
 */
package com.lantavo.en.ksa.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.activate.RegisterActivateSelectMethodActivity;
import com.lantavo.en.ksa.activity.activate.RegisterActivationCodeActivity;
import com.lantavo.en.ksa.activity.card.CardAddVisitActivity;
import com.lantavo.en.ksa.activity.card.CardListActivity;
import com.lantavo.en.ksa.activity.card.DragonCardDetailsActivity;
import com.lantavo.en.ksa.activity.user.RegisterCreditCardActivity;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.ui.MembershipView;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.CardImageUtils;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.NoCardFoundView;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import com.gyf.immersionbar.ImmersionBar;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * FileName: CardsFragment.java
 * Description: 卡管理 - 龙腾卡
 */
public class CardsFragment extends BaseServerErrorView {

    /**
     * Stores the host flag in the arguments Bundle under "host_in_card_activity", where initView
     * reads it back. The flag chooses when loading starts and whether this fragment styles the
     * status bar itself.
     */
    public static CardsFragment newInstance(boolean hostInCardActivity) {
        CardsFragment fragment = new CardsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("host_in_card_activity", hostInCardActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * These views belong to the card stub, so they stay null until bindViews runs after inflation;
     * code touching them must run after that point or check cardContainer first.
     */
    private FrameLayout addVisitsLayout, deleteCardLayout;
    private NestedScrollView scrollView;

    private MembershipView membershipView;
    private LinearLayout cardContainer;
    private NoCardFoundView noCardView;

    /**
     * setCards refills this list in place rather than replacing the reference, and
     * removeCurrentCard removes from it by selectedIndex.
     */
    private List<DragonCardEntity> cardList = new ArrayList<>();
    private DragonCardEntity currentCard;
    /**
     * Must be a valid index whenever cardList is non-empty, because refreshCardView reads
     * cardList.get(selectedIndex) without a range check.
     */
    private int selectedIndex = 0;
    private CardsChangeListener changeListener;
    /**
     * True until the card stub is first inflated, so initCards does a full load the first time and
     * a server refresh on later calls.
     */
    private boolean pendingLoad = true;


    /**
     * Only the success callback touches local state: the card is removed once the user presses the
     * button on the non-cancellable success dialog, through onDeleteConfirmed.
     */
    private void deleteMembershipCard() {
        HttpRequest request = new HttpRequest(ApiUrls.cardRemoveUrl);
        request.addParam("dragonCode", cardList.get(selectedIndex).getDragoncode());
        HttpClient.send(request, new KsaHttpCallback<String>(getActivity(), true, true) {
            @Override
            public void onSuccess(String result) {
                OrderNavigator.
                        showSimpleCloseDialog(new CloseDialogConfig.Builder().content(LanguageUtils.getString("MemberShips_deleteMemberShipCard_Successfully"))
                                .cancellable(false), getChildFragmentManager(), CloseConfigDialog.class.getSimpleName())
                        .setButtonClickListener(v -> onDeleteConfirmed(v));
            }
        });
    }

    /**
     * Example: with three cards and selectedIndex 2, the third card is removed, the index resets
     * to 0, and the first card becomes the cached default. When the last card is removed, the
     * cache is cleared and status handling runs instead.
     */
    private void removeCurrentCard() {
        if (cardList.size() > 0) {
            cardList.remove(selectedIndex);
            if (cardList.size() == 0) {
                MembershipCardCache.clear();
                IdentityUtils.handleStatus(getActivity(), 16);
            } else {
                selectedIndex = 0;
                // Opens the card list screen in delete mode with the shortened list, positioned on
                // the first card.
                openCardList(true);
                MembershipCardCache.saveDefaultCard(cardList.get(selectedIndex));
            }
            refreshCardView();
        }
    }

    /**
     * Called from both onViewCreated and the enter animation; pendingLoad keeps a repeat call from
     * inflating again.
     */
    private void initCards() {
        if (pendingLoad) {
            loadCards();
        } else {
            refreshCards();
        }
    }

    private void openCardDetails() {
        // currentCard is only set once a card has been shown, so taps before the first bind do
        // nothing.
        if (currentCard != null) {
            DragonCardDetailsActivity.start(activity, activity.getClass().getSimpleName(), currentCard);
        }
    }

    private void openCardList(boolean isDelete) {
        // The list is copied into an ArrayList so it can go into the Bundle as Serializable
        // together with the current index and the delete flag.
        ArrayList<DragonCardEntity> list = new ArrayList<>(cardList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", list);
        bundle.putInt("selectPosition", selectedIndex);
        bundle.putBoolean("isDelete", isDelete);
        ActivityNavigator.startActivityWithBundle(getActivity(), CardListActivity.class, bundle);
    }

    private void openAddVisit() {
        if (currentCard != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardInfo", currentCard);
            bundle.putString("from", activity.getClass().getSimpleName());
            ActivityNavigator.startActivityWithBundle(getActivity(), CardAddVisitActivity.class, bundle);
        }
    }

    private void addNewCard() {
        // Logged-in users go to activation-method selection; everyone else is sent to the login
        // guide first.
        if (LoginUtils.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "area_router_add_new_card");
            ActivityNavigator.startActivityWithBundle(getActivity(), RegisterActivateSelectMethodActivity.class, bundle);
        } else {
            LoginUtils.openGuide(getActivity());
        }
    }

    // Defers the card layout work until the main thread is idle
    private synchronized void postCardsUpdate(List<DragonCardEntity> result, int selectIndex, boolean isFetched) {
        // The idle handler is added to the looper queue of the thread delivering the callback, and
        // it runs once because inflateCardStub returns false, which removes it.
        Looper.myQueue().addIdleHandler(() -> inflateCardStub(result, selectIndex, isFetched));
    }

    private void refreshCardView() {
        // Results can arrive before the stub exists; setCards still fills cardList, and the
        // inflation callback binds it afterwards.
        if (cardContainer == null) {
            return;
        }
        if (cardList.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            // The delete button is offered only when the selected card is expired.
            if (cardList.get(selectedIndex).isExpired()) {
                deleteCardLayout.setVisibility(View.VISIBLE);
            } else {
                deleteCardLayout.setVisibility(View.GONE);
            }
            showCardAt(selectedIndex);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole span between.
        EventBusUtils.register(this);
        noCardView = findView(R.id.view_no_card);
        noCardView.setNoCardTitleKey("Memberships_No_Card_title");
        noCardView.setActiveKey("Memberships_No_Card_Activate_btn");
        noCardView.setClickCallback(new NoCardFoundView.CardClickCallback() {
            @Override
            public void onActivateClick(View view) {
                addNewCard();
            }
        });
        scrollView = findView(R.id.scroll_card);
        // The loading view stays up until the stub inflation callback calls hideAll.
        loadMaster.showLoading();
        if (arguments != null) {
            hostInCardActivity = arguments.getBoolean("host_in_card_activity", false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isLoadingViewEnabled() {
        return true;
    }

    /**
     * Returning false tells the idle queue to drop this handler after one run.
     */
    private boolean inflateCardStub(List<DragonCardEntity> result, int selectIndex, boolean isFetched) {
        if (cardContainer == null) {
            // The stub is inflated off the main thread on first use; the null check inside the
            // callback stops a second pending inflation from adding the layout twice if two
            // results arrive before the first one finishes, and each result is still set in turn.
            new AsyncLayoutInflater(activity).inflate(R.layout.layout_stub_cards, scrollView, (view, layoutId, parent) -> {
                if (cardContainer == null) {
                    pendingLoad = false;
                    cardContainer = (LinearLayout) view;
                    scrollView.addView(view, 0);
                    loadMaster.hideAll();
                    bindViews();
                }
                setCards(result, selectIndex);
                // The change listener hears only about non-empty results whose isFetched flag is
                // false, and is always told true.
                if (!isFetched && changeListener != null && !CollectionUtils.isEmpty(result)) {
                    changeListener.onCardsChanged(true);
                }
            });
        } else {
            setCards(result, selectIndex);
        }
        return false;
    }

    private void bindViews() {
        membershipView = findView(R.id.view_membership);
        // The fragment itself is the click listener, so these clicks are dispatched by id in
        // onClick.
        membershipView.setOnDetailsClickListener(this);
        addVisitsLayout = findView(R.id.fl_add_visits);
        addVisitsLayout.setOnClickListener(this);
        deleteCardLayout = findView(R.id.fl_delete_card);
        deleteCardLayout.setOnClickListener(this);
        ((ImageButton) findView(R.id.img_change_cards)).setOnClickListener(this);
        // membershipView was assigned just above, so the logo callback has a view to load into.
        bindVisaLogo();
        // Status-bar styling applies only when not hosted in the card activity; lazyLoad applies
        // the same condition.
        if (!hostInCardActivity) {
            ImmersionBar.with(this)
                    .titleBar(R.id.constraint_card)
                    .keyboardEnable(false)
                    .init();
        }
    }

    public void loadCards() {
        // Results never touch the views directly; they are queued through postCardsUpdate so
        // layout waits for an idle main thread.
        DragonCardUtils.loadCards(activity, new DragonCardUtils.CardListCallback() {
            @Override
            public void onResult(List<DragonCardEntity> result, int selectIndex, boolean isFetched) {
                postCardsUpdate(result, selectIndex, isFetched);
            }
        });
    }

    public void bindVisaLogo() {
        CardImageUtils.refreshLogo(activity, new CardImageUtils.CouponLogoCallback() {
            @Override
            public void onLogoLoaded(DragonImageEntity image) {
                // Loads the card logo URL into the membership view's logo image, passing the same
                // local drawable for both drawable arguments.
                GlideUtils.loadImageWithSizes(getContext(), image.getCardLogo(), membershipView.getIvLogo(), 333, R.drawable.logo_visa_white,
                        R.drawable.logo_visa_white, false);
            }
        });
    }

    public void openActivationCode() {
        Bundle bundle = new Bundle();
        // The "from" extra tells the activation-code screen which caller opened it.
        bundle.putString("from", "CardsFragment");
        ActivityNavigator.startActivityWithBundle(activity, RegisterActivationCodeActivity.class, bundle);
    }

    public void openCreditCard() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "area_router_add_new_card");
        ActivityNavigator.startActivityWithBundle(activity, RegisterCreditCardActivity.class, bundle);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Re-applied on each lazy load so the title bar padding holds after the fragment becomes
        // visible again.
        if (!hostInCardActivity) {
            ImmersionBar.with(this)
                    .titleBar(R.id.constraint_card)
                    .keyboardEnable(false)
                    .init();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Adding visits requires login; without it the login guide opens instead.
            case R.id.fl_add_visits:
                if (LoginUtils.isLoggedIn()) {
                    openAddVisit();
                } else {
                    LoginUtils.openGuide(getActivity());
                }
                break;
            case R.id.fl_card_details:
                openCardDetails();
                break;
            case R.id.fl_delete_card:
                // Asks for confirmation in an untitled dialog with localized text before anything
                // is sent to the server.
                DialogCommon.newInstance()
                        .withViewCreateListener(new DtViewCreateListener(){
                            @Override
                            public void onViewCreated(@Nullable Window window, View view, TextView titleView, TextView contentView, Button leftBtn, Button rightBtn, ConstraintLayout layout) {
                                super.onViewCreated(window, view, titleView, contentView, leftBtn, rightBtn, layout);
                                applyNoTitleStyle();
                                contentView.setText( LanguageUtils.getString("MemberShips_deleteMemberShipCard_alertMsg"));
                                leftBtn.setText(LanguageUtils.getString("MemberShips_deleteMemberShipCard_Cancel"));
                                rightBtn.setText(LanguageUtils.getString("MemberShips_deleteMemberShipCard_OK"));
                            }
                        }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
                            @Override
                            public void onAction(DialogFragment fragment, int which) {
                                // The dialog is dismissed for every action, and only action code
                                // 407 goes on to send the delete request.
                                fragment.dismiss();
                                if (which == 407) {
                                    deleteMembershipCard();
                                }
                            }
                        }).show(getChildFragmentManager(), DialogCommon.class.getSimpleName());
                break;
            case R.id.img_change_cards:
                openCardList(false);
                break;
            default:
                break;
        }
    }

    private void onDeleteConfirmed(View v) {
        removeCurrentCard();
    }

    /**
     * Defaults to false and is set in initView from the arguments written by newInstance.
     */
    private boolean hostInCardActivity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When hosted in the card activity, no enter animation is awaited, so loading starts as
        // soon as the view exists.
        if (hostInCardActivity) {
            TaggedLogger.logWarning(tag,"onViewCreated ");
            initCards();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource, or when hosted, the default is used and no load is started
        // here.
        if (nextAnim == 0 || hostInCardActivity) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only an enter transition triggers loading, so exit animations never start a
                    // fetch.
                    if (enter) {
                        TaggedLogger.logWarning(tag,"onCreateAnimation ");
                        initCards();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        String msg = event.getMsg();
        switch (msg) {
            case "MSG_LOGOUT_REFRESH":
                // Logout hides the scroll view and shows the no-card view.
                showEmptyState(true);
                break;
            case "add_visit_pay_success":
                // A successful visit payment changes card data, so the list is fetched again and
                // replaced if it differs.
                refreshCards();
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dragon_cards;
    }

    public void setChangeListener(CardsChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void showCardAt(int index) {
        // Any exception from the lookup or binding is printed and swallowed; currentCard is
        // assigned first, so it can point at a card whose views did not bind.
        try {
            currentCard = cardList.get(index);
            membershipView.setCardInfo(currentCard, false);
            // The add-visits entry is shown only for cards that DragonCardUtils says can be topped
            // up.
            if (DragonCardUtils.canTopUpCard(currentCard)) {
                addVisitsLayout.setVisibility(View.VISIBLE);
            } else {
                addVisitsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCards(List<DragonCardEntity> result, int selectIndex) {
        // A null or empty result leaves cardList empty, and refreshCardView then shows the empty
        // state. selectIndex is stored unchecked, so callers must pass an index within the result.
        cardList.clear();
        if (!CollectionUtils.isEmpty(result)) {
            cardList.addAll(result);
        }
        selectedIndex = selectIndex;
        refreshCardView();
    }

    private void showEmptyState(boolean empty) {
        scrollView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noCardView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is the value passed by the caller; inflateCardStub always passes true.
     */
    public interface CardsChangeListener {
        void onCardsChanged(boolean isFetched);
    }

    public void refreshCards() {
        DragonCardUtils.requestCards(activity, null, new DragonCardUtils.CardListCallback() {
            @Override
            public void onResult(List<DragonCardEntity> dragonCardEntities, int selectIndex, boolean isNotify) {
                // An empty response never clears the shown cards. An equal list, compared element
                // by element with List equality, causes no rebind, so the selection is kept.
                if (!CollectionUtils.isEmpty(dragonCardEntities) && !Objects.equals(cardList, dragonCardEntities)) {
                    TaggedLogger.logInfo(tag, "龙腾卡列表发生变化，更新UI");
                    setCards(dragonCardEntities, selectIndex);
                } else {
                    TaggedLogger.logInfo(tag, "龙腾卡列表无变化...");
                }
            }
        });
    }
}
