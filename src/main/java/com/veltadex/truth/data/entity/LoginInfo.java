/*
 * Carries the login fields, either cut out of a redirect URL or passed in directly; a URL without
 * access_token leaves all four fields null.
 */
package com.veltadex.truth.data.entity;

public class LoginInfo {
	String access_token;
	String expires_in;
	String nickname;
	String ukey;
	
	public LoginInfo(String url) {
		// Extracts the login fields from the query string of the redirect URL
		if(url.contains("access_token")) {
			// The token value is taken to start after the first '=' in the whole URL, and each
			// value ends where the next key begins, so the keys must appear in the order
			// access_token, expires_in, nickname, ukey. For example,
			// cb?access_token=abc&expires_in=3600&nickname=bob&ukey=k1 gives abc, 3600, bob and
			// k1.
			int aIndex = url.indexOf("=");
			
			int eIndex = url.indexOf("&expires_in=");
			
			int nIndex = url.indexOf("&nickname=");
			int uIndex = url.indexOf("&ukey=");
			this.access_token = url.substring(aIndex+"=".length(), eIndex);
			this.expires_in = url.substring(eIndex+"&expires_in=".length(), nIndex);
			this.nickname= url.substring(nIndex+"&nickname=".length(), uIndex);
			this.ukey= url.substring(uIndex+"&ukey=".length());
		} 
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public LoginInfo(String nickname,String access_token, String ukey, String expires_in) {
		this.nickname = nickname;
		this.access_token = access_token;
		this.ukey = ukey;
		this.expires_in = expires_in;
	}

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
