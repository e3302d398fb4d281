/*
 * TextView that hands its gestures to a LeyiAttach made and initialized in every constructor.
 * onLayout passes the new bounds on so the attach can update the center it exposes through
 * getCenter, and onTouchEvent gives it every event while the view is enabled. Callers get the
 * attach from getViewController to switch moving, scaling and rotating on, since all start off.
 * onDraw sets bitmap filtering before the text is drawn.
 */
package com.lorritia.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 作用：主要用户展示view的特效功能 注意：该view的src由imageView的padding属性决定
 * 1:可以将其认为是一个小的View的容器,并不包括除移动之外的其他变换效果 2:具有移动功能 3:除移动外，在该view下的变换都不会影响改变src，只是影响resouce
 */
public class LeyiTextView extends TextView
{
    /**
     * Protected so subclasses can reach the same attach.
     */
    protected LeyiAttach leyiAttach;

    public LeyiTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public LeyiTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LeyiTextView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        leyiAttach = new LeyiAttach(this);
        leyiAttach.init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // The attach records the bounds after the TextView has laid out its text.
        leyiAttach.layout(l, t, r, b);
    }

    /**
     * 接收触摸事件
     * 
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            // A disabled view returns false, leaving the touch for other views.
            return false;
        }
        leyiAttach.onTouchEvent(event);

        // Returns true so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * addView形式将view添加到主view中，如果要添加上特效，需要先调用该方法获得控制类，然后主要
     * 看LeyiAttach中用于设置是否允许移动、缩放、旋转等的方法
     * 
     * @return
     */
    public LeyiAttach getViewController()
    {
        return leyiAttach;
    }

    /**
     * 获得中心点的坐标
     * 
     * @return
     */
    public Point getCenter()
    {
        // Returns a new (0,0) while the attach is still unset, otherwise the live point that the
        // next layout changes.
        return leyiAttach != null ? leyiAttach.getCenter() : new Point(0, 0);
    }

    /**
     * ps : 1.是否可以比较高效率的重写ondraw方法，只让原图在底板上旋转呢？ 2.用ImageView包住后肯定不会出现两个draw方法
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 消除锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The filter on the canvas applies to everything the TextView draws next.
        super.onDraw(canvas);
    }
}
