/*
 * Hosts a web page in a pooled BridgeWebView under a title bar that shows the page title with a
 * lock or alert icon. initView reads the launch extras and adds the WebView to the layout. If the
 * network is up, it starts a 15-second loading timeout and calls setupWebView, which installs the
 * page client, the chrome client and the JS bridge handler, then loads the url. Every page start,
 * resource load and URL override runs checkCertificate, which can only clear bit 0x01 of the
 * shared sslState, and updateTitleText reads that bit to pick the icon. Bridge messages, URLs
 * starting with matchUrl and URLs ending in closeWin can set a result and finish the activity.
 */
package com.lantavo.en.ksa.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.user.LoginActivity;
import com.lantavo.en.ksa.activity.user.RegisterActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.utils.SecurityUtils;
import com.lantavo.intlapp.dpviews.JsDialogChromeClient;
import com.lantavo.intlapp.dpviews.WebViewPool;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WebWithoutTitleBarActivity extends BaseActivity {
    /**
     * Extra key for a URL prefix: a navigation to a URL that starts with it finishes the activity
     * and returns the code from its query.
     */
    public static final String BUNDLE_MATCHURL = "bundle_matchUrl";
    public static final String BUNDLE_TITLE = "title";
    private final String logTag = "WebWithoutTitleBarActivity";
    private String url = "";
    private String titleText;
    private boolean closeable = true;
    /**
     * Mask shared by checkCertificate and updateTitleText; bit 0x01 set means no certificate or
     * scheme check has failed yet.
     */
    private final int initialState = 0x01;
    private String fromPage = "";
    /**
     * Starts at 0x01 and is only ever ANDed or cleared, so once a check clears it the lock icon
     * cannot come back for this activity.
     */
    private int sslState = initialState;
    /**
     * Used only for the loading timeout; each removeCallbacksAndMessages(null) on it drops any
     * pending hideLoading.
     */
    private Handler handler = new Handler();
    private BridgeWebView webView;
    private String head;
    private View titleBar;
    private String matchUrl;
    /**
     * Set by setupWebView; onRetry uses it to choose between a plain reload and the first full
     * setup after starting without network.
     */
    private boolean webViewReady = false;

    /**
     * Only the url extra is put, so in initView closeable stays true, fromPage and head come back
     * null, and matchUrl and titleText become empty.
     */
    public static void start(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityNavigator.startActivityWithBundle(context, WebWithoutTitleBarActivity.class, bundle);
    }

    /**
     * Replaces the bridge's default handler; each message is a JSON string and absent keys keep
     * their defaults, so status stays "0" unless returnHTML is sent. Example:
     * {"forwardType":"1","handler":"loginHandler"} starts LoginActivity with request code 1;
     * because returnHTML is absent, status is "0" and the activity then finishes.
     */
    private void registerJsHandler(final Activity context) {
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBack) {
                TaggedLogger.logWarning(logTag, "------>data = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String action = null;
                    String status = "0";
                    String handler = null;
                    String orderType = null;
                    String orderNo = null;
                    String visaType = null;
                    String key = null;
                    if (jsonObject.has("forwardType")) {
                        action = jsonObject.getString("forwardType");
                    }
                    if (jsonObject.has("param")) {
                        JSONObject params = jsonObject.getJSONObject("param");
                    }
                    if (jsonObject.has("returnHTML")) {
                        status = jsonObject.getString("returnHTML");
                    }
                    if (jsonObject.has("handler")) {
                        handler = jsonObject.getString("handler");
                    }
                    if (jsonObject.has("orderType")) {
                        orderType = jsonObject.getString("orderType");
                    }
                    if (jsonObject.has("orderNo")) {
                        orderNo = jsonObject.getString("orderNo");
                    }
                    if (jsonObject.has("type")) {
                        visaType = jsonObject.getString("type");
                    }
                    if (jsonObject.has("key")) {
                        key = jsonObject.getString("key");
                    }

                    TaggedLogger.logWarning(logTag, "------>returnHTML = " + status);

                    // "01" and "1" pick LoginActivity; "00" and any other value leave intent null,
                    // so nothing is started.
                    Intent intent = null;
                    if (!TextUtils.isEmpty(action)) {
                        switch (action) {
                            case "00":
                                break;
                            case "01":
                            case "1":
                                intent = new Intent(context, LoginActivity.class);
                                break;
                        }

                        if (intent != null) {
                            // Only the handler value loginHandler starts for a result, with
                            // request code 1, which onActivityResult answers by sending the
                            // session to the page.
                            if (handler != null && handler.equals("loginHandler")) {
                                context.startActivityForResult(intent, 1);

                            } else {
                                context.startActivity(intent);

                            }
                        }
                    }

                    // Visa registration: open RegisterActivity with the given key as its card token
                    if (!TextUtils.isEmpty(visaType) && !TextUtils.isEmpty(key)) {
                        if ("visaReg".equals(visaType)) {
                            // Steps back in web history before opening registration; the return
                            // skips the status check below, so this activity stays open.
                            if (webView.canGoBack()) {
                                webView.goBack();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("token", key);
                            ActivityNavigator.startActivityWithBundle(context, RegisterActivity.class, bundle);
                            return;
                        }
                    }


                    // Any returnHTML other than "0" keeps the activity open. For the listed
                    // callers, the raw message JSON is returned as the data extra with RESULT_OK;
                    // other callers finish without a result being set here.
                    if (status.equals("0")) {
                        if (fromPage != null && (fromPage.equals("FastPayActivity")
                                || fromPage.equals("PurchaseSelectActivity")
                                || fromPage.equals("CardAddVisitActivity")
                                || fromPage.equals("LimousineReviewOrderActivity")
                                || fromPage.equals("RegisterActivateSuccessActivity")
                                || fromPage.equals("LoginActivity")
                                || fromPage.equals("LoungeOrderDetailActivity")
                                || fromPage.equals("MenuMeFragment"))) {
                            Intent newIntent = new Intent();
                            newIntent.putExtra("data", s);
                            // 设置结果，并进行传送
                            context.setResult(Activity.RESULT_OK, newIntent);
                        }
                        context.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used when a page finishes: drops the pending timeout and hides the loading view at once.
     */
    private void cancelLoadTimeout() {
        handler.removeCallbacksAndMessages(null);
        mLoadMaster.hideAll();
    }

    private void hideLoading() {
        mLoadMaster.hideAll();
    }

    /**
     * Restarts the countdown: the loading view hides after 15000 ms even if no page finishes, and
     * earlier pending callbacks are dropped so only the latest countdown runs.
     */
    private void startLoadTimeout() {
        mLoadMaster.showLoading();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::hideLoading, 15000);
    }

    private void setupWebView() {
        // Set before any load, so a later onRetry only reloads the url instead of installing the
        // clients again.
        webViewReady = true;
        //设置WebViewClient
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            private void restartLoadTimeout() {
                startLoadTimeout();
            }

            @Override
            public void onLoadResource(WebView view, String s) {
                super.onLoadResource(view, s);
                TaggedLogger.logInfo(logTag, "onLoadResource =" + s);
                // Runs for every resource, so a resource URL whose scheme is not https also clears
                // the secure bit.
                checkCertificate(view, s);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // Ends the timeout and hides loading before the title and icon are refreshed.
                cancelLoadTimeout();
                String title = view.getTitle();
                TaggedLogger.logWarning(logTag, "onPageFinished " + "------>title = " + title);

                String localizedTitle = localizeTitle(title);
                updateTitleText(localizedTitle, true);
            }

            @Override
            public void onPageStarted(WebView view, String s, final Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                // Posted to the UI thread because it touches the loading view and the handler.
                runOnUiThread(() -> restartLoadTimeout());
                checkCertificate(view, s);
                // A URL ending in closeWin is taken as a close signal from the page and finishes
                // the activity with RESULT_OK.
                if (s.endsWith("closeWin")) {
                    // 关闭当前web页面
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                TaggedLogger.logWarning(logTag, "onReceivedError," + "errorCode=" + errorCode + "failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler sslHandler,
                                           final SslError sslError) {
                TaggedLogger.logWarning(logTag, "onReceivedSslError" + sslError);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebWithoutTitleBarActivity.this);
                String message;

                int code = sslError.getPrimaryError(); // Tries to get the first error code related to the SSL.
                // The four known SslError codes get their own text; any other code gets the
                // generic message.
                switch (code) {
                    case SslError.SSL_NOTYETVALID: //The certificate is not yet valid
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_EXPIRED: //The certificate has expired
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH: //Hostname mismatch
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_UNTRUSTED: //The certificate authority is not trusted
                        message = "The certificate authority is not trusted.";
                        break;
                    default: // Unknown: we set SSL error, but not provide information about SSL error.
                        message = "SSL Certificate error.";
                }
                message += " Do you want to continue anyway?";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // The load waits for the user's choice: continue calls proceed, cancel calls
                // cancel on the SslErrorHandler.
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ignore SSL certificate errors
                        sslHandler.proceed();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslHandler.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
                // Clears the secure bit whatever the user picks, so the title shows the alert icon
                // from then on.
                sslState &= 0;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                checkCertificate(view, url);
                TaggedLogger.logWarning(logTag, "shouldOverrideUrlLoading =" + url);
                // Each overridden navigation restarts the loading countdown.
                startLoadTimeout();
                if (!TextUtils.isEmpty(matchUrl) && url.startsWith(matchUrl)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.putExtra("bundle_dufrysuccess", true);
                    intent.putExtra("extra_code", uri.getQueryParameter("code"));
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    return true;
                }
                // Non-matching URLs are left to BridgeWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 设置WebChromeClient
        webView.setWebChromeClient(new JsDialogChromeClient(WebWithoutTitleBarActivity.this) {
                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        TaggedLogger.logWarning(logTag, "------->Web Title = " + pageTitle);
                        // Titles pass through localizeTitle both here and in onPageFinished; the
                        // chrome client also receives the localized text.
                        String localizedTitle = localizeTitle(pageTitle);
                        updateTitleText(localizedTitle, true);
                        super.onReceivedTitle(view, localizedTitle);
                    }
                }
        );
        // The bridge handler is registered before loadUrl, so messages from the first page are
        // handled.
        registerJsHandler(this);
        String newUrl = url;
        webView.loadUrl(newUrl);
    }

    /**
     * Compares after toUpperCase, so "register" or "LOGIN" map to translated strings; any other
     * title comes back unchanged.
     */
    private String localizeTitle(String pageTitle) {
        String title;
        String upperCaseTitle;
        upperCaseTitle = pageTitle.toUpperCase();
        if (upperCaseTitle.equals("Register".toUpperCase())) {
            title = LanguageUtils.getString("dufry_register_title");
        } else if (upperCaseTitle.equals("Login".toUpperCase())) {
            title = LanguageUtils.getString("Login_SummitButton");
        } else {
            return pageTitle;
        }
        return title;
    }

    /**
     * @param webView 检查服务器证书，并对页面URL进行规范化检查。
     */
    private void checkCertificate(WebView webView, String currentUrl) {
        // Local copy of the 0x01 mask that shadows the field; the field itself never changes.
        int initialState = this.initialState;
        // 检查服务器证书
        SslCertificate sslCertificate = webView.getCertificate();
        if (null != sslCertificate) {
            Date validNotBeforeDate = sslCertificate.getValidNotBeforeDate();
            Date validNotAfterDate = sslCertificate.getValidNotAfterDate();

            // Counts as valid only when now is strictly after notBefore and strictly before
            // notAfter; otherwise the local mask becomes 0. With no certificate the mask stays
            // 0x01, so only the scheme check can clear the bit.
            boolean notExpired = Calendar.getInstance().getTime().after(validNotBeforeDate);
            notExpired = notExpired & Calendar.getInstance().getTime().before(validNotAfterDate);

            initialState &= (notExpired ? 0x01 : 0x00);
        }
        // ANDed into the shared state, so a later good page never undoes an earlier failure.
        sslState = sslState & initialState;

        // 对页面URL进行规范化检查
        /*
         * 检查请求的URL是否以“https”开头
         */
        String expectedScheme = "https";
        if ((sslState & 0x01) != 0) {
            int schemeEndPosition = currentUrl.indexOf(":");
            if ((schemeEndPosition != -1)) {
                String actualScheme = currentUrl.substring(0, schemeEndPosition);
                if (!expectedScheme.equalsIgnoreCase(actualScheme)) {
                    sslState &= 0;
                    TaggedLogger.logWarning(logTag,
                            String.format("%s does not start with %s, this site is not safe.", currentUrl,
                                    expectedScheme));
                }
            }
        }
        TaggedLogger.logWarning(logTag, "currentState: " + sslState);
    }

    /**
     * Holds the BaseActivity.onCreate call under this name.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate is delegated to the helper class
        WebWithoutTitleBarOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_without_title_bar;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses cl_title as the immersion bar's title view.
        getImmersionBar().titleBar(R.id.cl_title).init();
    }

    @Override
    protected void initView() {
        // All extras are read in one try, so if a getter throws, the fields after it keep their
        // defaults. A missing "url" gives null, while matchUrl and titleText default to "".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                url = extras.getString("url");
                closeable = extras.getBoolean("isClose", true);
                fromPage = extras.getString("from");
                head = extras.getString("head");
                matchUrl = extras.getString(BUNDLE_MATCHURL, "");
                titleText = extras.getString(BUNDLE_TITLE, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TaggedLogger.logWarning(logTag, "-------->url = " + url);

        titleBar = findViewById(R.id.cl_title);
        mTvTitle = findViewById(R.id.tv_web_title);
        findViewById(R.id.btn_close, true);
        mLoadMaster = findViewById(R.id.load_master);
        mLoadMaster.setOnRetryListener(this);

        FrameLayout frameLayout = findViewById(R.id.fl_webView);
        // Gets the WebView from WebViewPool for this activity and places it in fl_webView.
        webView = WebViewPool.getInstance().obtainWebView(this);
        frameLayout.addView(webView);

        // With no connection nothing is loaded and the no-internet view shows; onRetry then does
        // the first setup.
        boolean hasInternet = NetWorkUtils.isNetworkConnected(this);
        if (hasInternet) {
            startLoadTimeout();
            setupWebView();
        } else {
            mLoadMaster.showNoInternet();
        }

        // A title from the extras is shown without an icon until the page's own title replaces it.
        if (!TextUtils.isEmpty(titleText)) {
            updateTitleText(titleText, false);
        }
    }

    /**
     * Always makes the bar visible. With the icon flag, bit 0x01 of sslState picks icon_lock,
     * otherwise icon_alert_white; without the flag the icon is cleared.
     */
    private void updateTitleText(String pageTitle, boolean enableLockDrawable) {
        titleBar.setVisibility(View.VISIBLE);
        mTvTitle.setText(pageTitle);

        if (enableLockDrawable) {
            int srcId = (sslState & 0x01) != 0 ? R.drawable.icon_lock : R.drawable.icon_alert_white;
            mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(srcId, 0, 0, 0);
        } else {
            mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaggedLogger.logWarning(logTag, "------>onActivityResult = " + data);

        // Answers the login started by the bridge with request code 1. On success with a logged-in
        // user, the page's loginHandler gets the JSON wrapped in parentheses, e.g.
        // ({"userId":…,"sessionId":…}).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (MyApplication.isUserLoggedIn()) {
                UserInfo userinfo = MyApplication.getUserInfo();
                JSONObject params = new JSONObject();
                try {
                    params.put("userId", userinfo.getUserId());
                    params.put("sessionId", userinfo.getSessionId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put threw, sessionId may be missing and the page is not called.
                if (params.has("sessionId")) {
                    webView.callHandler("loginHandler", "(" + params.toString() + ")", response -> TaggedLogger.logWarning("loginHandler", "onCallBack"));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Steps back through web history first and finishes only when there is none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                    mLoadMaster.hideAll();
                    TaggedLogger.logFailure(logTag, "webView go back");
                } else {
                    finish();
                }
                break;

            case R.id.btn_close:
                // A null or unlisted fromPage just finishes. FastPayActivity,
                // LimousineReviewOrderActivity, CardAddVisitActivity, PurchaseSelectActivity,
                // LoginActivity, LoungeOrderDetailActivity, MenuMeFragment and
                // LoungeDetailActivity fall through to finish with RESULT_CANCELED.
                // RegisterActivateSuccessActivity goes back in web history if it can, and
                // otherwise also finishes with RESULT_CANCELED.
                if (fromPage == null || !fromPage.equals("FastPayActivity")) {
                    if ((fromPage == null || !fromPage.equals("LimousineReviewOrderActivity"))
                            && (fromPage == null || !fromPage.equals("CardAddVisitActivity"))
                    ) {
                        if (fromPage == null || !fromPage
                                .equals("PurchaseSelectActivity")) {
                            if (fromPage == null || !fromPage
                                    .equals("RegisterActivateSuccessActivity")) {
                                if (fromPage == null || !fromPage.equals("LoginActivity")) {
                                    if (fromPage == null || !fromPage.equals("LoungeOrderDetailActivity")) {
                                        if (fromPage == null || !fromPage
                                                .equals("MenuMeFragment")) {
                                            if (fromPage == null || !fromPage
                                                    .equals("LoungeDetailActivity")) {
                                                finish();
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    break;
                                }
                            }
                        }
                    }
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        // If setup already ran, the url is reloaded; otherwise this is the first setup, which also
        // loads the url.
        startLoadTimeout();
        if (webViewReady) {
            webView.loadUrl(url);
        } else {
            setupWebView();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once without stepping back through web history, unlike
        // btn_back; super.onKeyDown still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared through SecurityUtils before its reference is dropped, and the
        // handler is emptied so a pending hideLoading cannot run after destroy.
        SecurityUtils.getInstance().clearWebView(webView);
        if (webView != null) {
            webView = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
