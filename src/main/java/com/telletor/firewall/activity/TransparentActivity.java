/*
 * Gets the user's VPN consent, starts the VPN and closes itself. onCreate loads the application's
 * AppList, then asks FirewallVpnService.prepare for a consent intent. If it gets one, it launches
 * that for a result; if not, it calls onActivityResult directly with RESULT_OK. onActivityResult
 * cancels any hint toast, starts the VPN through VpnController only on RESULT_OK, and finishes in
 * every case.
 */
package com.telletor.firewall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.service.FirewallVpnService;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

public class TransparentActivity extends Activity {
    private Toast toast;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VpnController controller = VpnController.getInstance(this);
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
        if (resultCode == RESULT_OK) {
            controller.startVpn();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_transparent);
        ((FirewallApplication) getApplication()).getAppList().load();
        Intent intent = FirewallVpnService.prepare(getApplicationContext());
        if (intent != null) {
            startActivityForResult(intent, 0);
            // On API level 19 and below, a long toast at the top of the screen is shown alongside
            // the consent screen; onActivityResult cancels it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                toast = Toast.makeText(this, getString(R.string.toast_vpn), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
            return;
        } else {
            // A null intent from prepare means consent is already in place, so the approved path
            // runs right away.
            onActivityResult(0, RESULT_OK, null);
        }
    }
}
