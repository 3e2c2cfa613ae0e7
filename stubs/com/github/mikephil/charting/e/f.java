package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) shape of the legend forms,
 * written from its callers (e.java).
 */
public enum f
{
	SQUARE, CIRCLE, LINE
}
