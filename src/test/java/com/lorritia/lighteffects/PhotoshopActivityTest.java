/*
 * Tests the photo editor screen end to end under Robolectric with native graphics, driving it
 * through its own views, touch events, dialogs and the main looper. Each test first calls open,
 * which writes a flat-coloured PNG to a temporary folder and starts the activity with that path.
 * Helpers then add effects from the grid, press buttons and move seek bars, and always idle the
 * main looper so that posted work is done before anything is checked. Colours are read back from
 * the composite bitmap in img_effect, and the expected values are worked out by hand from the
 * photo colour and pure red.
 */
package com.lorritia.lighteffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorritia.Touch;
import com.lorritia.common.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 11: the editor screen, started as Android starts it with a photo in "data". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoshopActivityTest {

    /**
     * Every pixel of the test photo has this colour, so each expected blend below is worked out
     * from (100, 150, 200).
     */
    private static final int PHOTO = Color.rgb(100, 150, 200);
    // light_big_1, the first effect in the grid, is pure red.
    private static final int RED = Color.RED;

    /**
     * Holds photo.png for one test and is emptied after it, so tests share no files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoshopActivity activity;

    /**
     * Writes a width by height PNG filled with PHOTO, then runs the activity through create,
     * start, resume and first layout with the file path under "data". It idles afterwards so that
     * work posted during setup is done before the test looks.
     */
    private void open(int width, int height) throws Exception {
        File photo = new File(folder.getRoot(), "photo.png");
        BitmapUtils.save(BitmapUtils.getColorBitmap(width, height, PHOTO), photo.getPath(),
                Bitmap.CompressFormat.PNG, 100);
        Intent intent = new Intent().putExtra("data", photo.getPath());
        activity = Robolectric.buildActivity(PhotoshopActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Runs main-looper tasks that are due now or within the next 20 ms; posted runnables and short
     * delays finish before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * The grid must be visible before the item click and gone after it, so one call both adds an
     * effect and checks that the picker closes.
     */
    private void addEffect(int position) {
        click(R.id.img_add);
        GridView grid = view(R.id.effects_container);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // No item view is passed; position and id are both the grid index.
        grid.performItemClick(null, position, position);
        idle();
        assertEquals(View.GONE, grid.getVisibility());
    }

    /**
     * Index 0 is the one child left after clear-all; effects follow it in the order they were
     * added.
     */
    private ExLeyiSrcImageView effect(int child) {
        return (ExLeyiSrcImageView) ((ViewGroup) view(R.id.layout_main)).getChildAt(child);
    }

    /**
     * Coordinates are in the space of layout_main, which the composite bitmap is expected to
     * match. The composite must be visible; it is hidden during a drag.
     */
    private int composite(float x, float y) {
        ImageView imgEffect = view(R.id.img_effect);
        assertEquals(View.VISIBLE, imgEffect.getVisibility());
        return ((BitmapDrawable) imgEffect.getDrawable()).getBitmap().getPixel((int) x, (int) y);
    }

    private int compositeCentre() {
        View main = view(R.id.layout_main);
        return composite(main.getWidth() / 2f, main.getHeight() / 2f);
    }

    /**
     * Alpha is ignored and each channel may differ by 2, to allow for rounding in blending and
     * scaling.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 2);
        assertEquals(message, Color.green(expected), Color.green(actual), 2);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 2);
    }

    private static int topLeftPixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /**
     * setProgress alone does not call onStopTrackingTouch, so the activity's listener is called
     * directly, as if the finger had left the bar.
     */
    private void setBar(int id, int progress) {
        SeekBar bar = view(id);
        bar.setProgress(progress);
        activity.onStopTrackingTouch(bar);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and idling each time, for results that arrive after
     * the click returns. It then asserts once more, so a condition that never comes true fails as
     * "timed out".
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void photoOpensWithinTheBoundLetterboxed() throws Exception {
        open(1200, 300);
        ImageView base = view(R.id.img_base);
        Bitmap shown = ((BitmapDrawable) base.getDrawable()).getBitmap();
        // A 1200×300 photo comes back halved to 600×150, which keeps its 4:1 ratio.
        assertEquals(600, shown.getWidth());
        assertEquals(150, shown.getHeight());
        FrameLayout parent = view(R.id.layout_parent);
        View main = view(R.id.layout_main);
        assertEquals(parent.getWidth(), main.getWidth());
        // layout_main fills the parent's width and takes the photo's 4:1 ratio, within 1 px. The
        // equal top and bottom padding centres it vertically.
        assertEquals(main.getWidth() / 4, main.getHeight(), 1);
        assertEquals(parent.getPaddingTop(), parent.getPaddingBottom());
    }

    @Test
    public void addedEffectShowsInTheCompositeAndAsASelectedThumbnail() throws Exception {
        open(400, 300);
        // At alpha 0.6 the red effect over the photo gives 0.6·255+0.4·100=193, 0.4·150=60 and
        // 0.4·200=80, the value checked at the centre.
        addEffect(0);
        // One effect child beside the photo, and one thumbnail beside the clear-all button in the
        // strip.
        assertEquals(2, ((ViewGroup) view(R.id.layout_main)).getChildCount());
        ViewGroup strip = view(R.id.layout_selected_effects);
        assertEquals(2, strip.getChildCount());
        assertEquals(View.VISIBLE, view(R.id.img_edit).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_del).getVisibility());
        // The effect starts at alpha 0.6 over the photo.
        assertColor(Color.rgb(193, 60, 80), compositeCentre());
        // Its corner, outside the round effect, shows the photo.
        assertColor(PHOTO, composite(1, 1));
    }

    @Test
    public void thumbnailSelectsItsEffectForEditing() throws Exception {
        open(400, 300);
        addEffect(0);
        addEffect(1);
        ViewGroup strip = view(R.id.layout_selected_effects);
        // Newest first: second effect, first effect, then the clear-all button.
        ImageView first = (ImageView) strip.getChildAt(1);
        ImageView second = (ImageView) strip.getChildAt(0);
        // After the second add, only the newest effect is visible; the older one is hidden.
        assertEquals(View.GONE, effect(1).getVisibility());
        assertEquals(View.VISIBLE, effect(2).getVisibility());

        // Clicking the older thumbnail shows and enables its effect, hides the other, and moves
        // the bright frame onto this thumbnail.
        first.performClick();
        idle();
        assertEquals(View.VISIBLE, effect(1).getVisibility());
        assertTrue(effect(1).isEnabled());
        assertEquals(View.GONE, effect(2).getVisibility());
        assertTrue(Color.blue(topLeftPixel(first)) < 100);  // the bright frame, kuang2
        assertEquals(Color.red(topLeftPixel(second)), Color.blue(topLeftPixel(second)));  // kong

        // The edit panel reads the selected effect's alpha when it opens: 0.2·255 = 51.
        effect(1).setAlpha(0.2f);
        click(R.id.img_edit);
        assertEquals(51, ((SeekBar) view(R.id.seekbar_brightness)).getProgress());
    }

    @Test
    public void touchMovesTheSelectedEffectAndTheCompositeFollowsOnFingerUp() throws Exception {
        open(400, 300);
        addEffect(0);
        FrameLayout parent = view(R.id.layout_parent);
        View main = view(R.id.layout_main);
        float x = main.getLeft() + main.getWidth() / 2f, y = main.getTop() + main.getHeight() / 2f;

        // Touches go to the parent frame, so the points add layout_main's offset to its centre.
        Touch.send(parent, MotionEvent.ACTION_DOWN, 0, x, y);
        Touch.send(parent, MotionEvent.ACTION_MOVE, 0, x - 100, y);
        // The composite stays hidden until the finger lifts.
        assertEquals(View.GONE, view(R.id.img_effect).getVisibility());
        Touch.send(parent, MotionEvent.ACTION_UP, 0, x - 100, y);
        idle();
        assertColor(PHOTO, compositeCentre());
        // After the move the red disc is centred 100 px to the left, where the old centre's
        // colour, 193/60/80, is found again.
        assertColor(Color.rgb(193, 60, 80),
                composite(main.getWidth() / 2f - 100, main.getHeight() / 2f));
    }

    @Test
    public void effectIsFittedIntoASmallFrameAndPinchedAboutItsCentre() throws Exception {
        open(1200, 300);
        addEffect(0);
        ExLeyiSrcImageView effect = effect(1);
        View main = view(R.id.layout_main);
        RectF shown = new RectF(effect.getDrawable().getBounds());
        effect.getImageMatrix().mapRect(shown);
        // For a 1200×300 photo the effect is scaled to the full frame height and centred in both
        // axes.
        assertEquals(main.getHeight(), shown.height(), 1);
        assertEquals(main.getWidth() / 2f, shown.centerX(), 1);
        assertEquals(main.getHeight() / 2f, shown.centerY(), 1);

        // Pinched before any drag, it grows to twice the size about the same centre.
        FrameLayout parent = view(R.id.layout_parent);
        float x = main.getLeft() + shown.centerX(), y = main.getTop() + shown.centerY();
        Touch.send(parent, MotionEvent.ACTION_DOWN, 0, x - 20, y);
        // The fingers start 40 px apart and the move spreads them to 80 px, a factor of 2, with
        // the same midpoint.
        Touch.send(parent, MotionEvent.ACTION_POINTER_DOWN, 1, x - 20, y, x + 20, y);
        Touch.send(parent, MotionEvent.ACTION_MOVE, 0, x - 40, y, x + 40, y);
        RectF pinched = new RectF(effect.getDrawable().getBounds());
        effect.getImageMatrix().mapRect(pinched);
        assertEquals(2 * shown.height(), pinched.height(), 1);
        assertEquals(shown.centerX(), pinched.centerX(), 0.5);
        assertEquals(shown.centerY(), pinched.centerY(), 0.5);
    }

    @Test
    public void editBarsSetTheEffectsWeightAndContrastAndThePanelHides() throws Exception {
        open(400, 300);
        addEffect(0);
        click(R.id.img_edit);
        assertEquals(View.VISIBLE, view(R.id.layout_enhance).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_hide_enhance).getVisibility());
        // A new effect opens at 0.6 alpha: 0.6·255 = 153.
        assertEquals(153, ((SeekBar) view(R.id.seekbar_brightness)).getProgress());

        setBar(R.id.seekbar_brightness, 255);
        assertColor(RED, compositeCentre());
        // At 51 (alpha 0.2): 0.2·255+0.8·100=131, 0.8·150=120, 0.8·200=160.
        setBar(R.id.seekbar_brightness, 51);
        assertColor(Color.rgb(131, 120, 160), compositeCentre());

        // 0 on the contrast bar halves each channel's distance from mid-grey; 64 leaves it.
        ExLeyiSrcImageView red = effect(1);
        int centre = red.getBitmap().getWidth() / 2;
        // Red 255 becomes 127.5+127.5/2 ≈ 191, and 0 becomes 127.5−63.75 ≈ 64. The test reads the
        // effect's own bitmap, not the composite.
        setBar(R.id.seekbar_contrast, 0);
        assertColor(Color.rgb(191, 64, 64), red.getBitmap().getPixel(centre, centre));
        setBar(R.id.seekbar_contrast, 64);
        assertColor(RED, red.getBitmap().getPixel(centre, centre));

        click(R.id.btn_hide_enhance);
        assertEquals(View.GONE, view(R.id.layout_enhance).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_hide_enhance).getVisibility());
    }

    @Test
    public void blendModesCombineTheSelectedEffectWithThePhoto() throws Exception {
        open(400, 300);
        addEffect(0);
        click(R.id.img_edit);
        setBar(R.id.seekbar_brightness, 255);

        // Brightness is 255, so darken takes the lower channel of red and the photo, min(255,100),
        // min(0,150), min(0,200). Lighten takes the higher.
        click(R.id.img_darken);
        assertColor(Color.rgb(100, 0, 0), compositeCentre());
        click(R.id.img_lighten);
        assertColor(Color.rgb(255, 150, 200), compositeCentre());
        click(R.id.img_overlay);
        // Only the chosen mode is checked for overlay, not its pixels.
        assertEquals(BlendMode.OVERLAY, effect(1).getBlenderMode());
        click(R.id.img_none);
        assertColor(RED, compositeCentre());
    }

    @Test
    public void deleteRemovesTheSelectedEffectAndClearAllRemovesEveryOne() throws Exception {
        open(400, 300);
        addEffect(0);
        addEffect(1);
        addEffect(2);
        ViewGroup main = view(R.id.layout_main);
        ViewGroup strip = view(R.id.layout_selected_effects);

        // Delete drops the newest (selected) effect, leaving two effects, and two thumbnails plus
        // clear-all.
        click(R.id.img_del);
        assertEquals(3, main.getChildCount());
        assertEquals(3, strip.getChildCount());
        // The previous effect is selected in its place.
        assertEquals(View.VISIBLE, effect(2).getVisibility());
        assertEquals(View.GONE, effect(1).getVisibility());

        click(R.id.img_edit);
        // The last child of the strip is the clear-all button; it only opens a confirm dialog.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, main.getChildCount());  // nothing goes before the confirm
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the photo child is left, and the strip, clear-all button included, is emptied.
        assertEquals(1, main.getChildCount());
        assertEquals(0, strip.getChildCount());
        assertEquals(View.INVISIBLE, view(R.id.img_del).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.img_edit).getVisibility());
        assertColor(PHOTO, compositeCentre());
        // The edit panel stays open with no effect left; its bars change nothing.
        setBar(R.id.seekbar_brightness, 10);
        setBar(R.id.seekbar_contrast, 10);
        assertColor(PHOTO, compositeCentre());
    }

    @Test
    public void saveStoresOneJpegInTheAlbumAndSaysSo() throws Exception {
        open(400, 300);
        addEffect(0);
        click(R.id.img_save);
        // Saving finishes after the click returns, so the test waits for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_save_to_album), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // One insert, into the external images table, typed as JPEG.
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.MIME_TYPE));

        // The album refuses its second image: that save is reported as failed.
        resolver.registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"),
                new ByteArrayOutputStream() {
                    @Override
                    public void close() throws IOException {
                        // Throwing on close makes the second save's write fail after its data has
                        // been written, so the error toast is expected.
                        throw new IOException("disk full");
                    }
                });
        // A second toast, the error one, shows that this save ran to its end.
        click(R.id.img_save);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.msg_save_image_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesTheCompositeAsJpegAndOpensAChooser() throws Exception {
        open(400, 300);
        addEffect(0);
        click(R.id.img_share);
        // Sharing also finishes later; the chooser is peeked so that the test can then take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("Pictures/LightEffects/Share_LightEffect.jpg"));
        // The shared file is read from disk: the full-width composite, with the same centre blend
        // as on screen.
        Bitmap written = BitmapFactory.decodeFile(stream.getPath());
        assertNotNull(written);
        View main = view(R.id.layout_main);
        assertEquals(main.getWidth(), written.getWidth());
        assertColor(Color.rgb(193, 60, 80), written.getPixel(main.getWidth() / 2, main.getHeight() / 2));
    }

    @Test
    public void backClosesAnOpenPanelElseAsksToDiscardAndLeaves() throws Exception {
        open(400, 300);
        click(R.id.img_add);
        // With the effect grid open, back only closes it and shows no dialog.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, view(R.id.effects_container).getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestDialog());

        // With no panel open, back asks for confirmation; the positive button finishes the
        // activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_msg),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The screen is still drawn until it is destroyed.
        View screen = activity.getWindow().getDecorView();
        // Draws the whole window after finish to check that drawing does not throw while the
        // activity is finishing.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bannerAdShowsAndPushesTheEditPanelBelowIt() throws Exception {
        open(400, 300);
        View ad = view(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getHeight() > 0);
        FrameLayout.LayoutParams panel =
                (FrameLayout.LayoutParams) view(R.id.layout_enhance).getLayoutParams();
        // The edit panel's top margin equals the banner's laid-out height, so the panel starts
        // below the ad.
        assertEquals(ad.getHeight(), panel.topMargin);
    }
}
