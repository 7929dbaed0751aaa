/*
 * Holds one answer: its ids, author key, abstract, content and times, plus an author User that is
 * set apart from the constructor. Equality rests only on answerId, so collections treat two
 * answers with the same id as one, whatever their other fields hold.
 */
package com.veltadex.truth.data.entity;

public class Answer {
	int answerId;
	int questionId;
	String author;
	String abstractStr;
	String content;
	String dateCreated;
	String dateModified;
	/**
	 * Stays null until setAuthorUser is called; QuestionActivity reads its nickname.
	 */
	User authorUser;

	/**
	 * Leaves both ids at 0 and every string null.
	 */
	public Answer() {
	}

	public Answer(int answerId, int questionId, String author,
			String abstractStr, String content, String dateCreated,
			String dateModified) {
		this.answerId = answerId;
		this.questionId = questionId;
		this.author = author;
		this.abstractStr = abstractStr;
		this.content = content;
		this.dateCreated = dateCreated;
		this.dateModified = dateModified;
	}

	public int getAnswerId() {
		return answerId;
	}
	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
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
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public String getDateModified() {
		return dateModified;
	}
	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}
	public User getAnthorUser() {
		return authorUser;
	}
	public void setAuthorUser(User authorUser) {
		this.authorUser = authorUser;
	}

	/**
	 * Answers are the same answer when their ids are, so removeAll matches stored rows against
	 * the answers from the server.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Answer && ((Answer) o).answerId == answerId;
	}

	@Override
	public int hashCode() {
		// Returning the id keeps hashing consistent with equals: two answers with id 7 are equal
		// and land in the same hash bucket.
		return answerId;
	}
}
