package com.github.mikephil.charting.e;

/**
 * Settings of the y-axis labels and their entries.
 */
public class q extends d
{
	public int c;

	public int d;

	/** the values of the axis entries */
	public float[] b = new float[0];

	private int a = 6;

	private boolean g = true;

	private boolean h = true;

	protected boolean e = true;

	protected boolean f = false;

	/** optional formatter for the entry values */
	private n i = null;

	private r j = r.LEFT;

	/**
	 * returns the longest formatted entry label
	 */
	public String a()
	{
		String longest = "";

		for (int index = 0; index < b.length; index++)
		{
			final String text = a(index);

			if (longest.length() < text.length())
				longest = text;
		}

		return longest;
	}

	public String a(int index)
	{
		if (index < 0)
			return "";

		return this.i == null ? m.a(b[index], d, e)
				: this.i.a(b[index]);
	}

	public final void a(r position)
	{
		this.j = position;
	}

	public final r e()
	{
		return j;
	}

	public final boolean f()
	{
		return g;
	}

	public final boolean g()
	{
		return h;
	}

	public final void h()
	{
		a = 4;
	}

	public final int i()
	{
		return a;
	}

	public final boolean j()
	{
		return e;
	}

	public final boolean k()
	{
		return f;
	}
}
