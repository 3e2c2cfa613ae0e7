package android.support.v4.app;

import com.rod.rajl.R;

import java.lang.reflect.Method;

/**
 * Stand-in for the Android Support Library (v4) FragmentTransaction (its obfuscated name never
 * appears in the app), a thin wrapper of android.app.FragmentTransaction.
 */
public final class FragmentTransaction {
    private final android.app.FragmentManager manager;
    private final android.app.FragmentTransaction transaction;
    private boolean removal;
    private boolean restored;

    FragmentTransaction(android.app.FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /** replace(R.id.content_frame, fragment); the container id was folded into the call. */
    public FragmentTransaction a(Fragment fragment) {
        transaction.replace(R.id.content_frame, fragment);
        return this;
    }

    /** remove(fragment) */
    public FragmentTransaction b(Fragment fragment) {
        transaction.remove(fragment);
        removal = true;
        restored = fragment.getView() == null;
        return this;
    }

    /** add(fragment, tag) without a view; used by the dialog fragment's show. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /**
     * commit(), asynchronous. A removal is carried out at once: the support manager is the
     * framework's here, and the activity asks the framework manager right after for its own page.
     * A page restored on recreation gets its view first, as the real library gives it one before
     * the removal runs; the framework's manager does that in its activity-created step.
     */
    public int a() {
        int id = transaction.commit();
        if (restored) {
            try {
                Method activityCreated = manager.getClass().getMethod("dispatchActivityCreated");
                activityCreated.setAccessible(true);
                activityCreated.invoke(manager);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (removal)
            manager.executePendingTransactions();
        return id;
    }
}
