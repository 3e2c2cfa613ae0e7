package android.support.design.widget;

/**
 * Stand-in for the obfuscated Android Support Library (design) TabLayout.OnTabSelectedListener.
 */
public interface bh {
    /** onTabSelected */
    void a(bl tab);
}
