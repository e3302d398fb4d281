/*
 * Rotates one view from RotateGestureDetector callbacks: on begin it reads the view's current
 * rotation, then each rotate event adds the detector's angle to it, wraps it below 360 in size and
 * applies it. Nothing turns until setRotatable(true).
 */
package com.lorritia.guesture;

import android.view.View;

import com.lorritia.guesturedetector.RotateGestureDetector;

public class RotateGestureListener implements RotateGestureDetector.OnRotateGestureListener {

    private View viewSource = null;

    private float rotation = 0F;// 旋转度（角度不是弧度!）
    private boolean rotatable = false;// 是否允许旋转

    public RotateGestureListener(View viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public void onRotateBegin() {
        // Runs even while rotation is off, so the stored value always starts from the view's
        // present rotation.
        rotation = viewSource.getRotation();
    }

    @Override
    public void onRotate(RotateGestureDetector rotateGestureDetector) {
        if (rotatable) {
            rotation += rotateGestureDetector.getFinalAngle();
            // Java's % keeps the sign: 370 becomes 10, while -370 becomes -10.
            rotation %= 360;
            viewSource.setRotation(rotation);
        }
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }
}
