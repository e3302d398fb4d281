/*
 * Builds a three-row LeyiSwipeListView in a plain activity and swipes its rows with synthetic
 * drags. Each row's scrollX shows its state: swiplist_right_width means open and 0 means closed.
 * The tests check that a swipe must pass half that width to open a row, that opening one row
 * closes another, that a vertical move or a tap leaves the row closed, and that showView and
 * hideView open and close a row from code.
 */
package com.lorritia.effectview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lorritia.Touch;
import com.lorritia.effectviewlibrary.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: rows of LeyiSwipeListView swiped open and closed. */
@RunWith(RobolectricTestRunner.class)
public class LeyiSwipeListViewTest {

    private LeyiSwipeListView list;
    private int rightWidth;

    @Before
    public void showList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new LeyiSwipeListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] { "one", "two", "three" }));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The open width in pixels, read from the same dimension resource the list uses.
        rightWidth = activity.getResources().getDimensionPixelSize(R.dimen.swiplist_right_width);
    }

    /**
     * getChildAt counts only visible children, so the adapter position is shifted by the first
     * visible one.
     */
    private View row(int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lets the 300 ms snap animation run to its end. */
    private void settle() {
        // 400 ms leaves a margin past the animation's length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void swipe(int position, float dx, float dy) {
        View row = row(position);
        // x = 200 is a fixed point inside the row; y is the row's middle.
        float x = 200, y = row.getTop() + row.getHeight() / 2f;
        // The drag passes a halfway point, so the list sees two MOVE events before the UP.
        Touch.drag(list, x, y, x + dx / 2, y + dy / 2, x + dx, y + dy);
        settle();
    }

    @Test
    public void swipeLeftPastHalfTheRightWidthOpensTheRowAndLessClosesIt() {
        // 10 pixels beyond half the width opens the row fully.
        swipe(0, -(rightWidth / 2f + 10), 0);
        assertEquals(rightWidth, row(0).getScrollX());

        // Opening another row closes the first.
        swipe(1, -(rightWidth - 10), 0);
        assertEquals(0, row(0).getScrollX());
        assertEquals(rightWidth, row(1).getScrollX());

        // 10 pixels short of half the width snaps the row back to 0.
        swipe(2, -(rightWidth / 2f - 10), 0);
        assertEquals(0, row(2).getScrollX());
    }

    @Test
    public void verticalMoveDoesNotOpenTheRow() {
        // The vertical travel of 100 outweighs the horizontal 40, so the move is not taken as a
        // swipe.
        swipe(0, -40, 100);
        assertEquals(0, row(0).getScrollX());
    }

    @Test
    public void tapOnARowClicksIt() {
        int[] clicked = { -1 };
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        // A swipe of length zero is a down and an up at the same point, which is a tap.
        swipe(1, 0, 0);
        assertEquals(1, clicked[0]);
        assertEquals(0, row(1).getScrollX());
    }

    @Test
    public void showViewOpensARowAndHideViewClosesIt() {
        list.showView(1);
        settle();
        assertEquals(rightWidth, row(1).getScrollX());
        list.hideView();
        settle();
        assertEquals(0, row(1).getScrollX());
    }
}
