package com.github.mikephil.charting.e;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;

/**
 * Helper methods. Needs to be initialized by calling a(Resources) before the
 * dp conversion takes place.
 */
public abstract class m
{
	private static DisplayMetrics a;

	private static final int[] b = { 1, 10, 100, 1000,
			10000, 100000, 1000000,
			10000000, 100000000,
			1000000000 };

	public static int a(Paint paint, String demoText)
	{
		return (int) paint.measureText(demoText);
	}

	public static int b(Paint paint, String text)
	{
		Rect r = new Rect();

		paint.getTextBounds(text, 0, text.length(), r);

		return r.height();
	}

	/**
	 * returns the index of the entry whose value is closest to the given one
	 */
	public static int a(ArrayList<l> values, float target)
	{
		int index = -1;
		float closestDistance = Float.MAX_VALUE;

		for (int i = 0; i < values.size(); i++)
		{
			float distance = Math.abs(values.get(i).a - target);
			if (distance < closestDistance)
			{
				index = values.get(i).b;
				closestDistance = distance;
			}
		}

		return index;
	}

	/**
	 * Formats the given number with the given number of decimals, using ','
	 * as decimal separator.
	 *
	 * @param number
	 * @param digitCount
	 * @param separateThousands if true, 12345678 --> 12.345.678
	 * @return
	 */
	public static String a(float number, int digitCount, boolean separateThousands)
	{
		char[] out = new char[35];
		boolean negative = false;

		if (number == 0f)
			return "0";

		boolean leadingZero = number < 1f && number > -1f;

		if (number < 0f)
		{
			negative = true;
			number = -number;
		}

		if (digitCount >= b.length)
			digitCount = b.length - 1;

		long shifted = Math.round(b[digitCount] * number);
		int index = out.length - 1;
		int charCount = 0;
		boolean decimalPointAdded = false;

		while (shifted != 0 || charCount < digitCount + 1)
		{
			int digit = (int) (shifted % 10);
			shifted = shifted / 10;
			out[index--] = (char) (digit + '0');
			charCount++;

			if (charCount == digitCount)
			{
				out[index--] = ',';
				charCount++;
				decimalPointAdded = true;
			}
			else if (separateThousands && shifted != 0 && charCount > digitCount)
			{
				if (decimalPointAdded)
				{
					if ((charCount - digitCount) % 4 == 0)
					{
						out[index--] = '.';
						charCount++;
					}
				}
				else if ((charCount - digitCount) % 4 == 3)
				{
					out[index--] = '.';
					charCount++;
				}
			}
		}

		if (leadingZero)
		{
			out[index--] = '0';
			charCount++;
		}

		if (negative)
		{
			out[index--] = '-';
			charCount++;
		}

		int start = out.length - charCount;
		return String.valueOf(out, start, out.length - start);
	}

	public static void a(Resources res)
	{
		m.a = res.getDisplayMetrics();
	}

	/**
	 * Converts a dp value to pixels; returns the value unchanged if not
	 * initialized.
	 */
	public static float a(float dp)
	{
		if (a == null)
		{
			Log.e("MPChartLib-Utils",
					"Utils NOT INITIALIZED. You need to call Utils.init(...) at least once before" +
							" calling Utils.convertDpToPixel(...). Otherwise conversion does not take place.");
		}
		else
		{
			dp *= a.densityDpi / 160f;
		}

		return dp;
	}

	/**
	 * Rounds the given number to one significant figure.
	 *
	 * @param number
	 * @return rounded number
	 */
	public static float a(double number)
	{
		float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number
				: number));
		int power = 1 - (int) d;
		float magnitude = (float) Math.pow(10, power);
		long shifted = Math.round(number * magnitude);
		return shifted / magnitude;
	}

	/**
	 * Returns the number of decimal places needed to display the number.
	 *
	 * @param number
	 * @return
	 */
	public static int b(float number)
	{
		double d = a((double) number);
		return (int) Math.ceil(-Math.log10(d)) + 2;
	}

	public static int[] a(ArrayList<Integer> intarray)
	{
		int[] result = new int[intarray.size()];

		for (int i = 0; i < result.length; i++)
			result[i] = intarray.get(i);

		return result;
	}

	public static String[] b(ArrayList<String> stringarray)
	{
		String[] result = new String[stringarray.size()];

		for (int i = 0; i < result.length; i++)
			result[i] = stringarray.get(i);

		return result;
	}

	/**
	 * returns the next representable double above the given value
	 */
	public static double b(double value)
	{
		if (value == Double.POSITIVE_INFINITY) return value;

		// convert -0 to +0
		value += 0.0;

		long bits = Double.doubleToRawLongBits(value);
		bits += value >= 0.0 ? 1L : -1L;
		return Double.longBitsToDouble(bits);
	}
}
