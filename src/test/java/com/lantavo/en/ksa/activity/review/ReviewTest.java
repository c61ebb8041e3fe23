/*
 * Robolectric tests that drive the review screens end to end through AppDriver. They open screens
 * either by tapping through the app or by starting them directly with string extras, act on views,
 * and then poll with AppDriver.await until data loaded from the server shows up. photoOnThePhone
 * has to run before a photo picker opens, so that its fake media store already holds a real image
 * file. Results between screens are delivered by hand with returnResult, because Robolectric does
 * not pass them back on its own. Tests that act as a member sign in before they open any screen.
 */
package com.lantavo.en.ksa.activity.review;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.dining.DiningDetailActivity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.intlapp.modules.boxing.ui.BoxingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Reviews and photos of a place, against the stand-in server (nadia, at Dubai, and Falafel Bar's reviews). */
@RunWith(KsaTestRunner.class)
public class ReviewTest {

    /**
     * Searches root and every view under it for one whose text contains the given string. It
     * returns false when nothing matches, so tests can poll it until a view's text arrives.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Extras come as alternating key and value pairs and are always put as strings, so the started
     * screen must read them as strings. For example, ("code", "DXB-R2", "codeType", "2") adds two
     * extras. An odd count throws an index error when it reaches the missing value.
     */
    static Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppDriver.start(intent);
    }

    /** The review list, from the start: the home feed of the member's airport, Falafel Bar, its reviews. */
    static ReviewListActivity openReviews() {
        // Walks the same path a user takes: the home feed, then the restaurant's page, then its
        // reviews. Each step waits for its data, so the next tap never lands on a screen that is
        // still loading.
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // Waits for more than one item, not merely a non-empty feed, before searching the rows by
        // name.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, "Falafel Bar");
        DiningDetailActivity detail = AppDriver.next(DiningDetailActivity.class);
        // The summary is clicked only once it is shown, which means the restaurant's data has
        // arrived.
        AppDriver.await("the reviews' summary", () -> detail.findViewById(R.id.rel_ReviewNum).isShown());
        detail.findViewById(R.id.rel_ReviewNum).performClick();
        ReviewListActivity list = AppDriver.next(ReviewListActivity.class);
        // Returns only when at least one review is listed, so callers can read the rows right
        // away.
        AppDriver.await("the reviews", () -> reviews(list).getAdapter().getCount() > 0);
        return list;
    }

    static ListView reviews(Activity list) {
        return list.findViewById(R.id.lv_sharing);
    }

    /** The pencil the review list adds to its title bar. */
    static View writeButton(Activity list) {
        ViewGroup title = list.findViewById(R.id.constraint_title);
        // Relies on the pencil being the last child of the title bar. If another view is appended
        // after it, this returns that view instead.
        return title.getChildAt(title.getChildCount() - 1);
    }

    /** A photo in the phone's media store, as the picker lists it. */
    static void photoOnThePhone() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "falafel.jpg");
        // Writes a real 64 by 48 JPEG, so code that opens the listed path finds a file it can
        // decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The path is set before the provider is registered, so the first query already returns
        // it.
        PhotoStore.path = photo.getPath();
        // Registers PhotoStore under the media store's authority, so queries the app sends there
        // are answered by it.
        Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
        // Grants image access up front, so the picker can list photos without a permission prompt
        // in the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** The phone's media store, holding one photo. */
    public static class PhotoStore extends ContentProvider {
        /**
         * Static, so every provider instance answers with the same file. It is set by
         * photoOnThePhone and keeps its value until it is set again.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection, selection and sort order, and always returns one row
            // whose DATA column holds the path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded, which lets Robolectric register it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns no uri, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /** Ends the screen and hands its result to the screen that started it for one, as the system does. */
    static void returnResult(Activity from, Activity to) {
        from.finish();
        // Replays the result that from set onto to's onActivityResult, using from's starting
        // intent as the request, because Robolectric delivers no results by itself.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Runs the work the result handler posted, so the caller's checks see its effect.
        AppDriver.idle();
    }

    @Test
    public void writesAReviewWithAPhotoFromTheReviewsOfARestaurant() throws Exception {
        // Must come before the picker opens, or it would list no photo.
        photoOnThePhone();
        AppDriver.signIn("nadia", "Nadia1234");
        ReviewListActivity list = openReviews();
        writeButton(list).performClick();

        WriteReviewActivity write = AppDriver.next(WriteReviewActivity.class);
        assertEquals("Falafel Bar", ((TextView) write.findViewById(R.id.tv_title)).getText().toString());
        GridView photos = write.findViewById(R.id.gridView);
        for (int added = 0; added < 2; added++) {
            // The last tile adds a photo.
            photos.performItemClick(photos.getAdapter().getView(added, null, photos), added, added);
            BoxingActivity picker = AppDriver.next(BoxingActivity.class);
            GridView tiles = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            // Picks the picker grid's item at position 1, then hands the picker's result back to
            // the form.
            tiles.performItemClick(null, 1, 1);
            returnResult(picker, write);
        }
        // Three tiles means the two picked photos plus the add tile.
        assertEquals(3, photos.getAdapter().getCount());
        ((EditText) write.findViewById(R.id.edtComment)).setText("Good falafel wraps, and quick too.");
        write.findViewById(R.id.btnPost).performClick();
        // A successful post finishes the form, so waiting for isFinishing waits for the server's
        // answer.
        AppDriver.await("the review to be posted", write::isFinishing);

        // Handing the form's result to the list is what shows the thanks banner and reloads the
        // reviews.
        returnResult(write, list);
        assertTrue(list.findViewById(R.id.linearThanks).isShown());
        AppDriver.await("the new review", () -> shows(reviews(list), "Good falafel wraps, and quick too."));
        // The new review is expected as the first row.
        View row = reviews(list).getChildAt(0);
        assertTrue(shows(row, "Good falafel wraps, and quick too."));
        assertEquals(View.VISIBLE, row.findViewById(R.id.linearImgs).getVisibility());
        // The row's own grid holds just the two photos, with no add tile.
        assertEquals(2, ((GridView) row.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** The post button waits for text; text of spaces only goes to the server, which asks for the review, and the form stays. */
    @Test
    public void aReviewNeedsItsText() {
        AppDriver.signIn("nadia", "Nadia1234");
        // Opens the form directly, with the restaurant's code, code type and name as extras,
        // instead of tapping through.
        Activity write = start(WriteReviewActivity.class, "resCode", "DXB-R2", "codeType", "2", "resName", "Falafel Bar");
        // The post button stays disabled while the text is empty.
        assertFalse(write.findViewById(R.id.btnPost).isEnabled());
        ((EditText) write.findViewById(R.id.edtComment)).setText("   ");
        // Text made only of spaces enables the button and is posted. The refusal arrives as the
        // server's toast, not as a check made by the form.
        write.findViewById(R.id.btnPost).performClick();
        AppDriver.await("the server's answer", () -> "Please write your review.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(write.isFinishing());
    }

    /** A like is counted and its member listed; a reply joins the review's comments. */
    @Test
    public void likesAndRepliesToAReview() {
        AppDriver.signIn("nadia", "Nadia1234");
        Activity detail = start(ReviewDetailActivity.class, "shareId", "1801", "resName", "Falafel Bar");
        TextView likes = detail.findViewById(R.id.txtLikeCount);
        AppDriver.await("the review", () -> shows(detail.findViewById(R.id.txtContent), "Crispy falafel and fresh bread, ready in five minutes."));
        // The review starts with no likes, so the count of 1 afterwards comes from this tap.
        assertEquals("0", likes.getText().toString());
        detail.findViewById(R.id.linearLike).performClick();
        AppDriver.await("the like", () -> likes.getText().toString().equals("1"));
        AppDriver.await("who likes it", () -> detail.findViewById(R.id.ll_likes).isShown());
        assertEquals("1 like", ((TextView) detail.findViewById(R.id.txtLikeDesc)).getText().toString());

        ((EditText) detail.findViewById(R.id.edtReply)).setText("Thanks, I will try the hummus.");
        detail.findViewById(R.id.btnReply).performClick();
        AppDriver.await("the reply", () -> shows(detail.findViewById(R.id.linearReply), "Thanks, I will try the hummus."));
        // An earlier reply must still be listed, which shows the new reply is added to the replies
        // and does not replace them.
        assertTrue(shows(detail.findViewById(R.id.linearReply), "The hummus is good too."));
    }

    /** A photo is reported from its page with a reason; without one the form asks for it. */
    @Test
    public void reportsAPhotoWithAReason() {
        AppDriver.signIn("nadia", "Nadia1234");
        Activity all = start(AllPhotosActivity.class, "code", "DXB-R2", "codeType", "2");
        RecyclerView grid = all.findViewById(R.id.rv_img);
        AppDriver.await("the photos", () -> grid.getAdapter().getItemCount() > 0);
        // Lets the grid lay out, so the view holder at position 0 is bound. Without this,
        // findViewHolderForAdapterPosition can return null.
        AppDriver.idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoDetailActivity photo = AppDriver.next(PhotoDetailActivity.class);
        photo.findViewById(R.id.imgMore).performClick();
        // The more menu is a popup window, so it is reached through the application shadow's
        // latest popup, not the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btnReportPhoto).performClick();

        ReportPhotoActivity report = AppDriver.next(ReportPhotoActivity.class);
        ArrayList<View> send = new ArrayList<>();
        // Send has no id in this code, so it is found by its text inside the title bar.
        report.findViewById(R.id.constraint_title).findViewsWithText(send, "Send", View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        AppDriver.idle();
        // The empty-text check happens on the device, so idling is enough and no wait for the
        // server is needed.
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edtContent)).setText("Not a photo of this place.");
        send.get(0).performClick();
        // The server's answer is a CloseConfigDialog, found through the fragment tag equal to its
        // simple class name.
        AppDriver.await("the answer", () -> report.getSupportFragmentManager().findFragmentByTag(CloseConfigDialog.class.getSimpleName()) != null);
        View answer = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag(CloseConfigDialog.class.getSimpleName()))
                .getDialog().getWindow().getDecorView();
        assertTrue(shows(answer, "Thank you. We will check this photo."));
    }

    /** Writing a review needs a member: a guest's tap on the pencil opens the sign-in guide. */
    @Test
    public void aGuestIsAskedToSignInToWrite() {
        // No sign-in happens first, so the list is opened as a guest.
        Activity list = start(ReviewListActivity.class, "code", "DXB-R2", "codeType", "2", "resName", "Falafel Bar");
        AppDriver.await("the reviews", () -> reviews(list).getAdapter().getCount() > 0);
        writeButton(list).performClick();
        // Passes only if the next screen started is the sign-in guide.
        AppDriver.next(GuideActivity.class);
    }
}
