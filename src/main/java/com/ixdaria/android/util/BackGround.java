/*
 * Paints a background from an optional bitmap scaled to width by height, then a filled rectangle
 * in one ARGB colour drawn over it. All the values come from a constructor and are only read by
 * draw.
 */
package com.ixdaria.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public  class BackGround extends Drawable
{
	private Bitmap bitmap;
	private int alpha;
	private int color;
	private Paint p;
	private Rect r;
	/**
	 * This is the target size for the bitmap. The bitmap constructor copies the bitmap's own size
	 * here, which gives a scale of 1.
	 */
	private float width, height;

	public BackGround(Bitmap b)
	{
		// The default overlay is ARGB 100, 20, 20, 20, a part-transparent dark fill over b.
		this(b, 100, 20, 20, 20);
	}

	public BackGround(int alpha, int red, int green, int blue)
	{
		this(null, alpha, red, green, blue);
	}

	public BackGround(int alpha, int color, float w, float h)
	{
		this(null, alpha, color, w, h);
	}

	public BackGround(Bitmap b, int alpha, int red, int green, int blue)
	{
		this.bitmap = b;
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();
		}
		this.color = Color.argb(alpha, red, green, blue);
		this.alpha = alpha;
		p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);


		// This constructor always uses a rectangle from 0,0 to 320,455, whatever the bitmap size.
		r = new Rect(0, 0, 320, 455);
	}

	public BackGround(Bitmap b, int alpha, int color, float w, float h)
	{
		this.bitmap = b;
		this.color = Color.argb(alpha, Color.red(color),
				Color.green(color), Color.blue(color));
		this.alpha = alpha;

		width = w;
		height = h;
		p = new Paint();
		p.setAntiAlias(true);
		p.setColor(this.color);
		p.setStyle(Paint.Style.FILL);
		r = new Rect(0, 0, (int)w, (int)h);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (bitmap != null) {
			Matrix m = new Matrix();
			// The bitmap is stretched to width by height. For example, a 100 by 50 bitmap with w
			// 200 and h 100 scales by 2 on both axes.
			m.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
			canvas.drawBitmap(bitmap, m, null);
		}

		// An alpha of 0 skips the fill. Because it is drawn after the bitmap, the fill covers it.
		if (alpha > 0) {
	        canvas.drawRect(r, p);
		}
	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	@Override
	public void setAlpha(int arg0)
	{
	}

	@Override
	public void setColorFilter(ColorFilter arg0)
	{
	}
}
