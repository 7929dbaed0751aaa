/*
 * Reads and writes rows of the answer table through SqliteUtil, building each statement as a
 * string. Integer ids are spliced in directly, and text values go through escape first. Queries
 * open a connection, walk the cursor, then close the cursor and the connection. Inserts and
 * deletes hand the SQL straight to executeUpdate or executeDelete, and insertAnswer first calls
 * existById so an answer already stored is left untouched.
 */
package com.veltadex.truth.data.dao;

import android.content.Context;
import android.database.Cursor;

import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.util.SqliteUtil;

import java.util.ArrayList;

public class AnswerDAO {
	/**
	 * Column order here is the order findByQuestionId reads by index and the order insertAnswer
	 * lists its values in, so all three must change together.
	 */
	public static final String FIELDS = "id,question_id,author,abstract,content,date_created,date_modified";
	public static final String TABLE="answer";
	Context context;
	public AnswerDAO(Context context){
		this.context=context;
	}
	
	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	public ArrayList<Answer> findByQuestionId(int questionid)
	{
		ArrayList<Answer> ret=new ArrayList<Answer>();
		// An empty list comes back when nothing matches, and the query has no order by, so rows
		// arrive in whatever order SQLite yields.
		String sql="select "+FIELDS+" from "+TABLE+" where question_id='"+questionid+"'";
		
		SqliteUtil sqliteUtil = new SqliteUtil(this.context);
		sqliteUtil.openConnection();
		Cursor rs = sqliteUtil.executeQuery(sql, null);

		while (rs != null && rs.moveToNext()) {
			int index=0;
			// Java evaluates arguments left to right, so index runs 0 to 6: id and question_id as
			// ints, the other five as strings.
			Answer answer = new Answer(rs.getInt(index++),rs.getInt(index++),rs.getString(index++),rs.getString(index++),rs.getString(index++),rs.getString(index++),rs.getString(index++));
			ret.add(answer);
		}
		// The cursor is closed before the connection it was read from.
		if(rs!=null)rs.close();
		sqliteUtil.closeConnection();
		
		return ret;
		
	}
	
	public boolean existById(int answerid)
	{
		boolean ret=false;
		String sql="select * from "+TABLE+" where id='"+answerid+"'";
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
	
	public boolean insertAnswer(Answer answer)
	{
		boolean ret=true;
		// An existing id skips the write and leaves ret at true.
		if(!existById(answer.getAnswerId()))
		{
			String sqlpart="'" + answer.getAnswerId() + "',";
			sqlpart += "'" + answer.getQuestionId() + "',";
			// A null getter value passes through escape as the four-letter text null, not SQL
			// NULL.
			sqlpart += "'" + escape(answer.getAuthor()) + "',";
			sqlpart += "'" + escape(answer.getAbstractStr()) + "',";
			sqlpart += "'" + escape(answer.getContent()) + "',";
			sqlpart += "'" + escape(answer.getDateCreated()) + "',";
			sqlpart += "'" + escape(answer.getDateModified()) + "'";
			String sql = "insert into " + TABLE
					+ " ("+FIELDS+") values("+sqlpart+")";
			
			ret=new SqliteUtil(this.context).executeUpdate(sql, null);
		}
		return ret;
	}
	
	public boolean deleteAnswer(int answerId)
	{
		String sql = "delete from " + TABLE + " where id='"
				+ answerId + "'";
		// The result is whatever executeDelete reports; no existence check is made first.
		return new SqliteUtil(this.context).executeDelete(sql, null);
	}
}
