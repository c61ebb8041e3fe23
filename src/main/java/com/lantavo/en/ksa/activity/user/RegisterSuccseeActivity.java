/*
 * Confirmation screen shown after registration whose continue action sends the user onward. The
 * continue button and Back both lead to onContinueClicked. With type "type_add_card" it loads the
 * card list and opens CardListActivity, MembershipActivity or MainActivity depending on how many
 * cards come back. With any other type it signs in with the email and password from the extras and
 * then loads the default card. Every failure path ends in goToMainAndFinish, which clears the
 * cached default card before opening the main screen.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.activity.card.CardListActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LanguageManager;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.UserLoginListCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.LoginRequests;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSuccseeActivity extends BaseActivity {

    /**
     * Read from the intent in initView. Only "type_add_card" selects the card-list route; any
     * other value, null included, selects sign-in.
     */
    private String type;

    /**
     * Holds the pending login so that a second continue tap cancels the first request before
     * starting another.
     */
    RequestHandle loginRequest;

    /**
     * This is the only route to super.onCreate from this class, since the onCreate override hands
     * creation to RegisterSuccessActivityAop instead.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.type = getIntent().getStringExtra("type");
        TextView titleText = findViewById(R.id.tv_title);
        TextView subText = findViewById(R.id.tv_text1);
        Button continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        LanguageUtils.setTexts(new TextView[]{titleText, subText, continueButton}, new String[]{
                "Activate_Done_mainTitle",
                "Activate_Done_subContent",
                "Activate_Done_continue"
        });
    }

    /**
     * Back never simply closes this screen. It triggers the same onward routing as the continue
     * button, or the offline dialog when there is no network.
     */
    @Override
    public void onBackPressed() {
        onContinueClicked();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_continue) {
            onContinueClicked();
        }
    }

    // Runs through the timing hook, which calls onCreate$___twin___
    @Override
    protected void onCreate(Bundle bundle) {
        RegisterSuccessActivityAop.traceOnCreate(this, bundle);
    }

    private void onContinueClicked() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            if ("type_add_card".equals(type)) {
                fetchCardList();
            } else {
                loginWithCredentials();
            }
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Routes by card count. No cards or an unreadable response go to main. More than one card
     * opens the card list. Exactly one card switches to that card's language and opens
     * MembershipActivity. An empty response string matches no branch and leaves the user on this
     * screen.
     */
    private void fetchCardList() {
        HttpClient.execute(new HttpRequest(ApiUrls.cardListUrl),
                new KsaHttpCallback<String>(this, true) {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // The raw response goes to DataCache before it is parsed into
                                // entities, so it is handed over even when the list turns out to
                                // be empty.
                                DataCache.saveCardIfChanged(new JSONObject(response));
                                DragonCardListEntity cardListResponse = JSON.parseObject(response, DragonCardListEntity.class);
                                // A null entity, a null list and a size of zero all count as no
                                // cards.
                                if (cardListResponse == null || cardListResponse.getList() == null || cardListResponse.getList().size() <= 0) {
                                    goToMainAndFinish();
                                    return;
                                }
                                List<DragonCardEntity> cardList = cardListResponse.getList();
                                if (cardList.size() > 1) {
                                    openCardList(cardList);
                                    return;
                                }
                                // Exactly one card remains at this point. A null entry falls
                                // through to goToMainAndFinish below.
                                DragonCardEntity card = cardList.get(0);
                                if (card != null) {
                                    applyLanguage(card);
                                    openMembership(card);
                                    finish();
                                    return;
                                }
                                goToMainAndFinish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                goToMainAndFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable exception, boolean isOnCallback) {
                        super.onError(exception, isOnCallback);
                        goToMainAndFinish();
                    }

                    @Override
                    public void onBusinessError(String state, String msg) {
                        super.onBusinessError(state, msg);
                        goToMainAndFinish();
                    }
                });
    }

    /**
     * Loads the default card after sign-in. The response must have a non-empty "card" field that
     * parses to a DragonCardEntity; MembershipActivity then opens and this screen finishes. Every
     * other outcome, including network and business errors, goes to goToMainAndFinish.
     */
    private void fetchSingleCard() {
        HttpClient.execute(new HttpRequest(ApiUrls.cardDefaultUrl),
                new KsaHttpCallback<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("card")) {
                                String cardJson = json.getString("card");
                                if (!TextUtils.isEmpty(cardJson)) {
                                    DragonCardEntity card = JSON.parseObject(cardJson, DragonCardEntity.class);
                                    if (card != null) {
                                        openMembership(card);
                                        finish();
                                    } else {
                                        goToMainAndFinish();
                                    }
                                } else {
                                    goToMainAndFinish();
                                }
                            } else {
                                goToMainAndFinish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            goToMainAndFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable exception, boolean isOnCallback) {
                        super.onError(exception, isOnCallback);
                        goToMainAndFinish();
                    }

                    @Override
                    public void onBusinessError(String state, String msg) {
                        super.onBusinessError(state, msg);
                        goToMainAndFinish();
                    }
                });
    }

    /**
     * Signs in with the email and plain password handed over by RegisterSetPwActivity, sending the
     * MD5 hash as the password. Both success and error continue to fetchSingleCard. A missing
     * email or password opens main directly, without clearing the card cache or calling finish.
     */
    private void loginWithCredentials() {
        String password = getIntent().getStringExtra("password");
        String email = getIntent().getStringExtra("email");
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            String hashedPassword = HashUtils.md5(password);
            HttpRequest req = new HttpRequest(ApiUrls.loginUrl);
            req.addParam("username", email);
            req.addParam("password", hashedPassword);
            req.addParam("countryId", AppAreaUtils.getCountryId());
            // Cancelling the previous handle keeps two logins from running at once when continue
            // is pressed twice.
            if (loginRequest != null) {
                loginRequest.cancel();
            }
            loginRequest = LoginRequests.loginRequest(req, new KsaHttpCallback<String>(this) {
                @Override
                public void onSuccess(String dataObj) {
                    // The success event is posted and the email is recorded in the login list
                    // before the user info is parsed and stored.
                    EventBusUtils.postMessage("EVENT_LOGIN_SUCCESS");
                    UserLoginListCache.addUserLogin(AppAreaUtils.getProgram(), email);
                    LoginUserInfoEntity loginUserInfoRes = JSON.parseObject(dataObj, LoginUserInfoEntity.class);
                    LoginUtils.updateUserInfo(loginUserInfoRes.getUser());
                    fetchSingleCard();
                }

                @Override
                public void onError(Throwable exception, boolean isOnCallback) {
                    super.onError(exception, isOnCallback);
                    fetchSingleCard();
                }
            });
        } else {
            openMain();
        }
    }

    /**
     * The card is saved as the default before MembershipActivity starts.
     */
    private void openMembership(DragonCardEntity card) {
        MembershipCardCache.saveDefaultCard(card);
        ActivityNavigator.startActivityFlagged(this, MembershipActivity.class, null, true);
    }

    private void openMain() {
        ActivityNavigator.startActivityFlagged(this, MainActivity.class, null, true);
    }

    /**
     * Switches the language to the selected card, then passes a copy of the list along with the
     * selected position. The copy is an ArrayList because putSerializable needs a Serializable
     * type, and the List interface isn't one.
     */
    private void openCardList(List<DragonCardEntity> cardList) {
        int selectedIndex = findSelectedIndex(cardList);
        applyLanguage(cardList.get(selectedIndex));
        ArrayList<DragonCardEntity> list = new ArrayList<>();
        list.addAll(cardList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", list);
        bundle.putInt("selectPosition", selectedIndex);
        bundle.putBoolean("isDelete", false);
        bundle.putString("from", "RegisterSuccseeActivity");
        ActivityNavigator.startActivityWithBundle(this, CardListActivity.class, bundle);
        finish();
    }

    /**
     * Returns the first card whose isSelected is "1", or 0 if there is none. For isSelected values
     * "0", "1", "1" the result is 1, and when all are "0" it is 0. An empty list also gives 0.
     */
    private int findSelectedIndex(List<DragonCardEntity> cardList) {
        int index = 0;
        for (int i = 0; i < cardList.size(); i++) {
            if ("1".equals(cardList.get(i).getIsSelected())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Switches to the language the card reports through getSupportLang.
     */
    private void applyLanguage(DragonCardEntity card) {
        LanguageManager.switchLanguage(this, card.getSupportLang());
    }

    /**
     * Shared fallback for every failure path. It clears the cached default card, since no card was
     * chosen on this path, then opens main and finishes.
     */
    private void goToMainAndFinish() {
        MembershipCardCache.clear();
        openMain();
        finish();
    }
}
