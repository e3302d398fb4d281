package com.lorritia.guesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view with a dragging finger while setRemovable(true), and passes a single tap on as
 * the view's click.
 */
public class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

    private View viewSource = null;

    private boolean removable = false;// 是否允许移动

    // 手指按下时view的平移量
    private float downTranslationX;
    private float downTranslationY;

    public ClickGestureListener(View viewSource) {
        this.viewSource = viewSource;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downTranslationX = viewSource.getTranslationX();
        downTranslationY = viewSource.getTranslationY();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!removable || e1 == null) {
            return false;
        }
        // Raw coordinates are the screen's, so the travel is the same whether or not the view is
        // scaled or rotated under the finger.
        viewSource.setTranslationX(downTranslationX + e2.getRawX() - e1.getRawX());
        viewSource.setTranslationY(downTranslationY + e2.getRawY() - e1.getRawY());
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return viewSource.performClick();
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    /**
     * Receives the view's layout centre from LeyiAttach.layout. The drag moves the view by its
     * translation, which is relative to its layout, so it needs no centre.
     */
    public void setCenterXY(int centerX, int centerY) {
    }
}
