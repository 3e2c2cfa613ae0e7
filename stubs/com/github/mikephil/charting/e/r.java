package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) position of the y labels,
 * written from its callers (q.java, DataDiaryChartFragment).
 */
public enum r
{
	LEFT
}
