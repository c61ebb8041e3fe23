/*
 * Runs one Robolectric test as a program: main hands ShowApp to JUnitCore, prints each failure's
 * trace and exits with 0 on success or 1 otherwise. The test optionally signs in, launches the
 * app, and saves a numbered screenshot of every screen that AppDriver.next reaches.
 */
package com.lantavo.en.ksa;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn -q test-compile exec:exec@show, -Dshow.signin=true to sign in as
 * demo first): starts the stand-in server, launches the app from its launcher intent, and writes a
 * screenshot of each screen it reaches under target/screenshots, up to GuideActivity or
 * MainActivity's home tab with its feed.
 */
@RunWith(KsaTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    public static void main(String[] args) {
        // Running the class through JUnitCore keeps the RunWith annotation, so KsaTestRunner's
        // static block starts the server before the test runs.
        Result result = JUnitCore.runClasses(ShowApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        System.out.println("stand-in server: " + System.getProperty("ksa.server"));
        // Boolean.getBoolean reads the system property and is true only when it equals "true",
        // ignoring case.
        if (Boolean.getBoolean("show.signin")) {
            AppDriver.signIn("demo", "Demo1234");
        }
        Activity activity = AppDriver.launch();
        // There is no upper bound on i: the loop ends at GuideActivity or MainActivity, or fails
        // when next's 20 s wait runs out.
        for (int i = 1; ; i++) {
            if (activity instanceof MainActivity) {
                RecyclerView feed = activity.findViewById(R.id.rv_home);
                // More than one row is awaited, then idle lets the loaded rows lay out before the
                // screenshot.
                AppDriver.await("the home feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
                AppDriver.idle();
            }
            // Files are numbered in the order reached, for example "1-LoadingActivity.png".
            System.out.println("screenshot: " + Screenshots.save(activity, i + "-" + activity.getClass().getSimpleName()));
            if (activity instanceof GuideActivity || activity instanceof MainActivity) {
                break;
            }
            activity = AppDriver.next();
        }
    }
}
