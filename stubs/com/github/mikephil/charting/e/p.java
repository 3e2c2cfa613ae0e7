package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) position of the x labels,
 * written from its callers (o.java, DataDiaryChartFragment).
 */
public enum p
{
	TOP, BOTTOM
}
