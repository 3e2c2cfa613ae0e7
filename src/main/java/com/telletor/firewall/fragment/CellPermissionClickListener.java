/*
 * Opens the mobile-data permissions options dialog when the cell icon in AppFilterFragment's
 * header is tapped. The chosen row is routed to CellPermissionSelectListener.
 */
package com.telletor.firewall.fragment;

import android.view.View;

import com.telletor.firewall.dialog.OptionsDialog;
import com.rod.rajl.R;

final class CellPermissionClickListener
    implements android.view.View.OnClickListener
{

    final AppFilterFragment fragment;

    CellPermissionClickListener(AppFilterFragment appfilterfragment)
    {
        super();
        
        fragment = appfilterfragment;
    }

    public final void onClick(View view)
    {
        OptionsDialog optionsdialog = OptionsDialog.newInstance(R.string.cell_permissions,
                R.array.cell_permission_items, R.array.cell_permission_items_icons);
        // AppFilterFragment looks up this same tag to re-attach a listener to an existing dialog,
        // so the two must change together.
        optionsdialog.a(fragment.l().d(),
                "cellPermissionsDialog");
        optionsdialog.setListener(new CellPermissionSelectListener(this));
    }
}
