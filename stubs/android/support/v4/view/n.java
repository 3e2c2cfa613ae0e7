package android.support.v4.view;

import android.content.Context;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

/**
 * Stand-in for the obfuscated Android Support Library (v4) ActionProvider, built on
 * android.view.ActionProvider, whose callbacks it hands to the obfuscated methods.
 */
public abstract class n extends ActionProvider {

    public n(Context context) {
        super(context);
    }

    /** onCreateActionView */
    public abstract View a();

    /** hasSubMenu */
    public boolean e() {
        return false;
    }

    /** onPrepareSubMenu */
    public void a(SubMenu subMenu) {
    }

    @Override
    public View onCreateActionView() {
        return a();
    }

    @Override
    public boolean hasSubMenu() {
        return e();
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        a(subMenu);
    }
}
