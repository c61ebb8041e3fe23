/*
 * Tests the airport's duty-free store list, its search and filters, the duty-free club's join flow
 * and membership card, and retail offers, by driving the screens as a user would. tapBanner and
 * openStores are shared steps, and continueLink fetches the sign-in page a web screen would show
 * so that a test can follow its link without a browser. Results between screens are handed back by
 * hand with SpaTest.handBack or with the shadow's receiveResult, since Robolectric does not
 * deliver them by itself. The accounts used (shopper, guestonly, clubber, demo) decide whether the
 * user sees the join offer, the card, or a refusal.
 */
package com.lantavo.en.ksa.activity.retails;

import static com.lantavo.en.ksa.AppDriver.awaitRows;
import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinSuccessActivity;
import com.lantavo.en.ksa.activity.dufry.DufryMembershipActivity;
import com.lantavo.en.ksa.activity.spa.SpaTest;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.intlapp.dpviews.LoadMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The duty-free shops of an airport and the duty-free club, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class RetailTest {

    /**
     * Taps the club banner until the page has the club's answer and opens the next screen (a tap before it does
     * nothing). The app drops a tap within a second of the last one, so the taps are over a second apart.
     */
    static void tapBanner(Activity retail) {
        // A one-element array is used because the lambda cannot assign a captured local variable.
        // It starts at 0, so the first check always taps.
        long[] last = {0};
        AppDriver.await("the club's screen", () -> {
            // Waiting 1,100 ms keeps each tap more than a second after the previous one, with a
            // 100 ms margin. With a 1,000 ms gap some taps could be dropped.
            if (System.currentTimeMillis() - last[0] > 1_100) {
                retail.findViewById(R.id.iv_retails_dufryimg).performClick();
                last[0] = System.currentTimeMillis();
            }
            // The wait ends as soon as any activity has been started, whichever screen the banner
            // leads to.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
    }

    /** The sign-in page as a browser shows it: its "Continue" link is the one the user follows. */
    static String continueLink(String page) throws Exception {
        // The page is fetched from its URL with java.net and read as UTF-8. The stream is closed
        // by try-with-resources even when the assertion fails.
        try (InputStream in = new URL(page).openStream()) {
            // The pattern takes the first double-quoted href on the page, and that link is the one
            // returned.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            // Only &amp; is unescaped, so href="next?a=1&amp;b=2" becomes next?a=1&b=2, and any
            // other entity is left as it is.
            return m.group(1).replace("&amp;", "&");
        }
    }

    /**
     * Signed in as shopper, the test goes from the retail tab's store list through the club
     * banner, joins in the web screen, and checks the success message and the Gold card with its
     * 15% discount.
     */
    @Test
    public void joinsTheDutyFreeClubFromTheRetailPage() throws Exception {
        AppDriver.signIn("shopper", "Shop1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        View home = main.getWindow().getDecorView();
        // The tab is found by a tag equal to its id resource, and it is looked for only once it
        // has been added.
        AppDriver.await("the retail tab", () -> home.findViewWithTag(R.id.tab_retail) != null);
        home.findViewWithTag(R.id.tab_retail).performClick();

        RetailsListActivity retail = AppDriver.next(RetailsListActivity.class);
        View page = retail.getWindow().getDecorView();
        // awaitRows hands back the store list, which is then checked to hold the two stores of
        // Jeddah's airport.
        RecyclerView stores = awaitRows(page, R.id.rv_retails_list);
        assertEquals("King Abdulaziz International Airport", text(page, R.id.tv_airport));
        assertEquals(2, stores.getAdapter().getItemCount());
        tapBanner(retail);

        DufryJoinActivity join = AppDriver.next(DufryJoinActivity.class);
        join.findViewById(R.id.bt_durfyjoin_join).performClick();
        WebWithoutTitleBarActivity web = AppDriver.next(WebWithoutTitleBarActivity.class);
        ViewGroup frame = web.findViewById(R.id.fl_webView);
        // The web view is taken to be the last child of the frame. The cast fails if any other
        // view was added after it.
        WebView view = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        // The app's WebViewClient is given the page's Continue link directly, as if the web view
        // had followed it, and that must close the web screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, continueLink(web.getIntent().getStringExtra("url")));
        assertTrue(web.isFinishing());
        // The web screen's result is delivered to the join screen, which then opens the success
        // page.
        SpaTest.handBack(join, web);

        DufryJoinSuccessActivity success = AppDriver.next(DufryJoinSuccessActivity.class);
        assertTrue(text(success, R.id.tv_dufryjoin_success_tip).endsWith("Your membership stays Gold."));
        success.findViewById(R.id.bt_dufryjoin_success_membership).performClick();
        DufryMembershipActivity membership = AppDriver.next(DufryMembershipActivity.class);
        View card = membership.getWindow().getDecorView();
        assertEquals("15% Discount", text(card, R.id.tv_dufrymembership_discountvalue));
        // The code's value is not fixed here; it only has to be present.
        assertTrue(text(card, R.id.tv_dufrymembership_code).length() > 0);
    }

    static RetailsListActivity openStores() {
        AppDriver.await("the user's airport", () -> DefaultAirportCache.getDefaultAirport() != null);
        // As in openRestaurant, the list is started only once the user's airport is known, and the
        // helper waits for the rows before returning.
        RetailsListActivity retail = (RetailsListActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RetailsListActivity.class));
        awaitRows(retail.getWindow().getDecorView(), R.id.rv_retails_list);
        return retail;
    }

    /**
     * The store list follows the search (a name or terminal; none found shows the empty view), the
     * terminal filter and the airport picked among those with stores.
     */
    @Test
    public void theStoreListFollowsTheSearchTheTerminalAndTheAirport() {
        // As guestonly, the test checks each search against the store count: "perf" leaves one
        // store, an unknown name leaves none, and an empty query brings back both.
        AppDriver.signIn("guestonly", "Guest1234");
        RetailsListActivity retail = openStores();
        View page = retail.getWindow().getDecorView();
        RecyclerView stores = page.findViewById(R.id.rv_retails_list);
        EditText search = page.findViewById(R.id.et_dufry_store_search);
        search.setText("perf");
        assertEquals(1, stores.getAdapter().getItemCount());
        search.setText("Narnia");
        // With no match, the list is hidden and the load view's empty view is shown in its place.
        assertEquals(View.GONE, stores.getVisibility());
        assertEquals(View.VISIBLE, ((LoadMaster) page.findViewById(R.id.load_master)).getEmptyView().getVisibility());
        search.setText("");
        assertEquals(2, stores.getAdapter().getItemCount());

        RecyclerView filters = page.findViewById(R.id.rv_retails_filter);
        // The first filter chip opens the terminal selector, which is itself a list, so tapRow can
        // pick "Terminal 1" from it.
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        tapRow(page.findViewById(R.id.fsv_retails_select), "Terminal 1");
        AppDriver.idle();
        assertEquals(1, stores.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row. With a single store left, that row is Travel
        // Essentials.
        assertEquals("Travel Essentials", text(stores.getChildAt(0), R.id.tv_item_dufry_store_name));

        page.findViewById(R.id.ll_airport).performClick();
        RetailsAirportsListActivity airports = AppDriver.next(RetailsAirportsListActivity.class);
        ((EditText) airports.findViewById(R.id.et_search)).setText("Dubai");
        RecyclerView found = airports.findViewById(R.id.rv_retail_airport);
        // The airport search must narrow to exactly one match before it is tapped.
        AppDriver.await("Dubai", () -> found.getAdapter().getItemCount() == 1);
        tapRow(found, "Dubai International Airport");
        // The picked airport reaches the store list through the result handed back.
        SpaTest.handBack(retail, airports);
        AppDriver.await("Dubai's stores", () -> text(page, R.id.tv_airport).equals("Dubai International Airport"));
        assertEquals(2, stores.getAdapter().getItemCount());
        // The terminal picked at Jeddah no longer filters Dubai's stores.
        search.setText("Fashion");
        // Only one of Dubai's two stores matches "Fashion", which also shows that no terminal
        // filter is left on.
        assertEquals(1, stores.getAdapter().getItemCount());
    }

    /** A member of the club is shown the membership card from the banner, as the server keeps it. */
    @Test
    public void aMemberOfTheClubIsShownTheCard() {
        // clubber already belongs to the club, so the banner opens the membership card directly
        // instead of the join screen.
        AppDriver.signIn("clubber", "Club1234");
        RetailsListActivity retail = openStores();
        tapBanner(retail);
        DufryMembershipActivity membership = AppDriver.next(DufryMembershipActivity.class);
        View card = membership.getWindow().getDecorView();
        // Spaces are removed before the comparison, so the code matches whatever grouping the card
        // uses to show it.
        AppDriver.await("the card", () -> text(card, R.id.tv_dufrymembership_code).replace(" ", "").equals("20001"));
        assertEquals("15% Discount", text(card, R.id.tv_dufrymembership_discountvalue));
    }

    /** A sign-in code that the server refuses (spent or never given) is reported, and the user stays outside the club. */
    @Test
    public void aSignInTheServerRefusesShowsItsMessage() {
        AppDriver.signIn("guestonly", "Guest1234");
        // The join offer is built in the test with an empty token, so the join screen starts
        // without any data from the server.
        DufryJoinEntity offer = new DufryJoinEntity();
        offer.setTargetTier("Gold");
        offer.setTargetDiscount("15%");
        offer.setToken("");
        DufryJoinActivity.start(RuntimeEnvironment.getApplication(), offer);
        // AppDriver.next is called without a class here, so the cast checks the type of the screen
        // that was started.
        DufryJoinActivity join = (DufryJoinActivity) AppDriver.next();
        join.findViewById(R.id.bt_durfyjoin_join).performClick();
        WebWithoutTitleBarActivity web = AppDriver.next(WebWithoutTitleBarActivity.class);
        Intent spent = new Intent().putExtra("bundle_dufrysuccess", true).putExtra("extra_code", "spent-code");
        // The web screen's return is played by hand: the intent the join screen started for a
        // result gets a canceled result that carries a success flag and an already spent code.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, spent);
        AppDriver.await("the refusal", () -> SpaTest.showsDialog(join, "The sign-in has expired. Please try again."));
        // The join screen must stay open after the refusal, so the user remains outside the club.
        assertTrue(!join.isFinishing());
    }

    /**
     * A retail offer on the home feed opens its page; redeeming it with a card that has retail
     * rights lists the shops to choose a location from.
     */
    @Test
    public void aRetailOfferOnTheHomeFeedAsksForTheShopToRedeemAt() {
        // startAsMember signs in as demo and opens the home screen, whose card has retail rights.
        MainActivity main = AppDriver.startAsMember("demo", "Demo1234");
        RecyclerView feed = main.findViewById(R.id.rv_home);
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, "Duty Free Perfumes");

        RetailsDetailsActivity offer = AppDriver.next(RetailsDetailsActivity.class);
        View page = offer.getWindow().getDecorView();
        assertEquals("Duty Free Perfumes", text(page, R.id.tv_retails_details_name));
        assertEquals("10%", text(page, R.id.tv_retails_details_promotionnew));
        assertEquals("Fragrances", text(page, R.id.tv_retails_details_toast));
        offer.findViewById(R.id.bt_retails_details_redeemoffer).performClick();

        RetailsListActivity shops = AppDriver.next(RetailsListActivity.class);
        awaitRows(shops.getWindow().getDecorView(), R.id.rv_retails_list);
        // Opened to pick a shop for an offer, the store list hides its airport picker, so the user
        // cannot switch airports there.
        assertEquals(View.GONE, shops.findViewById(R.id.ll_airport).getVisibility());
    }

    /** On a short phone, an offer's page scrolled past its banner shows the top bar. */
    @Test
    @Config(qualifiers = "h280dp")
    public void scrolledPastItsBannerAnOfferShowsTheTopBar() {
        // Only a name is set on the offer, which is enough for the page to open. The 280dp height
        // leaves the page taller than the screen, so it can scroll.
        HomeIndexEntity.InnerData data = new HomeIndexEntity.InnerData();
        data.setName("Duty Free Perfumes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailsDetailsActivity.class).putExtra("bundle_data", data);
        RetailsDetailsActivity offer = (RetailsDetailsActivity) AppDriver.start(intent);
        // Scrolling to a y of 10,000 is meant to go well past the banner, whatever the content
        // height.
        offer.findViewById(R.id.sv_restroom).scrollTo(0, 10_000);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_top2).getVisibility());
    }

    /** A member without a card who redeems an offer is told to add one (the server finds no card), and stays on the offer. */
    @Test
    public void aMemberWithoutACardIsAskedToAddOne() {
        AppDriver.signIn("guestonly", "Guest1234");
        HomeIndexEntity.InnerData data = new HomeIndexEntity.InnerData();
        data.setName("Duty Free Perfumes");
        // A discount is set so that the offer shows one to redeem, and only the card check is left
        // to refuse it.
        data.setDiscount("10%");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailsDetailsActivity.class).putExtra("bundle_data", data);
        RetailsDetailsActivity offer = (RetailsDetailsActivity) AppDriver.start(intent);
        offer.findViewById(R.id.bt_retails_details_redeemoffer).performClick();
        AppDriver.await("the message", () -> ShadowToast.showedToast("Please add a membership card to redeem retail offers."));
        // No activity was started, so the user stays on the offer page after the message.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
