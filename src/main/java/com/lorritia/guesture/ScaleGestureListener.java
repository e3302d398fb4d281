/*
 * Applies pinch zoom from Android's ScaleGestureDetector to one view. Each event's factor
 * multiplies the view's X scale, and the result, clamped to [minScale, maxScale] (0.5 to 2.0
 * unless changed), is set on both axes. Scaling stays off until setScalable(true), but events are
 * still consumed while it is off.
 */
package com.lorritia.guesture;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	private View viewSource = null;

	private float minScale = 0.5F;
	private float maxScale = 2.0F;
	private boolean scalable = false;// 是否允许缩放

	public ScaleGestureListener(View viewSource) {
		this.viewSource = viewSource;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		Log.w("onScale", "onScale");
		if (scalable) {

			float factor = detector.getScaleFactor();
			Log.w("scaleDebug", "factor :" + factor);

			// Example: scale 1.8 and factor 1.25 give 2.25, which is clamped to 2.0. Only X is
			// read, so Y always follows X.
			float scaleX = viewSource.getScaleX() * factor;
			if (scaleX > maxScale) {
				scaleX = maxScale;
			}
			// The min check runs last, so if minScale is set above maxScale, minScale wins.
			if (scaleX < minScale) {
				scaleX = minScale;
			}
			viewSource.setScaleX(scaleX);
			viewSource.setScaleY(scaleX);
		}
		// With true, the detector measures the next factor from this event, so the factors
		// multiply onto the scale without compounding.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.w("onScaleBegin", "onScaleBegin");
		// Returning true lets the detector go on to send onScale events for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.w("onScaleEnd", "onScaleEnd");
	}

	/**
	 * 设置最大放大倍数
	 * 
	 * @param maxScale
	 */
	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	/**
	 * 设置最小缩小倍数
	 * 
	 * @param minScale
	 */
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

}
