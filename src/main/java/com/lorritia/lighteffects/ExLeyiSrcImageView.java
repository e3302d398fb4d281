/*
 * An ImageView drawn through its image matrix that the user can drag, pinch-scale and two-finger
 * rotate, each gated by its own flag, and all off by default. When the layout changes, it shrinks
 * an oversized drawable to fit and centres it. Each finger-down snapshots the image matrix into
 * matrix, and every move rebuilds transMatrix from that snapshot, so changes are measured from the
 * gesture start. It also re-renders its resource at a chosen contrast and supplies a Paint built
 * from its alpha and blend mode.
 */
package com.lorritia.lighteffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorritia.common.BitmapProcessUtils;
import com.lorritia.common.MatrixUtils;

public class ExLeyiSrcImageView extends ImageView {

	private int width; // view宽度
	private int height; // view高度

	private int resId; // 资源id
	/**
	 * Stays -1 until setContrast is called, and getContrast truncates it to an int.
	 */
	private float contrast = -1;

	private Paint paint; // canvas画笔

	/**
	 * Image matrix as it stood when the current gesture started.
	 */
	private Matrix matrix = new Matrix(); // 记录手指操作
	/**
	 * Working copy, reset from matrix on each move and then set as the image matrix.
	 */
	private Matrix transMatrix = new Matrix(); // 操作后复制给matrix

	/************ touch operation ******************/
	private OperationType operationType; // 正在操作的类型，如移动或缩放
	private boolean removable = false; // 是否允许移动
	private boolean scalable = false; // 是否允许缩放
	private boolean rotatable = false; // 是否允许旋转
	/**
	 * Drawable's centre in its own pixels, set in adjustResourceLocation. Mapped through the
	 * matrix, it gives the point that drags clamp and the pivot for zoom and rotation.
	 */
	private Point srcCenterPoint = new Point();
	private PointF startPointF = new PointF();
	private PointF endPointF = new PointF();
	/**
	 * Null until the first drag or second-finger down. zoomRotateView runs only after
	 * actionPointerDown has filled it.
	 */
	float[] pts; // 视图再处理时记录要参考的点
	private float distance; // 手指初始距离
	private float angle; // 手指放下的角度
	/**************** blend mode ******************/
	private BlendMode blendMode = BlendMode.NONE;
	
	
	public ExLeyiSrcImageView(Context context) {
		super(context);
		init();
	}

	public ExLeyiSrcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExLeyiSrcImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// ImageView applies setImageMatrix only under the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		operationType = OperationType.NONE;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// width and height, which are used for clamping and fitting, refresh only here, when the
		// layout changes.
		if (changed) {
			width = getWidth();
			height = getHeight();
			adjustResourceLocation();
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false, leaving the touch stream unconsumed.
		if (!isEnabled()) {
			return false;
		}
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartMove();
			}
			actionDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 只要第二个手指落下就会调用之
			actionPointerDown(event);
			break;
		case MotionEvent.ACTION_POINTER_UP: // 有手指抬起，结束缩放旋转
			// MOVE is not restored here, so the remaining finger does not drag until the next
			// ACTION_DOWN.
			operationType = OperationType.NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onEndMove();
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void actionDown(MotionEvent event) {
		operationType = OperationType.MOVE;
		startPointF.set(event.getX(), event.getY());
		matrix.set(getImageMatrix());
	}

	private void actionMove(MotionEvent event) {

		// A drag needs exactly one pointer, and scale or rotate needs exactly two.
		if (removable && operationType == OperationType.MOVE &&event.getPointerCount() == 1) {
			moveView(event);
		}
		if (operationType == OperationType.ZOON_ROTATION
				&& event.getPointerCount() == 2) {
			zoomRotateView(event);
		}
	}

	private void zoomRotateView(MotionEvent event) {
		transMatrix.set(matrix);
		if (scalable) {
			float endDistance = distance(event);
			// Ratio to the starting finger distance: 100 px growing to 150 px gives 1.5. It
			// applies to the snapshot, so it does not compound across events.
			float scale = endDistance / distance;
			transMatrix.postScale(scale, scale, pts[0], pts[1]);
		}

		
		if (rotatable) {
			float endAngle = angle(event);
			float rotation = endAngle - angle;
			// Example: fingers that started at 10 degrees and are now at 40 turn the image 30
			// degrees clockwise about its centre as placed at gesture start.
			transMatrix.postRotate(rotation, pts[0], pts[1]);
		}
		setImageMatrix(transMatrix);
	}

	private void moveView(MotionEvent event) {
		endPointF.set(event.getX(), event.getY());
		transMatrix.set(matrix);
		float dx = endPointF.x - startPointF.x;
		float dy = endPointF.y - startPointF.y;
		transMatrix.postTranslate(dx, dy);

		// Keeps the image centre inside the view: a centre that maps to x = -20 is pushed 20
		// right, and one past width is pulled back to width.
		pts = new float[] {srcCenterPoint.x,  srcCenterPoint.y };		
		transMatrix.mapPoints(pts);
		float x = pts[0];
		float y = pts[1];
		if (x > width) {
			transMatrix.postTranslate(width - x, 0);
		}
		if (x < 0) {
			transMatrix.postTranslate(-x, 0);
		}
		if (y > height) {
			transMatrix.postTranslate(0, height - y);
		}
		if (y < 0) {
			transMatrix.postTranslate(0, -y);
		}
		setImageMatrix(transMatrix);
	}

