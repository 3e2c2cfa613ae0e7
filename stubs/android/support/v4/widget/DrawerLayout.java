package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android Support Library (v4) DrawerLayout. The first children are the content;
 * the child with layout_gravity start is the drawer, hidden until it is opened. No sliding, no
 * shadow.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawer();
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    /** The drawer's shadow, whose drawable was folded into the call; this stand-in draws none. */
    public void a() {
    }

    /** setDrawerListener: the toggle shows no open or closed state, so it needs no drawer events. */
    public void a(android.support.v7.app.b toggle) {
    }

    /** closeDrawer(View) */
    public void e(View drawerView) {
        if (drawerView.getParent() == this) {
            drawerView.setVisibility(View.GONE);
        }
    }

    /** closeDrawers() */
    public void c() {
        View drawer = drawer();
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    /** Opens the drawer when it is closed and closes it when it is open; used by the toggle. */
    public void toggleDrawer() {
        View drawer = drawer();
        if (drawer != null) {
            drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** The child laid out at the start edge, or null. */
    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }
}
