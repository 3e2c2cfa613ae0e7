package com.github.mikephil.charting.a;

/**
 * Stands in for the chart library's (obfuscated) bar entry: the stacked values
 * of one bar and its x index, written from its callers (DataDiaryChartFragment).
 */
public final class c
{
	/** the stacked values, drawn from the bottom up */
	private final float[] a;

	/** the index of the x label the bar stands over */
	private final int b;

	public c(float[] values, int xIndex)
	{
		this.a = values;
		this.b = xIndex;
	}

	public final float[] a()
	{
		return a;
	}

	public final int b()
	{
		return b;
	}
}
