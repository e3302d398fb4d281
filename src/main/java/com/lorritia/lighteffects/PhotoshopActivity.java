/*
 * Lets the user lay effect images from drawable resources over a photo loaded from a file path,
 * adjust the chosen one, and save or share the flattened result. Child 0 of layoutMain is always
 * kept and never treated as an effect. Each effect picked from the grid becomes a further
 * ExLeyiSrcImageView child, and its thumbnail is added to selectedEffectsList, whose index 0 is
 * the clear-all button, so focusPosition indexes both. Only the focused effect stays a live view.
 * The others are flattened with the photo into blendBitmap, and finalBitmap adds the focused one
 * on top for imgEffect. Save and share export that composite on a worker thread and report back
 * through a main-thread Handler.
 */
package com.lorritia.lighteffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorritia.common.BitmapUtils;
import com.lorritia.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the grid's item listener, the listener for both seek bars, and the move listener set
 * on every effect view it creates, so all three kinds of event land in this one object.
 */
public class PhotoshopActivity extends Activity implements AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener , ExLeyiSrcImageView.ExLeyiSrcImageViewLisener{
	/**
	 * Codes for the Handler built in initHandler; background threads send only these, and the main
	 * thread turns them into toasts or closes the progress dialog.
	 */
	private static final int MSG_WHAT_DIALOG_CLOSE = 101;
	private static final int MSG_WHAT_SAVE_ERROR = 104;
	private static final int MSG_WHAT_SAVE_SUCCESS = 103;
	private static final int MSG_WHAT_SHARE_ERROR = 102;
	private static String TAG = PhotoshopActivity.class.getSimpleName();
	private ImageView imgBase;
	private ImageView imgEffect;
	private FrameLayout layoutMain;
	private Bitmap originalBitmap;
	private Paint simplePaint;
	private GridView effectsContainer;
	/**
	 * Parallel arrays indexed by grid position: position i holds the thumbnail and full-size
	 * drawable ids for the resources whose names end in i + 1.
	 */
	private int[] resSmallIds = new int[AppConfig.RESOURCE_COUNT];
	private int[] resBigIds = new int[AppConfig.RESOURCE_COUNT];
	private ImageView imgEdit;
	private ImageView imgDel;
	private LinearLayout layoutEnhance;
	private Button btnHideEnhance;
	private SeekBar seekBarBrightness;
	private SeekBar seekBarContrast;
	private FrameLayout layoutParent;
	/**
	 * Index 0 is the clear-all button and index i from 1 on is the thumbnail of layoutMain child
	 * i, because both lists grow in the same order.
	 */
	private List<ImageView> selectedEffectsList = new ArrayList<ImageView>();
	private LinearLayout layoutSelectedEffects;
	/**
	 * One params object shared by every thumbnail; createSmallImageView resets its margins to zero
	 * before each use.
	 */
	private LinearLayout.LayoutParams baseParamsForSmallImageView;
	/**
	 * Index into layoutMain children and selectedEffectsList; 0 and -1 both mean no effect is
	 * focused.
	 */
	private int focusPosition = 0;
	private Handler handler;
	private ProgressDialog progressDialog;
	/**
	 * The photo plus every unfocused effect, sized to layoutMain. Each rebuild recycles the
	 * previous one after detaching it from imgBase.
	 */
	private Bitmap blendBitmap;
	/**
	 * blendBitmap plus the focused effect; exportCurrentEffect reads it when it exists, or falls
	 * back to the scaled original.
	 */
	private Bitmap finalBitmap;
	/**
	 * Set when sharing starts so that the next onResume shows one interstitial and then clears it.
	 */
	private boolean isShared = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photoshop);
		init();

	}

	/**
	 * Order matters: the resource ids must exist before the grid adapter reads them, and views
	 * must be found before the base image and ads touch them.
	 */
	private void init() {
		initVals();
		findViewsAndAttachListener();
		initGridView();

		initHandler();

		initBaseImg();

		initAds();
	}



	private void initVals() {
		baseParamsForSmallImageView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		simplePaint = new Paint();
		simplePaint.setAntiAlias(true);
		initResource();

	}

	/**
	 * getIdentifier returns 0 for a name with no matching drawable, so a missing resource leaves a
	 * 0 id in its slot instead of throwing.
	 */
	private void initResource() {
		for (int i = 0; i < AppConfig.RESOURCE_COUNT; i++) {
			// Names are 1-based: i = 0 looks up the prefix followed by "1".
			int smallId = getResources().getIdentifier(
					AppConfig.PREFIX_SMALL_RESOURCE_NAME + (i + 1), "drawable",
					getPackageName());
			int bigId = getResources().getIdentifier(
					AppConfig.PREFIX_BIG_RESOURCE_NAME + (i + 1), "drawable",
					getPackageName());
			resSmallIds[i] = smallId;
			resBigIds[i] = bigId;
		}

	}

	private void findViewsAndAttachListener() {
		imgEdit = (ImageView) findViewById(R.id.img_edit);
		imgDel = (ImageView) findViewById(R.id.img_del);
		layoutEnhance = (LinearLayout) findViewById(R.id.layout_enhance);
		btnHideEnhance = (Button) findViewById(R.id.btn_hide_enhance);
		seekBarBrightness = (SeekBar) findViewById(R.id.seekbar_brightness);
		seekBarContrast = (SeekBar) findViewById(R.id.seekbar_contrast);

		imgNone = (ImageView) findViewById(R.id.img_none);
		imgOverlay = (ImageView) findViewById(R.id.img_overlay);
		imgDarken = (ImageView) findViewById(R.id.img_darken);
		imgLighten = (ImageView) findViewById(R.id.img_lighten);

		imgBase = (ImageView) findViewById(R.id.img_base);
		imgEffect = (ImageView) findViewById(R.id.img_effect);
		layoutMain = (FrameLayout) findViewById(R.id.layout_main);
		layoutParent = (FrameLayout) findViewById(R.id.layout_parent);
		effectsContainer = (GridView) findViewById(R.id.effects_container);
		layoutSelectedEffects = (LinearLayout) findViewById(R.id.layout_selected_effects);
		scrollSelectedEffects = (HorizontalScrollView) findViewById(R.id.scroll_selected_effects);

		// Edit and delete stay hidden until the first effect is added; createSmallImageView shows
		// them and clearAllEffectView hides them again.
		imgEdit.setVisibility(View.INVISIBLE);
		imgDel.setVisibility(View.INVISIBLE);
		effectsContainer.setVisibility(View.GONE);

		seekBarBrightness.setOnSeekBarChangeListener(this);
		seekBarContrast.setOnSeekBarChangeListener(this);

	}

	private void initGridView() {
		List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < resSmallIds.length; i++) {
			Map<String, Object> cell = new HashMap<String, Object>();
			// SimpleAdapter treats an Integer bound to an ImageView as an image resource id, so
			// each cell shows the thumbnail drawable.
			cell.put("imageView", resSmallIds[i]);
			cells.add(cell);
		}
		SimpleAdapter imageAdapter = new SimpleAdapter(this, cells,
				R.layout.cell, new String[] { "imageView" },
				new int[] { R.id.img });
		effectsContainer.setAdapter(imageAdapter);
	}

	/**
	 * Made on the main thread during onCreate, so the callback runs on the UI thread even when
	 * save or share threads send the messages.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Closing clears the field as well, so a later save or share starts from a null
				// dialog.
				if (msg.what == MSG_WHAT_DIALOG_CLOSE) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} else if (msg.what == MSG_WHAT_SHARE_ERROR
						|| msg.what == MSG_WHAT_SAVE_ERROR) {
					Toast.makeText(PhotoshopActivity.this,
							R.string.msg_save_image_error, Toast.LENGTH_SHORT)
							.show();

				} else if (msg.what == MSG_WHAT_SAVE_SUCCESS) {
					Toast.makeText(PhotoshopActivity.this,
							R.string.msg_save_to_album, Toast.LENGTH_LONG)
							.show();
					
					// Only a successful save calls GADHandler.showInterstitialAd here; sharing
					// calls it from onResume instead.
					GADHandler.showInterstitialAd();
				}
				return true;
			}
		});
	}

	/**
	 * The image path comes from the launching intent's "data" extra and is decoded within
	 * AppConfig's width and height bounds.
	 */
	private void initBaseImg() {
		String filePath = getIntent().getStringExtra("data");
		originalBitmap = BitmapUtils.decodeBitmapFromFile(filePath,
				AppConfig.DECODE_BITMAP_WIDTH, AppConfig.DECODE_BITMAP_HEIGHT);
		imgBase.setImageBitmap(originalBitmap);
		imgBase.setEnabled(false);// 设置为不可用
		imgEffect.setVisibility(View.GONE);

		// layoutParent has no size until its first layout pass, so the letterboxing waits for a
		// global layout callback.
		ViewTreeObserver viewTreeObserver = layoutMain.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself first, so resizeFrameLayout runs once from
						// here; the first ad load calls it once more.
						layoutMain.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						resizeFrameLayout();

					}

				});

	}

	/**
	 * Pads layoutParent so that the area inside it has the photo's aspect ratio, centred and
	 * letterboxed on the shorter side.
	 */
	protected void resizeFrameLayout() {
		int oWidth = originalBitmap.getWidth();
		int oHeight = originalBitmap.getHeight();

		int maxWidth = layoutParent.getWidth();

		int maxHeight = layoutParent.getHeight();

		// These are width-to-height ratios: a wider image than the space gives vPer > maxPer.
		float vPer = oWidth * 1.0f / oHeight;
		float maxPer = maxWidth * 1.0f / maxHeight;
		// Example: a 1000x500 photo (vPer 2.0) in a 600x600 parent gives top = (600 - 600 / 2) / 2
		// = 150, so there are 150 px bands above and below.
		if (vPer > maxPer) {
			int left = 0;
			int right = 0;
			int top = (int) ((maxHeight - maxWidth / vPer) / 2);
			int bottom = top;
			layoutParent.setPadding(left, top, right, bottom);
		} else {
			// Example: a 500x1000 photo (vPer 0.5) in a 600x600 parent gives left = (600 - 600 *
			// 0.5) / 2 = 150 on each side.
			int left = (int) ((maxWidth - maxHeight * vPer) / 2);
			int top = 0;
			int right = left;
			int bottom = 0;
			layoutParent.setPadding(left, top, right, bottom);

		}
	}

	/**
	 * The dialog is shown on the UI thread before the worker starts, and the worker always ends by
	 * sending MSG_WHAT_DIALOG_CLOSE to dismiss it.
	 */
	public void onClickSave(View view) {
		progressDialog = ProgressDialog.show(this, getString(R.string.saving),
				getString(R.string.plz_wait), true);
		// Exporting and writing the file run off the UI thread; every UI result is posted through
		// the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Bitmap bitmap = exportCurrentEffect();
					if (bitmap != null) {

						String urlString = BitmapUtils.saveToCamera(
								PhotoshopActivity.this, bitmap);
						if (urlString != null) {
							String imagePath = BitmapUtils.getImgPathFromUri(
									PhotoshopActivity.this,
									Uri.parse(urlString));
							// The media scan is broadcast only when the saved Uri resolves to a
							// non-empty file path, but success depends only on saveToCamera
							// returning a Uri.
							if (!imagePath.equals("")) {
								Intent scanIntent = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri contentUri = Uri.fromFile(new File(
										imagePath));
								scanIntent.setData(contentUri);
								sendBroadcast(scanIntent);
							}

						}

						// A null Uri from saveToCamera counts as a save error even though a bitmap
						// was exported.
						handler.sendEmptyMessage(urlString != null ? MSG_WHAT_SAVE_SUCCESS
								: MSG_WHAT_SAVE_ERROR);

					} else {
						handler.sendEmptyMessage(MSG_WHAT_SAVE_ERROR);
					}
				} finally {
					// Sits in finally so the dialog closes even if export or saving throws.
					handler.sendEmptyMessage(MSG_WHAT_DIALOG_CLOSE);
				}

			}
		}).start();
		
		// The analytics event is sent as soon as the save is started, not after it succeeds.
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "photo_save", null);

	}

	/**
	 * Toggles the enhance panel. When the panel opens, its controls are loaded from the focused
	 * effect: bars, then blend buttons.
	 */
	public void onClickEdit(View view) {

		showEffectsContainer(false);
		if (layoutEnhance.isShown()) {
			showEditorOfEffects(false);
		} else {
			showEditorOfEffects(true);
			// The focused effect is the layoutMain child at focusPosition.
			ExLeyiSrcImageView exLeyiSrcImageView = (ExLeyiSrcImageView) layoutMain
					.getChildAt(focusPosition);

			// Alpha in 0..1 maps to progress 0..255; the default 0.6 becomes 153. setProgress may
			// call onProgressChanged, which writes the value back to the same view.
			seekBarBrightness.setProgress((int) (exLeyiSrcImageView
					.getAlpha() * 255));
			int contrast = exLeyiSrcImageView.getContrast();
			// A negative contrast from the view falls back to progress 63.
			if(contrast >= 0){
				seekBarContrast.setProgress(contrast);
			}else{
				seekBarContrast.setProgress(63);
			}
			
			
			// 重置Blend模式按钮
			initialBlendBtns();
			// Any mode other than OVERLAY, DARKEN or LIGTHEN highlights the None button.
			switch (exLeyiSrcImageView.getBlenderMode()) {
			case OVERLAY:
				imgOverlay.setImageResource(R.drawable.btn_overlay_hl);
				break;
			case DARKEN:
				imgDarken.setImageResource(R.drawable.btn_darken_hl);
				break;
			case LIGTHEN:
				imgLighten.setImageResource(R.drawable.btn_lighten_hl);
				break;

			default:
				imgNone.setImageResource(R.drawable.btn_none_hl);
				break;
			}

		}
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "effects_edit", null);
	}

	public void onClickHideEnhance(View view) {

		showEditorOfEffects(false);
	}

	/**
	 * Closes the grid, then exports the composite to a fixed JPEG file in the pictures folder and
	 * offers it through the system share chooser.
	 */
	public void onClickShare(View view) {
		showEffectsContainer(false);
		
		progressDialog = ProgressDialog.show(this, getString(R.string.processing),
				getString(R.string.plz_wait), true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The export reads the same layout and bitmaps as the UI thread, so it uses
				// whatever composite exists when the thread runs.
				Bitmap bitmap = exportCurrentEffect();
				File file = FileUtils.getExtStoragePicturesFile(
						AppConfig.FOLDER_NAME_IN_PICTURES_FILE,
						AppConfig.SHARE_FILE_NAME);
				try {
					BitmapUtils.save(bitmap, file.getAbsolutePath(),
							Bitmap.CompressFormat.JPEG, 80);
					// The exported copy is recycled once written; finalBitmap itself is left
					// alone.
					bitmap.recycle();
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					share.setType("image/*");
					startActivity(Intent.createChooser(share,
							getString(R.string.share_via)));
				} catch (IOException e) {
					handler.sendEmptyMessage(MSG_WHAT_SHARE_ERROR);
					// The return still runs the finally block, so the dialog closes on error too.
					return;
				} finally {
					handler.sendEmptyMessage(MSG_WHAT_DIALOG_CLOSE);
				}

			}
		}).start();
		
		// Set at once, whether or not the share later succeeds, so the return to this screen shows
		// the interstitial.
		isShared = true;
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "photo_share", null);

	}

	public void onClickAdd(View view) {

		if (effectsContainer.isShown()) {
			showEffectsContainer(false);
		} else {
			showEffectsContainer(true);
		}
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "Add_effcts", null);
	}

	/**
	 * Each branch acts only on a real visibility change, so repeated calls do not replay the
	 * animation. Item clicks are wired only while the grid is showing.
	 */
	private void showEffectsContainer(boolean flg) {
		if (flg) {
			if (!effectsContainer.isShown()) {
				effectsContainer.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.effect_view_animation_show);
				effectsContainer.startAnimation(animation);
				effectsContainer.setOnItemClickListener(this);
			}
		} else {
			if (effectsContainer.isShown()) {
				effectsContainer.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.effect_view_animation_hide);
				effectsContainer.startAnimation(animation);
				effectsContainer.setOnItemClickListener(null);
			}
		}
	}

	/**
	 * Picking a cell hides the grid and adds both the full-size view and its thumbnail; the
	 * thumbnail step also moves focus to the new effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showEffectsContainer(false);

		// The big view must be added first so that its layoutMain index matches the thumbnail's
		// list index.
		createBigImageView(position);
		createSmallImageView(position);

	}

	private void createBigImageView(int position) {
		ExLeyiSrcImageView leyiSrcImageView = new ExLeyiSrcImageView(this);

		leyiSrcImageView.setImageResource(resBigIds[position]);
		// New effects start at 60% alpha, which the brightness bar shows as 153.
		leyiSrcImageView.setAlpha(0.6f);
		leyiSrcImageView.setRemovable(true);
		leyiSrcImageView.setRotatable(true);
		leyiSrcImageView.setScalable(true);
		leyiSrcImageView.setEnabled(false);
		leyiSrcImageView.setLisener(this);

		// Appended after every existing child and given imgBase's layout params, so it covers the
		// same area as the base image.
		layoutMain.addView(leyiSrcImageView, imgBase.getLayoutParams());
		
		// Deferred until the view is laid out. By then createSmallImageView has already moved
		// focus to this view, so the rebuild leaves it out of blendBitmap.
		leyiSrcImageView.post(new Runnable() {
			
			@Override
			public void run() {
				updateBaseUI();
			}
		});

	}

	private void createSmallImageView(int position) {
		int imgResId = resSmallIds[position];
		// The first effect also creates the clear-all button, which takes list index 0 before the
		// thumbnail is added.
		if (selectedEffectsList.size() == 0) {
			createDelAllBtn();
			showEditAndDelBtns(true);
		}

		ImageView imgSmall = (ImageView) getLayoutInflater().inflate(R.layout.small_imageview, null);
		imgSmall.setBackgroundResource(imgResId);
		imgSmall.setScaleType(ImageView.ScaleType.FIT_XY);
		baseParamsForSmallImageView.setMargins(0, 0, 0, 0);
		imgSmall.setLayoutParams(baseParamsForSmallImageView);
		imgSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSmallImageViewClick(v, true);

			}
		});
		selectedEffectsList.add(imgSmall);

		// Added at the front, so the layout holds thumbnails newest first: list index i sits at
		// child position childCount - 1 - i.
		layoutSelectedEffects.addView(imgSmall, 0);// 将添加的图片放到最前面。

		scrollSelectedEffects.scrollTo(0, 0);// 滚动到最前面

		// Focus is set without a redraw; the post in createBigImageView redraws once the view has
		// a size.
		onSmallImageViewClick(imgSmall, false);
	}

	/**
	 * Moves focus to the thumbnail v: its frame is marked, only its effect view stays visible and
	 * enabled, and the composites are rebuilt when updateUI is true.
	 */
	public void onSmallImageViewClick(View v, boolean updateUI) {

		// Starts at 1 so the clear-all button at index 0 keeps its own image.
		for (int i = 1; i < selectedEffectsList.size(); i++) {// 让第一个删除图不受活动控制
			ImageView imageView = selectedEffectsList.get(i);
			imageView.setImageResource(R.drawable.kong);
			if (v == imageView) {
				imageView.setImageResource(R.drawable.kuang2);
			}
		}
		// A view not in the list yields -1, which isEffectSelected treats as no selection.
		focusPosition = selectedEffectsList.indexOf(v);

		setEffectViewEnable(focusPosition);

		if (updateUI) {
			updateBaseUI();
		}

	}

	/**
	 * Removes only the focused effect; with nothing focused (0 or -1) it does nothing.
	 */
	public void onClickDelete(View v) {

		if (focusPosition > 0) {
			// Two children means the clear-all button plus one thumbnail, so deleting that
			// thumbnail clears everything, including the button.
			if (layoutSelectedEffects.getChildCount() == 2) {

				clearAllEffectView();

			} else {
				clearEffectViewOfPosition();
			}
			EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "effects_delete", null);

		}

	}

	/**
	 * Builds the clear-all button shown first in the thumbnail strip; it asks for confirmation
	 * before calling clearAllEffectView.
	 */
	private void createDelAllBtn() {
		ImageView imgDel = new ImageView(this);
		// Its own params, so the thumbnails' shared params don't reset its margin.
		LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(
				baseParamsForSmallImageView.width, baseParamsForSmallImageView.height);
		delParams.setMargins(0, 0, 20, 0);
		imgDel.setLayoutParams(delParams);
		imgDel.setImageResource(R.drawable.photoshop_qingchu);
		imgDel.setScaleType(ImageView.ScaleType.FIT_XY);
		imgDel.setClickable(true);
		imgDel.setScaleX(0.8f);
		imgDel.setScaleY(0.8f);
		// Added while the list is empty, so the button always takes index 0.
		selectedEffectsList.add(imgDel);

		layoutSelectedEffects.addView(imgDel, 0);

		imgDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PhotoshopActivity.this);
				builder.setPositiveButton(R.string.dialog_btn_discard,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								clearAllEffectView();
							}

						});
				builder.setMessage(R.string.dialog_msg_effects);
				builder.setTitle(R.string.dialog_title);
				builder.setNegativeButton(R.string.dialog_btn_cancel, null);

				// Create the AlertDialog
				builder.show();
				
				
						
			}
		});

	}

	protected void clearAllEffectView() {
		showEditAndDelBtns(false);
		// Keeps child 0 and removes every effect view after it.
		layoutMain.removeViews(1, layoutMain.getChildCount() - 1);
		layoutSelectedEffects.removeAllViews();
		// With the list empty, the next added effect recreates the clear-all button.
		selectedEffectsList.clear();
		// -1 marks "no selection", which isEffectSelected rules out.
		focusPosition = -1;
		updateBaseUI();

	}
	private void clearEffectViewOfPosition(){
		layoutMain.removeViewAt(focusPosition);
		// Converts the list index to the strip position, which is reversed. Example: with the
		// button and three effects, list index 2 is at 4 - 1 - 2 = 1.
		layoutSelectedEffects.removeViewAt(layoutSelectedEffects.getChildCount()-1-focusPosition);
		selectedEffectsList.remove(focusPosition);
		// After removal, focus moves to the effect that now sits at index 1 when the first effect
		// was deleted, or to the one before it otherwise. performClick runs onSmallImageViewClick
		// with a redraw.
		if(focusPosition ==1){
			selectedEffectsList.get(focusPosition).performClick();
		}else{
			selectedEffectsList.get(focusPosition-1).performClick();
		}
		//不判断更新图片
		updateBaseUI();
	}
	private void showEditAndDelBtns(boolean flg) {
		imgDel.setVisibility(flg ? View.VISIBLE : View.INVISIBLE);
		imgEdit.setVisibility(flg ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows or hides the enhance panel with its animation and swaps the edit icon; it does nothing
	 * when the panel is already in the requested state.
	 */
	private void showEditorOfEffects(boolean flg) {
		if (flg) {
			if (!layoutEnhance.isShown()) {
				imgEdit.setImageResource(R.drawable.btn_edit_hl);
				btnHideEnhance.setVisibility(View.VISIBLE);
				layoutEnhance.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.eidt_linearlayout_animation_show);
				layoutEnhance.startAnimation(animation);
			}
		} else {
			if (layoutEnhance.isShown()) {
				imgEdit.setImageResource(R.drawable.btn_edit);
				btnHideEnhance.setVisibility(View.GONE);
				layoutEnhance.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.eidt_linearlayout_animation_hide);
				layoutEnhance.startAnimation(animation);
			}
		}
	}

	/**
	 * Returns a new bitmap the size of layoutMain; the caller owns and recycles it.
	 */
	private Bitmap exportCurrentEffect() {

		int maxWidth = layoutMain.getWidth();

		int maxHeight = layoutMain.getHeight();

		Bitmap bitmap = Bitmap
				.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// With no finalBitmap, as before the first redraw, the original photo is stretched to
		// layoutMain's size.
		if (finalBitmap != null) {
			canvas.drawBitmap(finalBitmap, new Matrix(), simplePaint);
		} else {
			Matrix matrix = new Matrix();
			matrix.setScale(maxWidth * 1.0f / originalBitmap.getWidth(),
					maxHeight * 1.0f / originalBitmap.getHeight());
			canvas.drawBitmap(originalBitmap, matrix, simplePaint);
		}

		return bitmap;

	}

	/**
	 * Child 0 is skipped. Only the focused effect stays visible and touchable; the rest are hidden
	 * because blendBitmap already draws them.
	 */
	private void setEffectViewEnable(int focusPosition) {
		for (int i = 1; i < layoutMain.getChildCount(); i++) {
			View childView = layoutMain.getChildAt(i);

			if (i == focusPosition) {
				childView.setEnabled(true);
				childView.setVisibility(View.VISIBLE);
			} else {
				childView.setEnabled(false);
				childView.setVisibility(View.GONE);
			}

		}

	}

	/** -1 means nothing is selected and 0 is the base image, so neither is an effect. */
	private boolean isEffectSelected() {
		return focusPosition != -1 && focusPosition != 0;
	}

	private HorizontalScrollView scrollSelectedEffects;
	private ImageView imgNone;
	private ImageView imgOverlay;
	private ImageView imgDarken;
	private ImageView imgLighten;

	/**
	 * The bars act live on the focused view; the composites catch up in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// With no effect selected, as after clear-all with the panel open, the bars change nothing.
		if (!isEffectSelected()) {
			return;
		}

		ExLeyiSrcImageView exLeyiSrcImageView = (ExLeyiSrcImageView) layoutMain
				.getChildAt(focusPosition);

		// Brightness is applied as the view's alpha: progress 153 gives 0.6.
		if (seekBar == seekBarBrightness) {
			int progressBright = seekBar.getProgress();
			exLeyiSrcImageView.setAlpha(progressBright / 255.0f);
		}

		if (seekBar == seekBarContrast) {
			exLeyiSrcImageView.setContrast(seekBar.getProgress());
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Only the focused layer's composite is rebuilt, because the bars change only the focused
	 * view.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		updateFinalBitmap();
	}

	/** 更新原图效果 */

	public void updateBaseUI() {
		// Must run first, because updateFinalBitmap copies the blendBitmap this makes.
		updateBaseBitmap();
		updateFinalBitmap();
	}

	/** 更新原图存在的效果 */
	public void updateBaseBitmap() {
		// Returns early once recycleAllBitmap has cleared the original.
		if (originalBitmap == null) {
			return;
		}
		int width = layoutMain.getWidth();
		int height = layoutMain.getHeight();

		// imgBase is detached from the old bitmap before it is recycled, so the view never holds a
		// recycled bitmap.
		if (blendBitmap != null && !blendBitmap.isRecycled()) {
			blendBitmap.recycle();
			blendBitmap = null;
			imgBase.setImageBitmap(null);
		}

		blendBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas blendBitmapCanvas = new Canvas(blendBitmap);
		Matrix originalMatrix = new Matrix();

		originalMatrix.setScale(width * 1.0f / originalBitmap.getWidth(),
				height * 1.0f / originalBitmap.getHeight());
		blendBitmapCanvas.drawBitmap(originalBitmap, originalMatrix, simplePaint);

		// Each effect is drawn with its own matrix and paint, so its position, scale, rotation,
		// alpha and blend settings carry into the composite.
		for (int i = 1; i < layoutMain.getChildCount(); i++) {
			ExLeyiSrcImageView childImageView = (ExLeyiSrcImageView) layoutMain.getChildAt(i);

			if (i != focusPosition) {// 当前选中的效果不画入底图
				blendBitmapCanvas.drawBitmap(childImageView.getBitmap(),
						childImageView.getImageMatrix(),
						childImageView.getPaint());
			}

		}

		imgBase.setImageBitmap(blendBitmap);// 更新
	}

	/**
	 * Stays a no-op until the first updateBaseBitmap has made blendBitmap. Each call rebuilds
	 * finalBitmap from blendBitmap plus the focused effect.
	 */
	public void updateFinalBitmap() {
		if (blendBitmap != null) {
			if (finalBitmap != null && !finalBitmap.isRecycled()) {
				finalBitmap.recycle();
				finalBitmap = null;
				imgEffect.setImageBitmap(null);
			}
			finalBitmap = Bitmap.createBitmap(layoutMain.getWidth(),
					layoutMain.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas finalCanvas = new Canvas(finalBitmap);
			finalCanvas.drawBitmap(blendBitmap, new Matrix(), simplePaint);
			// Draws the selected effect on its own layer.
			if (isEffectSelected()) {// 有选中的效果时单独绘制
				ExLeyiSrcImageView effView = (ExLeyiSrcImageView) layoutMain
						.getChildAt(focusPosition);
				finalCanvas.drawBitmap(effView.getBitmap(),
						effView.getImageMatrix(), effView.getPaint());
			}
			imgEffect.setImageBitmap(finalBitmap);
			if(imgEffect.getVisibility() == View.GONE){
				imgEffect.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The composite is hidden while an effect is dragged and rebuilt from its new matrix when the
	 * move ends.
	 */
	@Override
	public void onStartMove() {
		imgEffect.setVisibility(View.GONE);
	}

	@Override
	public void onEndMove() {
		updateFinalBitmap();
		imgEffect.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from onDestroy, after which the composites and their views are no longer used.
	 */
	public void recycleAllBitmap() {
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		if (blendBitmap != null && !blendBitmap.isRecycled()) {
			blendBitmap.recycle();
			blendBitmap = null;
		}

		if (finalBitmap != null && !finalBitmap.isRecycled()) {
			finalBitmap.recycle();
			finalBitmap = null;
		}

		System.gc();

	}

	/**
	 * Back closes the grid first, then the enhance panel, and asks for confirmation only when
	 * neither is open.
	 */
	@Override
	public void onBackPressed() {
		if(effectsContainer.isShown()){
			showEffectsContainer(false);
		}else if(layoutEnhance.isShown()){
			showEditorOfEffects(false);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(PhotoshopActivity.this);
			builder.setPositiveButton(R.string.dialog_btn_discard,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The views draw the bitmaps until the screen goes, so onDestroy
							// recycles them.
							dialog.dismiss();
							PhotoshopActivity.this.finish();
						}

					});
			builder.setMessage(R.string.dialog_msg);
			builder.setTitle(R.string.dialog_title);
			builder.setNegativeButton(R.string.dialog_btn_cancel, null);

			// Create the AlertDialog
			builder.show();
		}
		
	}
	private AdView adView;
	/**
	 * Ensures the enhance panel is pushed down by the ad height only once, even though onAdLoaded
	 * can fire again.
	 */
	private boolean isFirstLoadAds = true;
	private void initAds(){
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build(); 
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				adView.post(new Runnable() {
					@Override
					public void run() {
						// Posted so that adView has a measured height after being made visible;
						// the layout is then letterboxed again for the new space.
						if(isFirstLoadAds){
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutEnhance.getLayoutParams();
							params.topMargin += adView.getHeight();//添加边距
							resizeFrameLayout();
							isFirstLoadAds = false;
						}
					}
				});
				
			}
		});
		
		// Prepares the interstitial shown after a save or on return from sharing.
		GADHandler.initInterstitialAd(this);
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	/**
	 * The ad is paused before the superclass call and resumed after it.
	 */
	@Override
	protected void onPause() {
		
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		
		// Only the first resume after a share shows the interstitial.
		if(isShared){
			GADHandler.showInterstitialAd();
			isShared = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// The bitmaps are recycled here rather than when back is confirmed, since the views draw
		// them until the screen goes.
		recycleAllBitmap();
		super.onDestroy();
	}
	//Blend代码
	
	public void onClickNone(View view) {
		// Each blend button first resets all four icons and then highlights itself, so one icon at
		// a time stays highlighted.
		initialBlendBtns();
		imgNone.setImageResource(R.drawable.btn_none_hl);
		updateBlendMode(BlendMode.NONE);
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "click_blend_none", null);
	}

	public void onClickOverlay(View view) {
		initialBlendBtns();
		imgOverlay.setImageResource(R.drawable.btn_overlay_hl);
		updateBlendMode(BlendMode.OVERLAY);
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "click_blend_multiply", null);
	}

	public void onClickDarken(View view) {
		initialBlendBtns();
		imgDarken.setImageResource(R.drawable.btn_darken_hl);
		updateBlendMode(BlendMode.DARKEN);
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "click_blend_darken", null);
	}

	public void onClickLighten(View view) {
		initialBlendBtns();
		imgLighten.setImageResource(R.drawable.btn_lighten_hl);
		updateBlendMode(BlendMode.LIGTHEN);
		EasyTracker.getTracker().sendEvent("ui_action", "btn_press", "click_blend_lighten", null);
	}

	public void updateBlendMode(BlendMode blendMode) {
		// With no effect focused, the mode is not stored anywhere, but the composite is still
		// rebuilt.
		if (isEffectSelected()) {
			ExLeyiSrcImageView childView = (ExLeyiSrcImageView) layoutMain
					.getChildAt(focusPosition);

			childView.setBlenderMode(blendMode);
		}

		updateFinalBitmap();

	}

	/**
	 * Puts all four blend buttons back to their plain icons.
	 */
	private void initialBlendBtns() {
		imgNone.setImageResource(R.drawable.btn_none);
		imgOverlay.setImageResource(R.drawable.btn_overlay);
		imgDarken.setImageResource(R.drawable.btn_darken);
		imgLighten.setImageResource(R.drawable.btn_lighten);
	}
}
