/*
 * Drives LeyiImageView in the demo activity by sending synthetic touches to its parent frame. It
 * then reads the translation, scale and rotation that its LeyiAttach controller sets. The tests
 * check four things: a drag moves the view only after setRemovable(true), and then follows the raw
 * finger travel even when the view is scaled and turned; a tap clicks the view; a pinch scales by
 * the ratio of the finger spread up to the max scale; and a two-finger turn rotates the view.
 */
package com.lorritia.effectview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Jobs 12: LeyiImageView and LeyiTextView moved, scaled and turned through getViewController(). */
@RunWith(RobolectricTestRunner.class)
public class LeyiAttachTest {

    private FrameLayout frame;
    private LeyiImageView image;

    @Before
    public void openDemo() {
        EffectViewActivity activity = Robolectric.setupActivity(EffectViewActivity.class);
        // Runs the pending main-looper work so that layout has finished and the view's position is
        // known before any touch.
        shadowOf(Looper.getMainLooper()).idle();
        frame = activity.findViewById(R.id.framelayout);
        image = activity.findViewById(R.id.leyiimageView);
    }

    /**
     * The view's layout left, plus its translation, plus half its width: its centre in the frame.
     * Scale and rotation turn the view about this centre by default, so they do not move it.
     */
    private float centreX() {
        return image.getLeft() + image.getTranslationX() + image.getWidth() / 2f;
    }

    private float centreY() {
        return image.getTop() + image.getTranslationY() + image.getHeight() / 2f;
    }

    @Test
    public void removableViewFollowsTheFingerAndATapClicksIt() {
        float x = centreX(), y = centreY();
        // Not yet removable, so the drag leaves the translation at 0.
        Touch.drag(frame, x, y, x + 10, y + 5);
        assertEquals(0, image.getTranslationX(), 0);

        image.getViewController().setRemovable(true);
        // Only the end of the drag counts: the finger goes from (x, y) to (x+40, y-30), so the
        // translation becomes (40, -30).
        Touch.drag(frame, x, y, x + 20, y + 10, x + 40, y - 30);
        assertEquals(40, image.getTranslationX(), 0.01);
        assertEquals(-30, image.getTranslationY(), 0.01);

        // A second drag, started on the moved view, carries on from where it lies.
        Touch.drag(frame, x + 40, y - 30, x + 20, y - 50);
        // (40, -30) plus the travel (-20, -20) gives (20, -50).
        assertEquals(20, image.getTranslationX(), 0.01);
        assertEquals(-50, image.getTranslationY(), 0.01);

        int[] clicks = new int[1];
        image.setOnClickListener(v -> clicks[0]++);
        // A drag with one point is a down and an up at the same spot, which is a single tap.
        Touch.drag(frame, x + 20, y - 50);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void draggingAScaledAndTurnedViewStillFollowsTheFinger() {
        LeyiAttach controller = image.getViewController();
        controller.setRemovable(true);
        image.setScaleX(2);
        image.setScaleY(2);
        // Scaled by 2 and turned 90 degrees about its centre, the view's centre stays at
        // centreX/centreY. The drag is still expected to move it by the screen travel (30, 15).
        image.setRotation(90);
        float x = centreX(), y = centreY();
        Touch.drag(frame, x, y, x + 30, y + 15);
        assertEquals(30, image.getTranslationX(), 0.01);
        assertEquals(15, image.getTranslationY(), 0.01);
    }

    /**
     * The first finger stays still while the second steps right one pixel per MOVE, so their
     * distance goes from `from` to `to`.
     */
    private void spread(float x, float y, int from, int to) {
        for (int d = from; d <= to; d++) {
            Touch.send(frame, MotionEvent.ACTION_MOVE, 0, x, y, x + d, y);
        }
    }

    @Test
    public void pinchScalesTheViewAsFarAsTheFingersSpreadUpToItsMaxScale() {
        LeyiAttach controller = image.getViewController();
        controller.setScalable(true);
        controller.setMaxScale(10);
        float x = centreX(), y = centreY();
        Touch.send(frame, MotionEvent.ACTION_DOWN, 0, x, y);
        Touch.send(frame, MotionEvent.ACTION_POINTER_DOWN, 1, x, y, x + 200, y);
        spread(x, y, 200, 260);
        // The scale is read only after the spread reaches 260. The check then covers the spread
        // from 260 to 390, a ratio of 1.5, whatever happened at the start of the gesture.
        float start = image.getScaleX();
        spread(x, y, 261, 390);
        assertEquals(1.5f, image.getScaleX() / start, 0.01);

        // The scale is already about 1.5 times the start value. Lowering the ceiling and spreading
        // further holds both axes at exactly 1.5.
        controller.setMaxScale(1.5f);
        spread(x, y, 391, 400);
        assertEquals(1.5f, image.getScaleX(), 0);
        assertEquals(1.5f, image.getScaleY(), 0);
    }

    @Test
    public void twoFingerTurnRotatesTheView() {
        image.getViewController().setRotatable(true);
        float x = centreX(), y = centreY();
        Touch.send(frame, MotionEvent.ACTION_DOWN, 0, x - 20, y);
        // The two fingers stand 40 pixels apart, level with each other and either side of the
        // centre.
        Touch.send(frame, MotionEvent.ACTION_POINTER_DOWN, 1, x - 20, y, x + 20, y);
        // The second finger turns 45 degrees clockwise about the first.
        Touch.send(frame, MotionEvent.ACTION_MOVE, 0, x - 20, y, x - 20 + 20, y + 20);
        // 28.28 is about 40/sqrt(2), so the second finger is again 40 from the first, now at 45
        // degrees below it. Screen y grows downward, so this turn is clockwise, which is a
        // positive rotation.
        Touch.send(frame, MotionEvent.ACTION_MOVE, 0, x - 20, y, x - 20 + 28.28f, y + 28.28f);
        assertEquals(45, image.getRotation(), 1);
    }
}
