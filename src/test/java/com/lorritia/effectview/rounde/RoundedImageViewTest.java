/*
 * Draws RoundedImageView into a 100x100 bitmap with native graphics and samples pixels. It expects
 * red image inside the outline, a blue border along the straight edges, and the green square
 * background in the corner. Once mutateBackground clips the background as well, the corner must be
 * transparent.
 */
package com.lorritia.effectview.rounde;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lorritia.common.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 15: an image with rounded corners and a border, the background rounded when asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedImageViewTest {

    /**
     * Measures exactly 100x100, lays out and calls draw, so the background, the clipped image and
     * the border are all drawn.
     */
    private static Bitmap render(View view) {
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void imageIsClippedToRoundedCornersInsideItsBorder() {
        RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(BitmapUtils.getColorBitmap(100, 100, Color.RED));
        view.setCornerRadius(20);
        view.setBorderWidth(4);
        view.setBorderColor(Color.BLUE);
        view.setBackgroundColor(Color.GREEN);

        Bitmap drawn = render(view);
        assertEquals(Color.RED, drawn.getPixel(50, 50));
        // A stroke of width 4 centred on an outline inset by 2 covers pixels 0 to 4, so pixel 1 on
        // a straight edge is border.
        assertEquals(Color.BLUE, drawn.getPixel(50, 1));
        assertEquals(Color.BLUE, drawn.getPixel(1, 50));
        // Outside the rounded corner the image is gone and the square background shows.
        assertEquals(Color.GREEN, drawn.getPixel(1, 1));

        view.setMutateBackground(true);
        // With a radius of 20, the point (1, 1) lies about 26 from the corner's centre (20, 20),
        // which is outside the outline. Everything there is now clipped, and the new bitmap starts
        // transparent.
        assertEquals(0, Color.alpha(render(view).getPixel(1, 1)));
    }
}
