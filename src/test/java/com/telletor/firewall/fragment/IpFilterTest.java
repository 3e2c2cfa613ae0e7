package com.telletor.firewall.fragment;

import static com.telletor.firewall.fragment.Screens.dialog;
import static com.telletor.firewall.fragment.Screens.longPress;
import static com.telletor.firewall.fragment.Screens.ok;
import static com.telletor.firewall.fragment.Screens.row;
import static com.telletor.firewall.fragment.Screens.tap;
import static com.telletor.firewall.fragment.Screens.type;
import static com.telletor.firewall.fragment.Screens.typeAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.IpFilterList;
import com.telletor.firewall.service.FirewallVpnService;
import com.telletor.firewall.view.IpEditBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IP filter tab (Firewall tab 1) and the engine's matchIp. */
@RunWith(RobolectricTestRunner.class)
public class IpFilterTest {
    /**
     * The application's single filter list; ranges added here directly are what the page and the
     * engine then read.
     */
    private final IpFilterList ranges = ((FirewallApplication) RuntimeEnvironment.getApplication()).getIpFilterList();

    private static int ip(String address) {
        int value = 0;
        for (String octet : address.split("\\.")) {
            value = value << 8 | Integer.parseInt(octet);
        }
        return value;
    }

    /**
     * Builds a new service on each call, created and given one start command, so each check runs
     * matchIp on a freshly started engine.
     */
    static FirewallVpnService engine() {
        return Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void addAndEditRangesThatTheEngineThenMatches() throws Exception {
        MainActivity main = Screens.openTab(1);
        ListView list = (ListView) main.findViewById(R.id.ip_filter_list);
        // Each range goes through its own add dialog: the menu item opens it and ok confirms it,
        // so the two passes should leave two rows.
        for (String[] range : new String[][] {{"10.0.0.0", "10.0.0.255"}, {"192.168.1.1", "192.168.1.9"}}) {
            Screens.clickMenu(main, R.id.action_add_ip);
            AlertDialog add = dialog();
            typeAddress((ViewGroup) add.findViewById(R.id.ip_start), range[0]);
            typeAddress((ViewGroup) add.findViewById(R.id.ip_end), range[1]);
            ok(add);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10.0.0.0", row(list, 0, R.id.ip_start));
        assertEquals("10.0.0.255", row(list, 0, R.id.ip_end));

        // The long press on row 1 starts the action mode, and its edit item opens a dialog filled
        // from that row. The next lines check that fill, then change only the last octet of the
        // end address.
        tap(longPress(list, 1), R.id.action_edit_ip);
        AlertDialog edit = dialog();
        EditText lastOctet = (EditText) edit.findViewById(R.id.ip_end).findViewById(R.id.ip_fourth);
        assertEquals("9", lastOctet.getText().toString());
        lastOctet.setText("20");
        ok(edit);
        assertEquals("192.168.1.20", row(list, 1, R.id.ip_end));

        FirewallVpnService engine = engine();
        assertEquals(1, engine.matchIp(ip("192.168.1.15")));
        assertEquals(1, engine.matchIp(ip("10.0.0.7")));
        assertEquals(0, engine.matchIp(ip("192.168.2.1")));
        // The ranges were stored: a reload from the database gives the same.
        ranges.refresh();
        // ipEnd holds the packed int, so it is compared with ip(...) rather than with the text the
        // row shows.
        assertEquals(ip("192.168.1.20"), ranges.getEntry(1).ipEnd);
    }

    @Test
    public void selectAllAndDeleteEmptiesTheListForGood() throws Exception {
        ranges.addRange(ip("10.0.0.0"), ip("10.0.0.255"));
        ranges.addRange(ip("172.16.0.0"), ip("172.16.0.9"));
        MainActivity main = Screens.openTab(1);
        ListView list = (ListView) main.findViewById(R.id.ip_filter_list);

        ActionMode mode = longPress(list, 0);
        tap(mode, R.id.action_select_all);
        // tap reports whether the item was handled; with both rows selected, edit must refuse.
        assertFalse("edit needs exactly one row", tap(mode, R.id.action_edit_ip));
        tap(mode, R.id.action_delete_ip);
        assertEquals(0, list.getAdapter().getCount());
        // After the delete the engine matches nothing, and the reload below shows the rows are
        // gone from the database too.
        assertEquals(0, engine().matchIp(ip("10.0.0.1")));
        ranges.refresh();
        assertEquals(0, ranges.getCount());
    }

    @Test
    public void rangesCompareUnsignedWithBothEdgesInside() {
        ranges.addRange(ip("200.0.0.0"), ip("100.0.0.0"));
        assertEquals("a reversed range is refused", 0, ranges.getCount());
        // 100.0.0.0 is positive as an int, 200.0.0.0 negative.
        ranges.addRange(ip("100.0.0.0"), ip("200.0.0.0"));
        FirewallVpnService engine = engine();
        assertEquals(1, engine.matchIp(ip("100.0.0.0")));
        assertEquals(1, engine.matchIp(ip("150.1.2.3")));
        assertEquals(1, engine.matchIp(ip("200.0.0.0")));
        assertEquals(0, engine.matchIp(ip("99.255.255.255")));
        assertEquals(0, engine.matchIp(ip("200.0.0.1")));
        assertEquals(0, engine.matchIp(ip("255.255.255.255")));
    }

    @Test
    public void octetBoxesTakeOnlyValidOctetsAndMoveOn() {
        MainActivity main = Screens.openTab(1);
        Screens.clickMenu(main, R.id.action_add_ip);
        ViewGroup start = (ViewGroup) dialog().findViewById(R.id.ip_start);
        EditText first = (EditText) start.findViewById(R.id.ip_first);
        EditText second = (EditText) start.findViewById(R.id.ip_second);
        EditText third = (EditText) start.findViewById(R.id.ip_third);

        // The box keeps 25 of 256, so the digit that would take the octet past 255 is not taken.
        type(first, "256");
        assertEquals("25", first.getText().toString());
        type(first, ".");
        assertEquals("25", first.getText().toString());
        assertTrue("a dot moves on", second.isFocused());
        // The letter is dropped and the digits around it stay, giving 168.
        type(second, "1a68");
        assertEquals("168", second.getText().toString());
        assertTrue("three digits move on", third.isFocused());
    }

    @Test
    public void anAddressTypedWithItsDotsFillsTheFourBoxes() {
        MainActivity main = Screens.openTab(1);
        Screens.clickMenu(main, R.id.action_add_ip);
        IpEditBox start = (IpEditBox) dialog().findViewById(R.id.ip_start);
        start.findViewById(R.id.ip_first).requestFocus();
        // Each key goes to the box that has the focus, as the keyboard sends it.
        for (char key : "192.168.2.1".toCharArray())
            type((EditText) start.findFocus(), String.valueOf(key));
        // getAddress packs the four boxes the same way ip does, so equal ints mean every box got
        // its octet.
        assertEquals(ip("192.168.2.1"), start.getAddress());
    }

    @Test
    public void aCheckedRowLooksChecked() throws Exception {
        ranges.addRange(ip("10.0.0.0"), ip("10.0.0.255"));
        ranges.addRange(ip("172.16.0.0"), ip("172.16.0.9"));
        ListView list = (ListView) Screens.openTab(1).findViewById(R.id.ip_filter_list);
        longPress(list, 0);
        // populateItems lays the rows out so that getChildAt returns views rather than null.
        shadowOf(list).populateItems();
        // Row 0 was checked by the long press and row 1 was not, so differing colours show that
        // checking changes the background.
        assertNotEquals(shade(list.getChildAt(1)), shade(list.getChildAt(0)));
    }

    /** The colour a row's background shows in its present state. */
    private static int shade(View row) {
        // getCurrent gives the drawable that a state-list background shows for the view's present
        // state. Anything but a plain colour counts as 0, so two such rows would compare equal and
        // fail the test.
        Drawable shown = row.getBackground().getCurrent();
        return shown instanceof ColorDrawable ? ((ColorDrawable) shown).getColor() : 0;
    }
}
