/*
 * Tests push handling and the launch alert against StubServer. push builds the intent that
 * FcmMessagingService receives and runs the service once. theNotification requires exactly one
 * notification to have been posted. The location test keeps its started service in locating, which
 * @After destroys. The launch alert's once-per-process flag in LaunchMessageLoader is reset by
 * reflection before each test and between two starts within one test.
 */
package com.lantavo.en.ksa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.cache.LaunchMsgCache;
import com.lantavo.en.ksa.service.FcmMessagingService;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.en.ksa.utils.LaunchMessageLoader;
import com.lantavo.en.ksa.utils.PushUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Pushes and their notifications, the arrival welcome push and the launch alert, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class NotificationTest {

    private ServiceController<LocationService> locating;

    /** The launch alert shows once per process: a new process has not shown it yet. */
    @Before
    public void newProcess() throws Exception {
        Field shown = LaunchMessageLoader.class.getDeclaredField("shown");
        shown.setAccessible(true);
        // Resets the private static flag so this test's first start can show the alert; the
        // dismissal test calls this again between its two starts.
        shown.setBoolean(null, false);
    }

    /** The location service's state is static, as in its process, which ends with the test. */
    @After
    public void endLocating() {
        if (locating != null) {
            // Destroying runs the service's teardown, so its static state does not reach the next
            // test.
            locating.destroy();
        }
    }

    /** Delivers a push as FCM does: the messaging service gets its notification fields and data. */
    static void push(String title, String body, String link, String param) {
        // The notification fields use the gcm.n. keys, while link and param are plain data
        // entries.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), FcmMessagingService.class)
                .putExtra("gcm.n.title", title).putExtra("gcm.n.body", body).putExtra("link", link).putExtra("param", param);
        // One create, one startCommand with flags 0 and startId 1, then destroy: a single
        // delivery.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1).destroy();
    }

    static Notification theNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so a duplicate or a leftover one fails here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aPushShowsANotificationThatOpensItsPage() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        AppDriver.next(MainActivity.class);
        // The page URL is built on ksa.server, so the web screen points at StubServer.
        String page = System.getProperty("ksa.server") + "pages/gete";
        push("Your transfer", "Your driver is waiting at exit 3.", "transfer", page);

        Notification notification = theNotification();
        assertEquals("Your transfer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your driver is waiting at exit 3.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Opening the PendingIntent's saved intent stands for tapping the notification; the next
        // screen must be the web view with that URL.
        AppDriver.start(shadowOf(notification.contentIntent).getSavedIntent());
        WebWithoutTitleBarActivity web = AppDriver.next(WebWithoutTitleBarActivity.class);
        assertEquals(page, web.getIntent().getStringExtra("url"));
    }

    /** Signed out, a push still shows, but its action is not taken. */
    @Test
    public void aPushIsNotFollowedSignedOut() {
        AppDriver.launch();
        AppDriver.next(GuideActivity.class);
        push("Your transfer", "Your driver is waiting at exit 3.", "transfer", System.getProperty("ksa.server") + "pages/gete");

        AppDriver.start(shadowOf(theNotification().contentIntent).getSavedIntent());
        AppDriver.idle();
        // After the notification's intent is handled, no further screen may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Leaving the app starts the location service; at the airport, once the screen is unlocked, the
     * server sends the device (the token the app gave it) the airport's welcome.
     */
    @Test
    public void arrivingAtTheAirportBringsItsWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the service can read the fix with the app in
        // the background.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location jeddah = new Location(LocationManager.GPS_PROVIDER);
        jeddah.setLatitude(21.68);
        jeddah.setLongitude(39.157);
        jeddah.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The Jeddah coordinates become the last known GPS fix, time-stamped now.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, jeddah);
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        AppDriver.next(MainActivity.class);
        // An empty token means none has arrived yet; the test waits until the app holds one.
        AppDriver.await("the push token", () -> !PushUtils.getInstance().getFcmToken().isEmpty());
        String token = PushUtils.getInstance().getFcmToken();

        AppDriver.closeAll();
        // Ending all screens has queued the LocationService start; this checks the next started
        // service is that one.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        locating = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // ACTION_USER_PRESENT is the unlock broadcast that lets the service report the location.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Polls StubServer's last message for the app's token until it begins with the airport's
        // welcome text.
        AppDriver.await("the welcome", () -> StubServer.lastMessage(token) != null
                && StubServer.lastMessage(token).startsWith("Welcome to King Abdulaziz International Airport: "));
    }

    /** The launch alert shows on the start; once told not to show again, the next start leaves it out. */
    @Test
    public void theLaunchAlertCanBeDismissedForGood() throws Exception {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        // The alert is the fragment tagged "DialogCommon"; it appears after the start, so the test
        // waits for it.
        AppDriver.await("the alert", () -> main.getSupportFragmentManager().findFragmentByTag("DialogCommon") != null);
        DialogFragment alert = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogCommon");
        assertEquals("Lounges at Jeddah North Terminal now open around the clock.",
                ((TextView) alert.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // The negative button is the "don't show again" choice; afterwards the cached launch
        // message's isShow is false.
        alert.getDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(LaunchMsgCache.getLaunchMsg().isShow());

        AppDriver.closeAll();
        // Resetting the once-per-process flag means only the stored choice can keep the alert from
        // the second start.
        newProcess();
        AppDriver.launch();
        MainActivity again = AppDriver.next(MainActivity.class);
        RecyclerView feed = again.findViewById(R.id.rv_home);
        // The feed and a final idle give the alert every chance to appear before its absence is
        // asserted.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        AppDriver.idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DialogCommon"));
    }
}
