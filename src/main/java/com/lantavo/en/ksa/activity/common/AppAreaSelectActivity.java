/*
 * Lets the user choose a country or area, saves it and routes to the next sign-in step named by
 * the "from" extra. The list is parsed from a per-language cache file, then refreshed from the
 * region API, with a changed response rewritten to the cache. A picker selection is copied into a
 * pending area and shown in the text field, whose watcher toggles the error styling; the next
 * button saves that area, clearing the session when its program differs from the current one.
 * Login events on the EventBus can also close this screen or send it to the guide page.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.activate.RegisterActivationCodeActivity;
import com.lantavo.en.ksa.activity.user.LoginActivity;
import com.lantavo.en.ksa.activity.user.RegisterCreditCardActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.AppAreaCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.AppAreaEntity;
import com.lantavo.en.ksa.net.entity.CountryAppAreaListEntity;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class AppAreaSelectActivity extends BaseActivity {
    /**
     * Raw body of the last successful region request; once set, loadCountryList reparses it
     * instead of using the cache file or network.
     */
    private String countryListJson;
    Button nextButton;
    RelativeLayout countrySelectLayout;
    TextView countryTitle;
    TextView errorView;
    TextView countryEdit;
    TextView titleView;
    private List<AppAreaEntity> areaList = new ArrayList<>();
    /**
     * Starts at 0 and is restored as the picker's initial position on each reopen.
     */
    private int selectedIndex;      //之前选中的位置
    /**
     * Created on the first pick and overwritten field by field on later ones; while null,
     * confirmSelection does nothing.
     */
    private AppAreaEntity selectedArea;//保存还没确认的选择
    private OptionsPickerView<AppAreaEntity> areaPicker;
    /**
     * Defaults to empty so the equals checks below work when the extra is missing.
     */
    private String fromPage = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_area_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        nextButton = findViewById(R.id.app_area_next_btn);
        nextButton.setOnClickListener(this);
        countrySelectLayout = findViewById(R.id.app_area_country_select_layout);
        countryEdit = findViewById(R.id.app_area_country_select_et);
        countryTitle = findViewById(R.id.app_area_country_select_tv);
        errorView = findViewById(R.id.app_area_country_select_error_tv);
        titleView = findViewById(R.id.user_tv_title);
        countrySelectLayout.setOnClickListener(this);
        countryEdit.addTextChangedListener(new CountryTextWatcher(countryEdit, errorView, MyApplication.translate("SelectAccountCountry_error_empty")));

        LanguageUtils.setTexts(new TextView[]{titleView, countryTitle, nextButton}, new String[]{"SelectAccpountCountry_title", "SelectAccountCountry_country_title", "SelectAccpountCountry_Btn_title"});
        LanguageUtils.setText2(countryEdit, "SelectAccountCountry_country_placeholder");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.user_topbar_layout)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        try {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fromPage = extras.getString("from", "");
            }

            TaggedLogger.logWarning(TAG, "-------->from = " + fromPage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads silently at start: with loading false a failed request shows no dialog, and with
        // no callback no picker opens.
        loadCountryList(false, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                // Coming from the loading page or a login requirement, back goes to the guide page
                // instead of just closing.
                if (fromPage.equals("LoadingActivity") || fromPage.equals("needLogin")) {
                    goToGuide();
                } else {
                    finish();
                }
                break;
            case R.id.app_area_country_select_layout:
                openCountryPicker();
                break;
            case R.id.app_area_next_btn:
                // Offline, the network error dialog is shown and the selection stays unsaved.
                if (NetWorkUtils.isNetworkConnected(this)) {
                    confirmSelection();
                } else {
                    showNetErrorDialog();
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());

        String msg = msgEvent.getMsg();
        switch (msg) {
            // A login success from the loading or guide page with data "gomain" goes to the guide
            // page; any other login success falls through to the next case and finishes, as a
            // register request does.
            case "EVENT_LOGIN_SUCCESS"://登陆
                if ((fromPage.equals("LoadingActivity") || fromPage.equals("GuideActivity"))) {

                    if (msgEvent.getData().equals("gomain")) {
                        goToGuide();
                        return;
                    }
                }
            case "login_goto_register":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; these three sources then open the guide page, and
        // any other calls finish.
        super.onBackPressed();
        TaggedLogger.logWarning(TAG, "-------->onBackPressed = " + fromPage);
        if (fromPage.equals("LoadingActivity") || fromPage.equals("needLogin") || fromPage.equals("GuideActivity")) {
            goToGuide();
        } else {
            finish();
        }
    }

    /**
     * 确认选择的国家/地区
     */
    private void confirmSelection() {
        // Blank text shows the error and stops; text with no pending selection saves nothing.
        if (TextUtils.isEmpty(countryEdit.getText().toString().trim())) {
            setErrorState(countryEdit, errorView, MyApplication.translate("SelectAccountCountry_error_empty"), true);
            return;
        }

        if (selectedArea != null) {
            //修改过  selectedArea  把之前的数据 清除掉
            if (!AppAreaUtils.getProgram().equals(selectedArea.getProgram())) {
                LoginUtils.clearSession();
            }
            AppAreaCache.saveAppArea(selectedArea);
            proceedAfterSelect();
        }
    }

    /**
     * 选择国家后的跳转
     */
    private void proceedAfterSelect() {
        navigateAfterSelect();
    }

    private void navigateAfterSelect() {
        final Bundle bundle = new Bundle();
        // Only these four sources navigate; for any other the screen stays open after saving.
        // Login and add-new-card both open the login page, passing the source on.
        switch (fromPage) {
            case "area_router_login":
                bundle.putString("from", fromPage);
                ActivityNavigator.startActivityWithBundle(AppAreaSelectActivity.this, LoginActivity.class, bundle);
                break;
            case "area_router_add_new_card":
                bundle.putString("from", fromPage);
                ActivityNavigator.startActivityWithBundle(AppAreaSelectActivity.this, LoginActivity.class, bundle);
                break;
            case "area_router_verify_membership_code":
                bundle.putString("from", fromPage);
                ActivityNavigator.startActivityWithBundle(AppAreaSelectActivity.this, RegisterActivationCodeActivity.class, bundle);
                break;

            case "area_router_verify_credit_card":
                bundle.putString("from", fromPage);
                ActivityNavigator.startActivityWithBundle(AppAreaSelectActivity.this, RegisterCreditCardActivity.class, bundle);
                break;
        }
    }

    /**
     * 跳转到引导页
     */
    private void goToGuide() {
        ActivityNavigator.startActivity(this, GuideActivity.class);
        finish();
    }

    public void loadCountryList(boolean loading, final AreaLoadCallback callback) {
        // With no response in memory, the cached file for the current language is parsed at once
        // so a list exists before the network answers; any earlier request is cancelled first.
        if (TextUtils.isEmpty(countryListJson)) {
            final String cachePath = AppDirectories.tmpDir + "app_area_country_list_" + ApiUrls.currentLanguage() + ".tmp";
            if (null != countryRequest) countryRequest.cancel();
            final String cachedContent = FileUtils.readFileText(cachePath);
            //解析国家列表，先从缓存里解析
            parseCountryList(cachedContent, cachePath);
            //然后从接口拉取
            countryRequest = HttpClient.request(new HttpRequest(ApiUrls.appRegionUrl),
                    new KsaHttpCallback<String>(this, loading) {
                        @Override
                        public void onSuccess(String json) {
                            AppAreaSelectActivity.this.countryListJson = json;
                            // The cache file is rewritten only when the response differs, then the
                            // list is rebuilt and the waiting picker, if any, is opened.
                            if (!json.equals(cachedContent)) {
                                FileUtils.writeFileText(cachePath, json);
                            }
                            parseCountryList(json, cachePath);
                            if (callback != null) {
                                callback.onLoaded();
                            }
                        }

                        @Override
                        public void onError(Throwable e, boolean netError) {
                            // Errors are shown only for user-started loads; the callback is not
                            // called, so the picker stays closed.
                            if (loading) showNetErrorDialog();
                        }
                    });
        } else {
            //解析国家列表，从缓存中
            parseCountryList(countryListJson, null);
        }
    }

    private void parseCountryList(String json, String cachePath) {
        if (!TextUtils.isEmpty(json)) {
            try {
                CountryAppAreaListEntity entity = JSON.parseObject(json, CountryAppAreaListEntity.class);
                // The list is cleared only after parsing succeeds, so bad JSON keeps the previous
                // entries; a missing or empty data array leaves it empty.
                areaList.clear();
                if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                    areaList.addAll(entity.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Bad cached text deletes its file so it is not parsed again; reparsing the
                // in-memory copy passes a null path and deletes nothing.
                if (!TextUtils.isEmpty(cachePath)) {
                    TaggedLogger.logWarning(TAG, "删除错误数据...");
                    com.lantavo.en.ksa.utils.FileUtils.deleteIfExists(cachePath);
                }
            }
        }
    }

    private RequestHandle countryRequest;

    private class CountryTextWatcher implements TextWatcher {
        View editView;
        TextView errorView;
        String emptyMessage;

        private CountryTextWatcher(View editView, TextView errorView, String emptyMessage) {
            this.editView = editView;
            this.errorView = errorView;
            this.emptyMessage = emptyMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text, even spaces, clears the error; confirmSelection trims before its
            // own check.
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(editView, errorView, emptyMessage, true);
            } else {
                setErrorState(editView, errorView, "", false);
            }
        }
    }

    private void setErrorState(View editView, TextView errorView, String emptyMessage, Boolean hasError) {
        boolean clickable;

        if (hasError) {
            // The error label is unclickable while shown and clickable once hidden.
            clickable = false;
            editView.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(emptyMessage);
        } else {
            clickable = true;
            editView.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorView.setVisibility(View.GONE);
        }
        errorView.setClickable(clickable);
    }

    /**
     * 显示操作菜单
     */
    private void openCountryPicker() {
        // With a loaded list the picker opens at once; otherwise a visible load runs and the
        // picker opens only after a successful response.
        if (areaList != null && areaList.size() > 0) {
            showPicker();
        } else {
            loadCountryList(true, new AreaLoadCallback() {
                @Override
                public void onLoaded() {
                    showPicker();
                }
            });
        }
    }

    private void showPicker() {
        areaPicker = DpOptionsPickerBuilder.build(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectedIndex = options1;
                // Only the first level is used; fields are copied into the pending area rather
                // than keeping the list entry, and setting the text runs the watcher, which clears
                // the error.
                AppAreaEntity areaEntity = areaList.get(selectedIndex);

                if (areaEntity != null) {
                    if (selectedArea == null) {
                        selectedArea = new AppAreaEntity();
                    }
                    selectedArea.setProgram(areaEntity.getProgram());
                    selectedArea.setCountry(areaEntity.getCountry());
                    selectedArea.setBrand(areaEntity.getBrand());
                    selectedArea.setSource(areaEntity.getSource());
                    selectedArea.setCountryId(areaEntity.getCountryId());

                    countryEdit.setText(selectedArea.getCountry());
                }
            }
        }, new DpOptionsPickerBuilder.OptionsChangeListener() {
            @Override
            public void onOptionsChanged(View view, int position) {
                DpOptionsPickerBuilder.updateOptions(areaPicker, position);
            }
        }, areaList);

        areaPicker.setSelectOptions(selectedIndex);
        areaPicker.show();
    }

    /**
     * Called only after a successful region response.
     */
    interface AreaLoadCallback {
        void onLoaded();
    }
}
