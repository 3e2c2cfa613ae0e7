package com.github.mikephil.charting.e;

/**
 * Stands in for the chart library's (obfuscated) position of the legend,
 * written from its callers (e.java, DataDiaryChartFragment).
 */
public enum g
{
	BELOW_CHART_LEFT
}
