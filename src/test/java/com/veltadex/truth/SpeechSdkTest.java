/*
 * Robolectric tests of the speech SDK's connection check and timing log. connection sets a SIM
 * operator code, registers an Apn provider under the telephony authority with one optional
 * preferred-APN row, and returns new a(app).a(). The expected results are cmwap and cmnet for the
 * two rows and wifi with no row. The timing test turns MscSetting.c on only around its calls and
 * expects exactly one timing_ log file, ending in _wifi.log and containing the logged text.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.iflytek.msc.a.a;
import com.iflytek.msc.a.c;
import com.iflytek.resource.MscSetting;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Job 18: the speech SDK's connection type and timing log. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSdkTest {

	/** The phone's preferred APN, as the telephony provider gives it. */
	public static class Apn extends ContentProvider {
		/**
		 * When row is left null, query returns an empty cursor with the same columns.
		 */
		String[] row;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "apn", "proxy", "port", "user", "password" });
			if (row != null) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static a.b connection(String[] apnRow) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The operator code is the same in every call; only the APN row differs between the cases.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		Apn apn = new Apn();
		apn.row = apnRow;
		ShadowContentResolver.registerProviderInternal("telephony", apn);
		return new a(app).a();
	}

	@Test
	public void aChinaMobileSimOnCmwapConnectsByCmwap() throws Exception {
		assertEquals(a.b.cmwap, connection(new String[] { "1", "移动梦网", "cmwap", "10.0.0.172", "80", null, null }));
		assertEquals(a.b.cmnet, connection(new String[] { "2", "移动互联网", "cmnet", null, null, null, null }));
	}

	@Test
	public void withoutAnApnRowItIsWifi() throws Exception {
		assertEquals(a.b.wifi, connection(null));
	}

	@Test
	public void theTimingLogIsWrittenWhenTheSwitchIsOn() throws Exception {
		File folder = new File("/sdcard/msc/record/");
		MscSetting.c = true;
		try {
			c.a();
			c.a("识别开始", true);
			c.a(RuntimeEnvironment.getApplication(), "timing_");
		} finally {
			// Reset in finally so the static switch cannot stay on for later tests if a call
			// throws.
			MscSetting.c = false;
		}
		File[] logs = folder.listFiles((dir, name) -> name.startsWith("timing_") && name.endsWith(".log"));
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// The file is deleted right after reading, before the checks, so a failing assertion still
		// leaves no extra log to break the count of one on the next run; getName() still works on
		// the deleted file.
		logs[0].delete();
		assertTrue(log.contains("] 识别开始"));
		assertTrue(logs[0].getName().endsWith("_wifi.log"));
	}
}
