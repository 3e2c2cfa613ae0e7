package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) ActionBarDrawerToggle. The
 * toolbar's navigation button opens and closes the drawer, whether the button reaches it directly
 * or as the action bar's home item.
 */
public class b {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;

    public b(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.drawer = drawer;
        this.toolbar = toolbar;
    }

    /** syncState(): puts the drawer button on the toolbar. */
    public void c() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.toggleDrawer();
            }
        });
    }

    /** onConfigurationChanged(Configuration): the button is put back in place. */
    public void d() {
        c();
    }

    /** onOptionsItemSelected(MenuItem): the home item opens or closes the drawer. */
    public boolean a(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            drawer.toggleDrawer();
            return true;
        }
        return false;
    }
}
