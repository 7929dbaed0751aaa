/*
 * True only when external storage is MEDIA_MOUNTED; read-only or absent storage gives false.
 */
package com.veltadex.truth.util;

import android.os.Environment;

public class SDCardUtil {
	
	public static boolean isSDCardUseable(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
