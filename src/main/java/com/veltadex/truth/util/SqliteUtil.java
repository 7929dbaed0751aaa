/*
 * Wraps a SQLite file at Globle.SDCARDPATH + guokrtruth.db. initDataBase copies a bundled raw copy
 * there when it is absent, and the execute methods run SQL on one static connection shared by all
 * instances. executeUpdate and executeDelete open and close that connection around each statement,
 * while executeQuery needs openConnection first and an open connection while its cursor is read.
 * The helper's onCreate and onUpgrade do nothing, so the schema comes from the copied file.
 */
package com.veltadex.truth.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SqliteUtil {

	Context context;

	public final static String DATABASE_NAME = "guokrtruth.db";
	public final static String DATABASE_URL = Globle.SDCARDPATH;
	/**
	 * Static, so closeConnection on any instance closes the handle for all others.
	 */
	private static SQLiteDatabase db;
	private MySqliteOpenHelper dbOpenHelper;

	

	public SqliteUtil(Context context) {
		this.context = context;
		dbOpenHelper = new MySqliteOpenHelper(context);
	}

	/**
	 * Opens lazily; later calls reuse the handle until closeConnection sets it back to null.
	 */
	public void openConnection() {
		if (db == null) {
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	public void closeConnection() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * 执行sql操作语句, insert update
	 * */
	public boolean executeUpdate(String sql, String[] fields) {
		boolean ret = false;
		try {
			openConnection();
			// execSQL rejects null bind arguments, so null becomes an empty array.
			if (fields == null) {
				db.execSQL(sql, new String[0]);
			} else {
				db.execSQL(sql, fields);
			}
			// If execSQL throws, this close is skipped, the connection stays open and ret stays
			// false.
			closeConnection();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Cursor executeQuery(String sql, String[] fileds) {
		Cursor cursor = null;
		try {
			// db is used without opening it; with no open connection the exception is caught and
			// null is returned.
			cursor = db.rawQuery(sql, fileds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public boolean executeDelete(String sql, String[] fields) {
		boolean ret = false;
		try {
			openConnection();
			if (fields == null) {
				db.execSQL(sql, new String[0]);
			} else {
				db.execSQL(sql, fields);
			}
			closeConnection();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public void test() {
		openConnection();
		Cursor cursor = db.rawQuery("select * from taiya", null);
		System.out.println("总记录数" + cursor.getCount());
		while (cursor.moveToNext()) {
			System.out.println("==========================");
		}
		cursor.close();
		closeConnection();
	}

	// 把db数据文件拷贝到/sdcard/
	private boolean copyDataBase(Context context) {
		try {
			BufferedOutputStream bufEcrivain = new BufferedOutputStream(
					new FileOutputStream(new File(DATABASE_URL + DATABASE_NAME)));
			BufferedInputStream bufReader = new BufferedInputStream(context
					.getApplicationContext().getResources()
					.openRawResource(R.raw.guokrtruth));
			// Copies in 20 KB chunks until read returns 0 or -1.
			byte[] buff = new byte[20480];
			int len;
			while ((len = bufReader.read(buff)) > 0) {
				bufEcrivain.write(buff, 0, len);
			}
			bufEcrivain.flush();
			bufEcrivain.close();
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean initDataBase() {
		boolean ret = true;
		// do db file check, decide if need to copy db file to sdcard
		// create the folder if necessary
		boolean dirOK = false;
		File folder = new File(DATABASE_URL);
		if (!folder.exists()) {
			if (folder.mkdirs()) {
				dirOK = true;
			}
		} else {
			dirOK = true;
		}
		// If the folder cannot be made, ret stays true, so true does not prove the file exists.
		if (dirOK) {
			File dbFile = new File(DATABASE_URL + DATABASE_NAME);
			// An existing file is never overwritten, even if it is older or empty.
			if (!dbFile.exists()) {
				// copy the db file from the raw resource to the sdcard folder
				ret = copyDataBase(context);
			}
		}
		return ret;
	}

	class MySqliteOpenHelper extends SQLiteOpenHelper {

		private final static int DATABASEVERSION = 1;

		/**
		 * Opens the absolute path directly; with version 1 and empty callbacks the copied file's
		 * tables are used as they are.
		 */
		public MySqliteOpenHelper(Context context) {
			super(context, DATABASE_URL + DATABASE_NAME, null,
					DATABASEVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	};
}
