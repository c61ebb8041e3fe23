/*
 * Exercises ServiceLauncher and AbsWorkService through WorkService, whose static fields count
 * starts and stops and supply its answers. Before each test, setUp resets those fields and
 * registers the service with a 360000 ms interval. The first test follows launch and stopService
 * through the Robolectric shadows of started services and alarms. The second calls onStartCommand
 * directly on a built service.
 */
package com.lantavo.intlapp.modules.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The application registers its location service with a 6-minute wake-up (MyApplication); going to
 * the background launches it and schedules the wake-up; stopping the work ends both. Each wake-up
 * starts the work unless it was stopped on purpose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveServiceTest {
    private Application app;
    /**
     * The Robolectric shadow of the alarm manager, which lets the test read scheduled alarms.
     */
    private ShadowAlarmManager alarms;

    /** Works like LocationService: its "keep alive" answer is true once the work was stopped. */
    public static class WorkService extends AbsWorkService {
        /**
         * Static so the test can set and read them without the service instance; setUp resets them
         * because static values carry over between tests.
         */
        static boolean stopped;
        static boolean running;
        static int starts;
        static int stops;

        @Override
        public Boolean shouldKeepAlive(Intent intent, int flags, int startId) {
            return stopped;
        }

        @Override
        public void onStartWork(Intent intent, int flags, int startId) {
            starts++;
            running = true;
        }

        @Override
        public void onStopWork(Intent intent, int flags, int startId) {
            stops++;
            running = false;
        }

        @Override
        public Boolean isWorkRunning(Intent intent, int flags, int startId) {
            // After a start, running is true, so a second command finds the work running and does
            // not start it again.
            return running;
        }

        @Override
        public IBinder onBind(Intent intent, Void unused) {
            return null;
        }

        @Override
        public void onServiceKilled(Intent rootIntent) {
        }
    }

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        WorkService.stopped = false;
        WorkService.running = false;
        WorkService.starts = 0;
        WorkService.stops = 0;
        // 360000 ms is six minutes; registering here means the service and interval are known
        // before either test calls launch.
        ServiceLauncher.start(app, WorkService.class, 360000);
    }

    @Test
    public void launchWakesTheServiceEverySixMinutesUntilStopped() {
        ServiceLauncher.launch(WorkService.class);

        // Launch starts the registered service component.
        assertEquals(WorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The wake-up uses elapsed realtime, repeats every 360000 ms and fires an intent addressed
        // to the service.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(360000, alarm.interval);
        assertEquals(WorkService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The static stop cancels the alarm and stops the service.
        AbsWorkService.stopService();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(WorkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aWakeUpStartsTheWorkOnceAndStopsItAfterAStopOnPurpose() {
        WorkService service = Robolectric.buildService(WorkService.class).create().get();

        // Both commands carry a null intent; the first starts the work, and the second finds it
        // running.
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(null, 0, 2);
        assertEquals(1, WorkService.starts);

        // Once the keep-alive answer is true, the next command stops the work instead of starting
        // it.
        WorkService.stopped = true;
        service.onStartCommand(null, 0, 3);
        assertEquals(1, WorkService.stops);
        assertEquals(1, WorkService.starts);
    }
}
