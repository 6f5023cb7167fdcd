/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package com.ixdaria.android.datastore.dao;

public class NoCurrentSongException extends Exception {

	private static final long serialVersionUID = -833549379914866910L;

	public NoCurrentSongException(String string) {
		super(string);
	}

}
