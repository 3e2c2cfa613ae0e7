package com.telletor.firewall.dialog;

import android.widget.CompoundButton;

import com.telletor.firewall.view.IpEditBox;

final class DomainBlockToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final DomainFilterDialog owner;
    private final IpEditBox ipEditBox;

    DomainBlockToggleListener(DomainFilterDialog owner, IpEditBox ipEditBox) {
        this.owner = owner;
        this.ipEditBox = ipEditBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ipEditBox.setEnabled(!checked);
        if (checked) {
            owner.ip = 0x7f000001;
            ipEditBox.setAddress(owner.ip);
        }
    }
}
