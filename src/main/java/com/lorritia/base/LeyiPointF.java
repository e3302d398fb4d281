package com.lorritia.base;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * 功能：对pointF进行扩展
 */
public class LeyiPointF extends PointF {

    public LeyiPointF()
    {
        super();
    }

    public LeyiPointF(float x, float y)
    {
        super(x, y);
    }

    /**
     * Builds a float point from integer coordinates.
     */
    public LeyiPointF(Point p)
    {
        super(p);
    }

    /**
     * @param point2
     * @return 中点
     */
    public PointF midPointF(PointF point2)
    {
        // Float division, so nothing is truncated: (1,1) and (2,4) give (1.5, 2.5). The result is
        // a plain PointF.
        float x = getMidX(point2);
        float y = getMidY(point2);
        return new PointF(x, y);
    }

    /**
     * @param point1
     * @param point2
     * @return 中点
     */
    public static PointF midPointF(PointF point1, PointF point2)
    {
        float x = getMidX(point1, point2);
        float y = getMidY(point1, point2);
        return new PointF(x, y);
    }

    /**
     * 获取两点间的距离.
     *
     * @param point
     * @return
     */
    public float distance(PointF point)
    {
        float x = getDx(point);
        float y = getDy(point);
        // For example, (0,0) to (3,4) gives 5.0. The result does not depend on the order of the
        // points.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两点间的距离.
     *
     * @param point1
     * @param point2
     * @return
     */
    public static float distance(PointF point1, PointF point2)
    {
        float x = getDx(point1, point2);
        float y = getDy(point1, point2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @param point
     * @return x方向增量
     */
    public float getDx(PointF point)
    {
        // The delta is the target minus this point. LeyiSwipeListView calls
        // firstPointF.getDx(lastPointF), so a positive value there means the finger moved right.
        return point.x - this.x;
    }

    /**
     * @param point1
     * @param point2
     * @return x方向上增量
     */
    public static float getDx(PointF point1, PointF point2)
    {
        // The sign follows the order of the arguments: point2 minus point1.
        return point2.x - point1.x;
    }

    /**
     * @param point
     * @return y方向增量
     */
    public float getDy(PointF point)
    {
        // The delta is the target minus this point, so it is positive when the target is below
        // this point in screen coordinates.
        return point.y - this.y;
    }

    /**
     * @param point1
     * @param point2
     * @return y方向上增量
     */
    public static float getDy(PointF point1, PointF point2)
    {
        return point2.y - point1.y;
    }

    /**
     * 根据当前点和目标点选取中点
     *
     * @param p
     * @return 该中点的x坐标
     */
    public float getMidX(PointF p)
    {
        // For example, x values of 3 and 4 give 3.5.
        return (p.x + this.x) / 2;
    }

    /**
     * 根据两点选取中点
     *
     * @param point1
     * @param point2
     * @return 该中点的x坐标
     */
    public static float getMidX(PointF point1, PointF point2)
    {
        return (point2.x + point1.x) / 2;
    }

    /**
     * 获得中点的y坐标
     *
     * @param point
     * @return 中点的y坐标
     */
    public float getMidY(PointF point)
    {
        return (point.y + this.y) / 2;
    }

    /**
     * 获得中点的y坐标
     *
     * @param point1
     * @param point2
     * @return 中点的y坐标
     */
    public static float getMidY(PointF point1, PointF point2)
    {
        return (point2.y + point1.y) / 2;
    }
}
