/*
 * Holds two values in public final fields set once.
 */
package com.ixdaria.android.util;

public class TwoTuple<A, B> {
	public final A first;
	public final B second;

	public TwoTuple(A a, B b) {
		first = a;
		second = b;
	}
}
