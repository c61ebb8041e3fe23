/*
 * Checks the home feed of a signed-in member. The test waits until the feed's data holds a lounge
 * section, scrolls to it, reads its rating and follows its header to the full list shown in
 * BlankFragmentActivity. isLounges picks the section by its type value, and ProductListTest.names
 * reads the names in that list.
 */
package com.lantavo.en.ksa.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.BlankFragmentActivity;
import com.lantavo.en.ksa.adapter.HomeAdapter;
import com.lantavo.en.ksa.fragment.search.ProductListTest;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The home feed of the user's airport, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class HomeFeedTest {

    /** A section's cards show their places' stars (whole ones), and its "See all" lists every place of its kind at the airport. */
    @Test
    public void aSectionOfTheFeedListsAllItsPlaces() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        HomeAdapter adapter = (HomeAdapter) feed.getAdapter();
        AppDriver.await("the lounges of the feed", () -> adapter.getData().stream().anyMatch(HomeFeedTest::isLounges));
        // The position of the first lounge section in the adapter's data is used as its adapter
        // position.
        int section = adapter.getData().indexOf(adapter.getData().stream().filter(HomeFeedTest::isLounges).findFirst().get());
        // The row must be scrolled into view and laid out before findViewHolderForAdapterPosition
        // can return it; otherwise it returns null.
        feed.scrollToPosition(section);
        AppDriver.idle();
        View row = feed.findViewHolderForAdapterPosition(section).itemView;
        // The rating is cast to int, so only whole stars are compared.
        assertEquals(5, (int) ((SmallRatingBar) row.findViewById(R.id.rating_bar)).getRating());
        row.findViewById(R.id.constraint_product_title).performClick();

        BlankFragmentActivity list = AppDriver.next(BlankFragmentActivity.class);
        AppDriver.await("the lounges", () -> !ProductListTest.names(list).isEmpty());
        // The order counts: the list must hold exactly these two names in this order.
        assertEquals(List.of("Oasis Lounge", "Red Sea Lounge"), ProductListTest.names(list));
    }

    static boolean isLounges(Object item) {
        // A section counts as lounges when it is an IndexInfo whose type is "1"; any other item is
        // rejected.
        return item instanceof HomeIndexEntity.IndexInfo && "1".equals(((HomeIndexEntity.IndexInfo) item).getType());
    }
}
