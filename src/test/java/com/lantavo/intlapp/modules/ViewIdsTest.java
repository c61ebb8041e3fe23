/*
 * Inflates the title bar layout under the app theme and checks that each number pinned in ViewIds
 * finds the same view as the matching R.id. This keeps the fixed numbers in step with the
 * generated ids.
 */
package com.lantavo.intlapp.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.lantavo.en.ksa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numbers pinned in ViewIds find, in the app's title bar layout, the views that R.id names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewIdsTest {

    @Test
    public void pinnedIdsFindTheTitleBarViews() {
        // Wrapped in the app theme so the layout's theme attributes resolve; with no parent, the
        // bar is inflated on its own.
        View bar = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.view_titlebar, null);
        int[][] pairs = {
                {ViewIds.constraint_title, R.id.constraint_title},
                {ViewIds.btn_back, R.id.btn_back},
                {ViewIds.tv_title, R.id.tv_title},
                {ViewIds.tv_sub_title, R.id.tv_sub_title},
        };
        for (int[] pair : pairs) {
            View byNumber = bar.findViewById(pair[0]);
            // The failure message is the resource name of the pinned number, so a failing entry
            // names its id.
            assertNotNull(bar.getResources().getResourceEntryName(pair[0]), byNumber);
            // Both lookups must return the same view instance, not just two views that are alike.
            assertSame(bar.findViewById(pair[1]), byNumber);
        }
        // The pinned tv_title number resolves back to the name "tv_title".
        assertEquals("tv_title", bar.getResources().getResourceEntryName(ViewIds.tv_title));
    }
}
