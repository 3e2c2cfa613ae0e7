/*
 * Robolectric tests of the domain filter tab: adding blocked and mapped domains, editing,
 * deleting, CSV backup and hosts-style import, checked both in the list rows and through the VPN
 * engine's matchDomain. Domains are stored as an int address, with BLOCKED for a blocked entry.
 * DomainFilterList holds the current profile's domains, and its refresh reloads them from the
 * database to prove a change was written. Restore runs behind a progress dialog, so restored()
 * polls until the dialog closes before anything is read.
 */
package com.telletor.firewall.fragment;

import static com.telletor.firewall.fragment.Screens.dialog;
import static com.telletor.firewall.fragment.Screens.longPress;
import static com.telletor.firewall.fragment.Screens.ok;
import static com.telletor.firewall.fragment.Screens.row;
import static com.telletor.firewall.fragment.Screens.tap;
import static com.telletor.firewall.fragment.Screens.typeAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rod.rajl.R;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.model.DomainFilterList;
import com.telletor.firewall.model.FirewallDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The domain filter tab (Firewall tab 2), its backup and import, and the engine's matchDomain. */
@RunWith(RobolectricTestRunner.class)
public class DomainFilterTest {
    private static final int BLOCKED = 0x7F000001;
    private static final int TEN_1_2_3 = 10 << 24 | 1 << 16 | 2 << 8 | 3;

    private final FirewallApplication app = (FirewallApplication) RuntimeEnvironment.getApplication();
    private final DomainFilterList domains = app.getDomainFilterList();

    private File csv() {
        return new File(AppUtils.getStorageDirectory(app), "domains.csv");
    }

    /** Taps Backup (0) or Restore (1) in the tab's backup/restore submenu. */
    private static void backupRestore(MainActivity main, int item) {
        // The parent item is performed first so its submenu exists. The assertion fails if the
        // submenu does not handle the item id.
        Menu menu = Screens.optionsMenu(main);
        menu.performIdentifierAction(R.id.action_backup_restore, 0);
        MenuItem submenu = menu.findItem(R.id.action_backup_restore);
        assertTrue(submenu.getSubMenu().performIdentifierAction(item, 0));
    }

