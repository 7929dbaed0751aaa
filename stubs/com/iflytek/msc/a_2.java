package com.iflytek.msc;

import android.content.Context;

import com.iflytek.msc.a.a;

/**
 * Stand-in for the speech SDK's network helper: b gives the name of the connection type that
 * a.a() finds, as used in the timing log's file names.
 */
public class a_2 {
	public static String b(Context context) {
		try {
			return new a(context).a().name();
		} catch (Exception e) {
			return a.b.wifi.name();
		}
	}
}
