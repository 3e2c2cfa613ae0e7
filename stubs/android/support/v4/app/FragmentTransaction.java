package android.support.v4.app;

import com.rod.rajl.R;

/**
 * Stand-in for the Android Support Library (v4) FragmentTransaction (its obfuscated name never
 * appears in the app), a thin wrapper of android.app.FragmentTransaction.
 */
public final class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(R.id.content_frame, fragment); the container id was folded into the call. */
    public FragmentTransaction a(Fragment fragment) {
        transaction.replace(R.id.content_frame, fragment);
        return this;
    }

    /** remove(fragment) */
    public FragmentTransaction b(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** add(fragment, tag) without a view; used by the dialog fragment's show. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /** commit(), asynchronous. */
    public int a() {
        return transaction.commit();
    }
}
