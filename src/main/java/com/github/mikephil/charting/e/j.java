package com.github.mikephil.charting.e;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

/**
 * View that can be drawn at a position on a chart canvas.
 */
public abstract class j extends RelativeLayout
{
	private float a;
	private float b;

	protected j(Context context)
	{
		super(context);
	}

	public abstract void a();

	/**
	 * draws the view at the specified location on the canvas
	 */
	public final void a(Canvas canvas, float posx, float posy)
	{
		float translateX = posx + this.a;
		float translateY = posy + this.b;

		canvas.translate(translateX, translateY);

		draw(canvas);

		canvas.translate(-translateX, -translateY);
	}
}
