/*
 * Runs BitmapUtils and BitmapProcessUtils on real pixels under native graphics. A decoded PNG must
 * fit its bound and keep its aspect ratio. Contrast must move each channel by the worked amounts.
 * A uri must map to its file path, or to "" when no path can be found.
 */
package com.lorritia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the editor's jobs rest on: the decode bound, contrast, and uri paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodeFitsTheBoundAndKeepsTheAspect() throws Exception {
        File photo = new File(folder.getRoot(), "wide.png");
        // For a 1200x300 image in a 600x600 bound the scale is 0.5 and the sample size is 2, so
        // decoding already gives exactly 600x150.
        BitmapUtils.save(BitmapUtils.getColorBitmap(1200, 300, Color.GRAY), photo.getPath(),
                Bitmap.CompressFormat.PNG, 100);
        Bitmap decoded = BitmapUtils.decodeBitmapFromFile(photo.getPath(), 600, 600);
        assertEquals(600, decoded.getWidth());
        assertEquals(150, decoded.getHeight());

        // An empty file reports no size, so the decode stops at the bounds check and returns null.
        File notAnImage = folder.newFile("notes.txt");
        assertNull(BitmapUtils.decodeBitmapFromFile(notAnImage.getPath(), 600, 600));
    }

    @Test
    public void contrastScalesEachChannelsDistanceFromMidGreyAndKeepsAlpha() {
        // At 1.5 the offset is -64: 28 gives -22 and is clamped to 0, 128 stays 128, and 228 gives
        // 278 and is clamped to 255. At 0.5 the offset is 64: the channels become 78, 128 and 178.
        Bitmap src = BitmapUtils.getColorBitmap(2, 2, Color.argb(255, 28, 128, 228));
        assertEquals(Color.argb(255, 0, 128, 255),
                BitmapProcessUtils.contrast(src, 1.5f).getPixel(1, 1));
        assertEquals(Color.argb(255, 78, 128, 178),
                BitmapProcessUtils.contrast(src, 0.5f).getPixel(1, 1));
        // At 1.0 the offset is 0, so the matrix leaves every channel unchanged.
        assertEquals(src.getPixel(0, 0), BitmapProcessUtils.contrast(src, 1f).getPixel(0, 0));
    }

    @Test
    public void uriPathIsTheFilesPathOrEmptyWhenUnknown() {
        assertEquals("/sdcard/a.jpg", BitmapUtils.getImgPathFromUri(
                RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/a.jpg")));
        // The media query yields no path under the test runtime, so the method falls through to
        // "".
        assertEquals("", BitmapUtils.getImgPathFromUri(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/images/media/7")));
        // This scheme is neither file nor content, so no lookup is made.
        assertEquals("", BitmapUtils.getImgPathFromUri(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.lorritia.lighteffects/1")));
    }
}
