/*
 * Holds three values in public final fields set once.
 */
package com.ixdaria.android.util;

public class ThreeTuple<A, B, C> {
	public final A first;
	public final B second;
	public final C third;

	public ThreeTuple(A a, B b, C c) {
		first = a;
		second = b;
		third = c;
	}
}
