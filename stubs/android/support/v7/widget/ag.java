package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) PopupMenu, a wrapper of
 * android.widget.PopupMenu kept in the field mPopup.
 */
public class ag {
    private final PopupMenu mPopup;

    public ag(Context context, View anchor) {
        mPopup = new PopupMenu(context, anchor);
    }

    /** getMenuInflater() */
    public MenuInflater b() {
        return mPopup.getMenuInflater();
    }

    /** getMenu() */
    public Menu a() {
        return mPopup.getMenu();
    }

    /** show() */
    public void c() {
        mPopup.show();
    }

    /** setOnMenuItemClickListener */
    public void a(final ai listener) {
        mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }
}
