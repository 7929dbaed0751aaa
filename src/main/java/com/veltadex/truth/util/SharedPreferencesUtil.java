/*
 * Keeps a first-run flag in the "firstTime" preferences file: isFisrtTime returns true until
 * setFisrtTime stores "true" under that key.
 */
package com.veltadex.truth.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static boolean isFisrtTime(Context context) {
		SharedPreferences preferences = 
				context.getSharedPreferences("firstTime", 0);
		// Only an absent key or an empty string counts as first time.
		if(preferences.getString("firstTime", "") == null
				|| preferences.getString("firstTime", "").equals("")){
			return true ;
		}
		return false ;
	}

	public static boolean setFisrtTime(Context context) {
		SharedPreferences p = context.getSharedPreferences("firstTime", 0);
		SharedPreferences.Editor editor = p.edit();
		editor.putString("firstTime", "true");
		editor.commit();
		return true ;
	}

}
