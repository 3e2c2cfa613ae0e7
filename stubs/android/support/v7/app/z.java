package android.support.v7.app;

import android.support.v4.app.n;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) AppCompatActivity, built on
 * android.app.Activity. The activity's theme must have no window action bar.
 */
public class z extends n {

    /** setSupportActionBar(Toolbar): the toolbar becomes the framework action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar() */
    public ActionBar e() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
