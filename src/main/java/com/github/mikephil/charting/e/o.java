/*
 * Holds x-axis label settings on top of the base axis style: public counters, a position that
 * defaults to p.TOP, and flags of which e() can only switch g on.
 */
package com.github.mikephil.charting.e;

/**
 * Settings of the x-axis labels.
 */
public final class o extends d
{
	public int a = 1;

	public int b = 1;

	private int f = 4;

	public int c = 1;

	public int d = 1;

	private boolean g = false;

	private boolean h = false;

	protected boolean e = true;

	private p i = p.TOP;

	public final void a(p position)
	{
		this.i = position;
	}

	public final boolean a()
	{
		return g;
	}

	/**
	 * One-way switch: no code here sets g back to false.
	 */
	public final void e()
	{
		g = true;
	}

	public final boolean f()
	{
		return e;
	}

	public final p g()
	{
		return this.i;
	}

	public final int h()
	{
		return this.f;
	}

	public final boolean i()
	{
		return h;
	}
}
