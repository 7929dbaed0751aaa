/*
 * Stores questions in the question table and tracks which ones the logged-in user follows. follow
 * chooses between insertQuestion and updateFollow using existById, and updateFollow writes
 * is_following as 1 or 0 and stamps the ukey from Globle.loginInfo. findByUkey then lists only
 * rows with that ukey and is_following 1, latest date_modified first. The entity carries the
 * follow flag as "y"/"n" while the column holds 1/0, so both readers convert it.
 */
package com.veltadex.truth.data.dao;

import android.content.Context;
import android.database.Cursor;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.util.SqliteUtil;

import java.util.ArrayList;

public class QuestionDAO {
	/**
	 * The twelve columns are read by position in findOneById and findByUkey and filled in this
	 * order by insertQuestion.
	 */
	public static final String FIELDS = " id,title,author,abstract,content,date_created,date_modified,lock,answer_count,is_following,ukey,qimage";
    Context context;
    
    public QuestionDAO(Context context) {
        this.context = context;
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public Question findOneById(int questionId) {
        String sql = "select " + FIELDS + " from question where id='" + questionId + "'";
        // Stays null when no row has the id.
        Question ret = null;
        SqliteUtil sqliteUtil = new SqliteUtil(this.context);
        sqliteUtil.openConnection();
        Cursor rs = sqliteUtil.executeQuery(sql, null);
		if (rs != null && rs.moveToNext()) {
			// Positions 0 to 11 follow FIELDS; only id and is_following are read as ints.
			int index=0;
			int id=rs.getInt(index++);
			String title=rs.getString(index++);
			String author=rs.getString(index++);
			String abstractStr=rs.getString(index++);
			String content=rs.getString(index++);
			String dateCreated=rs.getString(index++);
			String dateModified=rs.getString(index++);
			String lock=rs.getString(index++);
			String answerCount=rs.getString(index++);
			// is_following is stored as 1/0, the entity uses "y"/"n"
			String isFollowingStr=rs.getInt(index++)==1?"y":"n";
			String ukey=rs.getString(index++);
			String qimage=rs.getString(index++);
			ret = new Question(ukey,id,title,author,abstractStr,content,dateCreated,dateModified,lock,answerCount,isFollowingStr,qimage);
		}
        if(rs!=null)rs.close();
        sqliteUtil.closeConnection();
                
        return ret;
    }
    
	public ArrayList<Question> findByUkey(String ukey) {
		ArrayList<Question> ret=new ArrayList<Question>();
		// Rows that are not followed, or carry another ukey, are left out; results are sorted by
		// date_modified descending.
		String sql="select "+FIELDS+" from question where ukey='"+escape(ukey)+"' and is_following='1'  order by date_modified desc";
		SqliteUtil sqliteUtil = new SqliteUtil(this.context);
		sqliteUtil.openConnection();
		Cursor rs = sqliteUtil.executeQuery(sql, null);
		while (rs != null && rs.moveToNext()) {
			int index=0;
			int id=rs.getInt(index++);
			String title=rs.getString(index++);
			String author=rs.getString(index++);
			String abstractStr=rs.getString(index++);
			String content=rs.getString(index++);
			String dateCreated=rs.getString(index++);
			String dateModified=rs.getString(index++);
			String lock=rs.getString(index++);
			String answerCount=rs.getString(index++);
			// is_following is stored as 1/0, the entity uses "y"/"n"
			String isFollowingStr=rs.getInt(index++)==1?"y":"n";
			// Because of the where clause this always equals the ukey argument.
			String rowUkey=rs.getString(index++);
			String qimage=rs.getString(index++);
			Question question = new Question(rowUkey,id,title,author,abstractStr,content,dateCreated,dateModified,lock,answerCount,isFollowingStr,qimage);
			ret.add(question);
		}
		if(rs!=null)rs.close();
		sqliteUtil.closeConnection();
		
		
		return ret;
	}
    
    public boolean existById(int questionid)
	{
		boolean ret=false;
		String sql="select * from question where id='"+questionid+"'";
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
    
    /**
     * A question not yet stored is inserted with its own flag and ukey; a stored one changes only
     * is_following and ukey. For example, a stored question whose getIsFollowing is "n" ends up
     * with is_following=0.
     */
    public boolean follow(Question question)
    {
    	boolean ret;
    	if(!existById(question.getQuestionId())){
    		ret=insertQuestion(question);
    	}
    	else {
    		ret=updateFollow(question);
		}
    	return ret;
    }
	/**
	 * Globle.loginInfo must be set before this runs, and its ukey overwrites the row's ukey
	 * whether following or unfollowing.
	 */
	private boolean updateFollow(Question question) {
		String sql = "update question set is_following=1" +
				", ukey='"+escape(Globle.loginInfo.getUkey())+"'" +
				" where id='"
				+ question.getQuestionId() + "'";
		// Any value other than exactly "y", including "Y", writes 0, and a null getIsFollowing
		// throws NullPointerException here.
		if(!question.getIsFollowing().equals("y"))
		{
			sql = "update question set is_following=0" +
					", ukey='"+escape(Globle.loginInfo.getUkey())+"'" +
					" where id='"
					+ question.getQuestionId() + "'";
				
		}
		return new SqliteUtil(this.context).executeUpdate(sql, null);
	}
	public boolean updateFillUkey(String ukey,String questionid)
	{
		// Unlike the int ids elsewhere, questionid arrives as a String and is escaped before being
		// quoted.
		String sql="update question set ukey='"+escape(ukey)+"' where id ='"+escape(questionid)+"'";
		return new SqliteUtil(this.context).executeUpdate(sql, null);
	}
	public boolean updateAnswerCount(Question question)
	{
		// Only answer_count changes; a missing id updates nothing.
		String sql="update question set answer_count='"+escape(question.getAnswerCount())+"' where id='"+question.getQuestionId()+"'";
		return new SqliteUtil(this.context).executeUpdate(sql, null);
	}
    public boolean insertQuestion(Question question)
	{
		boolean ret;
		String sql;
		// A new row is followed only when the question's flag says so. For an existing
		// row, only title, abstract, content, date_modified and answer_count change. Author, lock,
		// is_following, ukey and qimage keep their stored values.
		if(!existById(question.getQuestionId()))
		{
			// Values follow FIELDS order, and is_following is the only one written unquoted, as 1
			// or 0 from beFollowed.
			sql = "insert into question ("
					+ FIELDS
					+ ") values('"
					+ question.getQuestionId()
					+ "','"
					+ escape(question.getTitle())
					+ "','"
					+ escape(question.getAuthor())
					+ "','"
					+ escape(question.getAbstractStr())
					+ "','"
					+ escape(question.getContent())
					+ "','"
					+ escape(question.getDateCreated())
					+ "','"
					+ escape(question.getDateModified())
					+ "','"
					+ escape(question.getLock())
					+ "','"
					+ escape(question.getAnswerCount())
					+ "'," + (question.beFollowed() ? 1 : 0) + ",'"
					+ escape(question.getUkey())
					+ "','"
					+ escape(question.getQimage())
					+ "')";
			ret=new SqliteUtil(this.context).executeUpdate(sql, null);
		}
		else {
			sql = "update question set title='"
					+ escape(question.getTitle())
					+ "',abstract='"
					+ escape(question.getAbstractStr())
					+ "',content='"
					+ escape(question.getContent())
					+ "',date_modified='"
					+ escape(question.getDateModified())
					+ "',answer_count='"
					+ escape(question.getAnswerCount())
					+ "'" + " where id='"
					+ question.getQuestionId() + "'";
			 ret=new SqliteUtil(this.context).executeUpdate(sql, null);
		}
		return ret;
	}
    
    public boolean deleteQuestion(int questionid)
    {
    	String sql = "delete from question where id='"
				+ questionid + "'";
		// Only the question row is removed; answer rows with this question_id stay in the answer
		// table.
		return new SqliteUtil(this.context).executeDelete(sql, null);
    }
}
