package android.support.v4.app;

import android.os.Build;
import android.support.v4.view.ViewPager;

/**
 * Stand-in for the obfuscated Android Support Library (v4) FragmentPagerAdapter. The page on show
 * is a(position), put into the given fragment manager inside the pager's own container; only that
 * page is attached, so only its options menu shows.
 */
public abstract class af {
    private final u manager;
    private ViewPager pager;
    private int position;

    public af(u manager) {
        this.manager = manager;
    }

    /** getItem(int): a new fragment for the page. */
    public abstract Fragment a(int position);

    /** getCount() */
    public abstract int c();

    /** notifyDataSetChanged(): keeps the page on show within the count. */
    public void d() {
        int count = c();
        if (pager != null && position >= count && count > 0) {
            pager.a(count - 1);
        }
    }

    /** Called by the pager: shows page position in place of the page shown before. */
    public void showPage(ViewPager pager, int position) {
        this.pager = pager;
        this.position = position;
        android.app.FragmentTransaction transaction = manager.manager.beginTransaction();
        if (Build.VERSION.SDK_INT >= 26) {
            // Two page changes committed together then skip the page that is replaced at once.
            transaction.setReorderingAllowed(true);
        }
        transaction.replace(pager.getId(), a(position)).commit();
    }
}
