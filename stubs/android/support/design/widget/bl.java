/*
 * Each tab is a centered text label only; unlike the library's tab, it offers no icon or custom
 * view.
 */
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the obfuscated Android Support Library (design) TabLayout.Tab: a clickable label in
 * its TabLayout.
 */
public final class bl {
    final TextView view;
    int position = -1;

    bl(final TabLayout parent) {
        view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                parent.select(bl.this);
            }
        });
    }

    /** setText */
    public bl a(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** getPosition() */
    public int c() {
        return position;
    }
}
