package com.github.mikephil.charting.a;

import java.util.ArrayList;

/**
 * Stands in for the chart library's (obfuscated) bar data: the x labels and the
 * data sets, written from its callers (DataDiaryChartFragment).
 */
public final class a
{
	private final ArrayList<String> a;

	private final ArrayList<b> b;

	public a(ArrayList<String> xValues, ArrayList<b> dataSets)
	{
		this.a = xValues;
		this.b = dataSets;
	}

	public final ArrayList<String> a()
	{
		return a;
	}

	public final ArrayList<b> b()
	{
		return b;
	}
}
