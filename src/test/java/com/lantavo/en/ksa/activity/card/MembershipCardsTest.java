/*
 * Works on the member's cards from the main screen's cards tab: switching the card in use, opening
 * its details, and removing an expired card. openCardsTab signs in and waits until the tab has
 * loaded a card. tapDialogButton presses a button of a dialog fragment once it appears. Switching
 * and removing both return through the membership screen to the main screen, after which the
 * default card in MembershipCardCache is checked.
 */
package com.lantavo.en.ksa.activity.card;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.tabhost.DpFragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The member's cards on the cards tab: the card in use, switching it, its details, removing an expired one. */
@RunWith(KsaTestRunner.class)
public class MembershipCardsTest {

    /** Signs in, starts the app and opens the cards tab once it shows the card in use. */
    static MainActivity openCardsTab(String user, String password) {
        // Signs in before launch, so the app opens on the main screen rather than the guide.
        AppDriver.signIn(user, password);
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        // The tab is ready only once the change-cards button exists and the card number is filled;
        // clicking earlier could hit a missing view.
        AppDriver.await("the card in use", () -> main.findViewById(R.id.img_change_cards) != null
                && !text(main.findViewById(R.id.view_membership), R.id.tv_card_account).isEmpty());
        return main;
    }

    /** Clicks a button of the dialog shown under the tag in the fragment manager. */
    static void tapDialogButton(FragmentManager manager, String tag, int button) {
        // The dialog is added to the fragment manager asynchronously, so the lookup waits for its
        // tag; idling afterwards lets the click's effects run before the next step.
        AppDriver.await("the dialog " + tag, () -> manager.findFragmentByTag(tag) != null);
        ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().findViewById(button).performClick();
        AppDriver.idle();
    }

    @Test
    public void switchesTheCardInUse() {
        MainActivity main = openCardsTab("nora", "Nora1234");
        assertEquals("4000  1717  0000  0001", text(main.findViewById(R.id.view_membership), R.id.tv_card_account));
        main.findViewById(R.id.img_change_cards).performClick();

        CardListActivity list = AppDriver.next(CardListActivity.class);
        // The list's total shows this member's three cards.
        assertEquals("3", text(list.getWindow().getDecorView(), R.id.tv_total_content));
        // Tapping the row whose text contains "0002" selects the second card; confirming makes it
        // the card in use.
        DiningTest.tapRow(list.findViewById(R.id.rv_cards_list), "0002");
        list.findViewById(R.id.btn_confirm).performClick();

        AppDriver.next(MembershipActivity.class);
        AppDriver.next(MainActivity.class);
        assertEquals("4000171700000002", MembershipCardCache.getDefaultCard().getDragoncode());
    }

    /** The card details page shows the card in use, and offers visits to buy for a card that can be topped up. */
    @Test
    public void showsTheDetailsOfTheCardInUse() {
        // This member's card in use is a topped-up card with 8 visits, so the add-visits button is
        // shown.
        MainActivity main = openCardsTab("demo", "Demo1234");
        main.findViewById(R.id.fl_card_details).performClick();
        DragonCardDetailsActivity details = AppDriver.next(DragonCardDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        assertEquals("Gold Lounge Card", text(page, R.id.tv_cardholder_name));
        assertEquals("Gold Bank", text(page, R.id.tv_issuer_name));
        assertEquals("4000  1234  1234  1001", text(page, R.id.tv_dragon_card_number));
        // shows matches by containment, so "8" passes for any visit text in that view that
        // contains the digit.
        assertTrue(CardAddVisitTest.shows(details.findViewById(R.id.view_lounge_visits), "8"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fl_add_visits).getVisibility());
    }

    /**
     * Only an expired card in use can be removed; the server removes it, and the member confirms
     * which card is used next (closing the list keeps the first).
     */
    @Test
    public void removesAnExpiredCard() {
        MainActivity main = openCardsTab("sami", "Sami1234");
        // The add-visits button is hidden for this member's expired card.
        assertEquals(View.GONE, main.findViewById(R.id.fl_add_visits).getVisibility());
        main.findViewById(R.id.fl_delete_card).performClick();
        // The delete dialogs live in the child fragment manager of the fragment tagged "605", not
        // in the activity's own manager.
        FragmentManager dialogs = main.getSupportFragmentManager().findFragmentByTag("605").getChildFragmentManager();
        // The first dialog asks to confirm the removal; the second, after the server has removed
        // the card, is dismissed with its cancel button, which opens the card list.
        tapDialogButton(dialogs, DialogCommon.class.getSimpleName(), R.id.btn_positive);
        tapDialogButton(dialogs, CloseConfigDialog.class.getSimpleName(), R.id.dialog_cancelbtn);

        CardListActivity list = AppDriver.next(CardListActivity.class);
        // One card remains after the removal.
        assertEquals("1", text(list.getWindow().getDecorView(), R.id.tv_total_content));
        // Cancelling the list keeps its first card, which becomes the default.
        list.findViewById(R.id.btn_cancel).performClick();
        AppDriver.next(MembershipActivity.class);
        AppDriver.next(MainActivity.class);
        assertEquals("4000171700000006", MembershipCardCache.getDefaultCard().getDragoncode());
    }
}
