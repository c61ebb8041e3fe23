/*
 * Drives the profile tab's entries: switching the app language to Arabic, deleting and downloading
 * the offline pack, reading a home feed from that pack with the network off, sending and
 * validating the contact form, following a link in an FAQ answer, the About page, and changing the
 * profile photo through the picture picker. openProfile signs in, launches and selects the profile
 * tab by its tag "606"; dialog waits for a dialog fragment by tag and returns it. The @After hook
 * clears LanguageUtils' cached texts, because a language chosen in one test would otherwise carry
 * into the next. Pictures is registered under the media store's authority so the picker lists
 * exactly one known photo.
 */
package com.lantavo.en.ksa.activity.profile;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.common.AirportSearchTest;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.adapter.HomeAdapter;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.fragment.ProfileFragment;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.ui.dialog.LanguageDialog;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.tabhost.DpFragmentTabHost;
import com.lantavo.intlapp.modules.boxing.ui.BoxingActivity;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.stream.IntStream;

import stubserver.StubServer;

/** The profile tab's language, offline pack, contact, FAQ, about and photo, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class ProfileTest {

    /**
     * The mailbox whose newest message is read back from StubServer; the send test checks its
     * start and the validation test checks it did not change.
     */
    private static final String SUPPORT = "support@lounge-pass.example";

    /** The language's texts stay in LanguageUtils' static maps, which a new process would not have. */
    @After
    public void forgetTheLanguage() {
        // JUnit runs this after every test, including one that failed, so a switch to Arabic never
        // outlives its test.
        LanguageUtils.getInstance().clearCache();
    }

    /** Signs in, starts the app and shows the profile tab. */
    public static MainActivity openProfile(String user, String password) {
        AppDriver.signIn(user, password);
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTabByTag("606");
        // tv_About is awaited as the sign that the profile fragment's views exist before the
        // caller looks up any entry.
        AppDriver.await("the profile entries", () -> main.findViewById(R.id.tv_About) != null);
        return main;
    }

    static DialogFragment dialog(FragmentManager fragments, String tag) {
        // Waits until a fragment with the tag is added, then casts it; a fragment under that tag
        // that is not a DialogFragment would throw ClassCastException.
        AppDriver.await(tag, () -> fragments.findFragmentByTag(tag) != null);
        return (DialogFragment) fragments.findFragmentByTag(tag);
    }

    /**
     * Only English is marked selected at first; choosing Arabic brings up a new MainActivity, sets
     * the API language to ar_SA, fills the airport table with Arabic rows, and lays the home out
     * right to left with all eight service tabs.
     */
    @Test
    public void changesTheLanguageFromTheProfile() {
        MainActivity main = openProfile("demo", "Demo1234");
        main.findViewById(R.id.tv_Language).performClick();
        AppDriver.await("the language list", () -> ShadowDialog.getLatestDialog() instanceof LanguageDialog);
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_language);
        // Lets pending work run so the list has laid out its rows before getChildCount is read.
        AppDriver.idle();
        View arabic = null;
        for (int i = 0; i < languages.getChildCount(); i++) {
            TextView row = languages.getChildAt(i).findViewById(R.id.tv_language);
            // Each row's selection must equal whether it reads English, so the English row is
            // selected and no other.
            assertEquals("English".equals(row.getText().toString()), row.isSelected());
            if ("العربية".equals(row.getText().toString())) {
                arabic = languages.getChildAt(i);
            }
        }
        // If no row read the Arabic name, arabic stays null and indexOfChild gives -1.
        languages.performItemClick(arabic, languages.indexOfChild(arabic), 0);

        // Choosing a language starts a new MainActivity, which is taken here and checked in place
        // of the old one.
        MainActivity again = AppDriver.next(MainActivity.class);
        assertEquals("ar_SA", ApiUrls.currentLanguage());
        AppDriver.await("the airports in Arabic", () -> DatabaseManager.getCommonAirportDao().countByLanguage("ar_SA") > 0);
        ArrayList<View> found = new ArrayList<>();
        // found keeps what earlier polls added, since findViewsWithText never clears it; the wait
        // ends once any view shows the home tab's Arabic label.
        AppDriver.await("the home tab in Arabic", () -> {
            again.getWindow().getDecorView().findViewsWithText(found, "الرئيسية", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        assertTrue(LanguageHelper.isRtl(again));
        View home = again.getWindow().getDecorView();
        // Each service tab is found by a view tag equal to its resource id, the same lookup
        // RetailTest uses for the retail tab.
        AppDriver.await("the home's eight service tabs", () -> IntStream.of(R.id.tab_lounge, R.id.tab_spa, R.id.tab_dining,
                R.id.tab_city_dining, R.id.tab_limousine, R.id.tab_meet_greet, R.id.tab_retail, R.id.tab_vmorc)
                .allMatch(tab -> home.findViewWithTag(tab) != null));
    }

    /** The start downloads the pack of the language; the screen deletes it and downloads it again (asked first off Wi-Fi). */
    @Test
    public void deletesAndDownloadsTheOfflinePack() {
        MainActivity main = openProfile("demo", "Demo1234");
        // The zip and an extracted feed file both live under AppDirectories.offlineDir, named
        // after the language en_US.
        File zip = new File(AppDirectories.offlineDir + "en_US.zip");
        File feed = new File(AppDirectories.offlineDir + "en_US/product_101_en_US.json");
        // Both files must exist before the screen opens, so it starts in its downloaded state.
        AppDriver.await("the pack the start downloads", () -> zip.exists() && feed.exists());
        main.findViewById(R.id.tv_Download_Pack).performClick();
        OfflineDownloadActivity offline = AppDriver.next(OfflineDownloadActivity.class);
        AppDriver.await("the downloaded pack", () -> offline.findViewById(R.id.rel_already_download).getVisibility() == View.VISIBLE);
        assertEquals("0.03MB", text(offline, R.id.tv_offline_size));

        // The edit tap comes before the state tap; deletion happens only once the DialogCommon
        // confirmation's positive button is pressed.
        offline.findViewById(R.id.btn_offline_edit).performClick();
        offline.findViewById(R.id.btn_offline_state).performClick();
        dialog(offline.getSupportFragmentManager(), "DialogCommon").getDialog().findViewById(R.id.btn_positive).performClick();
        // Pending work runs before the zip is checked, so the deletion has finished.
        AppDriver.idle();
        assertFalse(zip.exists());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_not_download).getVisibility());
        // Once deleted, the not-downloaded view lists the pack's size, the same 0.03MB as before.
        assertEquals("0.03MB", text(offline, R.id.tv_offline_lounge_size));

        offline.findViewById(R.id.btn_offline_down).performClick();
        // Downloading again also goes through DialogCommon; after its positive button the screen
        // must return to its downloaded view with the zip back in place.
        dialog(offline.getSupportFragmentManager(), "DialogCommon").getDialog().findViewById(R.id.btn_positive).performClick();
        AppDriver.await("the pack again", () -> offline.findViewById(R.id.rel_already_download).getVisibility() == View.VISIBLE);
        assertTrue(zip.exists());
    }

    /** Off the network, the feed of an airport never loaded before comes from the pack the start downloaded. */
    @Test
    public void offTheNetworkAFeedComesFromThePack() {
        MainActivity main = AirportSearchTest.home();
        // This feed file in the pack is awaited before the network goes off, since it is the only
        // source left for the home feed afterwards.
        File feed = new File(AppDirectories.offlineDir + "en_US/product_v2_102_en_US.json");
        AppDriver.await("the pack the start downloads", feed::exists);
        AppDriver.networkOff();
        AirportSearchActivity search = AirportSearchTest.openSearch(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("riyadh");
        RecyclerView airports = search.findViewById(R.id.rv_airports);
        AppDriver.await("the airport", () -> airports.getAdapter().getItemCount() > 0);
        DiningTest.tapRow(airports, "King Khalid International Airport");
        // Back returns to main, whose home adapter is then polled.
        AppDriver.back();
        HomeAdapter home = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter();
        // Success means an IndexInfo section holds an entry named Najd Lounge, which with the
        // network off can only come from the pack's file.
        AppDriver.await("Riyadh's lounges", () -> home.getData().stream().anyMatch(item -> item instanceof HomeIndexEntity.IndexInfo
                && ((HomeIndexEntity.IndexInfo) item).getInnerArray().stream().anyMatch(place -> "Najd Lounge".equals(place.getName()))));
    }

    @Test
    public void sendsAMessageFromContactUs() {
        // Both location permissions are granted before anything starts, so the app finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity main = openProfile("demo", "Demo1234");
        main.findViewById(R.id.tv_HotLine).performClick();
        ContactUsActivity contact = AppDriver.next(ContactUsActivity.class);
        ArrayList<View> phone = new ArrayList<>();
        // phone keeps what earlier polls added; the wait ends once a view shows the hot line
        // number.
        AppDriver.await("the hot lines", () -> {
            contact.getWindow().getDecorView().findViewsWithText(phone, "+966 11 000 1000", View.FIND_VIEWS_WITH_TEXT);
            return !phone.isEmpty();
        });
        ((View) phone.get(0).getParent()).performClick();
        assertEquals("+966 11 000 1000", ((TextView) dialog(contact.getSupportFragmentManager(), "CallDialog").getDialog()
                .findViewById(R.id.tv_dialogcall_number)).getText().toString());
        // The call dialog is dismissed before the form is filled.
        dialog(contact.getSupportFragmentManager(), "CallDialog").dismiss();

        assertEquals("Saudi Arabia", text(contact, R.id.tv_contactus_country));
        contact.findViewById(R.id.tv_contactus_subject).performClick();
        ArrayList<View> ok = new ArrayList<>();
        // The subject picker is the latest dialog; its OK button is found by its text and accepts
        // the subject it shows, which the sent message names as Lounge access.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        ((EditText) contact.findViewById(R.id.et_contactus_mess)).setText("My lounge visit was not counted.");
        contact.findViewById(R.id.bt_contactus_send).performClick();

        View sent = dialog(contact.getSupportFragmentManager(), "SendSuccessDialog").getDialog().getWindow().getDecorView();
        assertEquals("OK", text(sent, R.id.tv_dialog_sendsuccess_ok));
        // The server's newest message to the support mailbox must begin with the sender's name,
        // e-mail, country and subject, then the typed text; startsWith lets anything follow it.
        assertTrue(StubServer.lastMessage(SUPPORT).startsWith("From Sam Harbi <demo@example.com>, Saudi Arabia, about Lounge access: "
                + "My lounge visit was not counted."));
    }

    /** The form marks each empty field and a malformed e-mail, and sends nothing. */
    @Test
    public void theContactFormChecksItsFields() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity main = openProfile("demo", "Demo1234");
        main.findViewById(R.id.tv_HotLine).performClick();
        ContactUsActivity contact = AppDriver.next(ContactUsActivity.class);
        // Waiting until the country field is filled keeps the country error out of the result, so
        // only the edited and empty fields fail.
        AppDriver.await("the regions", () -> text(contact, R.id.tv_contactus_country).length() > 0);
        // Snapshot of the newest message, compared at the end to show nothing was sent.
        String before = StubServer.lastMessage(SUPPORT);
        ((EditText) contact.findViewById(R.id.et_contactus_lastname)).setText("");
        ((EditText) contact.findViewById(R.id.ev_contactus_email)).setText("sam@example");
        contact.findViewById(R.id.bt_contactus_send).performClick();
        // Pending work runs so the error views are updated before they are read.
        AppDriver.idle();

        // Last name was cleared, and message and subject were never filled, so each shows the
        // shared empty-field text.
        for (int error : new int[]{R.id.tv_contactus_lastname_error, R.id.tv_contactus_message_error, R.id.tv_contactus_subject_error}) {
            assertEquals(View.VISIBLE, contact.findViewById(error).getVisibility());
            assertEquals(LanguageUtils.getString("SignUp_error_empty"), text(contact, error));
        }
        // First name was not touched and shows no error.
        assertEquals(View.GONE, contact.findViewById(R.id.tv_contactus_firstname_error).getVisibility());
        // sam@example is refused with the e-mail error text.
        assertEquals("Please enter a valid email", text(contact, R.id.tv_contactus_email_error));
        assertEquals(View.GONE, contact.findViewById(R.id.tv_contactus_country_error).getVisibility());
        // The newest message is still the one from before the tap, so the form sent nothing.
        assertEquals(before, StubServer.lastMessage(SUPPORT));
    }

    /** The FAQs come from the server; a link in an answer opens its page. */
    @Test
    public void anAnswersLinkOpensItsPage() {
        MainActivity main = openProfile("demo", "Demo1234");
        main.findViewById(R.id.tv_FAQs).performClick();
        FAQsActivity faqs = AppDriver.next(FAQsActivity.class);
        RecyclerView list = faqs.findViewById(R.id.rv_question);
        // The server gives exactly three questions; the third one's answer holds the link.
        AppDriver.await("the questions", () -> list.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls there and settles first.
        list.scrollToPosition(2);
        AppDriver.idle();
        TextView answer = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content);
        assertEquals("Read the terms and conditions before you book a service.", answer.getText().toString());
        // The answer's text is read as Spanned to reach its ClickableSpan.
        Spanned spanned = (Spanned) answer.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first link must cover exactly the phrase, not the whole answer.
        assertEquals("terms and conditions", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly, as a tap on the phrase would.
        links[0].onClick(answer);

        WebWithoutTitleBarActivity page = AppDriver.next(WebWithoutTitleBarActivity.class);
        // The page URL is the ksa.server system property followed by pages/terms.
        assertEquals(System.getProperty("ksa.server") + "pages/terms", page.getIntent().getStringExtra("url"));
    }

    /** About shows the version and opens the membership agreement under its title. */
    @Test
    public void aboutOpensTheMembershipAgreement() {
        MainActivity main = openProfile("demo", "Demo1234");
        main.findViewById(R.id.tv_About).performClick();
        AboutActivity about = AppDriver.next(AboutActivity.class);
        // Only the prefix is checked, so the version number after it can be anything.
        assertTrue(text(about, R.id.tv_version).startsWith("App version"));
        about.findViewById(R.id.tv_about_membership_agreement).performClick();

        WebWithoutTitleBarActivity page = AppDriver.next(WebWithoutTitleBarActivity.class);
        // The agreement opens the same web screen with the pages/regInfo address on the ksa.server
        // base.
        assertEquals(System.getProperty("ksa.server") + "pages/regInfo", page.getIntent().getStringExtra("url"));
        // Here the web screen's title bar must be visible and carry the agreement's title.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_title).getVisibility());
        assertEquals("Membership agreement", text(page, R.id.tv_web_title));
    }

    /** The device's pictures, as the media store lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the photo test before the provider is registered; every query answers with this
         * one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG, matching the file the photo test writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: insert gives null and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesTheProfilePhoto() throws Exception {
        // A 64 by 48 image is written as JPEG at quality 90 into the app's cache directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Pictures.path = photo.getPath();
        // Registering under MediaStore.AUTHORITY sends media store queries to Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = openProfile("avatar", "Avatar1234");
        // The user answers the start's permission prompt (the screen's results queue behind it).
        ShadowActivity.PermissionsRequest prompt = shadowOf(main).getLastRequestedPermission();
        // An int array made with new is all zeros, and zero is PERMISSION_GRANTED, so every
        // permission asked for comes back granted.
        main.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[prompt.requestedPermissions.length]);
        // The current head value is kept to tell when the upload has replaced it.
        String before = LoginUtils.getCurrentUser().getHead();
        main.findViewById(R.id.iv_head).performClick();

        BoxingActivity picker = AppDriver.next(BoxingActivity.class);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // performItemClick with a null view still calls the grid's item click listener, here for
        // position 1 with id 1.
        grid.performItemClick(null, 1, 1);
        AppDriver.back();

        // The profile fragment is found by the same "606" tag that openProfile selected.
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("606");
        // The success note is shown through the profile fragment's child fragment manager, not the
        // activity's.
        Dialog note = dialog(profile.getChildFragmentManager(), "BlueCloseDialogFragment").getDialog();
        ArrayList<View> found = new ArrayList<>();
        note.getWindow().getDecorView().findViewsWithText(found, "Your profile photo has been updated.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The head changes only after the upload, so it is awaited rather than read once.
        AppDriver.await("the new photo in the user's info", () -> !before.equals(LoginUtils.getCurrentUser().getHead()));
        // The new head must be a path ending in files/head/, the 1901_ prefix, word characters and
        // .jpg.
        assertTrue(LoginUtils.getCurrentUser().getHead().matches(".*/files/head/1901_\\w+\\.jpg"));
    }

    /**
     * Searches depth first and returns the first GridView in child order, or null when the tree
     * has none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
