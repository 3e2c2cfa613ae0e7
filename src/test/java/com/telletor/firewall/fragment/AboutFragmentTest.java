/*
 * Robolectric tests that open the About page from the main activity's navigation drawer and drive
 * its rows as a user would. They check the intents each tap starts, the dialogs behind the support
 * and translate rows, and a logo-tap counter that turns on advanced mode. The @Before method
 * builds the activity, clicks drawer position 7 and drains the main looper, then keeps the page's
 * view in page for every test. The helpers click a view or a dialog button and read back the next
 * activity Robolectric recorded as started, so each assertion uses up one started intent, in
 * order.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rod.rajl.R;
import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private MainActivity main;
    private View page;

    @Before
    public void openAbout() {
        // setup() takes the activity through create, start and resume, so the drawer list exists
        // and can take an item click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 7, 0);
        // The page switch is posted rather than run at once. Without draining the looper, the
        // content frame would not yet hold the About page and the lookup below would find the
        // wrong view.
        ShadowLooper.idleMainLooper();
        page = main.d().a(R.id.content_frame).getView();
    }

    /** Taps the row and returns what it started. */
    private Intent tap(int id) {
        // The click handler must start its activity synchronously, because the intent is read
        // straight after without idling the looper.
        page.findViewById(id).performClick();
        // getNextStartedActivity pops from a queue. Each tap's intent has to be read before the
        // next tap, or an assertion would see an earlier intent.
        return shadowOf(main).getNextStartedActivity();
    }

    private void tapDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets whatever the button posts run before the test reads the
        // started activity or the clipboard.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void versionRateShareAndFeedback() {
        assertEquals("1.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());
        // The expected store URI is built from the running package name, so this check follows
        // whatever package the test build uses.
        assertEquals("market://details?id=" + main.getPackageName(), tap(R.id.about_rate).getDataString());
        Intent share = tap(R.id.about_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=" + main.getPackageName()));
        Intent mail = tap(R.id.about_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@mail.example", MailTo.parse(mail.getDataString()).getTo());
        // The feedback mail body carries the same version string that the page shows in
        // about_version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void donateOpensTheStoreOrCopiesTheAccount() {
        // The support row opens a dialog. Its positive button opens a store page and its neutral
        // button copies the contact account to the clipboard.
        page.findViewById(R.id.about_support).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.donate", shadowOf(main).getNextStartedActivity().getDataString());

        // The row is tapped a second time because clicking a dialog button closes the first
        // dialog.
        page.findViewById(R.id.about_support).performClick();
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("contact@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void translateVisitsTheSite() {
        page.findViewById(R.id.about_translate).performClick();
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.translate_url), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSeventhLogoTapUnlocksAdvancedMode() {
        // Six taps fall one short of unlocking. The toast is formatted with 1, which matches the
        // single tap still missing before the seventh unlocks.
        for (int i = 0; i < 6; i++)
            page.findViewById(R.id.about_logo).performClick();
        assertFalse(Settings.getInstance(main).isAdvancedMode());
        assertEquals(main.getString(R.string.advanced_mode_unlocking_toast, 1), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.about_logo).performClick();
        assertTrue(Settings.getInstance(main).isAdvancedMode());
        assertEquals(main.getString(R.string.advanced_mode_unlocked_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTwoSecondPauseStartsTheCountOver() {
        for (int i = 0; i < 6; i++)
            page.findViewById(R.id.about_logo).performClick();
        // idleFor moves the looper clock forward two seconds and runs anything scheduled in that
        // window. After that, the next tap no longer continues the earlier run of six, so advanced
        // mode stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.about_logo).performClick();
        assertFalse(Settings.getInstance(main).isAdvancedMode());
    }
}
