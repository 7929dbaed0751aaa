/*
 * Reads and inserts rows of the user table keyed by ukey, with text values quote-doubled by escape
 * before being spliced into SQL. insertUser checks existByUkey first and skips ukeys already
 * present. findByUkey returns the first matching row or null, and findListByUkey returns every
 * match.
 */
package com.veltadex.truth.data.dao;

import android.content.Context;
import android.database.Cursor;

import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.util.SqliteUtil;

import java.util.ArrayList;

public class UserDAO {
	/**
	 * Column 0 is skipped by both readers, which take columns 1 to 5 in this order; insertUser
	 * writes values in the same order.
	 */
	public static final String FIELDS = "ukey,nickname,gender,avatar,title,title_authorized";

	Context context;
	
	public UserDAO(Context context) {
		this.context = context;
	}

	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(Object value) {
		// For example, a ukey of a'b becomes a''b, which inside quotes reads back as a'b.
		return String.valueOf(value).replace("'", "''");
	}

	public User findByUkey(String ukey) {
		User user = null;
		String sql = "select " + FIELDS + " from user where ukey='" + escape(ukey)
				+ "'";
		SqliteUtil sqliteUtil = new SqliteUtil(this.context);
		sqliteUtil.openConnection();
		Cursor rs = sqliteUtil.executeQuery(sql, null);

		if (rs != null && rs.moveToNext()) {
			// column 0 is the ukey that was searched for
			int index=1;
			// The stored ukey column is not read; the argument is passed instead, followed by
			// nickname, gender, avatar, title and title_authorized from columns 1 to 5.
			user = new User(ukey, rs.getString(index++), rs.getString(index++), rs.getString(index++), rs.getString(index++), rs.getString(index++));
		}
		if(rs!=null)rs.close();
		sqliteUtil.closeConnection();

		return user;
	}

	public ArrayList<User> findListByUkey(String ukey) {
		// When rows come only through insertUser, at most one row has a given ukey, so this list
		// holds zero or one user.
		ArrayList<User> ret = new ArrayList<User>();
		String sql = "select " + FIELDS + " from user where ukey='" + escape(ukey)
				+ "'";

		SqliteUtil sqliteUtil = new SqliteUtil(this.context);
		sqliteUtil.openConnection();
		Cursor rs = sqliteUtil.executeQuery(sql, null);

		while (rs != null && rs.moveToNext()) {
			// column 0 is the ukey that was searched for
			int index=1;
			User user = new User(ukey, rs.getString(index++), rs.getString(index++), rs.getString(index++), rs.getString(index++), rs.getString(index++));
			ret.add(user);
		}
		if(rs!=null)rs.close();
		sqliteUtil.closeConnection();

		return ret;
	}

	public boolean existByUkey(String ukey) {
		boolean ret = false;
		String sql = "select * from user where ukey='" + escape(ukey) + "'";
		
		SqliteUtil sqliteUtil = new SqliteUtil(this.context);
		sqliteUtil.openConnection();
		Cursor rs = sqliteUtil.executeQuery(sql, null);
		if (rs != null && rs.moveToNext()) {
			ret = true;
		}
		if(rs!=null)rs.close();
		sqliteUtil.closeConnection();
		return ret;
	}

	public boolean insertUser(User user) {
		// An existing ukey skips the insert and still returns true.
		boolean ret = true;
		if (!existByUkey(user.getUkey())) {
			// A null getter value passes through escape as the text null, not SQL NULL.
			String sqlpart = "'" + escape(user.getUkey()) + "',";
			sqlpart += "'" + escape(user.getNickname()) + "',";
			sqlpart += "'" + escape(user.getGender()) + "',";
			sqlpart += "'" + escape(user.getAvatar()) + "',";
			sqlpart += "'" + escape(user.getTitle()) + "',";
			sqlpart += "'" + escape(user.getTitleAuthorized()) + "'";
			String sql = "insert into user (" + FIELDS+ ") values("
					+ sqlpart + ")";
			ret = new SqliteUtil(this.context).executeUpdate(sql, null);
		}
		return ret;
	}
}
