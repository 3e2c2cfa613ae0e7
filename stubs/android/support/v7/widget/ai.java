package android.support.v7.widget;

import android.view.MenuItem;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) PopupMenu.OnMenuItemClickListener.
 */
public interface ai {
    /** onMenuItemClick */
    boolean a(MenuItem item);
}
