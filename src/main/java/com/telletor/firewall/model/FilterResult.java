/*
 * Filled in by AppEntry; value keeps -1 until a branch sets it.
 */
package com.telletor.firewall.model;

public final class FilterResult {
    boolean fallback = false;
    boolean foreground = false;
    int value = -1;
}
