package android.support.v7.widget;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) SearchView.OnQueryTextListener.
 */
public interface ax {
    /** onQueryTextSubmit */
    boolean a(String query);

    /** onQueryTextChange */
    boolean b(String newText);
}
