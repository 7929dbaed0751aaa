/*
 * Works out the current connection kind. The constructor fixes a carrier value from d.c(), and c()
 * reads the first row of the preferred-APN provider into an ApnInfo. a() then combines the two,
 * mapping the APN name's prefix within each carrier case to one constant of b. The carrier is read
 * once per instance, while the APN row is queried again on every a() call.
 */
package com.iflytek.msc.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class a {
	/**
	 * Results of a(); wifi is also the fallback whenever no carrier branch decides, so it does not
	 * prove a Wi-Fi link.
	 */
	public static enum b {
		wifi, cmwap, ctwap, uniwap, cmnet, uninet, ctnet
	}
	
	/**
	 * Mutable holder for one APN row; c() sets rowId and six of the string fields, so extra stays
	 * null and rowId stays -1 unless an _id column exists.
	 */
	public class ApnInfo {
		private String user;
		private String password;
		private String apn;
		private String proxy;
		private String name;
		private String port;
		private int rowId;
		private String extra;
		
		public ApnInfo(){
			this(null, null, -1, null, null, null, null, null);
		}
		
		public ApnInfo(String name, String apn, int rowId, String proxy,
				String port, String user, String password, String extra) {
			this.name = name;
			this.apn = apn;
			this.rowId = rowId;
			this.proxy = proxy;
			this.port = port;
			this.user = user;
			this.password = password;
			this.extra = extra;
		}

		public String getApn() {
			return apn;
		}
		
		public void setRowId(int rowId) {
			this.rowId = rowId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUser() {
			return user;
		}

		public void setApn(String apn) {
			this.apn = apn;
		}

		public void setProxy(String proxy) {
			this.proxy = proxy;
		}

		public void setPort(String port) {
			this.port = port;
		}

		public void setUser(String user) {
			this.user = user;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
	
	/**
	 * Provider view of the preferred APN; c() only reads its first row.
	 */
	private static final Uri c = Uri
			.parse("content://telephony/carriers/preferapn");
	private Context context;
	private d.a carrier;

	/**
	 * Exceptions from creating d or from its c() propagate, so no instance exists without a
	 * carrier value.
	 */
	public a(Context context) throws Exception {
		this.context = context;
		d imsiDetector = new d(this.context);
		carrier = imsiDetector.c();
	}

	/**
	 * Returns null for a null cursor or zero rows; otherwise it copies each of the seven columns
	 * that exists, skipping any whose getColumnIndex is -1 so that field keeps its default.
	 */
	private ApnInfo c() throws Exception {
		Cursor mCursor = context.getContentResolver().query(c,
				null, null, null, null);
		ApnInfo info;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
 			int columnIndexId = mCursor.getColumnIndex("_id");
			int columnIndexName = mCursor.getColumnIndex("name");
			int columnIndexAPN = mCursor.getColumnIndex("apn");
			int columnIndexProxy = mCursor.getColumnIndex("proxy");
			int columnIndexPort = mCursor.getColumnIndex("port");
			int columnIndexUser = mCursor.getColumnIndex("user");
			int columnIndexPwd = mCursor.getColumnIndex("password");

			info = new ApnInfo();
			if (columnIndexId != -1) {
				info.setRowId(mCursor.getShort(columnIndexId));
			}
			if (columnIndexName != -1) {
				info.setName(mCursor.getString(columnIndexName));
			}
			if (columnIndexAPN != -1) {
				info.setApn(mCursor.getString(columnIndexAPN));
			}
			if (columnIndexProxy != -1) {
				info.setProxy(mCursor.getString(columnIndexProxy));
			}
			if (columnIndexPort != -1) {
				info.setPort(mCursor.getString(columnIndexPort));
			}
			if (columnIndexUser != -1) {
				info.setUser(mCursor.getString(columnIndexUser));
			}
			if (columnIndexPwd != -1) {
				info.setPassword(mCursor.getString(columnIndexPwd));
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
	 * anything throws, including a null apn or carrier. Matching is by case-sensitive prefix.
	 */
	public b a() throws Exception {
		b ret = b.wifi; // ret will be wifi type if exception occur
		try {
			ApnInfo apninfo = c();
			if (apninfo != null) {
				String apn = apninfo.getApn();
				String user = apninfo.getUser();
				switch (this.carrier) {
				// Any APN not starting with cmwap counts as cmnet, e.g. "cmnet" or "internet".
				case China_Mobile:
					if (apn.startsWith("cmwap")) {
						ret = b.cmwap;
					} else {
						ret = b.cmnet;
					}
					break;
				// Unicom also treats APNs starting with 3gwap or cmwap as uniwap, e.g. "3gwap"
				// gives uniwap and "3gnet" gives uninet.
				case China_Unicom:
					if (apn.startsWith("uniwap") || apn.startsWith("3gwap")
							|| apn.startsWith("cmwap")) {
						ret = b.uniwap;
					} else {
						ret = b.uninet;
					}
					break;
				case China_Telecom:
					// The user column can be null when absent, hence the guard; apn "ctnet" with
					// user "ctwap" still gives ctwap.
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
		}
		return ret;
	}
	
}
