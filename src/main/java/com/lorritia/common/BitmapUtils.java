package com.lorritia.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading, saving and locating the bitmaps that the editor works on.
 */
public class BitmapUtils {

	/**
	 * Decodes the file into a bitmap no larger than maxWidth x maxHeight, keeping its aspect
	 * ratio. It is subsampled while decoding and then scaled to fit; null when the file doesn't
	 * decode.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		// For example, a 1200x300 photo in a 600x600 bound gives scale 0.5 and a sample size of 2.
		float scale = Math.min(1f, Math.min(maxWidth * 1f / width, maxHeight * 1f / height));
		int sampleSize = 1;
		while (sampleSize * 2 * scale <= 1f) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int fitWidth = Math.max(1, Math.round(width * scale));
		int fitHeight = Math.max(1, Math.round(height * scale));
		if (bitmap.getWidth() > fitWidth || bitmap.getHeight() > fitHeight) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, fitWidth, fitHeight, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * Stores the bitmap as a new JPEG image in the photo album; the new item's uri, or null when
	 * the store takes nothing.
	 */
	public static String saveToCamera(Context context, Bitmap bitmap) {
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				"LightEffect_" + System.currentTimeMillis(), null);
	}

	/**
	 * The file path behind a uri: a file: uri gives its path, a content: uri the DATA column of
	 * its row; "" when no path is known.
	 */
	public static String getImgPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					String path = cursor.moveToFirst() ? cursor.getString(0) : null;
					if (path != null) {
						return path;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return "";
	}

	/**
	 * Writes the bitmap, compressed in the given format and quality, to the file, making its
	 * folder.
	 */
	public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality)
			throws IOException {
		File file = new File(path);
		File folder = file.getParentFile();
		if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot make " + folder);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(format, quality, out)) {
				throw new IOException("cannot compress to " + path);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * A bitmap of that size filled with that colour.
	 */
	public static Bitmap getColorBitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
