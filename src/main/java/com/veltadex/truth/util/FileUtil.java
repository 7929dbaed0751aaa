/*
 * Writes files to a given path after creating any missing parent folders. The content is either a
 * URL's body or a bitmap encoded as JPEG.
 */
package com.veltadex.truth.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileUtil {

	/**
	 * Saves the url's body to localPath. False on any failure, a null argument included.
	 */
	public static boolean downloadFileFromURL(String localPath, String url) {
		if (localPath == null || url == null) {
			return false;
		}
		try {
			// An unreachable URL fails here, before any folder or file is created.
			InputStream is = new URL(url).openStream();
			createPath(new File(localPath).getParent());
			FileOutputStream fos = new FileOutputStream(localPath);
			// Copies 4096-byte blocks until read returns -1 at the end of the stream.
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void writeBitmapToFile(Bitmap bitmap, String path) {
		createPath(new File(path).getParent());
		try {
			FileOutputStream fos = new FileOutputStream(path);
			// Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createPath(String dir) {
		// mkdirs does nothing when the folder already exists, and its result is ignored.
		new File(dir).mkdirs();
	}
}
