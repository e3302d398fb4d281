package com.lorritia.base;

import android.graphics.Point;

/**
 * 功能：对point进行扩展
 */
public class LeyiPoint extends Point {
    public  LeyiPoint(){super();}
    public  LeyiPoint(int x,int y){super(x,y);}
    public LeyiPoint(Point point){super(point);}



    /**
     *
     * @param p
     * @return 中点
     */
    public Point midPoint(Point p){
        // Integer division truncates toward zero, so (1,1) and (2,4) give (1,2). The result is a
        // plain Point, not a LeyiPoint.
        int x=getMidX(p);
        int y=getMidY(p);
        return new Point(x,y);
    }

    /**
     *
     * @param p1
     * @param p2
     * @return 中点
     */
    public static Point midPoint(Point p1,Point p2){
        int x=getMidX(p1,p2);
        int y=getMidY(p1,p2);
        return new Point(x,y);
    }
    /**
     * 获取两点间的距离.
     * @param p
     * @return
     */
    public float distance(Point p){
        int x=getDx(p);
        int y=getDy(p);
        // The deltas are ints, and the root is taken on their squared sum. For example, (0,0) to
        // (3,4) gives 5.0.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两点间的距离.
     * @param p1
     * @param p2
     * @return
     */
    public static float distance(Point p1,Point p2){
        int x=getDx(p1, p2);
        int y=getDy(p1, p2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @param point
     * @return x方向增量
     */
    public int getDx(Point point) {
        // The delta is the argument minus this point, so it is positive when the argument lies to
        // the right.
        return  point.x - x;
    }

    /**
     * @param p1
     * @param p2
     * @return x方向上增量
     */
    public static int getDx(Point p1,Point p2) {
        // The sign follows the order of the arguments: p2 minus p1.
        return  p2.x - p1.x;
    }

    /**
     * @param point
     * @return y方向增量
     */
    public int getDy(Point point) {
        return  point.y - y;
    }

    /**
     * @param point1
     * @param p2
     * @return y方向上增量
     */
    public static int getDy(Point point1, Point p2) {
        return  p2.y - point1.y;
    }


    /**
     * 根据当前点和目标点选取中点
     *
     * @param point2
     * @return 该中点的x坐标
     */
    public int getMidX(Point point2) {
        // The sum is divided as an int and truncates toward zero, so x values of -3 and 0 give -1,
        // not -2.
        return (point2.x + this.x) / 2;
    }

    /**
     * 根据两点选取中点
     *
     * @param point1
     * @param point2
     * @return 该中点的x坐标
     */
    public static int getMidX(Point point1, Point point2) {
        return (point2.x + point1.x) / 2;
    }

    /**
     * 获得中点的y坐标
     *
     * @param point2
     * @return 中点的y坐标
     */
    public int getMidY(Point point2) {
        return (point2.y + this.y) / 2;
    }

    /**
     * 获得中点的y坐标
     *
     * @param point1
     * @param point2
     * @return 中点的y坐标
     */
    public static int getMidY(Point point1, Point point2) {
        return (point2.y + point1.y) / 2;
    }
}
