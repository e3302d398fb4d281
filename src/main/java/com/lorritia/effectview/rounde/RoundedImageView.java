package com.lorritia.effectview.rounde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a rounded rectangle and framed by a border along the
 * same outline; with mutateBackground on, the background is clipped to it too.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius = 0;
	private float borderWidth = 0;
	private int borderColor = Color.BLACK;
	private boolean mutateBackground = false;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		int count = canvas.save();
		if (mutateBackground) {
			canvas.clipPath(outline(0));
		}
		super.draw(canvas);
		canvas.restoreToCount(count);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = canvas.save();
		canvas.clipPath(outline(0));
		super.onDraw(canvas);
		canvas.restoreToCount(count);
		if (borderWidth > 0) {
			// The stroke is centred on an outline inset by half its width, so it stays inside.
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			canvas.drawPath(outline(borderWidth / 2), borderPaint);
		}
	}

	private Path outline(float inset) {
		Path path = new Path();
		float radius = Math.max(0, cornerRadius - inset);
		path.addRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
				radius, radius, Path.Direction.CW);
		return path;
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setMutateBackground(boolean mutateBackground) {
		this.mutateBackground = mutateBackground;
		invalidate();
	}
}
