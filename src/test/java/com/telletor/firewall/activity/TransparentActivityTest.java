/*
 * Tests the quick-start activity while the firewall is on. Without consent it must ask first and
 * start FirewallVpnService only after an OK result; with consent already held it starts the
 * service at once. In both cases it finishes itself.
 */
package com.telletor.firewall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telletor.firewall.service.FirewallVpnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

/** The quick-start shortcut, while the firewall is on ("enable" defaults to true). */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void asksForConsentThenStartsTheVpn() {
        TransparentActivity quick = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        // The consent request is captured so the same intent can be answered with RESULT_OK below.
        Intent consent = shadowOf(quick).getNextStartedActivityForResult().intent;
        // No service may start before the result arrives.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(quick).receiveResult(consent, Activity.RESULT_OK, null);

        assertEquals(FirewallVpnService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }

    @Test
    public void startsAtOnceWhenConsentIsHeld() {
        // VpnService.prepare returning null means consent is already held, so no consent screen
        // should open.
        ShadowVpnService.setPrepareResult(null);
        TransparentActivity quick = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        assertNull(shadowOf(quick).getNextStartedActivityForResult());
        assertEquals(FirewallVpnService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }
}
