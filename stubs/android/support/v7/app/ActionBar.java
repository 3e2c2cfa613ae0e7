package android.support.v7.app;

/**
 * Stand-in for the Android Support Library (v7 appcompat) ActionBar, a wrapper of the framework
 * android.app.ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle(int) */
    public void a(int resId) {
        bar.setTitle(resId);
    }
}
