package android.support.v4.view;

/**
 * Stand-in for the obfuscated Android Support Library (v4) ViewPager.OnPageChangeListener.
 */
public interface dd {
    /** onPageScrolled */
    void a(int position, float positionOffset);

    /** onPageScrollStateChanged */
    void a(int state);

    /** onPageSelected */
    void b(int position);
}
