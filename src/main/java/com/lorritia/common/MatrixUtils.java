/*
 * Reads one entry of an android Matrix, its x or y translation, by copying all nine values into a
 * new array on every call.
 */
package com.lorritia.common;

import android.graphics.Matrix;

public class MatrixUtils {

	public static float getTranslationX(Matrix matrix) {
		return getValue(matrix, Matrix.MTRANS_X);
	}

	public static float getTranslationY(Matrix matrix) {
		return getValue(matrix, Matrix.MTRANS_Y);
	}

	private static float getValue(Matrix matrix, int index) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[index];
	}
}
