package com.telletor.firewall.fragment;

import android.widget.ListView;

import com.rod.rajl.R;
import com.telletor.firewall.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

/** Opens a page of MainActivity the way a user does: a tap on its title in the drawer. */
final class PageOpener {
    static void open(MainActivity main, int titleId) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        String title = main.getString(titleId);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (title.equals(drawer.getItemAtPosition(i).toString())) {
                drawer.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
}
