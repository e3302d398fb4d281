/*
 * Adds move, scale and rotate gestures to a host view that creates this object, calls init and
 * then forwards its onLayout bounds and its touch events here. init builds three listeners around
 * the view and three detectors fed by them, so init must run before layout, onTouchEvent or any
 * setter, all of which use those objects. Each flag is kept in two places: here, where it decides
 * which detectors see an event, and in the matching listener. layout keeps a shared center point
 * up to date and hands it to the click listener.
 */
package com.lorritia.effectview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorritia.guesture.ClickGestureListener;
import com.lorritia.guesture.RotateGestureListener;
import com.lorritia.guesture.ScaleGestureListener;
import com.lorritia.guesturedetector.RotateGestureDetector;

/**
 * 作用：主要用于添加view的一些功能，形同与一些一些的委托 主要功能: 1: 移动功能。 2: 旋转功能。 3: 缩放功能。
 */
public class LeyiAttach
{
    /**
     * 触摸手势识别器
     */
    private GestureDetector moveGestureDetector;

    /**
     * 放大、缩小手势识别器
     */
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * 旋转手势识别器
     */
    private RotateGestureDetector rotateGestureDetector;

    /**
     * 对应的view，处理的时候需要用到
     */
    private View view;

    /**
     * Reused for every two-finger event, so no matrix is allocated per touch.
     */
    private final Matrix mMatrix = new Matrix();

    /**
     * 以该中心点为中心，进行缩放、加大、缩小
     */
    private Point centerPoint = new Point(0, 0);

    /**
     * 接收点击事件
     */
    private ClickGestureListener onGestureListener;

    /**
     * 接收缩放事件
     */
    private ScaleGestureListener onScaleGestureListener;

    /**
     * 接收旋转事件
     */
    private RotateGestureListener onRotateGestureListener;

    /**
     * All three gestures start off, so a host that never calls the setters only takes in touches
     * and changes nothing.
     */
    private boolean removable = false;
    private boolean scalable = false;
    private boolean rotatable = false;

    /**
     * Only stores the view; the listeners and detectors stay null until init.
     */
    public LeyiAttach(View view)
    {
        this.view = view;
    }

    /**
     * 初始化
     */
    public void init()
    {
        // Listeners are built first because each detector below is constructed around one of them.
        onGestureListener = new ClickGestureListener(view);
        onScaleGestureListener = new ScaleGestureListener(view);
        onRotateGestureListener = new RotateGestureListener(view);
        moveGestureDetector = new GestureDetector(view.getContext(), onGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(view.getContext(), onScaleGestureListener);
        rotateGestureDetector = new RotateGestureDetector(onRotateGestureListener);
    }

    /**
     * 当在父view中调用onlayout方法时，调用该方法，其目的是除了onlayout时要调用父view的方法，还要调用直接调用该方法
     * 
     * @param l
     * @param t
     * @param r
     * @param b
     */
    protected void layout(int l, int t, int r, int b)
    {
        // Midpoint of the bounds the host was given, with integer division: l=10, t=20, r=110,
        // b=220 gives (60, 120).
        centerPoint.set((l + r) / 2, (t + b) / 2);
        onGestureListener.setCenterXY(centerPoint.x, centerPoint.y);
    }

    /**
     * 接收触摸事件，用于实现触摸功能
     * 
     * @param event 触摸事件
     * @return
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        // When moving is on, this detector gets every event, with any number of fingers.
        if (removable)
        {
            moveGestureDetector.onTouchEvent(event);
        }

        // Only exactly two pointers reach the scale detector; one or three fingers skip it.
        if (scalable && event.getPointerCount() == 2)
        {
            // The event comes in the view's own coordinates, shrunk by its scaleX, and is grown back
            // by scaleX about the midpoint of the two fingers, so the detector sees the real span.
            float s = view.getScaleX();
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            // Example: scaleX 2 and fingers at (40,50) and (60,50) give midpoint (50,50); the
            // fingers map to (30,50) and (70,50), so the span grows from 20 to 40.
            mMatrix.setScale(s, s, x, y);

            // transform changes this event in place, so the rotate detector below receives the
            // scaled coordinates as well.
            event.transform(mMatrix);

            scaleGestureDetector.onTouchEvent(event);
        }

        if (rotatable)
        {
            rotateGestureDetector.onTouchEvent(event);
        }

        // Returns true whichever gestures are enabled.
        return true;
    }

    /**
     * 设置允许的最大缩放比例
     * 
     * @param scale
     */
    public void setMaxScale(float scale)
    {
        onScaleGestureListener.setMaxScale(scale);
    }

    /**
     * 设置允许的最小缩放比例
     * 
     * @param scale
     */
    public void setMinScale(float scale)
    {
        onScaleGestureListener.setMinScale(scale);
    }

    /**
     * 设置是否允许移动
     * 
     * @param removable
     */
    public void setRemovable(boolean removable)
    {
        // The local flag decides whether the move detector is fed; the listener gets the same
        // value, and init must already have run.
        this.removable = removable;

        onGestureListener.setRemovable(removable);
    }

    /**
     * 设置是否允许缩放
     * 
     * @param scalable
     */
    public void setScalable(boolean scalable)
    {
        this.scalable = scalable;
        onScaleGestureListener.setScalable(scalable);
    }

    /**
     * 设置是否允许旋转
     * 
     * @param rotatable
     */
    public void setRotatable(boolean rotatable)
    {
        this.rotatable = rotatable;
        onRotateGestureListener.setRotatable(rotatable);
    }

    public boolean isRemovable()
    {
        return removable;
    }

    public boolean isScalable()
    {
        return scalable;
    }

    public boolean isRotatable()
    {
        return rotatable;
    }

    /**
     * Returns the live point, not a copy, so its values change on the next layout.
     */
    public Point getCenter()
    {
        return centerPoint;
    }

}
