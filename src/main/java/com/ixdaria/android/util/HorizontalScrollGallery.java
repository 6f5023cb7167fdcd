/*
 * Provides a horizontally scrolling strip whose items sit in one inner horizontal LinearLayout.
 * addViews appends a view with the current margins, gives it an id equal to its insertion index
 * and attaches the shared touch listener. That listener records the touched view and id and, for
 * small strips, reports clicks to the subclass through onItemClick. removeViews empties the strip
 * and starts ids from 0 again.
 */
package com.ixdaria.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * HorizontalScrollView内包含Gallery
 * 使用方法：
 * 	HorizontalScrollGallery horizonGallery = new HorizontalScrollGallery(VideoActivity.this);
 *    horizonGallery.setWidth(width);
 *    horizonGallery.setHeight(height);
 *    View ve = GetView();
 *    horizonGallery.addViews(ve);
 *	  horizonGallery.removeViews();
 */

public abstract class  HorizontalScrollGallery extends HorizontalScrollView{
	protected static final String TAG = "HorizontalScrollGallery";
	protected static final int MinChildCount = 2;
	private LinearLayout mLinearLayout;		
	private int childCounts = 0;
	private int width, height;
	private int marginTop = 0;
	private int marginLeft = 0;
	private int marginRight = 0;
	private int marginBottom = 0;
	/**
	 * These hold the index id and the view of the item touched last; setBack can also set them.
	 */
	public int clicked_id ;		
	public View clicked_view;
	
	public boolean flag = false;	
	private OnTouchListener viewOnTouchListener = new OnTouchListener() { 
		public boolean onTouch(View v, MotionEvent event) {
			clicked_view = v;
			clicked_id = v.getId();
			Log.d(TAG,">>>scroll onTouch>>>"+clicked_id);
			
			// With at most MinChildCount children, touches are reported as item clicks here, once
			// when the gesture ends. With more children, this listener only records the
			// touched view.
			if(childCounts <= MinChildCount && event.getAction() == MotionEvent.ACTION_UP)
				onItemClick(v, v.getId());
			// Returning false leaves the event unconsumed, so the item's own touch handling still
			// runs.
			return false;
		}
	}; 
	
	public HorizontalScrollGallery(Context context, int _width, int _height)
	{
		super(context);
		// width and height must be stored before setView, which copies them into the strip's
		// FrameLayout params.
		width =_width;
		height = _height;
		setView(context);	
	}
	
	public HorizontalScrollGallery(Context context, AttributeSet attr)
    {    
        // width and height are still 0 when setView runs here, so the FrameLayout params start at
        // 0 by 0.
        super(context,attr);
        setView(context);
    }
	public HorizontalScrollGallery(Context context)
    {
		this(context,ViewGroup.LayoutParams.FILL_PARENT,100);
    }
	private void setView(Context context)
	{
		mLinearLayout = new LinearLayout(context);	
        this.setHorizontalScrollBarEnabled(false);
        this.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);	
        this.addView(mLinearLayout);

	}
	
	/**
	 * setWidth and setHeight only store the value; the layout params set at construction keep
	 * their size.
	 */
	public void setWidth(int _width)
	{
		width = _width;
	}
	public void setHeight(int _height)
	{
		height = _height;
	}
	
	
	 //屏幕item点击事件	
	public abstract void  onItemClick(View v, int id);
	
	public int getMarginTop()
	{
		return marginTop;
	}
	public int getMarginLeft()
	{
		return marginLeft;
	}
	public int getMarginRight()
	{
		return marginRight;
	}
	public int getMarginBottom()
	{
		return marginBottom;
	}
	public int getChildCounts()
	{
		return childCounts;
	}
	
	private void addChildCounts()
	{
		childCounts++;
	}
	private void desChildCounts()
	{
		childCounts--;
	}
	
	/**
	 * Margins are copied into each view's params when it is added, so call this before addViews.
	 * Views already added keep their margins.
	 */
	public void setMargin(int left, int top, int right, int bottom)
	{
		marginTop = top;
		marginLeft = left;
		marginRight = right;
		marginBottom = bottom;
	}
	public void addViews(View v)
	{
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLinearLayout.addView(v, mLayoutParams);
        // The id is read before the count is raised, so the first view gets 0, the second 1, and
        // so on.
        v.setId(getChildCounts());
        v.setOnTouchListener(viewOnTouchListener);
        addChildCounts();
	}
	
	public void removeViews()
	{
		if(mLinearLayout != null)
		{
			mLinearLayout.removeAllViews();
			// Resetting the count makes the next added view take id 0 again.
			childCounts = 0;
			width = 0;
		}
	}
	
	public void setBack(View v, int id)
	{
		clicked_view  = v;
		clicked_id = id;
		
	}
	
	

}
