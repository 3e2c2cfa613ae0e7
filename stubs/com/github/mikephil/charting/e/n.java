package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) formatter of axis values,
 * written from its callers (q.java).
 */
public interface n
{
	String a(float value);
}