    /** Waits for the restore task behind the progress dialog to finish. */
    private static Dialog restored() throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds. It returns the dialog whether or not
        // it closed, so callers can assert on it.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return progress;
    }

    @Test
    public void addBlockedAndMappedDomainsThenEditOne() throws Exception {
        MainActivity main = Screens.openTab(2);
        ListView list = (ListView) main.findViewById(R.id.domain_filter_list);
        Screens.clickMenu(main, R.id.action_add_domain);
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.domain)).setText("ads.example.com");
        ok(add);
        Screens.clickMenu(main, R.id.action_add_domain);
        add = dialog();
        ((EditText) add.findViewById(R.id.domain)).setText("intranet.example");
        // Clicking the block box here leaves a mapped entry, while clicking it on a mapped domain
        // in the edit test blocks it. So the add dialog starts with block checked.
        add.findViewById(R.id.block_domain).performClick();
        typeAddress((ViewGroup) add.findViewById(R.id.mapped_ip), "10.1.2.3");
        ok(add);
        assertEquals("ads.example.com", row(list, 0, R.id.domain));
        assertEquals("Blocked", row(list, 0, R.id.ip));
        assertEquals("10.1.2.3", row(list, 1, R.id.ip));

        tap(longPress(list, 1), R.id.action_edit_domain);
        AlertDialog edit = dialog();
        EditText name = (EditText) edit.findViewById(R.id.domain);
        assertEquals("intranet.example", name.getText().toString());
        name.setText("intranet.example.org");
        ok(edit);
        assertEquals("intranet.example.org", row(list, 1, R.id.domain));

        com.telletor.firewall.service.FirewallVpnService engine = IpFilterTest.engine();
        // matchDomain gives the packed address for a mapped name, BLOCKED for a blocked name and 0
        // for a name it does not know, such as the name from before the edit.
        assertEquals(TEN_1_2_3, engine.matchDomain("intranet.example.org"));
        assertEquals(BLOCKED, engine.matchDomain("ads.example.com"));
        assertEquals(0, engine.matchDomain("intranet.example"));
    }

    @Test
    public void checkingBlockInTheEditDialogBlocksAMappedDomain() throws Exception {
        domains.addDomain("intranet.example", TEN_1_2_3);
        // Another profile maps the same domain.
        FirewallDatabase.getInstance().getWritableDatabase().execSQL("insert into domain_filter values(2, 'intranet.example', ?)",
                new Object[] {TEN_1_2_3});
        MainActivity main = Screens.openTab(2);
        ListView list = (ListView) main.findViewById(R.id.domain_filter_list);
        tap(longPress(list, 0), R.id.action_edit_domain);
        AlertDialog edit = dialog();
        edit.findViewById(R.id.block_domain).performClick();
        // Checking block disables the address fields.
        assertFalse(edit.findViewById(R.id.mapped_ip).findViewById(R.id.ip_first).isEnabled());
        ok(edit);
        assertEquals("Blocked", row(list, 0, R.id.ip));
        assertEquals(BLOCKED, IpFilterTest.engine().matchDomain("intranet.example"));
        android.database.Cursor other = FirewallDatabase.getInstance().getReadableDatabase()
                .rawQuery("select ip from domain_filter where profile_id = 2", null);
        other.moveToFirst();
        assertEquals(TEN_1_2_3, other.getInt(0));
    }

    @Test
    public void deletedDomainsStayDeletedAfterAReload() throws Exception {
        domains.addDomain("a.example", BLOCKED);
        domains.addDomain("b.example", TEN_1_2_3);
        domains.addDomain("c.example", BLOCKED);
        MainActivity main = Screens.openTab(2);
        ListView list = (ListView) main.findViewById(R.id.domain_filter_list);

        tap(longPress(list, 1), R.id.action_delete_domain);
        // Deleting a single row removes it from the engine at once. The refresh then proves the
        // row is also gone from the database.
        assertEquals(0, IpFilterTest.engine().matchDomain("b.example"));
        domains.refresh();
        assertEquals(2, domains.getCount());
        assertEquals(0, domains.getIpForDomain("b.example"));

        ActionMode mode = longPress(list, 0);
        // Select all, then delete, clears both the list and the stored domains.
        tap(mode, R.id.action_select_all);
        tap(mode, R.id.action_delete_domain);
        assertEquals(0, list.getAdapter().getCount());
        domains.refresh();
        assertEquals(0, domains.getCount());
    }

    @Test
    public void backupWritesOneAddressAndDomainPerLine() throws Exception {
        domains.addDomain("intranet.example", TEN_1_2_3);
        domains.addDomain("ads.example.com", BLOCKED);
        backupRestore(Screens.openTab(2), 0);
        // Each line is address then domain. Lines are not in insertion order: ads.example.com,
        // added second, comes first.
        assertEquals("127.0.0.1 ads.example.com\n10.1.2.3 intranet.example\n",
                new String(Files.readAllBytes(csv().toPath()), StandardCharsets.UTF_8));
        assertEquals("Domains saved to domains.csv", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importReplacesTheDomainsWithTheHostsFileBehindAProgressDialog() throws Exception {
        domains.addDomain("old.example", BLOCKED);
        // The file mixes a comment line, a trailing comment, a blank line, a name without an
        // address and one address with two names.
        Files.write(csv().toPath(), ("# hosts\n127.0.0.1 localhost.example\n10.1.2.3 intranet.example # lan\n"
                + "\n  ads.example.com\n1.2.3.4 a.example b.example\n").getBytes(StandardCharsets.UTF_8));
        MainActivity main = Screens.openTab(2);
        ListView list = (ListView) main.findViewById(R.id.domain_filter_list);
        backupRestore(main, 1);
        Dialog progress = restored();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("Domains restored from domains.csv", ShadowToast.getTextOfLatestToast());
        // Three entries survive the import. The earlier old.example is gone, so import replaces
        // the domains rather than merging with them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("ads.example.com", row(list, 0, R.id.domain));
        assertEquals("Blocked", row(list, 0, R.id.ip));
        assertEquals("10.1.2.3", row(list, 1, R.id.ip));
        assertEquals(0, domains.getIpForDomain("old.example"));
        domains.refresh();
        assertEquals(3, domains.getCount());
    }

    @Test
    public void importWithoutAFileSaysSoAndKeepsTheDomains() throws Exception {
        domains.addDomain("old.example", BLOCKED);
        // With no file, restore shows the not-found toast and leaves the one existing domain in
        // the list.
        csv().delete();
        MainActivity main = Screens.openTab(2);
        backupRestore(main, 1);
        restored();
        assertEquals("domains.csv not found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) main.findViewById(R.id.domain_filter_list)).getAdapter().getCount());
    }
}
