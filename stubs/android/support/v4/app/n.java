package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the obfuscated Android Support Library (v4) FragmentActivity, built on
 * android.app.Activity.
 */
public class n extends Activity {

    /** getSupportFragmentManager(): the activity's framework fragment manager. */
    public u d() {
        return new u(getFragmentManager());
    }
}
