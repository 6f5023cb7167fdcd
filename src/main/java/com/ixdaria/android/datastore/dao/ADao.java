package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Base of the DAOs: keeps the context they read the provider and preferences through.
 */
public abstract class ADao {
	protected Context cr;

	protected ADao(Context inCr) {
		cr = inCr;
	}

	/**
	 * The context's resolver, or null when there is no context.
	 */
	protected ContentResolver getContentResolver() {
		return cr == null ? null : cr.getContentResolver();
	}
}