	private void actionPointerDown(MotionEvent event) {
		operationType = OperationType.ZOON_ROTATION;
		matrix.set(getImageMatrix());
		
		// The centre is mapped once per gesture, so zoom and rotation share one fixed pivot.
		pts = new float[] {srcCenterPoint.x,  srcCenterPoint.y };	
		// pts is mapped through the fresh snapshot in matrix.
		matrix.mapPoints(pts);

		if (scalable) {
			distance = distance(event); // 获取初始距离
		}
		if (rotatable) {
			angle = angle(event); // 获取初始角度
		}

	}
	
	/**
	 * 调整资源定位
	 */
	private void adjustResourceLocation() {
		// 调整图片显示比例
		int resWidth = getDrawable().getIntrinsicWidth();
		int resHeight = getDrawable().getIntrinsicHeight();
		
		// Integer halves: a 401-pixel-wide drawable gives a centre x of 200.
		srcCenterPoint = new Point(resWidth / 2, resHeight / 2);
		matrix.set(getImageMatrix());

		// Scaling happens only when there is a positive intrinsic size and one side exceeds the
		// view.
		if (resWidth > 0 || resHeight > 0) {
			float[] pts = new float[] { srcCenterPoint.x, srcCenterPoint.y };
			// The pivot adds only the current translation, not any scale already in the matrix.
			pts[0] += MatrixUtils.getTranslationX(getImageMatrix());
			pts[1] += MatrixUtils.getTranslationY(getImageMatrix());
			if (resWidth > width || resHeight > height) {
				float scaleWidth = (float) (width * 1.0 / resWidth);
				float scaleHeight = (float) (height * 1.0 / resHeight);
				// Example: 1200x600 in a 600x600 view gives 0.5 and 1.0. The smaller one, 0.5,
				// keeps both sides inside.
				float scale = Math.min(scaleWidth, scaleHeight);
				matrix.postScale(scale, scale, pts[0], pts[1]);
			}
		}
		// Centres the image, whose centre the fit scale above kept in place: a 400-wide image in a
		// 600-wide view gives dx = 100. The offset is negative when the image is larger than the view.
		float dx = (width - resWidth) / 2f;
		float dy = (height - resHeight) / 2f;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
		invalidate();
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public boolean isScalable() {
		return scalable;
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

	public boolean isRotatable() {
		return rotatable;
	}

	public void setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
	}

	// 两点距离
	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 两点角度
	private float angle(MotionEvent event) {
		float deltaX = event.getX(1) - event.getX(0);
		float deltaY = event.getY(1) - event.getY(0);
		return (float) (Math.atan2(deltaY, deltaX) * 180.0F / Math.PI);
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setResId(resId);
	}

	public int getContrast() {
		return (int) contrast;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
		// Maps the UI value to a factor: 0 gives 0.5, 64 gives 1.0, and 128 gives 1.5.
		final float tempContrast = (float) ((64f + contrast) * 1.0 / 128); // 将ui contrast [0,128]
																			// 转为 系统contrast[0.5,1.5]
		Bitmap bitMap = BitmapFactory.decodeResource(getResources(), resId);
		bitMap = BitmapProcessUtils.contrast(bitMap, tempContrast);
		setImageBitmap(bitMap);
	}

	public void setBlenderMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}
	public BlendMode getBlenderMode(){
		return blendMode;
	}
	public Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		// View alpha 0..1 scales to 0..255: 0.5 gives 127.
		int alpha = (int) (getAlpha() * 255);
		paint.setAlpha(alpha);
		// The Paint is reused, so NONE must clear any xfermode left from an earlier mode.
		if (blendMode != BlendMode.NONE) {
			paint.setXfermode(BlendModeFactory.getPorterDuffXfermode(blendMode));
		}else {
			paint.setXfermode(null);
		}
		return paint;
	}

	public Bitmap getBitmap(){
		// The cast throws ClassCastException unless the drawable is a BitmapDrawable.
		return ((BitmapDrawable)getDrawable()).getBitmap();
	}
	
	private enum OperationType {
		NONE, MOVE, ZOON_ROTATION; // zoom 和 rotation 同时进行
	}

	private ExLeyiSrcImageViewLisener listener;  
	
	/**
	 * onStartMove fires on every ACTION_DOWN and onEndMove on every ACTION_UP, even when moving is
	 * disabled.
	 */
	public  interface ExLeyiSrcImageViewLisener {
		public void onStartMove();
		public void onEndMove();
	}
	
	public void setLisener(ExLeyiSrcImageViewLisener lisener){
		this.listener = lisener;
	}
}
