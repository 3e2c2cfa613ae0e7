/*
 * Tests the main activity's navigation. A fresh activity is set up before each test, drawer rows
 * are tapped through the list's item click, and the looper is idled after each step so that queued
 * changes land. The tests cover each drawer entry's page and title, that recreation keeps the
 * shown page and its lists, and the two-press back exit with its toast and time window.
 */
package com.telletor.firewall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toolbar;

import com.rod.rajl.R;
import com.telletor.firewall.fragment.AboutFragment;
import com.telletor.firewall.fragment.DataDiaryContainerFragment;
import com.telletor.firewall.fragment.FirewallFragment;
import com.telletor.firewall.fragment.HelpFragment;
import com.telletor.firewall.fragment.PendingAccessFragment;
import com.telletor.firewall.fragment.ProfileFragment;
import com.telletor.firewall.fragment.SettingsFragment;
import com.telletor.firewall.fragment.SnifferFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept as a controller so that recreate() can be called; after that, controller.get() returns
     * the new instance.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the drawer row at position and returns the page then on show. */
    private Object select(int position) {
        ((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
        // The first visit to Settings stores the usage-access flag, which recreates the activity.
        return controller.get().getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerOpensEveryPage() {
        Class<?>[] pages = {FirewallFragment.class, DataDiaryContainerFragment.class, PendingAccessFragment.class,
                ProfileFragment.class, SnifferFragment.class, SettingsFragment.class, HelpFragment.class,
                AboutFragment.class};
        int[] titles = {R.string.drawer_firewall, R.string.drawer_diary, R.string.drawer_pending_access,
                R.string.drawer_profile, R.string.drawer_sniffer, R.string.drawer_settings, R.string.drawer_help,
                R.string.drawer_about};
        // Positions run from 7 down to 0, one per drawer row, so pages[i] and titles[i] must stay
        // in drawer order.
        for (int i = pages.length - 1; i >= 0; i--) {
            assertEquals(pages[i], select(i).getClass());
            // Each page must also set the toolbar title to its drawer label.
            assertEquals(controller.get().getString(titles[i]),
                    ((Toolbar) controller.get().findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    /** Turning the device recreates the activity: the page comes back with its content. */
    @Test
    public void turningTheDeviceKeepsThePage() {
        ((ViewGroup) controller.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick(); // IP tab
        // Idling before recreate makes sure the tab click is processed first.
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(FirewallFragment.class,
                controller.get().getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(3, ((ListView) controller.get().findViewById(R.id.list)).getCount()); // its Apps tab

        select(3);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(ProfileFragment.class,
                controller.get().getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        // After a fresh start, the profile list holds one row.
        assertEquals(1, ((ListView) controller.get().findViewById(R.id.profile_list)).getCount());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = controller.get();
        main.onBackPressed();
        // The first press only shows the double-back toast and leaves the activity running.
        assertEquals(main.getString(R.string.double_back_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second press inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsStartsOver() {
        MainActivity main = controller.get();
        main.onBackPressed();
        // Two seconds of looper time let the first press expire, so the second press shows the
        // toast again instead of finishing, which makes two toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageThatHandlesBackGoesFirst() {
        DataDiaryContainerFragment diary = (DataDiaryContainerFragment) select(1);
        diary.setAppId(101); // the diary narrowed to one app
        MainActivity main = controller.get();
        // With one app selected, the diary takes this press itself and no toast appears; the next
        // press reaches the activity and starts its double-back count.
        main.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        // That single press of the activity's own count shows the toast but does not finish.
        assertFalse(main.isFinishing());
    }
}
