/*
 * Receives the position of the option picked in the options dialog.
 */
package com.telletor.firewall.dialog;

public interface OptionCallback {
    void onOptionSelected(int option);
}
