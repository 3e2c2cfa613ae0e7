package com.telletor.firewall.model;

/**
 * One chart bar: a label plus foreground and background byte counts, zero until loaded.
 */
public final class UsageBucket
{

    public UsageBucket()
    {
    }

    public String label;
    public long foregroundBytes;
    public long backgroundBytes;
}
