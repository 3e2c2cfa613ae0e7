/*
 * Robolectric tests of the Firewall page's DNS tab: the custom DNS switch, the address field and
 * what the VPN service passes to its builder. openDnsTab opens tab 3 and pops the consent request
 * made on opening. consent then answers the next request with RESULT_OK and reports whether the
 * VPN service was started as a result. Each VPN start is checked through ShadowVpnBuilder.given,
 * which the service's builder fills.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ListView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.ShadowVpnBuilder;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.service.FirewallVpnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The DNS tab (Firewall tab 3): the custom DNS switch and address, and what the VPN is given. */
@RunWith(RobolectricTestRunner.class)
public class DnsSettingsTest {
    private final FirewallApplication app = (FirewallApplication) RuntimeEnvironment.getApplication();

    private static void tapRow(ListView list, int position) {
        // The clicked view is made straight from the adapter for that position, so the click works
        // without the list having laid out rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The tab, with the consent request the Firewall page makes on opening already answered. */
    private static MainActivity openDnsTab() {
        MainActivity main = Screens.openTab(3);
        // The empty loop body pops every queued request, so consent sees only requests that later
        // changes make.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        return main;
    }

    /** Gives VPN consent to the restart the tab asked for; true if the VPN service was started. */
    private boolean consent(MainActivity main) {
        // With the firewall enabled, a DNS change asks for VPN consent again. The assertion fails
        // if no request was made.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertTrue("a change asks to restart the VPN", request != null);
        // Returning RESULT_OK to that request is what makes the activity start FirewallVpnService,
        // which the check below looks for.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        return service != null && service.getComponent().getClassName().equals(FirewallVpnService.class.getName());
    }

    @Test
    public void switchAndAddressRestartTheVpnWhichHandsTheServerToItsBuilder() {
        MainActivity main = openDnsTab();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        tapRow(list, 0);
        assertTrue(Settings.getInstance(app).isCustomDnsServerEnabled());
        assertTrue(consent(main));

        tapRow(list, 1);
        EditText address = ((EditTextPreference) list.getAdapter().getItem(1)).getEditText();
        address.setText("");
        // The typed text has a letter part-way. The field keeps only the text before it, as the
        // next assertion shows.
        Screens.type(address, "208.67.222.222x.1");
        assertEquals("208.67.222.222", address.getText().toString());
        Screens.ok((AlertDialog) ((EditTextPreference) list.getAdapter().getItem(1)).getDialog());
        assertEquals("208.67.222.222", Settings.getInstance(app).getCustomDnsServerValue());
        assertTrue(consent(main));

        // A service started this way builds its VPN, and the shadow builder records the DNS server
        // it was given.
        Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1);
        assertTrue(ShadowVpnBuilder.given.contains("dns 208.67.222.222"));
    }

    @Test
    public void withTheFirewallOffAChangeRestartsNothing() {
        MainActivity main = openDnsTab();
        // The firewall is turned off after the tab has opened. The tap still stores the switch,
        // but no consent request follows.
        Settings.getInstance(app).setEnabled(false);
        tapRow((ListView) main.findViewById(android.R.id.list), 0);
        assertTrue(Settings.getInstance(app).isCustomDnsServerEnabled());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void withTheSwitchOffTheBuilderGetsNoServer() {
        // An address is stored while the switch stays off, so nothing DNS-related reaches the
        // builder.
        Settings.getInstance(app).setCustomDnsServerValue("1.1.1.1");
        Robolectric.buildService(FirewallVpnService.class).create().startCommand(0, 1);
        assertFalse(ShadowVpnBuilder.given.toString().contains("dns"));
    }
}
