/*
 * Checked exception that carries only a message string.
 */
package com.ixdaria.android.util;

public class NoSpaceIOException extends Exception {

	private static final long serialVersionUID = -8334480830732719277L;

	public NoSpaceIOException(String d) {
		super(d);
	}
}
