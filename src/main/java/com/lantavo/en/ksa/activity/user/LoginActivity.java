/*
 * Login screen for cardholders. The username and password are trimmed and checked on the client,
 * the password is MD5-hashed and sent with an optional country id, and on success the user info is
 * stored and airports are refreshed. The next screen depends on the "from" extra read in initView:
 * either the add-new-card flow, or a fetch of the default card that opens the membership page or,
 * on any failure, clears the cached card and returns to the main screen. The username is saved to
 * a per-program cache on pause and restored on resume when the field is empty.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.activity.activate.RegisterActivateSelectMethodActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.UserLoginListCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.LoginRequests;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private TextView titleView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView clearButton;
    private TextView forgetPasswordView;
    private TextView loginButton;
    private TextView registerView;
    private LinearLayout addNewCardLayout;
    private CheckBox addNewCardCheckBox;
    private TextView addNewCardTextView;
    private ImageView tipsImage;
    private TextView tipsText;
    /**
     * 启动来源的页面，路由
     */
    private String fromRouter = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar keeps the rl_top bar clear of the status bar, and keyboardEnable(false) stops
        // ImmersionBar from adjusting the layout when the keyboard opens.
        ImmersionBar.with(this).titleBar(R.id.rl_top)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void initView() {
        // Any exception while reading extras is printed and ignored; with no extras, fromRouter
        // keeps its default "".
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                fromRouter = bundle.containsKey("from") ? bundle.getString("from") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(R.id.tv_title);
        usernameEdit = findViewById(R.id.et_login_id);
        passwordEdit = findViewById(R.id.et_login_password);
        clearButton = findViewById(R.id.iv_login_delete);
        clearButton.setOnClickListener(this);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);
        loginButton = findViewById(R.id.tv_login);
        // setOnClickListener marks the button clickable, so updateLoginButtonState must run after
        // this registration for its setClickable(false) to stick.
        loginButton.setOnClickListener(this);
        registerView = findViewById(R.id.tv_register);
        registerView.setOnClickListener(this);

        // One shared watcher serves both fields; it is a field initializer, so it already exists
        // here even though it is declared below.
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        addNewCardLayout = findViewById(R.id.ll_add_new_card_check);
        addNewCardCheckBox = findViewById(R.id.ckb_add_new_card);
        addNewCardTextView = findViewById(R.id.tv_add_new_card_text);
        addNewCardTextView.setOnClickListener(this);

        tipsImage = findViewById(R.id.img_tips);
        tipsText = findViewById(R.id.tv_tips);

        // 多语言
        TextView[] views = {titleView, forgetPasswordView,
                loginButton, addNewCardTextView, tipsText};
        // Parallel arrays: views[i] gets the translation of strArr[i], so both must keep the same
        // length and order; the same holds for hintViews and hintStrArr.
        String[] strArr = {"login_title_Cardholders", "Login_ForgetPasswordButton",
                "welcome_title_Login", "Login_Add_Membership_Card_choice",
                "Login_Add_Membership_Card_Tips_title"
        };
        TextView[] hintViews = {usernameEdit, passwordEdit};
        String[] hintStrArr = {"Login_UserName_cemea", "Login_Password"};
        LanguageUtils.setHints(hintViews, hintStrArr);
        LanguageUtils.setTexts(views, strArr);
        String str1 = MyApplication.translate("Login_JoinLantaVo_Signup_Part1");
        // The leading space separates the two parts, which SpanUtils colours white and
        // color_f6b52b respectively.
        String str2 = " " + MyApplication.translate("Login_JoinLantaVo_Signup_Part2");
        SpanUtils.setTwoColorText(registerView, str1, str2, R.color.white, R.color.color_f6b52b);

        // Runs after all views are bound: route-based visibility first, then the initial enabled
        // state of the login button.
        updateViewsByRouter();
        updateLoginButtonState();
    }

    private void updateViewsByRouter() {
        // Only the two route values change visibility; any other value, including the default "",
        // leaves the layout's own visibility untouched.
        switch (fromRouter) {
            // Add-new-card route: the tips text shows, while the image, the add-card checkbox row
            // and the register link hide.
            case "area_router_add_new_card":
                tipsImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                addNewCardLayout.setVisibility(View.GONE);
                registerView.setVisibility(View.GONE);
                break;
            case "area_router_login":
                tipsImage.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                addNewCardLayout.setVisibility(View.VISIBLE);
                registerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_forget_password:
                // Both server-bound actions check connectivity first and show the network error
                // dialog instead of proceeding; registering needs no check.
                if (NetWorkUtils.isNetworkConnected(this)) {
                    gotoPasswordReset();
                } else {
                    showNetErrorDialog();
                }
                break;
            case R.id.tv_login:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    doLogin();
                } else {
                    showNetErrorDialog();
                }
                break;
            case R.id.tv_register:
                gotoRegister();
                break;
            case R.id.iv_login_delete:
                // Clearing the text fires the watcher, which also hides the clear button; the
                // explicit hide gives the same result, and the keyboard reopens on the empty
                // field.
                usernameEdit.setText("");
                clearButton.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(usernameEdit);
                break;
            case R.id.tv_add_new_card_text:
                // The label toggles the checkbox, so a tap on the text acts like a tap on the box.
                addNewCardCheckBox.setChecked(!addNewCardCheckBox.isChecked());
                break;
        }
    }

    @Override
    public synchronized LoadingDialog providesDialog() {
        // A new dialog is created on every call; nothing is cached.
        return LoadingDialog.create(this);
    }

    private void fetchDragonCard() {
        // Posts EVENT_LOGIN_SUCCESS with data "finish" before the card request starts.
        postLoginEvent(false);
        HttpRequest request = new HttpRequest(ApiUrls.cardDefaultUrl);
        LoadingDialog dialog = LoadingDialog.create(this);
        // The blocking dialog cannot be cancelled by the user and is dismissed only in onFinished.
        dialog.setCancelableFlag(false);
        dialog.show();
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false, false, 4098) {
            @Override
            public void onSuccess(String data) {
                // Only a present, non-empty "card" value that parses to an entity opens the
                // membership page; every other outcome, including a JSONException, clears the card
                // cache and goes to the main screen.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("card")) {
                        String str = jsonObject.getString("card");
                        if (!TextUtils.isEmpty(str)) {
                            DragonCardEntity cardEntity = JSON.parseObject(str, DragonCardEntity.class);
                            if (cardEntity != null) {
                                saveCardAndGoMembership(cardEntity);
                                // Finishing happens here because saveCardAndGoMembership only
                                // starts the activity, while the failure path finishes inside
                                // clearAndGoMain.
                                LoginActivity.this.finish();
                            } else {
                                clearAndGoMain();
                            }
                        } else {
                            clearAndGoMain();
                        }
                    } else {
                        clearAndGoMain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    clearAndGoMain();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogHelper.dismissDialog(dialog);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // Network and business errors end the same way as a missing card.
                clearAndGoMain();
            }

            @Override
            public void onBusinessError(String code, String msg) {
                super.onBusinessError(code, msg);
                clearAndGoMain();
            }
        });
    }

    /**
     * 跳转到忘记密码页面
     */
    private void gotoPasswordReset() {
        ActivityNavigator.startActivity(this, PasswordResetActivity.class);
    }

    /**
     * 跳转的首页
     */
    private void gotoMain() {
        // Starts the main screen and closes login, so Back does not return here.
        MainActivity.launch(this, true);
        this.finish();
    }

    /**
     * 保存数据，并跳转到会员页面
     */
    private void saveCardAndGoMembership(DragonCardEntity cardEntity) {
        // The card is cached before the membership page starts.
        MembershipCardCache.saveDefaultCard(cardEntity);
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    /**
     * 跳转到注册页面
     */
    private void gotoRegister() {
        ActivityNavigator.startActivity(this, RegisterActivateSelectMethodActivity.class);
        // The event is posted for any EventBus subscriber, and this screen then closes.
        EventBus.getDefault().post(new MsgEvent("login_goto_register"));
        this.finish();
    }

    /**
     * 添加新卡
     */
    private void gotoAddNewCard() {
        Bundle bundle = new Bundle();
        // Passes on the add-new-card route value under the same "from" key this screen reads.
        bundle.putString("from", "area_router_add_new_card");
        ActivityNavigator.startActivityWithBundle(LoginActivity.this,
                RegisterActivateSelectMethodActivity.class, bundle);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is reached only through onCreate$___twin___, so the hook must call it;
        // otherwise Android throws SuperNotCalledException.
        LoginOnCreateHook.logOnCreate(this, savedInstanceState);
    }

    /**
     * Package-private and final, so hook classes in this package can run the real super.onCreate
     * and subclasses cannot replace it.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void doLogin() {
        KeyboardUtils.hideKeyboard(LoginActivity.this);
        // Both values are trimmed, so surrounding spaces are never sent and "   " counts as empty.
        String userId = usernameEdit.getText().toString().trim();
        String userInputPassword = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(userId)) {
            ToastHelper.showShort(MyApplication.translate("Login_UserName_error_Empty"));
            return;
        }

        if (TextUtils.isEmpty(userInputPassword)) {
            // A whitespace-only password is cleared from the field before the toast.
            passwordEdit.setText("");
            ToastHelper.showShort(MyApplication.translate("Login_Password_error_Empty"));
            return;
        }

        // Only the HashUtils MD5 digest of the trimmed password is sent.
        String loginPassword = HashUtils.md5(userInputPassword);
        HttpRequest request = new HttpRequest(ApiUrls.loginUrl);
        request.addParam("username", userId);
        request.addParam("password", loginPassword);
        String countryId = AppAreaUtils.getCountryId();
        // countryId is optional: an empty area country id sends the request without it.
        if (!TextUtils.isEmpty(countryId)) {
            request.addParam("countryId", countryId);
        }
        LoginRequests.loginRequest(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                LoginUserInfoEntity info = JSON.parseObject(data, LoginUserInfoEntity.class);
                LoginUtils.updateUserInfo(info.getUser(), false, true);
                // Airports are refreshed after every successful login, before any navigation.
                AirportRepository.updateAirports(getApplicationContext(), false, null);
                // && binds tighter than ||: the add-card flow runs for the add-new-card route, or
                // for the login route with the box ticked; for example, route "" always fetches
                // the default card, ticked or not.
                if (fromRouter.equals("area_router_login")
                        && addNewCardCheckBox.isChecked()
                        || fromRouter.equals("area_router_add_new_card")) {
                    gotoAddNewCard();
                } else {
                    fetchDragonCard();
                }
            }
        });
    }

    private void clearAndGoMain() {
        // Any cached card is dropped before going to the main screen.
        MembershipCardCache.clear();
        gotoMain();
        finish();
    }

    private void postLoginEvent(boolean isFinish) {
        MsgEvent event = new MsgEvent();
        // Note the mapping: isFinish true sends "gomain" and false sends "finish"; fetchDragonCard
        // passes false.
        event.setData(isFinish ? "gomain" : "finish");
        event.setMsg("EVENT_LOGIN_SUCCESS");
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever username is in the field, even an empty one, under the current program
        // each time the screen pauses.
        String userName = usernameEdit.getText().toString().trim();
        String program = AppAreaUtils.getProgram();
        UserLoginListCache.addUserLogin(program, userName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //读取存储的用户名
        String userName = usernameEdit.getText().toString().trim();
        // Only an empty field is filled, so text typed before pausing is kept; the cursor goes to
        // the end of the restored name, or to 0 for null.
        if (TextUtils.isEmpty(userName)) {
            String program = AppAreaUtils.getProgram();
            String name = UserLoginListCache.getLastUser(program, userName);
            usernameEdit.setText(name);
            usernameEdit.setSelection(safeLength(name));
        }
    }

    private int safeLength(String str) {
        return str != null ? str.length() : 0;
    }

    private void updateLoginButtonState() {
        String userName = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Either trimmed field being empty disables the button; for example, username "bob" with
        // password "  " leaves it grey and unclickable.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.coner_btn_login_white_stroke);
            loginButton.setTextColor(getResources().getColor(R.color.color_gray_login));
        } else {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.btn_login_selector);
            loginButton.setTextColor(getResources().getColor(R.color.color_f6b52b));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows the raw username length, so "  " shows it even though the
            // login button stays disabled.
            String userName = usernameEdit.getText().toString();
            if (userName.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // Every edit in either field re-evaluates the button.
            updateLoginButtonState();
        }
    };

}
