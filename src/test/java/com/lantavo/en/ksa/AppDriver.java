/*
 * Drives the app's activities under Robolectric as a device would. The static shown stack holds
 * one ActivityController per screen in start order: launch and start push through show, next pops
 * the next started intent, and back unwinds to the screen below. The main looper is paused, so
 * idle, settle and await move it by hand. They also poll the OkHttp dispatcher in HttpClient's
 * static base field, AsyncExecutor's pool and AsyncTask's pool until no work remains. networkOff
 * and networkOn swap that same field, and signIn and startAsMember use these calls to reach a
 * signed-in state.
 */
package com.lantavo.en.ksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.LoginRequests;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.HashUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * Walks the app screen to screen as a phone's host runs it: the launcher intent starts the first
 * activity, each activity that one starts is shown next, and the main looper (PAUSED) runs while
 * the app's threads and the stand-in server answer.
 */
public final class AppDriver {
    /**
     * Controllers in start order, newest last. The list is static, so it outlives a test unless
     * launch or closeAll clears it; back pops from its end.
     */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private AppDriver() {
    }

    /** Starts the activity of the app's launcher intent. */
    public static Activity launch() {
        // Clearing drops the controllers of an earlier launch without ending them; closeAll is the
        // call that also destroys them.
        shown.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return show(intent);
    }

    /** Waits for the activity that the current screen starts and shows it (the system's permission prompts are passed by). */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        // At a phone's pace: a screen that starts the next one after a delay (LoadingActivity's
        // 500 ms) gives the calls it made in the meantime as long as a phone would.
        await("a screen to be started", Duration.ofMillis(10), () -> {
            // show loads the screen's class from getComponent, so intents without a component are
            // consumed here until one that has a component is at the head.
            while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
            }
            // Only peeks, so the intent stays queued for the getNextStartedActivity call after
            // settle.
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // Settling before show lets the work the current screen began before starting the next one
        // finish ahead of the new screen's setup.
        settle();
        return show(shadowOf(app).getNextStartedActivity());
    }

    /** {@link #next()}, which must be an activity of the given class. */
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    /** Every activity shown since the launch, oldest first. */
    public static List<Activity> shown() {
        List<Activity> list = new ArrayList<>();
        shown.forEach(c -> list.add(c.get()));
        return list;
    }

    /** Opens a screen of the app by its intent, as a link or another screen would. */
    public static Activity start(Intent intent) {
        return show(intent);
    }

    /** Hands the result that a finished screen set back to the screen that started it for one. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Returns from the shown screen, which has finished, to the one below it (past those that
     * finished before): that one starts again and gets the result it asked for, as the system
     * hands it on, then resumes.
     */
    public static Activity back() {
        // Needs a live screen below the top one. The top must have called finish, or the assertion
        // fails before anything is destroyed.
        ActivityController<? extends Activity> top = shown.remove(shown.size() - 1);
        Activity done = top.get();
        assertTrue(done.getClass().getSimpleName() + " has not finished", done.isFinishing());
        top.destroy();
        // Screens that show destroyed because they had finished are popped too. Example: with A,
        // B, C where B finished when C started, back from C removes C, then B, and restarts A.
        while (shown.get(shown.size() - 1).get().isDestroyed()) {
            shown.remove(shown.size() - 1);
        }
        ActivityController<? extends Activity> below = shown.get(shown.size() - 1);
        // restart brings the screen back to started, the result is delivered next, and resume
        // comes last, so onActivityResult runs before onResume as on a device.
        below.restart();
        shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        below.resume();
        idle();
        return below.get();
    }

    /** Ends every shown activity, as the end of the app's process does. */
    public static void closeAll() {
        // Controllers already destroyed by show or back are skipped, so each activity's lifecycle
        // ends only once.
        for (ActivityController<? extends Activity> c : shown) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        shown.clear();
    }

