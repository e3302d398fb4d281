/*
 * Moves, scales and rotates the drawable inside the view through the image matrix, while the view
 * itself stays where it is. When a layout changes the size, the drawable is shrunk to fit if too
 * large and centered. ACTION_DOWN stores the current matrix and the touch point;
 * ACTION_POINTER_DOWN stores the matrix again, maps the drawable center into view coordinates and
 * records the finger distance and angle. Each ACTION_MOVE rebuilds transMatrix from that stored
 * matrix, so changes are measured from the start of the gesture and never pile up across events.
 * Lifting one of two fingers ends the operation until the next ACTION_DOWN.
 */
package com.lorritia.effectview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorritia.common.MatrixUtils;

/**
 * 作用：主要用户展示view的特效功能 注意：该view的src由imageView的padding属性决定
 * 1:可以将其认为是一个小的View的容器,并不包括除移动之外的其他变换效果 2:具有移动功能 3:除移动外，在该view下的变换都不会影响改变src，只是影响resouce。
 * 缩放：根据资源图片有关
 */
public class LeyiSrcImageView extends ImageView
{
    // 手势开始时的图片矩阵，变换都基于该矩阵进行
    private Matrix matrix = new Matrix();
    /**
     * Working matrix, reset from matrix on every move before being applied.
     */
    private Matrix transMatrix = new Matrix();

    /**
     * Size from the last layout whose bounds changed; it is 0 until then and is the box the
     * drawable center is held inside.
     */
    private int width, height;
    private boolean removable = false;
    private boolean scalable = false;
    private boolean rotatable = false;

    /**
     * Set to MOVE by a first finger and ZOON_ROTATION by a second; each decides which move handler
     * runs.
     */
    private OperationType operationType;
    /**
     * Center of the drawable in its own coordinates, taken from the intrinsic size.
     */
    private Point srcCenterPoint = new Point();
    /**
     * Finger spacing when the second finger went down; the scale factor is the current spacing
     * divided by it.
     */
    private float distance;
    // 触摸起始点
    private PointF startPointF = new PointF();
    /**
     * Reused for every move event.
     */
    private PointF endPointF = new PointF();
    // 初始角度
    private float angle;
    // 用于临时表达点的坐标
    float[] pts;

    private enum OperationType
    {
        NONE, MOVE, ZOON_ROTATION,
    }

    public LeyiSrcImageView(Context context)
    {
        super(context);
        init();
    }

