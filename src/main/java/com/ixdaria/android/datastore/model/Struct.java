/*
 * Public-field holder for one channel entry, keeping an in-memory Bitmap beside its picture URL.
 */
package com.ixdaria.android.datastore.model;

import android.graphics.Bitmap;

//频道实体
public class Struct {
	public String lid;
	public String title;
	public String vicetitle;
	public String pictureUrl;
	public String parent;
	public Bitmap bitmap;
}
