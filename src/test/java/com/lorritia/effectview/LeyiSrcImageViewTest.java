/*
 * Checks how LeyiSrcImageView moves its image through the image matrix while the view itself stays
 * put. Touches go to the demo frame. The image's centre is found by mapping the middle of its
 * drawable through getImageMatrix. The tests check that a drag shifts the centre by the finger's
 * travel and stops it at the view's edges, that two fingers scale and turn the image about its
 * centre, and that layout shrinks an image wider than the view to fit.
 */
package com.lorritia.effectview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lorritia.Touch;
import com.lorritia.effectviewlibrary.R;
import com.lorritia.test.EffectViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the image inside LeyiSrcImageView dragged, scaled and turned, as the demo sets it up. */
@RunWith(RobolectricTestRunner.class)
public class LeyiSrcImageViewTest {

    private FrameLayout frame;
    private LeyiSrcImageView view;
    private float[] start;
    private float x, y;

    @Before
    public void openDemo() {
        EffectViewActivity activity = Robolectric.setupActivity(EffectViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        frame = activity.findViewById(R.id.framelayout);
        view = activity.findViewById(R.id.leyisrcImageview);
        start = imageCentre(view);
        // start is in the view's own coordinates; adding the view's left and top gives the frame
        // position that the touches must hit.
        x = view.getLeft() + start[0];
        y = view.getTop() + start[1];
    }

    /**
     * Maps the drawable's middle through the image matrix into view coordinates.
     */
    private static float[] imageCentre(LeyiSrcImageView view) {
        float[] centre = { view.getDrawable().getIntrinsicWidth() / 2f,
                view.getDrawable().getIntrinsicHeight() / 2f };
        view.getImageMatrix().mapPoints(centre);
        return centre;
    }

    @Test
    public void dragMovesTheImageAndKeepsItsCentreInsideTheView() {
        // Laid out, the image stands centred in the view.
        assertEquals(view.getWidth() / 2f, start[0], 0.5);
        assertEquals(view.getHeight() / 2f, start[1], 0.5);

        // The total travel is (-50, +30); the midpoint of the drag does not matter.
        Touch.drag(frame, x, y, x - 30, y + 20, x - 50, y + 30);
        float[] moved = imageCentre(view);
        assertEquals(start[0] - 50, moved[0], 0.01);
        assertEquals(start[1] + 30, moved[1], 0.01);

        // Dragged far past the corner, the centre stops on the view's edge.
        Touch.drag(frame, x, y, x + 1000, y - 1000);
        float[] clamped = imageCentre(view);
        // With a travel of (+1000, -1000), x is held at the view's width and y at 0.
        assertEquals(view.getWidth(), clamped[0], 0.01);
        assertEquals(0, clamped[1], 0.01);
    }

    /** Fingers 60 apart side by side end 120 apart one above the other. */
    private void pinchAndTurnAboutTheImageCentre() {
        float[] centre = imageCentre(view);
        float[] unit = { 1, 0 };
        // mapVectors leaves out translation, so `unit` holds the image's current scale and the
        // direction of its x axis.
        view.getImageMatrix().mapVectors(unit);
        float cx = view.getLeft() + centre[0], cy = view.getTop() + centre[1];
        Touch.send(frame, MotionEvent.ACTION_DOWN, 0, cx - 30, cy);
        Touch.send(frame, MotionEvent.ACTION_POINTER_DOWN, 1, cx - 30, cy, cx + 30, cy);
        // The fingers go from 60 apart side by side to 120 apart, one above the other. The spread
        // doubles, the line between them turns from +x to +y (a quarter clockwise on screen), and
        // their midpoint stays at (cx, cy).
        Touch.send(frame, MotionEvent.ACTION_MOVE, 0, cx, cy - 60, cx, cy + 60);
        // The second finger lifts before the first, so the gesture ends as it would on a device.
        Touch.send(frame, MotionEvent.ACTION_POINTER_UP, 1, cx, cy - 60, cx, cy + 60);
        Touch.send(frame, MotionEvent.ACTION_UP, 0, cx, cy - 60);
        // Twice the size, turned a quarter clockwise, and the centre stays where it was.
        float[] turned = { 1, 0 };
        view.getImageMatrix().mapVectors(turned);
        // In y-down coordinates, turning (ux, uy) a quarter clockwise gives (-uy, ux); doubling
        // that gives the expected vector.
        assertEquals(-2 * unit[1], turned[0], 0.01);
        assertEquals(2 * unit[0], turned[1], 0.01);
        float[] after = imageCentre(view);
        assertEquals(centre[0], after[0], 0.01);
        assertEquals(centre[1], after[1], 0.01);
    }

    @Test
    public void twoFingersScaleAndTurnTheImageAboutItsCentre() {
        pinchAndTurnAboutTheImageCentre();
        // The second pinch starts from an image that is already scaled, turned and moved 40 to the
        // left, so changes must compound about the new centre.
        Touch.drag(frame, x, y, x - 40, y);
        pinchAndTurnAboutTheImageCentre();
    }

    @Test
    public void layoutShrinksALargeImageToFitAndTakesAViewWithNoImage() {
        LeyiSrcImageView large = new LeyiSrcImageView(frame.getContext());
        large.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        frame.addView(large, new FrameLayout.LayoutParams(200, 100));
        // A 400x100 image in a 200x100 view scales by 0.5 to 200x50, centred with (100 - 50) / 2 =
        // 25 above and below. The second view has no image and only has to lay out without
        // failing.
        frame.addView(new LeyiSrcImageView(frame.getContext()), new FrameLayout.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        RectF shown = new RectF(0, 0, 400, 100);
        large.getImageMatrix().mapRect(shown);
        assertEquals(new RectF(0, 25, 200, 75), shown);
    }
}
