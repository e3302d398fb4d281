/*
 * Builds a demo screen from a layout resource and looks up three effect views and a frame layout.
 * Each effect view gets a red background. The source image view has rotating, removing and scaling
 * turned on. The text and image views each hand back a controller, and both controllers get a
 * maximum scale of 10.
 */
package com.lorritia.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorritia.effectview.LeyiAttach;
import com.lorritia.effectview.LeyiImageView;
import com.lorritia.effectview.LeyiSrcImageView;
import com.lorritia.effectview.LeyiTextView;
import com.lorritia.effectviewlibrary.R;

public class EffectViewActivity extends Activity {
	private LeyiTextView leyiTextView;
	private LeyiImageView leyiImageView;
	private LeyiSrcImageView leyiSrcImageView;
	private FrameLayout frameLayout;
	private LeyiAttach textViewLeyiAttach;
	private LeyiAttach imgViewLeyiAttach;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_effect);
	// The casts assume the layout declares these ids with these view classes; a wrong class fails
	// here at startup.
	leyiTextView = (LeyiTextView) findViewById(R.id.leyitextView);
	leyiTextView.setBackgroundColor(Color.RED);
	leyiImageView=(LeyiImageView) findViewById(R.id.leyiimageView);
	leyiImageView.setBackgroundColor(Color.RED);
	leyiSrcImageView=(LeyiSrcImageView) findViewById(R.id.leyisrcImageview);
	leyiSrcImageView.setBackgroundColor(Color.RED);
	leyiSrcImageView.setRotatable(true);
	leyiSrcImageView.setRemovable(true);
	leyiSrcImageView.setScalable(true);
	frameLayout=(FrameLayout) findViewById(R.id.framelayout);
	// Controllers are fetched only after the views are found, because they come from those view
	// instances.
	textViewLeyiAttach = leyiTextView.getViewController();
	imgViewLeyiAttach = leyiImageView.getViewController();
	textViewLeyiAttach.setMaxScale(10);
	imgViewLeyiAttach.setMaxScale(10);
}
@Override
protected void onStart() {
	super.onStart();
}



public void onClick(View view) {
	view.getId();
}

}
