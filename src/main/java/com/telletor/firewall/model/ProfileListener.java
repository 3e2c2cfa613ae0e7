/*
 * Empty marker type that ProfileManager keeps in a list but never calls.
 */
package com.telletor.firewall.model;

public abstract interface ProfileListener
{
}
