/*
 * Builds the form for adding or editing a domain filter that maps a domain to an IPv4 address held
 * as an int. newInstance puts the domain and address into a Bundle and hands it to e(). The
 * a(Bundle) override reads them back into package-visible fields that the listeners share. d()
 * inflates the form and wires the block checkbox to DomainBlockToggleListener. It wires OK to
 * DomainSaveListener, which reports through the callback set by setListener.
 */
package com.telletor.firewall.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ax;
import android.support.v7.app.y;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telletor.firewall.view.IpEditBox;
import com.rod.rajl.R;

public final class DomainFilterDialog extends ax
{
    String domain;
    int ip;

    public static DomainFilterDialog newInstance(String domain, int ip)
    {
        DomainFilterDialog dialog = new DomainFilterDialog();

        Bundle arguments = new Bundle();

        // A null domain is stored as empty, so d() can call isEmpty on it, and the empty value
        // selects the add title.
        arguments.putString("domain", domain == null ? "" : domain);
        arguments.putInt("ip", ip);

        dialog.e(arguments);
        return dialog;
    }

    DomainFilterCallback listener;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // These keys match the ones written in newInstance. DomainSaveListener reads domain, and
        // DomainBlockToggleListener overwrites ip.
        domain = j().getString("domain");
        ip = j().getInt("ip");
    }

    public void setListener(DomainFilterCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog d() {
        y builder = new y(l());

        View contentView = l().getLayoutInflater().inflate(R.layout.dialog_domain_filter, null);
        EditText domainEditText = (EditText) contentView.findViewById(R.id.domain);
        domainEditText.setText(domain);

        // A mapped address of 127.0.0.1 marks the domain as blocked
        IpEditBox ipEditBox = (IpEditBox) contentView.findViewById(R.id.mapped_ip);
        ipEditBox.setEnabled(ip != 0x7f000001);
        ipEditBox.setAddress(ip);

        // The checkbox starts checked exactly when the box starts disabled. The listener is
        // attached after setChecked, so setting the initial state does not run it.
        CheckBox block = (CheckBox) contentView.findViewById(R.id.block_domain);
        block.setChecked(ip == 0x7f000001);
        block.setOnCheckedChangeListener(new DomainBlockToggleListener(this, ipEditBox));

        // An empty domain means a new entry and gets the add title; otherwise the edit title is
        // used.
        builder.b(contentView)
                .a(domain.isEmpty() ? R.string.domain_filter_add_dialog_title : R.string.domain_filter_edit_dialog_title)
                .a(android.R.string.ok, new DomainSaveListener(this, domainEditText, ipEditBox))
                .b(android.R.string.cancel, new DomainCancelListener(this));
        return builder.d();
    }
}
