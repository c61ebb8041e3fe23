/*
 * Shows the About screen: localized labels, a description and the app version, with two tappable
 * rows. Taps reach onClick, which either opens the contact page or fetches the membership
 * agreement link from the server and shows it in a web page. Offline, both paths fall back to a
 * no-internet screen, but the contact path does so only when nothing is cached. onCreate does not
 * call super itself; it hands off to AboutActivityAop.traceOnCreate, and onCreate$___twin___ holds
 * the super call.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.ContactUsCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {

    /**
     * Filled in initView; they are null before it runs.
     */
    private TextView membershipAgreementView, contactUsView;
    private TextView aboutUsView, versionView;

    // Original onCreate body, invoked by the timing hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        // This is the only place super.onCreate is called, so the base class's creation work
        // depends on this method being invoked.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pushes the back button down by the status bar height so it is not drawn under the status
        // bar.
        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void initView() {
        // Listeners are attached through AboutActivityAop rather than directly, so clicks pass through
        // that wrapper before reaching onClick.
        AboutActivityAop.proxyOnClickListener(findViewById(R.id.tv_about_contact_us), this);
        AboutActivityAop.proxyOnClickListener(findViewById(R.id.tv_about_membership_agreement), this);
        // These are the same two views that were given listeners above. They are looked up again
        // to be stored in fields.
        contactUsView = findViewById(R.id.tv_about_contact_us);
        membershipAgreementView = findViewById(R.id.tv_about_membership_agreement);
        versionView = findViewById(R.id.tv_version);

        // The keys are listed in the same order as the views they label.
        LanguageUtils.setTexts(new TextView[]{contactUsView, membershipAgreementView},
                new String[]{"About_ContactUsButton", "About_MembershipAgreementButton"});

        aboutUsView = findViewById(R.id.tv_about_us);
        aboutUsView.setText(MyApplication.translate("About_Desc"));
        // The text is the translated prefix followed directly by the version name, with no
        // separator added.
        versionView.setText(MyApplication.translate("About_appVersion") + MyApplication.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Ids not matched below fall through and do nothing here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_about_membership_agreement: // 会籍协议
                openMembershipAgreement();
                break;
            case R.id.tv_about_contact_us: // 联系我们
                openContactUs();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AboutActivityAop.traceOnCreate(this, savedInstanceState);
    }

    private void openContactUs() {
        // Only offline with no cached contact info counts as unavailable. Offline with a cache
        // still opens the contact screen.
        if (!NetWorkUtils.isNetworkConnected(this) && ContactUsCache.getContactUs() == null) {
            this.openNoInternet();
            return;
        }

        ActivityNavigator.startActivity(this, ContactUsActivity.class);
    }

    /**
     * 会籍协议
     */
    private void openMembershipAgreement() {
        // Translated before the request so the callback can use it as a final local.
        final String membershipAgreementTitle = MyApplication.translate("About_MembershipAgreementButton");
        // 会籍协议
        if (NetWorkUtils.isNetworkConnected(this)) {
            HttpRequest request = new HttpRequest(ApiUrls.indexLinkUrl);
            request.addParam("type", "regInfo");

            HttpClient.execute(request, new KsaHttpCallback<String>(this) {
                @Override
                public void onSuccess(String result) {
                    // Only the success path is handled here. Any other outcome is left to
                    // KsaHttpCallback.
                    String url = JSON.parseObject(result, UrlEntity.class).getUrl();
                    openWebPage(url, membershipAgreementTitle);
                }
            });
        } else {
            this.openNoInternet();
        }
    }

    private void openWebPage(String url, String title) {
        // The web page screen reads these under the keys "url" and "title".
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, b);
    }

    private void openNoInternet() {
        ActivityNavigator.startActivity(AboutActivity.this, NoInternetActivity.class);
    }
}
