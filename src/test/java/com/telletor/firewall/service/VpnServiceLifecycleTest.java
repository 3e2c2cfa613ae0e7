/*
 * Runs the VPN service through a start, a repeated start and a revocation, with a tunnel available
 * from the VPN builder shadow. It checks the calls the service makes on the builder and how it
 * registers with the application and clears itself from it. The shadow's static tunnel is set
 * before each test and cleared after it, and its given list records the builder calls in order.
 */
package com.telletor.firewall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.ShadowVpnBuilder;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The service as the system runs it once VpnController has started it, on a device with a tunnel. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceLifecycleTest {
    private final FirewallApplication app = (FirewallApplication) RuntimeEnvironment.getApplication();

    @Before
    public void giveTunnel() throws Exception {
        // Each test gets a fresh device tunnel, so the builder can establish one.
        ShadowVpnBuilder.tunnel = ShadowVpnBuilder.device();
    }

    @After
    public void takeTunnel() {
        // The field is static, so it is cleared to keep it out of later tests.
        ShadowVpnBuilder.tunnel = null;
    }

    @Test
    public void startBuildsTheTunnelAndRegistersWithTheApplication() {
        FirewallVpnService service = Robolectric.buildService(FirewallVpnService.class).create()
                .startCommand(0, 1).get();

        assertEquals(Arrays.asList("address 26.26.26.26/24", "route 0.0.0.0/0", "session Firewall", "mtu 1500"),
                ShadowVpnBuilder.given);
        // The application hands out the very instance that was started.
        assertSame(service, app.getVpnService());
    }

    @Test
    public void aSecondStartKeepsTheOpenTunnel() {
        ServiceController<FirewallVpnService> controller = Robolectric.buildService(FirewallVpnService.class)
                .create().startCommand(0, 1);
        // Drops the first start's calls so that only the second start's calls could show.
        ShadowVpnBuilder.given.clear();
        controller.startCommand(0, 2);
        // No builder call at all means the second start reuses the open tunnel instead of building
        // another.
        assertTrue(ShadowVpnBuilder.given.isEmpty());
    }

    @Test
    public void revokeStopsTheServiceAndClearsEnable() {
        ServiceController<FirewallVpnService> controller = Robolectric.buildService(FirewallVpnService.class)
                .create().startCommand(0, 1);

        // Called as the system does when VPN rights are revoked.
        controller.get().onRevoke();

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Revocation also turns off the stored enable setting.
        assertFalse(Settings.getInstance(app).isEnabled());
        controller.destroy();
        // Once destroyed, the service is no longer held by the application.
        assertNull(app.getVpnService());
        // Nothing starts it again until the user turns the firewall on.
        assertFalse(VpnController.getInstance(app).startVpn());
    }
}
