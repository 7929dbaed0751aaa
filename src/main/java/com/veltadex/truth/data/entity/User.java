/*
 * Holds one user's profile strings, keyed by ukey, and works out where that user's avatar image is
 * stored locally.
 */
package com.veltadex.truth.data.entity;

import com.veltadex.truth.config.Globle;

public class User {
	String ukey;
	String nickname;
	String gender;
	String avatar;
	String title;
	String titleAuthorized;

	public User(String ukey, String nickname, String gender, String avatar,
			String title, String titleAuthorized) {
		this.ukey = ukey;
		this.nickname = nickname;
		this.gender = gender;
		this.avatar = avatar;
		this.title = title;
		this.titleAuthorized = titleAuthorized;
	}

	public String getUkey() {
		return ukey;
	}
	public String getNickname() {
		return nickname;
	}
	public String getGender() {
		return gender;
	}
	public String getAvatar() {
		return avatar;
	}
	/**
	 * Like Question.getQimgeLocalPath: user "u1" with avatar "/avatar/u1.png" gives
	 * SDCARDPATH + "u1.png".
	 */
	public String getAvatarLocalfile() {
		// Only the text from the avatar's last dot is kept. An avatar with no dot makes
		// lastIndexOf return -1, and substring then throws.
		return Globle.SDCARDPATH+ukey+avatar.substring(avatar.lastIndexOf("."));
	}
	public String getTitle() {
		return title;
	}
	public String getTitleAuthorized() {
		return titleAuthorized;
	}
}
