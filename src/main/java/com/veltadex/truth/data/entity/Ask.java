/*
 * Holds a question to submit: title, content and tagging, set only by the constructor and read
 * through getters.
 */
package com.veltadex.truth.data.entity;

public class Ask {
	String title;
	String content;
	String tagging;

	public Ask(String title, String content, String tagging) {
		this.title = title;
		this.content = content;
		this.tagging = tagging;
	}

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getTagging() {
		return tagging;
	}
}
