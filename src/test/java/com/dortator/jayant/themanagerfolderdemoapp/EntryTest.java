/*
 * Robolectric tests that drive the entry flow screen by screen: the passcode screen, the sign-in
 * screen, the tutorial and the hand-off to the folder browser. Each test starts an activity,
 * presses its buttons by view id, and asserts whether the current screen is finishing and which
 * screen is launched next. The sign-in state is kept outside the activities and read through a new
 * SessionManager. Once signed in, a fresh passcode screen finishes at once and forwards to the top
 * folder list at parent id 0.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: entry code, sign-in, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void onlyCodesFrom33001To33119OpenSignIn() {
        PasskeyActivity passkey = Ui.start(PasskeyActivity.class, new Intent());
        EditText code = passkey.findViewById(R.id.passcode_text);
        // The refused inputs cover an empty field, letters, a five-digit number below the range,
        // both neighbours of the range (33000 and 33120) and an eleven-digit number larger than
        // Integer.MAX_VALUE.
        for (String refused : new String[]{"", "abc", "12345", "33000", "33120", "99999999999"}) {
            code.setText(refused);
            Ui.click(passkey.findViewById(R.id.enter));
            // A null next activity means the press left the user on the passcode screen; the
            // refused code is the assertion message, so a failure names the input.
            assertNull(refused, shadowOf(passkey).getNextStartedActivity());
        }
        // This is checked once, after all refusals, so any refused code that finished the screen
        // fails here.
        assertFalse(passkey.isFinishing());
        // Both ends of the range are accepted, plus a value in the middle.
        for (String accepted : new String[]{"33001", "33119", "33050"}) {
            code.setText(accepted);
            Ui.click(passkey.findViewById(R.id.enter));
            // The same activity object is reused, and once finishing it stays finishing, so after
            // the first code the loop mainly checks that another sign-in screen is started.
            assertTrue(passkey.isFinishing());
            Ui.next(passkey, GoogleSignActivity.class);
        }
    }

    @Test
    public void signInOpensTutorialAndLaterLaunchesSkipToFolders() {
        PasskeyActivity passkey = Ui.start(PasskeyActivity.class, new Intent());
        ((EditText) passkey.findViewById(R.id.passcode_text)).setText("33050");
        Ui.click(passkey.findViewById(R.id.enter));
        GoogleSignActivity sign = Ui.next(passkey, GoogleSignActivity.class);
        // Before the sign-in button is pressed the session must not be marked logged in.
        assertFalse(new SessionManager(sign).isLoggedIn());
        Ui.click(sign.findViewById(R.id.btn_sign_in));
        assertTrue(sign.isFinishing());
        assertTrue(new SessionManager(sign).isLoggedIn());
        TutorialActivity tutorial = Ui.next(sign, TutorialActivity.class);
        Ui.click(tutorial.findViewById(R.id.btn_homepage));
        assertTrue(tutorial.isFinishing());
        FolderActivity folders = Ui.next(tutorial, FolderActivity.class);
        RecyclerView list = folders.findViewById(R.id.recycler_folder);
        // The top level is expected to hold exactly two seeded folders, Planner then Diary, in
        // that order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Planner", ((TextView) Ui.row(list, 0).findViewById(R.id.text_folder)).getText().toString());
        assertEquals("Diary", ((TextView) Ui.row(list, 1).findViewById(R.id.text_folder)).getText().toString());

        // With the login flag set, a new passcode screen finishes immediately and opens the folder
        // browser at parent id 0, skipping the code and the sign-in.
        PasskeyActivity again = Ui.start(PasskeyActivity.class, new Intent());
        assertTrue(again.isFinishing());
        assertEquals(0, Ui.next(again, FolderActivity.class).parent_id);
    }

    @Test
    public void tutorialNextStepsThroughFivePagesAndWrapsBackGoesHome() throws Exception {
        // position is static and survives between tests, so it is reset to make the first page
        // shown page1.
        TutorialActivity.position = 0;
        TutorialActivity tutorial = Ui.start(TutorialActivity.class, new Intent());
        // There are six entries for five images: the last is page1 again, asserting that next on
        // page5 wraps round to the first page.
        int[] pages = {R.mipmap.page1, R.mipmap.page2, R.mipmap.page3, R.mipmap.page4, R.mipmap.page5, R.mipmap.page1};
        for (int i = 0; i < pages.length; i++) {
            // Index 0 is checked without a click; each later index needs one press of next.
            if (i > 0) Ui.click(tutorial.findViewById(R.id.btn_next_tutorial));
            // Pages are compared pixel by pixel with Bitmap.sameAs against the decoded resource.
            assertTrue("page " + i, BitmapFactory.decodeResource(tutorial.getResources(), pages[i]).sameAs(shown(tutorial)));
        }
        // Back finishes the tutorial and launches the top-level folder list, parent id 0.
        tutorial.onBackPressed();
        Ui.idle();
        assertTrue(tutorial.isFinishing());
        assertEquals(0, Ui.next(tutorial, FolderActivity.class).parent_id);
    }

    /** The bitmap Picasso put into the tutorial's image, waiting for it to arrive. */
    private static android.graphics.Bitmap shown(TutorialActivity tutorial) throws InterruptedException {
        ImageView img = tutorial.findViewById(R.id.imageview_fortut);
        // Polls up to 50 rounds, sleeping 20 ms of real time and advancing the main looper by 100
        // ms each round, until the image holds a BitmapDrawable; the worst case is about one
        // second of wall time.
        for (int i = 0; i < 50 && !(img.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If no bitmap arrived, a null drawable makes getBitmap throw and another drawable type
        // fails the cast, so the test fails either way.
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }
}
