package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Legend of a chart, with a color and a label for each entry. A color of -2
 * means that no form is drawn for that entry.
 */
public final class e
{
	/** the colors of the entries */
	private int[] e;

	/** the labels of the entries */
	private String[] f_2;

	private float a = 12f;

	private float b = 12f;

	private float c = 12f;

	private float d = 12f;

	private g g_2 = g.BELOW_CHART_LEFT;

	/** the shape the entry colors are drawn in */
	private f h = f.SQUARE;

	private Typeface i = null;

	private float j = 9f;

	private int k = Color.BLACK;

	/** the size of the drawn forms */
	private float l = 8f;

	private float m_2 = 6f;

	private float n = 5f;

	private float o = 5f;

	/** the width taken by an entry without a label */
	private float p = 3f;

	public e()
	{
		// sizes are converted from dp to pixels
		this.l = m.a(8f);
		this.m_2 = m.a(6f);
		this.n = m.a(5f);
		this.o = m.a(5f);

		this.j = m.a(9f);
		this.p = m.a(3f);
	}

	public e(ArrayList<Integer> colors, ArrayList<String> labels)
	{
		this();

		if (colors == null || labels == null)
			throw new IllegalArgumentException("colors array or labels array is NULL");

		if (colors.size() != labels.size())
			throw new IllegalArgumentException("colors array and labels array need to be of same size");

		this.e = m.a(colors);
		this.f_2 = m.b(labels);
	}

	/**
	 * returns the width of the widest label plus the form size
	 */
	public final int a(Paint labelPaint)
	{
		int maxWidth = 0;

		for (int index = 0; index < f_2.length; index++)
		{
			if (f_2[index] != null)
			{
				int length = m.a(labelPaint, f_2[index]);

				if (length > maxWidth)
					maxWidth = length;
			}
		}

		return (int) l + maxWidth;
	}

	public final float f()
	{
		return l;
	}

	public final float i()
	{
		return n;
	}

	public final float j()
	{
		return o;
	}

	public final Typeface d()
	{
		return this.i;
	}

	public final float o()
	{
		return this.j;
	}

	public final int q()
	{
		return k;
	}

	public final void a(float offset)
	{
		this.a = offset;
	}

	public final float l()
	{
		return this.a;
	}

	public final void b(float offset)
	{
		this.b = offset;
	}

	public final float p()
	{
		return this.p;
	}

	public final g c()
	{
		return g_2;
	}

	/**
	 * draws the label at the given index
	 */
	public final void b(Canvas canvas, float posX, float posY, Paint paint, int index)
	{
		canvas.drawText(f_2[index], posX, posY, paint);
	}

	/**
	 * draws the form at the given position with the color at the given index
	 */
	public final void a(Canvas canvas, float posX, float posY, Paint paint, int index)
	{
		if (e[index] == -2)
			return;

		paint.setColor(e[index]);

		float half = l / 2f;

		switch (h)
		{
		case SQUARE:
			canvas.drawRect(posX, posY, posX + l, posY + l, paint);
			break;
		case CIRCLE:
			canvas.drawCircle(posX + half, posY + half, half, paint);
			break;
		case LINE:
			canvas.drawLine(posX - half, posY + half, posX + half, posY + half, paint);
			break;
		default:
			break;
		}
	}

	/**
	 * returns the summed height of all labels plus their spacing
	 */
	public final float c(Paint paint)
	{
		float height = 0f;

		for (int index = 0; index < f_2.length; index++)
		{
			if (f_2[index] != null)
			{
				height += m.b(paint, f_2[index]) + n;
			}
		}

		return height;
	}

	/**
	 * returns the total width in pixels the legend consumes
	 */
	public final float b(Paint paint)
	{
		float width = 0f;

		for (int index = 0; index < f_2.length; index++)
		{
			if (f_2[index] != null)
			{
				if (e[index] != -2)
					width += l + o;
				width += m.a(paint, f_2[index]) + m_2;
			} else
				width += l + p;
		}

		return width;
	}

	public final void a(g value)
	{
		g_2 = value;
	}

	public final void c(float gap)
	{
		this.d = gap;
	}

	public final float m()
	{
		return this.d;
	}

	public final void d(float gap)
	{
		this.c = gap;
	}

	public final float n()
	{
		return this.c;
	}

	public final int[] a()
	{
		return e;
	}

	public final String[] b()
	{
		return f_2;
	}

	public final void e()
	{
		this.l = m.a(8f);
	}

	public final float g()
	{
		return m_2;
	}

	public final void h()
	{
		this.m_2 = m.a(6f);
	}

	public final void k()
	{
		this.o = m.a(4f);
	}

	/**
	 * copies all settings except colors and labels from the given legend
	 */
	public final void a(e legend)
	{
		g_2 = legend.g_2;
		h = legend.h;
		i = legend.i;

		l = legend.l;
		m_2 = legend.m_2;

		n = legend.n;
		o = legend.o;
		j = legend.j;
		p = legend.p;
		k = legend.k;

		a = legend.a;
		c = legend.c;
		b = legend.b;
		d = legend.d;
	}
}
