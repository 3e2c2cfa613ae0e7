package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android Support Library (design) TabLayout: a row of clickable tabs of equal
 * width. The selected tab is shown at full strength, the others faded; a change of selection is
 * told to the listener.
 */
public class TabLayout extends LinearLayout {
    private final List<bl> tabs = new ArrayList<bl>();
    private bl selected;
    private bh listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** newTab() */
    public bl a() {
        return new bl(this);
    }

    /** addTab(tab): the first tab added is selected. */
    public void a(bl tab) {
        a(tab, tabs.isEmpty());
    }

    /** addTab(tab, setSelected) */
    public void a(bl tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.view.setAlpha(0.6f);
        if (setSelected) {
            select(tab);
        }
    }

    /** setOnTabSelectedListener */
    public void a(bh listener) {
        this.listener = listener;
    }

    /** The tab gravity and mode, folded into the call; the tabs here always share the width. */
    public void b() {
    }

    bl tabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    void select(bl tab) {
        if (tab == selected) {
            return;
        }
        if (selected != null) {
            selected.view.setSelected(false);
            selected.view.setAlpha(0.6f);
        }
        selected = tab;
        tab.view.setSelected(true);
        tab.view.setAlpha(1f);
        if (listener != null) {
            listener.a(tab);
        }
    }
}
