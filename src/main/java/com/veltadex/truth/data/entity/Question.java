/*
 * Models one question with its text, timestamps, follow flag, image and author. It also holds a
 * public list of answers that starts empty and is filled by QuestionJson when it parses a daily
 * recommendation. Dates are kept as strings of epoch seconds and become readable text only through
 * the formatting getters. The follow state is a string flag compared with FOLLOW.
 */
package com.veltadex.truth.data.entity;

import com.veltadex.truth.config.Globle;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Question {
	/**
	 * The only value of isFollowing that beFollowed treats as followed.
	 */
	public static final String FOLLOW="y";
	
	String ukey;
	int questionId;
	String title;
	String author;
	String abstractStr;
	String content;
	String dateCreated;
	String dateModified;
	String lock;
	String answerCount;
	String isFollowing;
	String qimage;
	User authorUser;
	
	public User getAuthorUser() {
		return authorUser;
	}
	public void setAuthorUser(User authorUser) {
		this.authorUser = authorUser;
	}

	public ArrayList<Answer> answers = new ArrayList<Answer>();
	
	
	public Question(String ukey, int questionId, String title, String author,
			String abstractStr, String content, String dateCreated,
			String dateModified, String lock, String answerCount,
			String isFollowing,String qimage) {
		this.ukey = ukey;
		this.questionId = questionId;
		this.title = title;
		this.author = author;
		this.abstractStr = abstractStr;
		this.content = content;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
		this.lock = lock;
		this.answerCount = answerCount;
		this.isFollowing = isFollowing;
		this.qimage=qimage;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	
	
	public String getQimage() {
		return qimage;
	}
	/**
	 * Joins Globle.SDCARDPATH, the question id and the extension taken from the last '.' of
	 * qimage; for id 42 and an image ending in photo.jpg this gives SDCARDPATH followed by 42.jpg.
	 * A qimage with no '.' makes substring(-1) throw, and a null qimage throws
	 * NullPointerException.
	 */
	public String getQimgeLocalPath() {
		return Globle.SDCARDPATH+getQuestionId()+qimage.substring(qimage.lastIndexOf("."));
	}
	public void setQimage(String qimage) {
		this.qimage = qimage;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAbstractStr() {
		return abstractStr;
	}
	public void setAbstractStr(String abstractStr) {
		this.abstractStr = abstractStr;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getDateCreated() {
		return dateCreated;
	}
	
	public String getDateModifiedFormat() {
		// A null or empty date returns an empty string before any parsing is tried.
		if(dateModified==null||"".equals(dateModified)) return "";
		return getDateStringFromTime(dateModified);
	}
	
	public String getDateCreatedFormat() {
		if(dateCreated==null||"".equals(dateCreated)) return "";
		return getDateStringFromTime(dateCreated);
	}
	
	// Formats a time given in seconds since the epoch
	private String getDateStringFromTime(String sdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		// Multiplies the seconds by 1000 to get milliseconds and formats the result in the default
		// time zone, so "60" becomes one minute after the epoch in local time. A non-numeric
		// string throws NumberFormatException.
		String time = sdf.format(new Date(new Timestamp(Long.parseLong(sdate)*1000).getTime())); 
		return time;
	}
	
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public String getDateModified() {
		return dateModified;
	}
	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}
	public String getLock() {
		return lock;
	}
	public void setLock(String lock) {
		this.lock = lock;
	}
	public String getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}
	public String getIsFollowing() {
		return isFollowing;
	}
	public void setIsFollowing(String isFollowing) {
		this.isFollowing = isFollowing;
	}
	
	public boolean beFollowed() {
		// Null, or any value other than FOLLOW, counts as not followed.
		return isFollowing!=null&&isFollowing.equals(FOLLOW);
	}
	public void follow() {
		// Changes only this object's flag.
		isFollowing=FOLLOW;
	}
	
	public String getQuestionUrl() {
		return "http://www.qa-site.example/question/"+questionId;
	}
	public String getShareInfo() {
		// The share text is a fixed prefix, then the title in brackets, then the question URL.
		return "你知道真相么？ →_→【"+title+"】"+getQuestionUrl();
	}
}
