package com.telletor.firewall.fragment;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.rod.rajl.R;
import com.telletor.firewall.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What a user does on the app's pages, for the page tests. */
final class Screens {
    private Screens() {
    }

    /** Starts the app on the Firewall page and taps the tab at this position. */
    static MainActivity openTab(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the characters one by one, as the keyboard does, at the end of the box. */
    static void type(EditText box, String keys) {
        for (char key : keys.toCharArray()) {
            box.getText().append(key);
        }
    }

    /** Clears the four octet boxes of an IpEditBox and types the address into them. */
    static void typeAddress(ViewGroup ipBox, String address) {
        int[] boxes = {R.id.ip_first, R.id.ip_second, R.id.ip_third, R.id.ip_fourth};
        String[] octets = address.split("\\.");
        for (int i = 0; i < 4; i++) {
            EditText box = (EditText) ipBox.findViewById(boxes[i]);
            box.setText("");
            type(box, octets[i]);
        }
    }

    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Long-presses a row: in the list's multi-choice mode this checks it and opens the action mode. */
    static ActionMode longPress(ListView list, int position) throws ReflectiveOperationException {
        list.setItemChecked(position, true);
        java.lang.reflect.Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        return (ActionMode) mode.get(list);
    }

    /** Taps an item of the action mode's menu; false when it is disabled. */
    static boolean tap(ActionMode mode, int itemId) {
        boolean done = mode.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return done;
    }

    /** Taps an item of the options menu, which must be on show. */
    static void clickMenu(MainActivity main, int itemId) {
        MenuItem item = optionsMenu(main).findItem(itemId);
        if (item == null || !item.isVisible())
            throw new AssertionError("the menu does not show this item");
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The activity's options menu, as the window builds it. */
    static Menu optionsMenu(MainActivity main) {
        Menu menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Opens a page of MainActivity the way a user does: a tap on its title in the drawer. */
    static void openPage(MainActivity main, int titleId) {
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
