package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

/**
 * Stand-in for the obfuscated Android Support Library (v4) MenuItemCompat.
 */
public final class an {

    /** getActionProvider(MenuItem), or null when the item has none of these providers. */
    public static n b(MenuItem item) {
        ActionProvider provider = item.getActionProvider();
        return provider instanceof n ? (n) provider : null;
    }
}
