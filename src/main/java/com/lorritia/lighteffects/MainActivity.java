/*
 * Lets the user pick a photo from the album and opens it in PhotoshopActivity. onClickPhoto sends
 * an ACTION_PICK request for images, and onActivityResult turns the returned uri into a file path
 * through BitmapUtils.getImgPathFromUri. That path is passed on under the "data" extra. A device
 * with no album app, or a uri with no known path, only shows a toast.
 */
package com.lorritia.lighteffects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lorritia.common.BitmapUtils;

/**
 * The app's start: picks a photo from the album and opens it in PhotoshopActivity.
 */
public class MainActivity extends Activity {
	/**
	 * onActivityResult compares against this code, so results that belong to other requests are
	 * ignored.
	 */
	private static final int REQUEST_CODE_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onClickPhoto(View view) {
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			// When no installed app handles ACTION_PICK for images, this throws
			// ActivityNotFoundException; catching it shows a toast instead of crashing.
			startActivityForResult(pick, REQUEST_CODE_PICK_PHOTO);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.msg_no_album_app, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick comes back without data and does nothing.
		if (requestCode != REQUEST_CODE_PICK_PHOTO || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		String path = BitmapUtils.getImgPathFromUri(this, data.getData());
		// getImgPathFromUri returns "" rather than null when it finds no path, for example for a
		// content: uri whose query gives no row.
		if (path.equals("")) {
			Toast.makeText(this, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, PhotoshopActivity.class);
		// The test reads the path back under this same key.
		intent.putExtra("data", path);
		startActivity(intent);
	}
}
