/*
 * Turns two-finger touch events into a rotation angle in degrees for an OnRotateGestureListener.
 * When a second pointer goes down, it tells the listener that rotation began and records the angle
 * of the line from pointer 0 to pointer 1. Each later move with exactly two pointers sets
 * finalAngle to the current angle minus that start angle and calls onRotate.
 */
package com.lorritia.guesturedetector;

import android.gesture.Gesture;
import android.view.MotionEvent;

public class RotateGestureDetector extends Gesture {
	private OnRotateGestureListener listener;
	private double angle;
	private double finalAngle;

	public RotateGestureDetector(OnRotateGestureListener listener) {
		this.listener = listener;
	}

	public float getFinalAngle() {
		return (float) finalAngle;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int actionMask = event.getActionMasked();
		switch (actionMask) {
		case MotionEvent.ACTION_POINTER_DOWN:
			listener.onRotateBegin();
			angle = angle(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2) {
				double angle2 = angle(event);
				// Example: a start of 30 and a current angle of 75 give 45. Both angles come from
				// atan2, so each lies in -180..180.
				finalAngle = angle2 - angle;
				listener.onRotate(this);
			}
			break;
		}
		// Every event is reported as consumed, including the ones ignored above.
		return true;
	}

	private double angle(MotionEvent event) {// 获取两点与水平方向的夹角（角度值）
		float deltaX = event.getX(1) - event.getX(0);
		float deltaY = event.getY(1) - event.getY(0);
		// Screen Y grows downward, so a positive angle is clockwise on screen.
		return Math.atan2(deltaY, deltaX) * 180.0D / Math.PI;// 角度值
	}

	public interface OnRotateGestureListener {
		/**
		 * 开始旋转的时候调用
		 */
		void onRotateBegin();

		/**
		 * 更新旋转的角度
		 * 
		 * @param rotateGestureDetector
		 */
		void onRotate(RotateGestureDetector rotateGestureDetector);

	}

}
