package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) pair of a value and the index
 * of its data set, written from its callers (m.java).
 */
public final class l
{
	/** the value */
	public float a;

	/** the index of the data set */
	public int b;
}
