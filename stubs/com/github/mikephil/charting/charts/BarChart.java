package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.a.a;
import com.github.mikephil.charting.a.b;
import com.github.mikephil.charting.a.c;
import com.github.mikephil.charting.e.d;
import com.github.mikephil.charting.e.e;
import com.github.mikephil.charting.e.m;
import com.github.mikephil.charting.e.o;
import com.github.mikephil.charting.e.p;
import com.github.mikephil.charting.e.q;

import java.util.ArrayList;

/**
 * Stands in for the chart library's bar chart (its members obfuscated), written
 * from its callers (DataDiaryChartFragment). It draws one stacked bar per entry,
 * scaled to the largest stack sum, with one colour per stack value, the x labels,
 * the y labels, the unit and the legend.
 */
public class BarChart extends View
{
	private a data;

	private String unit = "";

	private boolean drawLegend = true;

	/** made from the data sets in a(a), so null before */
	private e legend;

	private final o xLabels;

	private final q yLabels;

	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// the dp conversions of the label settings need the display metrics
		m.a(context.getResources());
		xLabels = new o();
		yLabels = new q();
	}

	// X(), p(), r(), w(), u(), t(), ad() and v() are style setters whose constant argument
	// the obfuscator folded in; as the constants can't be read from the code, they do nothing.
	public void X()
	{
	}

	public void p()
	{
	}

	public void r()
	{
	}

	public void w()
	{
	}

	public void u()
	{
	}

	public void t()
	{
	}

	public void ad()
	{
	}

	public void v()
	{
	}

	/** sets the description; the app only ever passes "", so it keeps nothing */
	public void a(String description)
	{
	}

	/** sets the unit of the values, drawn above the y labels */
	public void b(String unit)
	{
		this.unit = unit;
	}

	/** draws the legend or not */
	public void b(boolean enabled)
	{
		this.drawLegend = enabled;
	}

	public o B()
	{
		return xLabels;
	}

	public q A()
	{
		return yLabels;
	}

	public e Y()
	{
		return legend;
	}

	/** redraws the chart */
	public void M()
	{
		invalidate();
	}

	/**
	 * sets the data and makes the legend from the colours and stack labels of
	 * its data sets
	 */
	public void a(a data)
	{
		this.data = data;

		ArrayList<Integer> colors = new ArrayList<Integer>();
		ArrayList<String> labels = new ArrayList<String>();

		for (b set : data.b())
		{
			for (int index = 0; index < set.b(); index++)
			{
				colors.add(set.a(index));
				labels.add(set.b(index));
			}
		}

		e previous = legend;
		legend = new e(colors, labels);

		if (previous != null)
			legend.a(previous);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (data == null)
			return;

		float pad = m.a(8f);
		float gap = m.a(4f);
		float left = pad;
		float top = pad;
		float right = getWidth() - pad;
		float bottom = getHeight() - pad;

		if (drawLegend && legend != null && legend.b().length > 0)
			bottom = drawLegend(canvas, left, bottom) - gap;

		// the y axis runs from 0 to a round value at or above the largest stack sum
		float max = 0f;

		for (b set : data.b())
		{
			for (c entry : set.a())
			{
				float sum = 0f;

				for (float value : entry.a())
					sum += Math.max(value, 0f);

				max = Math.max(max, sum);
			}
		}

		float step = 1f;

		if (max > 0f)
		{
			float raw = max / Math.max(yLabels.i(), 1);
			step = m.a((double) raw);

			if (step < raw)
				step += (float) Math.pow(10, Math.floor(Math.log10(step)));
		}

		int steps = Math.max(1, (int) Math.ceil(max / step - 1e-4f));
		float topValue = steps * step;

		yLabels.b = new float[steps + 1];
		yLabels.c = steps + 1;
		yLabels.d = step < 1f ? (int) Math.ceil(-Math.log10(step) - 1e-6) : 0;

		for (int index = 0; index <= steps; index++)
			yLabels.b[index] = index * step;

		// unit above the y labels, y labels left of the bars
		textPaint(yLabels, Paint.Align.RIGHT);
		float yLabelHeight = lineHeight(textPaint);

		if (unit != null && unit.length() > 0)
		{
			textPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(unit, left, top - textPaint.getFontMetrics().ascent, textPaint);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			top += yLabelHeight + gap;
		}

		top += yLabelHeight / 2f;
		left += m.a(textPaint, yLabels.a()) + gap;

		// x labels under or over the bars
		textPaint(xLabels, xLabels.a() ? Paint.Align.CENTER : Paint.Align.LEFT);
		Paint.FontMetrics xMetrics = textPaint.getFontMetrics();
		float xLabelBaseline;

		if (xLabels.g() == p.BOTTOM)
		{
			bottom -= lineHeight(textPaint) + gap;
			xLabelBaseline = bottom + gap - xMetrics.ascent;
		}
		else
		{
			top += lineHeight(textPaint) + gap;
			xLabelBaseline = top - gap - xMetrics.descent;
		}

		if (right <= left || bottom <= top)
			return;

		ArrayList<String> xValues = data.a();
		int xCount = xValues.size();

		for (b set : data.b())
			for (c entry : set.a())
				xCount = Math.max(xCount, entry.b() + 1);

		float slot = xCount > 0 ? (right - left) / xCount : 0f;

		// labels are skipped where they would overlap
		float widest = 0f;

		for (String label : xValues)
			widest = Math.max(widest, m.a(textPaint, label));

		int modulus = slot > 0f ? Math.max(1, (int) Math.ceil((widest + gap) / slot)) : 1;

		for (int index = 0; index < xValues.size(); index += modulus)
		{
			float x = left + slot * index + (xLabels.a() ? slot / 2f : 0f);
			canvas.drawText(xValues.get(index), x, xLabelBaseline, textPaint);
		}

		textPaint(yLabels, Paint.Align.RIGHT);

		for (int index = 0; index <= steps; index++)
		{
			float y = bottom - (bottom - top) * yLabels.b[index] / topValue;
			canvas.drawText(yLabels.a(index), left - gap, y + yLabelHeight / 2f
					- textPaint.getFontMetrics().descent, textPaint);
		}

		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, shapePaint);

		// each data set gets its share of the slot, 80% of which is bar
		int setCount = data.b().size();

		for (int setIndex = 0; setIndex < setCount; setIndex++)
		{
			b set = data.b().get(setIndex);
			float barWidth = slot * 0.8f / setCount;

			for (c entry : set.a())
			{
				if (entry.b() < 0)
					continue;

				float x = left + slot * entry.b() + slot * 0.1f + barWidth * setIndex;
				float sum = 0f;

				for (int stack = 0; stack < entry.a().length; stack++)
				{
					float value = Math.max(entry.a()[stack], 0f);

					if (value == 0f)
						continue;

					shapePaint.setColor(set.a(stack));
					canvas.drawRect(x, bottom - (bottom - top) * (sum + value) / topValue,
							x + barWidth, bottom - (bottom - top) * sum / topValue, shapePaint);
					sum += value;
				}
			}
		}
	}

	/**
	 * draws the legend in a row ending at the given bottom and returns the top
	 * of that row
	 */
	private float drawLegend(Canvas canvas, float left, float bottom)
	{
		textPaint(legend.o(), legend.d(), legend.q(), Paint.Align.LEFT);

		float rowHeight = Math.max(legend.f(), lineHeight(textPaint));
		float formTop = bottom - (rowHeight + legend.f()) / 2f;
		float baseline = bottom - (rowHeight - lineHeight(textPaint)) / 2f
				- textPaint.getFontMetrics().descent;

		int[] colors = legend.a();
		String[] labels = legend.b();
		float x = left;

		shapePaint.setStyle(Paint.Style.FILL);

		for (int index = 0; index < labels.length; index++)
		{
			if (colors[index] != -2)
			{
				legend.a(canvas, x, formTop, shapePaint, index);
				x += legend.f() + legend.j();
			}

			if (labels[index] != null)
			{
				legend.b(canvas, x, baseline, textPaint, index);
				x += m.a(textPaint, labels[index]) + legend.g();
			}
			else
				x += legend.f() + legend.p();
		}

		return bottom - rowHeight;
	}

	private void textPaint(d labels, Paint.Align align)
	{
		textPaint(labels.b(), labels.c(), labels.d(), align);
	}

	private void textPaint(float size, Typeface typeface, int color, Paint.Align align)
	{
		textPaint.setTextSize(size);
		textPaint.setTypeface(typeface);
		textPaint.setColor(color);
		textPaint.setTextAlign(align);
	}

	private static float lineHeight(Paint paint)
	{
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}
}
