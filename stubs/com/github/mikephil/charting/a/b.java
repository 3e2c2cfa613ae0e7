package com.github.mikephil.charting.a;

import java.util.ArrayList;

/**
 * Stands in for the chart library's (obfuscated) bar data set: the entries, one
 * colour and one label per stack value, written from its callers
 * (DataDiaryChartFragment).
 */
public final class b
{
	private final ArrayList<c> a;

	/** the label used for a stack value that has no stack label */
	private final String b;

	private int[] e = new int[0];

	private String[] f = new String[0];

	public b(ArrayList<c> entries, String label)
	{
		this.a = entries;
		this.b = label;
	}

	// c() and d() are setters whose constant argument the obfuscator folded in; as the
	// constant can't be read from the code, they do nothing.
	public final void c()
	{
	}

	public final void d()
	{
	}

	public final void a(int[] colors)
	{
		this.e = colors;
	}

	public final void a(String[] stackLabels)
	{
		this.f = stackLabels;
	}

	public final ArrayList<c> a()
	{
		return a;
	}

	/** returns the colour of the given stack value */
	public final int a(int stackIndex)
	{
		return e.length == 0 ? 0xFF000000 : e[stackIndex % e.length];
	}

	/** returns the label of the given stack value */
	public final String b(int stackIndex)
	{
		return stackIndex < f.length ? f[stackIndex] : b;
	}

	/** returns the number of stack values: the most in one entry, or the stack labels */
	public final int b()
	{
		int count = f.length;

		for (c entry : a)
			count = Math.max(count, entry.a().length);

		return count;
	}
}
