/*
 * Shows only the titles of the visible top-level menu items, as a single-choice list with no icons
 * or header, unlike the library's view, which also draws item icons.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android Support Library (design) NavigationView: lists the items of the menu
 * resource named by its app:menu attribute, checks one, and tells its listener which was clicked.
 */
public class NavigationView extends ListView {
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private ag listener;
    private int checked = INVALID_POSITION;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        int menuRes = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0);
        if (menuRes != 0) {
            // A popup's menu is the framework's public way to get a Menu to inflate into.
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    items.add(item);
                    titles.add(item.getTitle());
                }
            }
        }
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_activated_1, titles));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && listener.a(items.get(position))) {
                    checked = position;
                } else if (checked != INVALID_POSITION) {
                    setItemChecked(checked, true);
                } else {
                    clearChoices();
                }
            }
        });
    }

    /** setNavigationItemSelectedListener */
    public void a(ag listener) {
        this.listener = listener;
    }

    /** setCheckedItem(int) */
    public void a(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == id) {
                items.get(i).setChecked(true);
                checked = i;
                setItemChecked(i, true);
            }
        }
    }
}
