/*
 * Drives the app from sign-in through the home feed into the product list, then through the
 * filter, sort, gate, airport and search pages, checking the list's names after each step.
 * openList is the entry for every test, and the other helpers read the list, find shown text, open
 * a bar's page and wait for a given list. A page opened from a bar has to finish and have its
 * result passed back to the list with AppDriver.returnResult before the list changes. Every wait
 * is an AppDriver.await on a condition, not a fixed delay.
 */
package com.lantavo.en.ksa.fragment.search;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.common.BlankFragmentActivity;
import com.lantavo.en.ksa.activity.common.ProductFilterActivity;
import com.lantavo.en.ksa.activity.common.ProductsSearchActivity;
import com.lantavo.en.ksa.activity.dining.DiningDetailActivity;
import com.lantavo.en.ksa.adapter.ProductListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** Browse, filter, sort and search the lounges or restaurants of an airport, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class ProductListTest {

    /** Signs in as demo, starts the app and opens the home tab's list of the given kind (at Jeddah). */
    static BlankFragmentActivity openList(int tab) {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        View home = main.getWindow().getDecorView();
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // Waits for more than three feed items and for a view whose tag equals the tab id. The int
        // is boxed to an Integer, so the tab is matched by its tag through equals and not by its
        // view id.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 3 && home.findViewWithTag(tab) != null);
        // Looked up again because the await condition only tests for the view and does not hand it
        // back.
        home.findViewWithTag(tab).performClick();
        BlankFragmentActivity list = AppDriver.next(BlankFragmentActivity.class);
        // More than one name counts as loaded; the first two tests expect exactly two names at
        // this point.
        AppDriver.await("the list", () -> names(list).size() > 1);
        return list;
    }

    /** The names the list holds, top to bottom. */
    public static List<String> names(BlankFragmentActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_products);
        // Reads the adapter's data rather than the visible rows, so rows scrolled out of view
        // still count, in adapter order.
        return ((ProductListAdapter) rows.getAdapter()).getData().stream().map(p -> p.getName()).toList();
    }

    /**
     * True when some view under root whose text contains the given text is on screen; the platform
     * matches text ignoring case. An empty match list gives false.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /**
     * The filter, sort and gate bars all open the same ProductFilterActivity; only the clicked bar
     * id differs.
     */
    static ProductFilterActivity openFilterPage(BlankFragmentActivity list, int bar) {
        list.findViewById(bar).performClick();
        return AppDriver.next(ProductFilterActivity.class);
    }

    /** Picks one of the page's choices, which closes it with the choice. */
    static void choose(BlankFragmentActivity list, ProductFilterActivity page, int listId, String text) {
        RecyclerView rows = page.findViewById(listId);
        // The choices load after the page opens, so the tap waits for at least one row.
        AppDriver.await("the choices", () -> rows.getAdapter().getItemCount() > 0);
        tapRow(rows, text);
        // Picking a row must close the page by itself, with no apply button, before its result is
        // passed back.
        assertTrue(page.isFinishing());
        AppDriver.returnResult(list, page);
    }

    static void awaitNames(BlankFragmentActivity list, String... names) {
        // Compares the whole list in order, so extra rows or a wrong sort order both keep it
        // waiting.
        AppDriver.await("the list " + List.of(names), () -> names(list).equals(List.of(names)));
    }

    @Test
    public void filtersTheRestaurantsOfTheAirportAndOpensOne() {
        BlankFragmentActivity list = openList(R.id.tab_dining);
        // Before any filter the dining list holds these two, in this order.
        assertEquals(List.of("Corniche Grill", "Date Palm Cafe"), names(list));
        ProductFilterActivity filter = openFilterPage(list, R.id.tv_filter);
        View page = filter.getWindow().getDecorView();
        // The tag choices arrive after the page opens, so the test waits before searching for the
        // tag's view.
        AppDriver.await("the tags", () -> shows(page, "Before security"));
        ArrayList<View> tag = new ArrayList<>();
        page.findViewsWithText(tag, "Before security", View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the tag label.
        tag.get(0).performClick();
        // Unlike a sort or gate choice, a tag only takes effect when applied, and applying closes
        // the page.
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(filter.isFinishing());
        AppDriver.returnResult(list, filter);

        awaitNames(list, "Date Palm Cafe");
        // The filter bar then shows the chosen tag in place of its own label.
        assertEquals("Before security", ((TextView) list.findViewById(R.id.tv_filter)).getText().toString());
        // Only the remaining restaurant can be tapped, and it opens its detail page.
        tapRow(list.findViewById(R.id.rv_products), "Date Palm Cafe");
        AppDriver.next(DiningDetailActivity.class);
    }

    /** The list follows another airport picked from its header, and sorts by name. */
    @Test
    public void listsAnotherAirportsLoungesSortedByName() {
        BlankFragmentActivity list = openList(R.id.tab_lounge);
        // The list's header opens the airport search.
        list.findViewById(R.id.srv_product).performClick();
        AirportSearchActivity search = AppDriver.next(AirportSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        // Text typed before the box is enabled could be lost, so the test waits first.
        AppDriver.await("the search box", box::isEnabled);
        box.setText("riyadh");
        RecyclerView airports = search.findViewById(R.id.rv_airports);
        AppDriver.await("a result", () -> airports.getAdapter().getItemCount() > 0);
        // Picking an airport returns to the list with no returnResult call, and the list reloads
        // that airport's lounges in the order the server gives.
        tapRow(airports, "King Khalid International Airport");
        awaitNames(list, "Najd Lounge", "Falcon Lounge");

        // The sort bar opens the same page with its sort choices; picking "Name" closes it.
        choose(list, openFilterPage(list, R.id.tv_sort), R.id.rv_sort, "Name");
        // Sorting by name swaps the two lounges: F comes before N.
        awaitNames(list, "Falcon Lounge", "Najd Lounge");
        // The sort bar then shows the chosen sort's name.
        assertEquals("Name", ((TextView) list.findViewById(R.id.tv_sort)).getText().toString());
    }

    /** The gate page searches the airport's gates (a gate it lacks finds none); a gate narrows the list. */
    @Test
    public void aGateNarrowsTheList() {
        BlankFragmentActivity list = openList(R.id.tab_dining);
        ProductFilterActivity gates = openFilterPage(list, R.id.tv_gate);
        EditText box = gates.findViewById(R.id.et_gate);
        // A gate the airport lacks leaves the page showing its no-result text.
        box.setText("Z9");
        AppDriver.await("the answer", () -> gates.findViewById(R.id.tv_no_result).isShown());
        assertEquals("No gates found", ((TextView) gates.findViewById(R.id.tv_no_result)).getText().toString());
        // Lowercase "b1" still finds Gate B1.
        box.setText("b1");
        AppDriver.await("the gate", () -> gates.findViewById(R.id.rv_gate).isShown());
        choose(list, gates, R.id.rv_gate, "Gate B1");
        // Gate B1 leaves only one restaurant.
        awaitNames(list, "Date Palm Cafe");
    }

    /** The list's search finds the airport's restaurants by name, says when none matches, and opens one. */
    @Test
    public void searchesTheRestaurantsOfTheAirport() {
        BlankFragmentActivity list = openList(R.id.tab_dining);
        ViewGroup bar = list.findViewById(R.id.constraint_title);
        // The search button is taken as the title bar's last child, since the test finds it by
        // position and not by id.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ProductsSearchActivity search = AppDriver.next(ProductsSearchActivity.class);
        RecyclerView rows = search.findViewById(R.id.rv_products);
        // Before any text is typed, the page shows a popular section.
        AppDriver.await("the popular restaurants", () -> shows(rows, "Popular"));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("atlantis");
        AppDriver.await("the answer", () -> shows(rows, "No results"));
        box.setText("palm");
        // Waits until the no-result text is gone and the first row drawn on screen reads Date Palm
        // Cafe; unlike names, this reads the drawn rows, not adapter data.
        AppDriver.await("the restaurant", () -> !shows(rows, "No results") && rows.getChildCount() > 0
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product)).getText().toString().equals("Date Palm Cafe"));
        // Clicking that row opens the restaurant's detail page.
        rows.getChildAt(0).performClick();
        AppDriver.next(DiningDetailActivity.class);
    }
}
