package com.github.mikephil.charting.e;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Base class of the axis components.
 */
public abstract class d
{
	private Typeface a;

	/** text size, converted from dp to pixels in the constructor */
	private float b = 10f;

	private int c = Color.BLACK;

	public d()
	{
		this.b = m.a(10f);
	}

	public final float b()
	{
		return this.b;
	}

	public final Typeface c()
	{
		return this.a;
	}

	public final int d()
	{
		return this.c;
	}
}
