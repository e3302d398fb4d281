package com.lorritia.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapProcessUtils {

	/**
	 * A new bitmap in which each colour channel's distance from mid-grey (128) is scaled by
	 * contrast and clamped to 0..255; alpha is kept, and 1.0 leaves the pixels as they are.
	 */
	public static Bitmap contrast(Bitmap src, float contrast) {
		float offset = 128 * (1 - contrast);
		ColorMatrix colorMatrix = new ColorMatrix(new float[] {
				contrast, 0, 0, 0, offset,
				0, contrast, 0, 0, offset,
				0, 0, contrast, 0, offset,
				0, 0, 0, 1, 0 });
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}
}
