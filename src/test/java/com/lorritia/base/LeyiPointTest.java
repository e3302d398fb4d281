/*
 * Checks the point helpers against numbers worked out by hand: midpoints, distances and signed
 * deltas. Each is checked in its instance form and its static form, for int points and for float
 * points.
 */
package com.lorritia.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: mid points, distances and deltas of LeyiPoint and LeyiPointF. */
@RunWith(RobolectricTestRunner.class)
public class LeyiPointTest {

    @Test
    public void intPointsTruncateMidPointsAndMeasureFromThisPoint() {
        LeyiPoint p = new LeyiPoint(1, 1);
        Point q = new Point(4, 5);
        // (1+4, 1+5) is (5, 6); halving with integer division gives (2, 3), so the half is
        // dropped.
        assertEquals(new Point(2, 3), p.midPoint(q));
        assertEquals(new Point(2, 3), LeyiPoint.midPoint(p, q));
        // (-3+0)/2 is -1.5, and integer division truncates it toward zero to -1, not down to -2.
        assertEquals(-1, LeyiPoint.getMidX(new Point(-3, 0), new Point(0, 0)));
        // A 3-4-5 triangle: dx 3, dy 4, distance 5.
        assertEquals(5f, p.distance(q), 0);
        assertEquals(5f, LeyiPoint.distance(q, p), 0);
        assertEquals(3, p.getDx(q));
        assertEquals(4, p.getDy(q));
        // The static form returns the second point minus the first: 1 - 4 = -3.
        assertEquals(-3, LeyiPoint.getDx(q, p));
        assertEquals(-4, LeyiPoint.getDy(q, p));
    }

    @Test
    public void floatPointsKeepFractionsAndMeasureFromThisPoint() {
        LeyiPointF p = new LeyiPointF(new Point(1, 1));
        PointF q = new PointF(2, 4);
        // (1+2)/2 and (1+4)/2 keep their halves, giving 1.5 and 2.5.
        assertEquals(new PointF(1.5f, 2.5f), p.midPointF(q));
        assertEquals(new PointF(1.5f, 2.5f), LeyiPointF.midPointF(q, p));
        // dx 1 and dy 3 give sqrt(1 + 9).
        assertEquals((float) Math.sqrt(10), p.distance(q), 1e-6);
        assertEquals((float) Math.sqrt(10), LeyiPointF.distance(q, p), 1e-6);
        assertEquals(1f, p.getDx(q), 0);
        assertEquals(3f, p.getDy(q), 0);
        assertEquals(-1f, LeyiPointF.getDx(q, p), 0);
        assertEquals(-3f, LeyiPointF.getDy(q, p), 0);
    }
}
