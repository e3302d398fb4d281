/*
 * Shows a rounded image view built in code with no layout file: a 200 by 300 red bitmap, a border
 * and corner radius of 10, and a drawable resource as its background.
 */
package com.lorritia.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.lorritia.common.BitmapUtils;
import com.lorritia.effectview.rounde.RoundedImageView;
import com.lorritia.effectviewlibrary.R;

public class RoundImageViewTest extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RoundedImageView view = new RoundedImageView(this);
		view.setImageBitmap(BitmapUtils.getColorBitmap(200, 300, Color.RED));
		view.setBorderWidth(10);
		view.setCornerRadius(10);
		view.setMutateBackground(true);
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundtest));
		// The border is width 10 but transparent.
		view.setBorderColor(Color.TRANSPARENT);
		
		// The view is the whole content, so it fills the window.
		setContentView(view);
	}

}
