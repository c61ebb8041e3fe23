/*
 * Drives the app's sign-in flows under Robolectric, from the guide screen through region choice
 * and login to the membership, main, location and sign-out screens, and checks that the server
 * refuses bad logins. The public static helpers are shared with other tests. chooseRegion chains
 * launch, the guide's login button and pickRegion, and hands back the LoginActivity, so most tests
 * start from a filled-in region. Each AppDriver.next call names the screen expected after the
 * previous step, so the order of calls follows the order of screens. Login state is read back
 * through LoginUtils and MembershipCardCache after each flow.
 */
package com.lantavo.en.ksa.activity.user;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.AllowanceActivity;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.HomeGuildeActivity;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.activity.common.AppAreaSelectActivity;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** From the guide, the account's region, then sign in. */
@RunWith(KsaTestRunner.class)
public class SignInTest {

    /**
     * findViewById returns null for an id absent from the activity's layout, so this call then
     * throws NullPointerException instead of typing.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a dialog showing the text, and taps that view. */
    public static void tapInDialog(String text) {
        // The list lives outside the polled lambda, so matches accumulate across polls and the
        // first view ever found is the one clicked.
        ArrayList<View> found = new ArrayList<>();
        AppDriver.await("a dialog with " + text, () -> {
            // Only the most recently shown dialog is searched, so a matching button in an older
            // dialog underneath is never found.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // Android's text search matches views whose text contains the given string,
                // ignoring case, so "OK" would also match a longer label.
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        found.get(0).performClick();
    }

    /** Waits for a dialog of the screen that shows the text. */
    public static void awaitDialog(FragmentActivity screen, String text) {
        // Only the activity's top-level fragments are scanned, not child fragments, and a
        // DialogFragment whose dialog is not yet created is skipped rather than failing the wait.
        AppDriver.await("a dialog saying " + text, () -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null).anyMatch(f -> {
                    // A fresh list per fragment keeps one fragment's matches from counting for
                    // another.
                    ArrayList<View> found = new ArrayList<>();
                    ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                    return !found.isEmpty();
                }));
    }

    /** Picks the first region of the list (Saudi Arabia) and confirms it. */
    public static void pickRegion(AppAreaSelectActivity area) {
        // Opening the picker and accepting with "OK" takes the list's preselected first entry,
        // which the next assertion confirms.
        area.findViewById(R.id.app_area_country_select_layout).performClick();
        tapInDialog("OK");
        assertEquals("Saudi Arabia", text(area, R.id.app_area_country_select_et));
        area.findViewById(R.id.app_area_next_btn).performClick();
    }

    /** From the guide's login button, through the region, to the login screen. */
    public static LoginActivity chooseRegion() {
        AppDriver.launch();
        // The guide's login button is the only route here into region choice.
        AppDriver.next(GuideActivity.class).findViewById(R.id.btn_login).performClick();
        pickRegion(AppDriver.next(AppAreaSelectActivity.class));
        return AppDriver.next(LoginActivity.class);
    }

    @Test
    public void signsInFromTheGuideInTheChosenRegion() {
        LoginActivity login = chooseRegion();
        // Picking the region must already have stored its country id before any login, since the
        // server checks accounts against it.
        assertEquals("966", AppAreaUtils.getCountryId());
        type(login, R.id.et_login_id, "demo");
        type(login, R.id.et_login_password, "Demo1234");
        // The login screen leads to the membership screen first, which must have cached a default
        // card before the main screen opens.
        login.findViewById(R.id.tv_login).performClick();
        MembershipActivity membership = AppDriver.next(MembershipActivity.class);
        assertEquals("Welcome", text(membership, R.id.tv_loading_hint));
        assertEquals("4000123412341001", MembershipCardCache.getDefaultCard().getDragoncode());
        AppDriver.next(MainActivity.class);
        assertTrue(LoginUtils.isLoggedIn());
        assertEquals("demo", LoginUtils.getCurrentUser().getUsername());
    }

    /** After signing in, the main screen asks for the location the app lacks, and "Enable" asks the system for it. */
    @Test
    public void asksForLocationAfterSigningIn() {
        LoginActivity login = chooseRegion();
        type(login, R.id.et_login_id, "guestonly");
        type(login, R.id.et_login_password, "Guest1234");
        login.findViewById(R.id.tv_login).performClick();
        // This account's flow passes main, then the home guide, then the allowance screen, and
        // each next call must follow that order.
        AppDriver.next(MainActivity.class);
        AppDriver.next(HomeGuildeActivity.class);
        AllowanceActivity allowance = AppDriver.next(AllowanceActivity.class);
        assertTrue(text(allowance, R.id.tv_allowance_tip).startsWith("Enable location"));
        allowance.findViewById(R.id.btn_allowance_enable).performClick();
        // Only the first permission of the last request is checked, so extra permissions in the
        // same request would not fail this test.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(allowance).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(allowance.isFinishing());
    }

    /** Signing out from the profile ends the session and opens the guide. */
    @Test
    public void signsOutFromTheProfile() {
        // Signing in before launch makes the app start on the main screen and skip the guide.
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        Fragment profile = PasswordTest.openProfile(main);
        profile.getView().findViewById(R.id.tv_Log_Out).performClick();
        // The confirmation dialog is added through a fragment transaction, and findFragmentByTag
        // returns null until the looper has run it.
        AppDriver.idle();
        // The dialog belongs to the profile fragment's child manager, so awaitDialog, which scans
        // only the activity's fragments, would not see it.
        DialogFragment confirm = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("DialogCommon");
        confirm.requireView().findViewById(R.id.btn_positive).performClick();
        AppDriver.next(GuideActivity.class);
        assertFalse(LoginUtils.isLoggedIn());
    }

    /** "Next" without a region says that one must be chosen, and goes nowhere. */
    @Test
    public void aRegionMustBeChosen() {
        AppDriver.launch();
        AppDriver.next(GuideActivity.class).findViewById(R.id.btn_login).performClick();
        AppAreaSelectActivity area = AppDriver.next(AppAreaSelectActivity.class);
        assertEquals("Account country", text(area, R.id.user_tv_title));
        area.findViewById(R.id.app_area_next_btn).performClick();
        assertEquals(View.VISIBLE, area.findViewById(R.id.app_area_country_select_error_tv).getVisibility());
        assertEquals("Please select a country or region", text(area, R.id.app_area_country_select_error_tv));
        // A null here means the failed "Next" queued no activity start at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The server refuses a wrong password, and an account of another region than the one chosen; the user stays signed out. */
    @Test
    public void theServerRefusesAWrongPasswordAndAnotherRegionsAccount() {
        LoginActivity login = chooseRegion();
        type(login, R.id.et_login_id, "demo");
        type(login, R.id.et_login_password, "Demo9999");
        login.findViewById(R.id.tv_login).performClick();
        // The refusal arrives after a server round trip, so the latest toast is polled instead of
        // read once.
        AppDriver.await("the refusal", () -> "Incorrect user name or password.".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_id, "layla");
        type(login, R.id.et_login_password, "Layla1234");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.await("the refusal", () -> "This account is not registered in the selected country or region."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtils.isLoggedIn());
        // Neither refusal may leave a started screen behind in the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The login screen offers the last user name signed in with in the same region. */
    @Test
    public void remembersTheUserNameOfTheRegion() {
        LoginActivity login = chooseRegion();
        type(login, R.id.et_login_id, "guestonly");
        // Leaving the login screen by back must still store the typed name for this region.
        login.findViewById(R.id.btn_back).performClick();
        // Closing every screen makes the second chooseRegion build a new LoginActivity, so the
        // name comes from storage and not from the old view.
        AppDriver.closeAll();
        assertEquals("guestonly", text(chooseRegion(), R.id.et_login_id));
    }

    /** A session the server no longer knows ends at the next call: the user is signed out and sees the guide. */
    @Test
    public void anEndedSessionSignsOut() {
        AppDriver.signIn("demo", "Demo1234");
        // An id the server no longer knows makes the next server call end the session.
        LoginUtils.getCurrentUser().setSessionId("ended");
        AppDriver.launch();
        AppDriver.await("the guide", () -> {
            // getNextStartedActivity removes each intent it returns, so every poll consumes one
            // queued start and skips past any that are not the guide.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(LoginUtils.isLoggedIn());
    }
}
