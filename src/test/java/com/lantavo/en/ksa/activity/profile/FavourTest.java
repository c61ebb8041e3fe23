/*
 * Checks that starring a restaurant on its detail page puts it in the signed-in user's favourites,
 * that the list row reopens the page with the star still set, that another user on the same phone
 * sees none, and that the list's own star removes the entry. favourRestaurantOfTheFeed stars the
 * restaurant in a session of its own and closes every screen, so each test then reads what was
 * stored through a fresh launch or a direct start of FavourActivity. openFromProfile and shows are
 * static because VisitedPlacesTest reuses them, and shows counts only views that are really
 * displayed.
 */
package com.lantavo.en.ksa.activity.profile;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.dining.DiningDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Favourites, kept on the phone for each user. */
@RunWith(KsaTestRunner.class)
public class FavourTest {

    /** Opens the profile tab and taps one of its rows. */
    static void openFromProfile(MainActivity main, int row) {
        ((TabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(2).performClick();
        // The profile tab's rows may not exist right after the tab click, so the row is looked up
        // only once the wait sees it; clicking a null lookup would throw.
        AppDriver.await("the profile", () -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
    }

    static boolean shows(View root, String text) {
        // findViewsWithText adds every view under root whose text contains the given text,
        // ignoring case, so a partial match such as a city inside a longer address also counts.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // A match in a view that is hidden, or under a hidden parent, does not count; no match at
        // all gives false.
        return found.stream().anyMatch(View::isShown);
    }

    /** Marks the restaurant of the home feed as a favourite on its page. */
    static void favourRestaurantOfTheFeed(String name) {
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // The row search needs the adapter filled, so the tap waits until the feed holds more than
        // three items.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 3);
        tapRow(feed, name);
        DiningDetailActivity detail = AppDriver.next(DiningDetailActivity.class);
        // The star is clicked only after ll_Bottom turns visible, which this helper takes as the
        // page having loaded.
        AppDriver.await("the restaurant", () -> detail.findViewById(R.id.ll_Bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_favour1).performClick();
        // isSelected is how the star's on state is read, here and in both tests below.
        assertTrue(detail.findViewById(R.id.btn_favour1).isSelected());
        // Closing every screen makes the caller's next launch or start begin from a new activity,
        // so what it shows must come from the stored favourite.
        AppDriver.closeAll();
    }

    /**
     * One starred restaurant must give exactly one row showing its name and city, and the page it
     * opens must come up with the star selected.
     */
    @Test
    public void aFavouriteRestaurantIsListedAndOpens() {
        AppDriver.signIn("demo", "Demo1234");
        favourRestaurantOfTheFeed("Date Palm Cafe");
        AppDriver.launch();
        openFromProfile(AppDriver.next(MainActivity.class), R.id.tv_My_Favourites);

        FavourActivity favourites = AppDriver.next(FavourActivity.class);
        RecyclerView list = favourites.findViewById(R.id.lv_favour);
        // Exactly one row assumes the demo user starts this test with no favourites besides the
        // one just added.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(list, "Date Palm Cafe"));
        assertTrue(shows(list, "Jeddah"));
        tapRow(list, "Date Palm Cafe");
        DiningDetailActivity detail = AppDriver.next(DiningDetailActivity.class);
        // The star is awaited rather than asserted, since its state is set once the page's data
        // arrives.
        AppDriver.await("the restaurant", () -> detail.findViewById(R.id.btn_favour1).isSelected());
    }

    /** Another user on the phone has none of them; taking the star off empties the list. */
    @Test
    public void favouritesBelongToTheirUserAndTheStarRemovesOne() {
        // The favourite is stored under the demo user before a second user signs in on the same
        // phone.
        AppDriver.signIn("demo", "Demo1234");
        favourRestaurantOfTheFeed("Corniche Grill");

        AppDriver.signIn("layla", "Layla1234");
        // FavourActivity is started directly by intent, without going through the profile tab.
        FavourActivity others = (FavourActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), FavourActivity.class));
        assertEquals(0, ((RecyclerView) others.findViewById(R.id.lv_favour)).getAdapter().getItemCount());
        assertTrue(shows(others.getWindow().getDecorView(), "No favourites yet"));
        // Screens are closed before switching back, so the demo user's list is a new activity.
        AppDriver.closeAll();

        AppDriver.signIn("demo", "Demo1234");
        FavourActivity favourites = (FavourActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), FavourActivity.class));
        RecyclerView list = favourites.findViewById(R.id.lv_favour);
        assertTrue(shows(list, "Corniche Grill"));
        // The list holds only this favourite, so child 0 is its row; tapping that row's star
        // empties the adapter and brings up the empty text without reopening the screen.
        list.getChildAt(0).findViewById(R.id.btn_star).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shows(favourites.getWindow().getDecorView(), "No favourites yet"));
    }
}
