/*
 * Checked exception that carries only a message string.
 */
package com.ixdaria.android.net;

public class StopNetConnectException extends Exception {
	private static final long serialVersionUID = 1L;

	public StopNetConnectException(String msg) {
		super(msg);
	}
}
