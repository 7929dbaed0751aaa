package com.iflytek.resource;

/**
 * Stand-in for the speech SDK's settings: c switches its timing log on; off by default.
 */
public class MscSetting {
	public static boolean c = false;
}
