/*
 * Reports whether the device has a connected network, based on ConnectivityManager. A null active
 * network, which means no network is active, counts as unavailable.
 */
package com.veltadex.truth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/**
	 * True when an active network is connected.
	 */
	public static boolean networkAvaliable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
