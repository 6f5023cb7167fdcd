/*
 * Draws a rounded rectangle of fixed size filled with a changeable colour, then outlines it in
 * white 2 pixels wide, both with corner radius 5.
 */
package com.ixdaria.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

public class RoundRectView extends View {
	private RectF rect;
	private Paint paint;
	private int color;

	public RoundRectView(Context context) {
		this(context, Color.BLACK);
	}

	public RoundRectView(Context context, int color) {
		this(context, color, false);
	}

	public RoundRectView(Context context, int color, boolean isText) {
		// The default size is 40 by 40 pixels from the top-left corner.
		this(context, color, 40, 40,isText);
	}

	public RoundRectView(Context context, int color, int width, int height,boolean isText) {
		super(context);
		//用于定义的圆角矩形的范围
		rect = new RectF(0,0, width, height);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);

	}
	
    public void setColor(int color) {
		this.color = color;
		// The paint is updated, then invalidate() requests a redraw so the new colour appears.
		paint.setColor(color);
		invalidate();
	}
    
    public int getColor() {
		return color;
	}
    
	public void onDraw(Canvas canvas) {
		// The fill is drawn before the white stroke so the outline lies on top of it.
		canvas.drawRoundRect(rect,5,5,paint);
		// 白色描边
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setStyle(Style.STROKE);
        p.setStrokeWidth(2);
        canvas.drawRoundRect(rect,5,5,p);
	}
}
