/*
 * Holds two ints set at construction; a() returns the second value, b() the first, and a(c)
 * compares both fields, returning false for null.
 */
package com.github.mikephil.charting.e;

/**
 * A simple pair of int values.
 */
public final class c
{
	private int a;
	private int b;

	public c(int first, int second)
	{
		this.a = first;
		this.b = second;
	}

	public final int a()
	{
		return this.b;
	}

	public final boolean a(c pair)
	{
		return pair != null && b == pair.b && a == pair.a;
	}

	public final int b()
	{
		return this.a;
	}
}
