/*
 * Builds the form for adding or editing an IP range filter. newInstance puts the id, start and end
 * into a Bundle handed to e(), and a(Bundle) reads them back. d() inflates two address boxes and
 * fills them only for an existing entry. On OK, IpFilterSaveListener reads both boxes and the id,
 * then reports through the callback set by setListener.
 */
package com.telletor.firewall.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ax;
import android.support.v7.app.y;
import android.view.View;

import com.telletor.firewall.view.IpEditBox;
import com.rod.rajl.R;

public final class IpFilterDialog extends ax
{
    /**
     * Package-visible so IpFilterSaveListener can send it back unchanged; -1 marks a new filter.
     */
    int id;
    private int ipStart;
    private int ipEnd;

    public static IpFilterDialog newInstance(int id, int start, int end)
    {
        IpFilterDialog dialog = new IpFilterDialog();

        Bundle arguments = new Bundle();

        arguments.putInt("id", id);
        arguments.putInt("ipStart", start);
        arguments.putInt("ipEnd", end);

        dialog.e(arguments);
        return dialog;
    }

    IpFilterCallback listener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        id = j().getInt("id");
        ipStart = j().getInt("ipStart");
        ipEnd = j().getInt("ipEnd");
    }

    public void setListener(IpFilterCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog d() {
        y builder = new y(l());
        View contentView = l().getLayoutInflater().inflate(R.layout.dialog_ip_filter, null);

        IpEditBox ipStartEditBox = (IpEditBox)contentView.findViewById(R.id.ip_start);
        IpEditBox ipEndEditBox = (IpEditBox)contentView.findViewById(R.id.ip_end);

        // For id -1 the stored start and end are ignored, so the boxes keep their layout defaults.
        // The same -1 picks the add title below.
        if (id != -1)
        {
            ipStartEditBox.setAddress(ipStart);
            ipEndEditBox.setAddress(ipEnd);
        }

        builder.b(contentView)
                .a(id == -1 ? R.string.ip_filter_add_dialog_title : R.string.ip_filter_edit_dialog_title)
                .a(android.R.string.ok, new IpFilterSaveListener(this, ipStartEditBox, ipEndEditBox))
                .b(android.R.string.cancel, new IpFilterCancelListener(this));
        return builder.d();
    }
}
