/*
 * Launches MainActivity under Robolectric as the launcher would, and plays the album pick by
 * handing a result straight back to the activity. One test follows a picked file through to
 * PhotoshopActivity and prints the size at which the editor shows it. The other checks that a uri
 * with no path or a missing album app only shows a toast, and that a cancelled pick does nothing.
 */
package com.lorritia.lighteffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorritia.common.BitmapUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, as Android launches it. Also the way to start the app here:
 * mvn test -Dtest=MainActivityTest#launcherPicksAPhotoAndOpensTheEditor -Dphoto=/path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume, as a real launch does.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Taps the button and answers the album's pick with the given result and uri. */
    private void pick(MainActivity start, int result, Uri picked) {
        start.findViewById(R.id.photo).performClick();
        // The shadow records the started intent instead of opening another app, so the test can
        // check the request and answer it.
        Intent request = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        // Delivers the result to onActivityResult with the request code of the recorded intent. A
        // null uri stands for a pick that returns no data.
        shadowOf(start).receiveResult(request, result,
                picked == null ? null : new Intent().setData(picked));
    }

    @Test
    public void launcherPicksAPhotoAndOpensTheEditor() throws Exception {
        // A path given with -Dphoto is used as it is; without one, an 800x600 grey PNG is made in
        // the temporary folder.
        String path = System.getProperty("photo");
        if (path == null) {
            path = new File(folder.getRoot(), "photo.png").getPath();
            BitmapUtils.save(BitmapUtils.getColorBitmap(800, 600, Color.GRAY), path,
                    Bitmap.CompressFormat.PNG, 100);
        }
        MainActivity start = launch();
        // Uri.fromFile gives a file: uri, whose path getImgPathFromUri returns unchanged.
        pick(start, Activity.RESULT_OK, Uri.fromFile(new File(path)));

        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(PhotoshopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("data"));
        // Building the editor with the recorded intent lets it read the path from the extra, as it
        // would after a real launch.
        PhotoshopActivity editor = Robolectric.buildActivity(PhotoshopActivity.class, open)
                .setup().get();
        // The cast assumes img_base shows a BitmapDrawable; any other drawable fails here with a
        // ClassCastException.
        Bitmap photo = ((BitmapDrawable) ((android.widget.ImageView) editor
                .findViewById(R.id.img_base)).getDrawable()).getBitmap();
        System.out.println("Light Effects opened " + path + " in the editor, shown at "
                + photo.getWidth() + "x" + photo.getHeight());
    }

    @Test
    public void pickWithoutAPathOrWithoutAnAlbumOnlyToasts() {
        MainActivity start = launch();
        // The query for this content: uri gives no path, so only the not-found toast appears.
        pick(start, Activity.RESULT_OK, Uri.parse("content://media/external/images/media/99"));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(start.getString(R.string.msg_file_not_found), ShadowToast.getTextOfLatestToast());

        // A cancelled pick does nothing.
        pick(start, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());

        // From here on, starting an intent that no registered activity handles throws
        // ActivityNotFoundException. The pick therefore reaches the catch that shows the no-album
        // toast.
        shadowOf(start.getApplication()).checkActivities(true);
        start.findViewById(R.id.photo).performClick();
        assertEquals(start.getString(R.string.msg_no_album_app), ShadowToast.getTextOfLatestToast());
    }
}
