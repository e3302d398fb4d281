package com.lorritia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Sends finger events to a view as the window would, each pointer given as x, y. */
public class Touch {

    public static void send(View target, int action, int pointerIndex, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now,
                action | (pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger down at the first point, moved through the others, and up at the last. */
    public static void drag(View target, float... xy) {
        send(target, MotionEvent.ACTION_DOWN, 0, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            send(target, MotionEvent.ACTION_MOVE, 0, xy[i], xy[i + 1]);
        }
        int last = xy.length - 2;
        send(target, MotionEvent.ACTION_UP, 0, xy[last], xy[last + 1]);
    }
}
