package android.support.v4.app;

/**
 * Stand-in for the obfuscated Android Support Library (v4) FragmentManager, a thin wrapper of
 * android.app.FragmentManager. Lookups answer only with support fragments.
 */
public final class u {
    final android.app.FragmentManager manager;

    u(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction() */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager);
    }

    /** findFragmentById(int) */
    public Fragment a(int id) {
        return supportFragment(manager.findFragmentById(id));
    }

    /** findFragmentByTag(String) */
    public Fragment a(String tag) {
        return supportFragment(manager.findFragmentByTag(tag));
    }

    private static Fragment supportFragment(android.app.Fragment fragment) {
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
