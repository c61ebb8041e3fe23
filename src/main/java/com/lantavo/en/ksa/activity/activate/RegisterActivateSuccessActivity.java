/*
 * Confirmation screen shown after activation; its continue button and the back key both run the
 * same next step. When the intent's type is "type_add_card", it loads the card list. Several cards
 * open the card list screen at the selected card, exactly one becomes the cached default card and
 * opens the membership screen, and no cards or any failure clears the card cache and opens the
 * main screen. Otherwise it logs in with the email and password from the extras, and whether login
 * succeeds or fails, it fetches the default card with the same fallback to the main screen.
 */
package com.lantavo.en.ksa.activity.activate;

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
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LanguageManager;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.UserLoginListCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.LoginRequests;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivateSuccessActivity extends BaseActivity {

    /**
     * Handle of the pending login request. A new login cancels the previous one, so repeated
     * presses do not stack logins; the card requests are not tracked here.
     */
    RequestHandle cardRequest;
    /**
     * Read from the intent in initView. Any value other than "type_add_card", including null,
     * selects the login path.
     */
    private String type;

    /**
     * Only route to super.onCreate, because the onCreate override below does not call super
     * itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // onCreate goes through the lancet hook, which calls back into onCreate$___twin___
    @Override
    protected void onCreate(Bundle bundle) {
        RegisterActivateSuccessTrace.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_activate_success;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activate_success);
        type = getIntent().getStringExtra("type");
        // 设置多语言
        LanguageUtils.setTexts(
                new TextView[]{
                        findViewById(R.id.tv_title),
                        findViewById(R.id.tv_text1),
                        (Button) findViewById(R.id.btn_continue, true)
                },
                new String[]{
                        "Activate_Done_mainTitle",
                        "Activate_Done_subContent",
                        "Activate_Done_continue"
                });
    }

    @Override
    public void onBackPressed() {
        proceed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_continue) {
            proceed();
        }
    }

    private void proceed() {
        // When offline, neither path starts and the network error dialog is shown instead. The
        // user can retry with continue or back.
        if (NetWorkUtils.isNetworkConnected(RegisterActivateSuccessActivity.this)) {
            if ("type_add_card".equals(type)) {
                fetchCardList();
            } else {
                loginWithPassword();
            }
        } else {
            showNetErrorDialog();
        }
    }

    private void fetchCardList() {
        HttpRequest p = new HttpRequest(ApiUrls.cardListUrl);
        HttpClient.execute(p, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String t) {
                // An empty response leaves the screen as it is, with no navigation and no cache
                // change.
                if (!TextUtils.isEmpty(t)) {
                    try {
                        // The raw JSON is handed to DataCache before parsing. A malformed response
                        // throws here and falls into the catch, which opens the main screen
                        // without a card.
                        DataCache.saveCardIfChanged(new JSONObject(t));
                        DragonCardListEntity cardListEntity = JSON.parseObject(t, DragonCardListEntity.class);
                        if (cardListEntity != null && cardListEntity.getList() != null && cardListEntity.getList().size() > 0) {
                            List<DragonCardEntity> list = cardListEntity.getList();
                            // Two or more cards go to the card list screen; exactly one card is
                            // used directly.
                            if (list.size() > 1) {
                                openCardList(list);
                                return;
                            }

                            DragonCardEntity cardEntity = list.get(0);
                            if (cardEntity != null) {
                                // The single card switches the app language to the card's
                                // supported language before it is cached as the default.
                                setCardLanguage(cardEntity);
                                saveCardAndOpenMembership(cardEntity);
                                finish();
                                return;
                            }
                        }
                        finishWithoutCard();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finishWithoutCard();
                    }
                }
            }

            // Transport errors and business errors both end the same way as an empty list.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishWithoutCard();
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                finishWithoutCard();
            }
        });
    }

    private void fetchSingleCard() {
        HttpRequest params = new HttpRequest(ApiUrls.cardDefaultUrl);
        HttpClient.execute(params, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The default card sits under the "card" key. A missing key, an empty value or
                    // a null parse result all fall through to finishWithoutCard.
                    if (json.has("card")) {
                        String cardJson = json.getString("card");
                        if (!TextUtils.isEmpty(cardJson)) {

                            DragonCardEntity defaultCard = JSON.parseObject(cardJson, DragonCardEntity.class);
                            if (defaultCard != null) {
                                saveCardAndOpenMembership(defaultCard);
                                finish();
                                return;
                            }
                        }
                    }
                    finishWithoutCard();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    finishWithoutCard();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishWithoutCard();
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                finishWithoutCard();
            }
        });
    }

    /**
     * Returns the index of the first card whose isSelected is "1", or 0 when there is none. For
     * isSelected values "0", "1", "1" it returns 1. Callers pass a non-empty list, so index 0
     * always exists.
     */
    private int findSelectedPosition(List<DragonCardEntity> list) {
        int selectPos = 0;
        for (int i = 0; i < list.size(); i++) {
            DragonCardEntity cardEntity = list.get(i);
            if ("1".equals(cardEntity.getIsSelected())) {
                selectPos = i;
                break;
            }
        }
        return selectPos;
    }

    private void openCardList(List<DragonCardEntity> list) {
        int cardId = findSelectedPosition(list);
        DragonCardEntity cardEntity = list.get(cardId);
        setCardLanguage(cardEntity);
        // The list is copied into an ArrayList because Bundle.putSerializable needs a
        // Serializable, and List does not guarantee one.
        ArrayList<DragonCardEntity> cardList = new ArrayList<>();
        cardList.addAll(list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", cardList);
        // The chosen index and a false isDelete flag travel with the list, and "from" names this
        // screen as the caller.
        bundle.putInt("selectPosition", cardId);
        bundle.putBoolean("isDelete", false);
        bundle.putString("from", "RegisterActivateSuccessActivity");
        ActivityNavigator.startActivityWithBundle(RegisterActivateSuccessActivity.this, CardListActivity.class, bundle);
        finish();
    }

    private void setCardLanguage(DragonCardEntity cardEntity) {
        LanguageManager.switchLanguage(this, cardEntity.getSupportLang());
    }

    private void openMain() {
        ActivityNavigator.startActivityFlagged(this, MainActivity.class, null, true);
    }

    private void saveCardAndOpenMembership(DragonCardEntity card) {
        // The card is stored as the default in MembershipCardCache before the membership screen
        // opens.
        MembershipCardCache.saveDefaultCard(card);
        ActivityNavigator.startActivityFlagged(this, MembershipActivity.class, null, true);
    }

    private void loginWithPassword() {
        String password = getIntent().getStringExtra("password");
        String email = getIntent().getStringExtra("email");
        // Without both credentials, no login is attempted and the main screen opens directly.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            openMain();
            return;
        }
        // The password arrives in plain text from the set-password screen. It is passed through
        // HashUtils.md5 here, matching what that screen sent when setting it.
        String pwdStr = HashUtils.md5(password);
        HttpRequest req = new HttpRequest(ApiUrls.loginUrl);
        req.addParam("username", email);
        req.addParam("password", pwdStr);
        req.addParam("countryId", AppAreaUtils.getCountryId());
        if (cardRequest != null) {
            cardRequest.cancel();
        }
        cardRequest = LoginRequests.loginRequest(req, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                // On success, the login event is broadcast, the email is added to the program's
                // saved logins and the user info is updated before the default card is fetched.
                EventBusUtils.postMessage("EVENT_LOGIN_SUCCESS");
                UserLoginListCache.addUserLogin(AppAreaUtils.getProgram(), email);
                LoginUserInfoEntity loginUserInfoEntity = JSON.parseObject(response, LoginUserInfoEntity.class);
                LoginUtils.updateUserInfo(loginUserInfoEntity.getUser());
                fetchSingleCard();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed login still continues to the default card fetch, which ends on the main
                // screen if no card comes back.
                fetchSingleCard();
            }
        });
    }

    private void finishWithoutCard() {
        // Clearing the card cache keeps an earlier default card from being shown after a path that
        // found none.
        MembershipCardCache.clear();
        openMain();
        finish();
    }
}