    public LeyiSrcImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LeyiSrcImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The image matrix only takes effect with the MATRIX scale type, so this is set before any
        // matrix is applied.
        setScaleType(ScaleType.MATRIX);
        operationType = OperationType.NONE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds change, so a layout with the same size keeps the user's
        // transform.
        if (changed)
        {
            // 设置好该view的大小
            width = getWidth();
            height = getHeight();
            // 调整好资源在该View上的位置点
            adjustResourceLocation();
        }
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
            return false;
        }

        // The masked action is needed so a second finger shows up as ACTION_POINTER_DOWN instead
        // of a pointer-tagged action.
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            actionDown(event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            actionPointerDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            actionMove(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // With one finger left, moves do nothing, because moving needs MOVE and zooming needs
            // two pointers.
            operationType = OperationType.NONE;
        }
        return true;
    }

    /**
     * 处理按下事件
     * 
     * @param event
     */
    private void actionDown(MotionEvent event)
    {
        operationType = OperationType.MOVE;
        startPointF.set(event.getX(), event.getY());
        // Later moves are applied on top of this stored matrix, not the one currently shown.
        matrix.set(getImageMatrix());
    }

    /**
     * 处理移动事件：单指移动，双指缩放、旋转
     * 
     * @param event
     */
    private void actionMove(MotionEvent event)
    {
        if (removable)
        {
            // Dragging needs the move flag, the MOVE state and a single pointer.
            if (operationType == OperationType.MOVE && event.getPointerCount() == 1)
            {
                moveView(event);
            }
        }

        // Not gated by a flag here; zoomRotateView checks scalable and rotatable separately and
        // can apply just one.
        if (operationType == OperationType.ZOON_ROTATION && event.getPointerCount() == 2)
        {
            zoomRotateView(event);
        }
    }

    /**
     * 处理旋转、缩放事件
     * 
     * @param event
     */
    private void zoomRotateView(MotionEvent event)
    {
        // Example: fingers 100 px apart at pointer down and 150 px now give scale 1.5 about the
        // drawable center stored in pts.
        transMatrix.set(matrix);
        if (scalable)
        {
            float newDist = distance(event);
            float scale = newDist / distance;
            transMatrix.postScale(scale, scale, pts[0], pts[1]); // 基于资源中心点缩放
        }

        if (rotatable)
        {
            float newRotate = angle(event);
            // Change in degrees since pointer down: from 30 to 45 turns the image by 15 degrees
            // around the same center.
            float rotate = newRotate - angle;
            transMatrix.postRotate(rotate, pts[0], pts[1]);
        }
        setImageMatrix(transMatrix);
    }

    /**
     * 处理移动事件
     * 
     * @param event
     */
    private void moveView(MotionEvent event)
    {
        // 当前触摸点
        endPointF.set(event.getX(), event.getY());

        transMatrix.set(matrix);
        // Offsets are measured from the ACTION_DOWN point, not the previous event.
        float dx = endPointF.x - startPointF.x; // 得到x轴的移动距离
        float dy = endPointF.y - startPointF.y; // 得到y轴的移动距离
        transMatrix.postTranslate(dx, dy);

        // 得到最新中心点平移后的坐标值
        pts = new float[] { srcCenterPoint.x, srcCenterPoint.y };
        // pts now holds the drawable center after this move, which is also the pivot a later zoom
        // uses.
        transMatrix.mapPoints(pts);

        float newX = pts[0];
        float newY = pts[1];

        // 控制中心点不超出imageView边界
        if (newX > width)
        {
            transMatrix.postTranslate(width - newX, 0);
        }

        if (newX < 0)
        {
            transMatrix.postTranslate(-newX, 0);
        }

        if (newY > height)
        {
            transMatrix.postTranslate(0, height - newY);
        }

        if (newY < 0)
        {
            transMatrix.postTranslate(0, -newY);
        }

        // 重新设置伸展效果
        setImageMatrix(transMatrix);
    }

    private void actionPointerDown(MotionEvent event)
    {
        // Later moves now zoom and rotate; dragging stops until a new ACTION_DOWN.
        operationType = OperationType.ZOON_ROTATION;

        matrix.set(getImageMatrix());

        // Pivot for zoom and rotation, in view coordinates, fixed for the whole two-finger
        // gesture.
        pts = new float[] { srcCenterPoint.x, srcCenterPoint.y };
        // The center is mapped through the snapshot taken just above.
        matrix.mapPoints(pts);

        if (scalable)
        {
            // Only measured when scaling is on, because only then is it divided by.
            distance = distance(event);
        }

        if (rotatable)
        {
            angle = angle(event);
        }
    }

    /**
     * 调整图片在该View中的位置
     */
    private void adjustResourceLocation()
    {
        // A view with no drawable is left as it is. A drawable with no intrinsic size reports -1.
        if (getDrawable() == null)
        {
            return;
        }
        // Intrinsic size of the drawable, used both to fit and to center it.
        int resourceWidth = getDrawable().getIntrinsicWidth();
        int resourceHeight = getDrawable().getIntrinsicHeight();

        // 设置初始点，根据初始点进行变换
        srcCenterPoint = new Point(resourceWidth / 2, resourceHeight / 2);
        matrix.set(getImageMatrix());

        // 进行图片合适的伸展
        if (resourceWidth > 0 || resourceHeight > 0)
        {
            // 判断浮层中心点
            float[] point = new float[] { srcCenterPoint.x, srcCenterPoint.y };
            // Only the translation of the current matrix is added, not its scale.
            point[0] += MatrixUtils.getTranslationX(getImageMatrix());
            point[1] += MatrixUtils.getTranslationY(getImageMatrix());

            // Only shrinks, never enlarges: 800x600 in a 400x400 view gives min(0.5, 0.667) = 0.5.
            if (resourceWidth > width || resourceHeight > height)
            {
                float tempX = (float) ((width * 1.0) / resourceWidth);
                float tempY = (float) (height * 1.0 / resourceHeight);
                float scale = Math.min(tempX, tempY);
                matrix.postScale(scale, scale, point[0], point[1]);
            }
        }

        // 需要把位置调整到中间位置
        float dx = (width - resourceWidth) / 2f;
        float dy = (height - resourceHeight) / 2f;

        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);
        // Redraw so the new matrix shows at once.
        invalidate();
    }

    public boolean isRemovable()
    {
        return removable;
    }

    public void setRemovable(boolean removable)
    {
        this.removable = removable;
    }

    public boolean isScalable()
    {
        return scalable;
    }

    public void setScalable(boolean scalable)
    {
        this.scalable = scalable;
    }

    public boolean isRotatable()
    {
        return rotatable;
    }

    public void setRotatable(boolean rotatable)
    {
        this.rotatable = rotatable;
    }

    /**
     * Straight-line distance between pointer indices 0 and 1.
     */
    private float distance(MotionEvent event)
    {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction in degrees from pointer 0 to pointer 1, from atan2, so within -180..180.
     */
    private float angle(MotionEvent event)
    {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        double radian = Math.atan2(dy, dx);
        return (float) (radian * 180 / Math.PI);
    }

}
