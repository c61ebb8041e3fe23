package com.lantavo.en.ksa.activity.retails;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.Screenshots;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinSuccessActivity;
import com.lantavo.en.ksa.activity.dufry.DufryMembershipActivity;
import com.lantavo.en.ksa.fragment.RetailsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J18: the duty-free shops of an airport and the duty-free club, against the stand-in server. */
@RunWith(KsaTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetailTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView awaitRows(View root, int id) {
        AppDriver.await("the list", () -> root.findViewById(id) != null
                && ((RecyclerView) root.findViewById(id)).getAdapter() != null
                && ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() > 0);
        return root.findViewById(id);
    }

    /** The sign-in page as a browser shows it: its "Continue" link is the one the user follows. */
    static String continueLink(String page) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1).replace("&amp;", "&");
        }
    }

    @Test
    public void joinsTheDutyFreeClubFromTheRetailPage() throws Exception {
        AppDriver.signIn("shopper", "Shop1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        View home = main.getWindow().getDecorView();
        AppDriver.await("the retail tab", () -> home.findViewWithTag(R.id.tab_retail) != null);
        home.findViewWithTag(R.id.tab_retail).performClick();

        RetailsListActivity retail = AppDriver.next(RetailsListActivity.class);
        View page = retail.getWindow().getDecorView();
        RecyclerView stores = awaitRows(page, R.id.rv_retails_list);
        Screenshots.save(retail, "retail-list");
        assertEquals("King Abdulaziz International Airport", text(page, R.id.tv_airport));
        assertEquals(2, stores.getAdapter().getItemCount());
        AppDriver.idle();
        retail.findViewById(R.id.iv_retails_dufryimg).performClick();

        DufryJoinActivity join = AppDriver.next(DufryJoinActivity.class);
        Screenshots.save(join, "dufry-join");
        join.findViewById(R.id.bt_durfyjoin_join).performClick();
        WebWithoutTitleBarActivity web = AppDriver.next(WebWithoutTitleBarActivity.class);
        ViewGroup frame = web.findViewById(R.id.fl_webView);
        WebView view = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, continueLink(web.getIntent().getStringExtra("url")));
        assertTrue(web.isFinishing());
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent,
                shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        DufryJoinSuccessActivity success = AppDriver.next(DufryJoinSuccessActivity.class);
        Screenshots.save(success, "dufry-success");
        success.findViewById(R.id.bt_dufryjoin_success_membership).performClick();
        DufryMembershipActivity membership = AppDriver.next(DufryMembershipActivity.class);
        View card = membership.getWindow().getDecorView();
        Screenshots.save(membership, "dufry-membership");
        assertEquals("10% Discount", text(card, R.id.tv_dufrymembership_discountvalue));
        assertTrue(text(card, R.id.tv_dufrymembership_code).length() > 0);
    }
}
