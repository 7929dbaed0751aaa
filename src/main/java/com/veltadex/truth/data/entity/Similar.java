/*
 * Pairs a similar question's id with its title, as AskAdapter lists them.
 */
package com.veltadex.truth.data.entity;

public class Similar {
	int id;
	String title;

	public Similar(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
}
