/*
 * Robolectric tests that send real requests through HttpClient and check which callback methods
 * run and in what order. setUp installs AppConfig as the context provider and network
 * configuration, initializes MMKV, stores the identifier and resets the static common params and
 * login counter that the config's handlers read and write. Each test sends through send or
 * HttpClient.download, then blocks in await, which sleeps and drains the main looper until the
 * expected event appears. Recorder lists events as strings, so the assertions compare whole
 * sequences such as success then finished.
 */
package com.example.dpnetword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.callback.DownloadCallback;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.example.dpnetword.support.HttpParams;
import com.example.dpnetword.support.LifecycleHelper;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.utils.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import app.storage.MMKVManager;

/**
 * Requests sent through HttpClient as the app sends them, answered by the stand-in server on
 * 127.0.0.1 (ksa.server); the Config stands where the app's MyApplication does.
 */
@RunWith(KsaTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    /** Common params, as the app's RequestParamsProvider adds them. */
    static final Map<String, String> commonParams = new TreeMap<>();
    /**
     * Counts answers the default handler classed as login-required; reset before every test.
     */
    static int loginRequired;

    /** What the app's MyApplication supplies: its context, the common params, the response handler. */
    static class AppConfig implements NetworkManager.Config, AppContextHolder.ContextProvider {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public String[] getMonthNames() {
            return new String[]{"en_US"};
        }

        @Override
        public HttpParams getHttpParams() {
            return new HttpParams() {
                @Override
                public Map<String, String> getParams() {
                    // A fresh copy on each call, so params put into commonParams during a test,
                    // such as the session in the upload test, go into requests built after that.
                    return new TreeMap<>(commonParams);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return new TreeMap<>();
                }
            };
        }

        @Override
        public SparseArray<LinkedList<okhttp3.Cookie>> getCookies() {
            return null;
        }

        @Override
        public BaseCallback.EntityHandler<?> getDefaultCallback() {
            // Records login-required answers in loginRequired and does nothing with parsed
            // entities.
            return new BaseCallback.EntityHandler<BaseResponseEntity<?>>() {
                @Override
                protected void onLoginRequired(Context context, BaseCallback<?> callback, String tag) {
                    loginRequired++;
                }

                @Override
                protected void onEntityParsed(Context context, BaseCallback<?> callback, BaseResponseEntity<?> entity) {
                }
            };
        }
    }

    @Before
    public void setUp() {
        AppConfig app = new AppConfig();
        AppContextHolder.setProvider(app, false);
        NetworkManager.init(app);
        MMKVManager.initMmkv(app.getContext());
        KsaTestRunner.storeIdentifier();
        // Static fields keep their values from one test to the next, so they are cleared and
        // refilled here.
        commonParams.clear();
        commonParams.put("lang", "en_US");
        commonParams.put("device", "android");
        loginRequired = 0;
    }

    /** Records what reaches a callback. */
    static class Recorder<T> extends KsaHttpCallback<T> {
        /**
         * Event names in arrival order; send waits until "finished" appears here.
         */
        final List<String> events = new ArrayList<>();
        T result;
        boolean onMainThread;
        String note;

        Recorder(Context context, boolean loginCheck) {
            super(context, false, loginCheck);
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            // Compares loopers, so the first test can check that success was delivered on the main
            // thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            events.add("success");
        }

        @Override
        public void onBusinessError(String body, String msg) {
            note = msg;
            events.add("businessError");
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The superclass handling runs first; the event is recorded after it returns.
            super.onError(ex, isOnCallback);
            events.add("error");
        }

        @Override
        public void onCancelled(Exception ex) {
            super.onCancelled(ex);
            events.add("cancelled");
        }

        @Override
        public void onFinished() {
            super.onFinished();
            events.add("finished");
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; idleMainLooper runs the tasks posted to
        // the main looper, where the callbacks are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more, so a timeout fails with a message instead of passing.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    static <T> Recorder<T> send(HttpRequest request, Recorder<T> callback) throws InterruptedException {
        HttpClient.execute(request, callback);
        // Waiting for "finished" relies on it being the last event, as the assertions on the event
        // lists require.
        await(() -> callback.events.contains("finished"));
        return callback;
    }

    static HttpRequest login(String password) {
        HttpRequest request = new HttpRequest(ApiUrls.loginUrl);
        request.addParam("username", "demo");
        // The server receives the MD5 of the password, not the text.
        request.addParam("password", HashUtils.md5(password));
        return request;
    }

    @Test
    public void formPostReachesTheCallbackAsItsEntityOnTheMainThread() throws Exception {
        // The empty braces make an anonymous subclass whose generic superclass keeps
        // LoginUserInfoEntity for reflection such as GenericTypeUtil.resolveTypeArgument; a plain
        // instance would keep no type argument.
        Recorder<LoginUserInfoEntity> callback = send(login("Demo1234"),
                new Recorder<LoginUserInfoEntity>(RuntimeEnvironment.getApplication(), false) {});
        // Exactly success then finished: no error or business-error branch ran.
        assertEquals(List.of("success", "finished"), callback.events);
        assertTrue(callback.onMainThread);
        assertEquals("1001", callback.result.getUser().getUserId());
        assertFalse(callback.result.getUser().getSessionId().isEmpty());
    }

    @Test
    public void businessErrorAndLoginAnswersReachTheirBranches() throws Exception {
        Recorder<String> wrong = send(login("wrong"), new Recorder<String>(RuntimeEnvironment.getApplication(), false) {});
        assertEquals(List.of("businessError", "finished"), wrong.events);
        assertEquals("Incorrect user name or password.", wrong.note);
        // A wrong password is a business error, not a login-required answer, so the counter stays
        // 0.
        assertEquals(0, loginRequired);

        // With no sessionId in the common params, the answer is classed as login-required and the
        // default handler counts it.
        Recorder<String> noSession = send(new HttpRequest(ApiUrls.userInfoUrl), new Recorder<String>(RuntimeEnvironment.getApplication(), true) {});
        // Only finished reaches the Recorder; neither success nor any error method runs for a
        // login-required answer.
        assertEquals(List.of("finished"), noSession.events);
        assertEquals(1, loginRequired);
    }

    @Test
    public void multipartUploadArrivesAsFormDataWithTheCommonParams() throws Exception {
        LoginUserInfoEntity login = send(login("Demo1234"),
                new Recorder<LoginUserInfoEntity>(RuntimeEnvironment.getApplication(), false) {}).result;
        // Added after setUp's reset and before the upload is sent, so getParams copies them into
        // that request.
        commonParams.put("userId", login.getUser().getUserId());
        commonParams.put("sessionId", login.getUser().getSessionId());
        File image = File.createTempFile("head", ".jpg");
        // Three bytes are enough; only the part's arrival is checked.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // As the profile screen uploads its photo. The server reads the session and the file only
        // from a form-data body: a multipart/mixed one, or one without the common params, fails.
        HttpRequest upload = new HttpRequest(ApiUrls.uploadHeadImgUrl);
        upload.addParam("imgFile", image);
        upload.setMultipart(true);
        Recorder<String> callback = send(upload, new Recorder<String>(RuntimeEnvironment.getApplication(), true) {});
        assertEquals(List.of("success", "finished"), callback.events);
        // The result is the raw body, checked for an imgUrl key.
        assertTrue(callback.result.contains("\"imgUrl\""));
    }

    @Test
    public void downloadReportsProgressAndFinishes() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lang/en_US.json");
        List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous callback store the file, since inner classes can
        // capture only effectively final locals.
        File[] ready = new File[1];
        HttpClient.download(new HttpRequest(ApiUrls.visaHost + "files/lang/en_US.json"), true, target,
                new DownloadCallback(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    public void onProgress(long current, long total, boolean done) {
                        events.add("progress");
                    }

                    @Override
                    public void onFileReady(File file) {
                        ready[0] = file;
                        events.add("ready");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        events.add("finished");
                    }
                });
        // Waits for ready rather than finished; progress is only checked to have arrived by then.
        await(() -> events.contains("ready"));
        assertTrue(events.contains("progress"));
        assertEquals(target, ready[0]);
        // The downloaded size must equal the asset file's size, with the asset found relative to
        // the directory the tests run in.
        assertEquals(new File("src/main/assets/en_US.json").length(), target.length());
    }

    /** A screen that binds its requests to its lifecycle, as the app's BaseActivity does. */
    public static class Screen extends FragmentActivity implements LifecycleHelper.LifecycleProvider {
        DpLifecycle lifecycle;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Created before super.onCreate, so getLifecycleObserver already returns it while the
            // activity is being created.
            lifecycle = LifecycleHelper.createLifecycle(this);
            super.onCreate(savedInstanceState);
        }

        @Override
        public LifecycleObserver getLifecycleObserver() {
            return lifecycle;
        }
    }

    @Test
    public void callCancelledWithItsScreenDeliversNothing() throws Exception {
        // A server that takes the call and never answers, so only the screen's end can end it.
        try (ServerSocket silent = new ServerSocket(0)) {
            // setup() takes the activity through create, start and resume, so the call starts from
            // a live screen.
            ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
            Recorder<String> callback = new Recorder<String>(screen.get(), false) {};
            // Port 0 gave the ServerSocket a free port chosen by the system; since it never
            // accepts, connections wait in its backlog.
            RequestHandle handle = HttpClient.execute(new HttpRequest("http://127.0.0.1:" + silent.getLocalPort() + "/visa/ksa/index/index"), callback);
            assertNotNull(handle);
            // Destroying the screen must cancel the call through the lifecycle observer; await
            // then waits for finished.
            screen.destroy();
            await(() -> callback.events.contains("finished"));
            assertTrue(handle.isCancelled());
            // Cancelled then finished, with no success or error for the dropped call.
            assertEquals(List.of("cancelled", "finished"), callback.events);
        }
    }
}