    private static Activity show(Intent intent) {
        // Each live earlier screen is paused and stopped before the new one is set up. Those
        // already finishing are destroyed here, which back later relies on to skip them.
        for (ActivityController<? extends Activity> c : shown) {
            if (!c.get().isDestroyed()) {
                c.pause().stop();
                if (c.get().isFinishing()) {
                    c.destroy();
                }
            }
        }
        Class<? extends Activity> cls;
        try {
            // The class comes from the intent's explicit component; a name not on the test
            // classpath ends the test with an AssertionError.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup takes the activity through create, start and resume and makes it visible, so the
        // returned screen is already in the foreground.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        idle();
        return controller.get();
    }

    /** Lets the main looper run for a second of app time, then lets the app finish what it started. */
    public static void idle() {
        // Advancing the paused looper's clock by one second runs delayed messages due in that
        // window, such as a 500 ms postDelayed, before settle waits on the threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /**
     * Waits, as a person pauses between taps, until the app has finished what it started: its HTTP
     * calls, its background tasks and the main looper's due work (5 s at most).
     */
    public static void settle() {
        // Returns after three passes in a row find nothing busy, or after 5 s of real time even if
        // work remains; unlike await it never fails. Example: a running HTTP call resets quiet to
        // 0, and three idle 10 ms passes later settle returns.
        long end = System.currentTimeMillis() + 5_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            // idle runs only messages already due and does not move the clock, so posted delays
            // stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
            try {
                // The sleep gives the app's real threads time to run between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the phone off the network until the test ends: the system reports no connection, and
     * each of the app's calls fails as it does without one.
     */
    public static void networkOff() {
        // Every network the shadow knows is marked disconnected, so the app's connectivity checks
        // report no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        OkHttpClient client = httpClient();
        // The interceptor fails every call with UnknownHostException naming the host. Building on
        // the current client keeps its other settings, and a fresh builder is used when the app
        // has not made a client yet.
        setHttpClient((client == null ? new OkHttpClient.Builder() : client.newBuilder()).addInterceptor(chain -> {
            throw new UnknownHostException(chain.request().url().host());
        }).build());
    }

    /** The network is back: the app's HTTP client is made afresh. */
    public static void networkOn() {
        // Nulling base drops the client carrying the failing interceptor; the test lifecycle calls
        // this after each test so networkOff never carries over.
        setHttpClient(null);
    }

    private static OkHttpClient httpClient() {
        try {
            return (OkHttpClient) httpClientField().get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setHttpClient(OkHttpClient client) {
        try {
            httpClientField().set(null, client);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reaches HttpClient's private static field base by reflection. If the field is missing,
     * callers turn the NoSuchFieldException into an AssertionError.
     */
    private static Field httpClientField() throws NoSuchFieldException {
        Field base = HttpClient.class.getDeclaredField("base");
        base.setAccessible(true);
        return base;
    }

    private static boolean busy() {
        try {
            OkHttpClient client = httpClient();
            Field executor = AsyncExecutor.class.getDeclaredField("executor");
            executor.setAccessible(true);
            // Busy if the dispatcher has running or queued calls, either thread pool has an active
            // or queued task, or the main looper has due messages. A null client counts as no
            // calls.
            return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    || busy((ThreadPoolExecutor) executor.get(null)) || busy((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                    || !shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        // A task counts as work from the moment it is queued until a thread has finished it.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Runs the main looper, while the app's other threads work, until done holds (20 s at most). */
    public static void await(String what, BooleanSupplier done) {
        await(what, Duration.ofMillis(100), done);
    }

    /** {@link #await(String, BooleanSupplier)}, running the looper a step for each 10 ms of real time. */
    private static void await(String what, Duration step, BooleanSupplier done) {
        // The 20 s deadline is in real time whatever the step; when it passes, the assertion names
        // what was awaited.
        long end = System.currentTimeMillis() + 20_000;
        // The condition is asked once a turn: one that takes what it found (a started screen) is
        // not asked again after it held.
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            // Each turn advances app time by step while about 10 ms of real time passes. With the
            // default 100 ms step app time runs about ten times faster; with next's 10 ms it keeps
            // roughly real pace.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, held);
    }

    /**
     * Starts the app signed in as a member whose cards are on the phone from an earlier start (the
     * home tabs follow their programme), and returns the main screen.
     */
    public static MainActivity startAsMember(String username, String password) {
        signIn(username, password);
        // The card is fetched after sign-in and awaited in MembershipCardCache, so the launched
        // app finds it already cached.
        DragonCardUtils.requestCards(RuntimeEnvironment.getApplication(), null, null);
        await("the member's card", () -> MembershipCardCache.getDefaultCard() != null);
        launch();
        return next(MainActivity.class);
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list with the id under root to hold rows, and returns it. */
    public static RecyclerView awaitRows(View root, int id) {
        // The view is looked up on every poll because the list may not be inflated, or may have no
        // adapter, when waiting starts.
        await("the list", () -> root.findViewById(id) != null
                && ((RecyclerView) root.findViewById(id)).getAdapter() != null
                && ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() > 0);
        return root.findViewById(id);
    }

    /** Signs in as LoginActivity does: the login request through LoginRequests, then LoginUtils keeps the user. */
    public static void signIn(String username, String password) {
        HttpRequest request = new HttpRequest(ApiUrls.loginUrl);
        request.addParam("username", username);
        // The password is sent as its md5 hash, as the login request carries it.
        request.addParam("password", HashUtils.md5(password));
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; onFinished sets it whether the call succeeded or failed.
        boolean[] finished = {false};
        LoginRequests.loginRequest(request, new KsaHttpCallback<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(String data) {
                LoginUserInfoEntity info = JSON.parseObject(data, LoginUserInfoEntity.class);
                LoginUtils.updateUserInfo(info.getUser(), false, true);
            }

            @Override
            public void onFinished() {
                // super.onFinished still runs, so KsaHttpCallback's own finishing steps are kept.
                super.onFinished();
                finished[0] = true;
            }
        });
        await("the login answer", () -> finished[0]);
        // A finished call is not proof of success, so this checks that LoginUtils now holds a
        // user.
        assertTrue("not signed in as " + username, LoginUtils.isLoggedIn());
    }
}
