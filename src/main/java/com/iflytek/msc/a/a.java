package com.iflytek.msc.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Picks a connection type from the preferred APN row and the value of d.c() taken at construction.
 */
public class a {
	public static enum b {
		wifi, cmwap, ctwap, uniwap, cmnet, uninet, ctnet
	}
	
	public class a_2 {
		private String g;
		private String h;
		private String c;
		private String e;
		private String b;
		private String f;
		private int d;
		private String i;
		
		public a_2(){
			// Unset text fields stay null and the row id starts at -1.
			this(null, null, -1, null, null, null, null, null);
		}
		
		public a_2(String name, String apn, int rowId, String proxy,
				String port, String user, String password, String extra) {
			this.b = name;
			this.c = apn;
			this.d = rowId;
			this.e = proxy;
			this.f = port;
			this.g = user;
			this.h = password;
			this.i = extra;
		}

		public String a() {
			return c;
		}
		
		public void a(int rowId) {
			this.d = rowId;
		}

		public void a(String name) {
			this.b = name;
		}

		public String b() {
			return g;
		}

		public void b(String apn) {
			this.c = apn;
		}

		public void c(String proxy) {
			this.e = proxy;
		}

		public void d(String port) {
			this.f = port;
		}

		public void e(String user) {
			this.g = user;
		}

		public void f(String password) {
			this.h = password;
		}
	}
	
	private static final Uri c = Uri
			.parse("content://telephony/carriers/preferapn");
	private Context a_3;
	private d.a b_3;

	public a(Context context) throws Exception {
		this.a_3 = context;
		d imsiDetector = new d(this.a_3);
		b_3 = imsiDetector.c();
	}

	/**
	 * Reads only the first row and returns null when there is no cursor or no rows. Columns absent
	 * from the cursor leave their fields at the defaults.
	 */
	private a_2 c() throws Exception {
		Cursor mCursor = a_3.getContentResolver().query(c,
				null, null, null, null);
		a_2 info;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
 			int columnIndexId = mCursor.getColumnIndex("_id");
			int columnIndexName = mCursor.getColumnIndex("name");
			int columnIndexAPN = mCursor.getColumnIndex("apn");
			int columnIndexProxy = mCursor.getColumnIndex("proxy");
			int columnIndexPort = mCursor.getColumnIndex("port");
			int columnIndexUser = mCursor.getColumnIndex("user");
			int columnIndexPwd = mCursor.getColumnIndex("password");

			info = new a_2();
			if (columnIndexId != -1) {
				info.a(mCursor.getShort(columnIndexId));
			}
			if (columnIndexName != -1) {
				info.a(mCursor.getString(columnIndexName));
			}
			if (columnIndexAPN != -1) {
				info.b(mCursor.getString(columnIndexAPN));
			}
			if (columnIndexProxy != -1) {
				info.c(mCursor.getString(columnIndexProxy));
			}
			if (columnIndexPort != -1) {
				info.d(mCursor.getString(columnIndexPort));
			}
			if (columnIndexUser != -1) {
				info.e(mCursor.getString(columnIndexUser));
			}
			if (columnIndexPwd != -1) {
				info.f(mCursor.getString(columnIndexPwd));
			}
			mCursor.close();
		} else {
			if (mCursor != null) {
				mCursor.close();
			}
			info = null;
		}
		return info;
	}

	/**
	 * Returns wifi when no APN row exists, for any case outside the three switch branches, or when
	 * anything throws, including a null apn or b_3. Matching is by case-sensitive prefix.
	 */
	public b a() throws Exception {
		b ret = b.wifi; // ret will be wifi type if exception occur
		try {
			a_2 apninfo = c();
			if (apninfo != null) {
				String apn = apninfo.a();
				String user = apninfo.b();
				switch (this.b_3) {
				case China_Mobile:
					if (apn.startsWith("cmwap")) {
						ret = b.cmwap;
					} else {
						ret = b.cmnet;
					}
					break;
				// Here the "3gwap" and "cmwap" prefixes also count as uniwap.
				case China_Unicom:
					if (apn.startsWith("uniwap") || apn.startsWith("3gwap")
							|| apn.startsWith("cmwap")) {
						ret = b.uniwap;
					} else {
						ret = b.uninet;
					}
					break;
				// The user name is checked as well, and a null user is skipped.
				case China_Telecom:
					if (apn.startsWith("ctwap") || (user != null && user.startsWith("ctwap"))) {
						ret = b.ctwap;
					} else {
						ret = b.ctnet;
					}
					break;
				default:
					ret = b.wifi;
					break;
				}
			}
		} catch (Exception e) {
			System.out.print("");
		}
		return ret;
	}
	
}
