package android.support.design.widget;

import android.view.MenuItem;

/**
 * Stand-in for the obfuscated Android Support Library (design)
 * NavigationView.OnNavigationItemSelectedListener.
 */
public interface ag {
    /** onNavigationItemSelected: true keeps the item checked. */
    boolean a(MenuItem item);
}
