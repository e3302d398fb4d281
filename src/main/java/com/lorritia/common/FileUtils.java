package com.lorritia.common;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The file of that name in the folder folderName under the public Pictures directory; the
	 * folder is created.
	 */
	public static File getExtStoragePicturesFile(String folderName, String fileName) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folderName);
		folder.mkdirs();
		return new File(folder, fileName);
	}
}
