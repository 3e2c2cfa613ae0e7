/*
 * Builds a popup menu for one profile row and hands the chosen item to a ProfileMenuItemListener.
 * Before inflating the menu it uses reflection to find a field named mPopup on the popup object
 * and call setForceShowIcon(true) on that field's value; if any reflective step fails the
 * exception is printed and the rest of onClick runs as usual. For the active profile two items are
 * disabled before the menu is shown.
 */
package com.telletor.firewall.adapter;

import android.support.v7.widget.ag;
import android.view.View;

import com.telletor.firewall.Settings;
import com.telletor.firewall.model.Profile;
import com.rod.rajl.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Opens the popup menu of actions for one profile row.
 */
final class ProfileMenuListener implements View.OnClickListener {
    private final int profileId;
    final ProfileAdapter adapter;
    private final Profile profile;

    ProfileMenuListener(ProfileAdapter adapter, int profileId, Profile profile) {
        this.adapter = adapter;
        this.profileId = profileId;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {

        ag popupMenu = new ag(adapter.activity, v);

        // Set popup menu to always display items with icons
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflate the menu from xml.
        popupMenu.b().inflate(R.menu.profile_item, popupMenu.a());

        // Disables the first and third items by index, so this depends on the item order in the
        // profile_item menu resource.
        if (profileId == Settings.getInstance(adapter.activity).getProfileId()) {
            popupMenu.a().getItem(0).setEnabled(false);
            popupMenu.a().getItem(2).setEnabled(false);
        }

        popupMenu.c();
        // Handle item selection.

        popupMenu.a(new ProfileMenuItemListener(this, profile, profileId));
    }
}
