package com.telletor.firewall.model;

/**
 * One chart bar: a label plus cell and Wi-Fi byte counts, zero until loaded.
 */
public final class UsageBucket
{

    public UsageBucket()
    {
    }

    public String label;
    public long cellBytes;
    public long wifiBytes;
}
