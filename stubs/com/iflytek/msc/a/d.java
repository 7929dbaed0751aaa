package com.iflytek.msc.a;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the speech SDK's carrier detector: tells the carrier from the SIM's operator code
 * (mobile country code 460 and network code).
 */
public class d {
	public static enum a {
		China_Mobile, China_Unicom, China_Telecom, Other
	}

	private final Context context;

	public d(Context context) {
		this.context = context;
	}

	public a c() {
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (op == null) {
			return a.Other;
		}
		switch (op) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return a.China_Mobile;
		case "46001": case "46006": case "46009":
			return a.China_Unicom;
		case "46003": case "46005": case "46011":
			return a.China_Telecom;
		default:
			return a.Other;
		}
	}
}
