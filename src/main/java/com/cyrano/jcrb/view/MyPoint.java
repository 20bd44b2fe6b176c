/*
 * Draws a filled circle centred in the view, coloured from a state list that defaults to grey.
 * setColor stores the list and redraws the view.
 */
package com.cyrano.jcrb.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** 导览页的圆点指示器 **/
public class MyPoint extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorStateList color;

	public MyPoint(Context context) {
		super(context);
		setColor(ColorStateList.valueOf(0xFFBDBDBD));
	}

	public void setColor(ColorStateList color) {
		this.color = color;
		invalidate();
	}

	public ColorStateList getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color.getColorForState(getDrawableState(), color.getDefaultColor()));
		// The radius is half the smaller side, so a 20 by 30 view gets a circle of radius 10 that
		// fits in both directions.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
