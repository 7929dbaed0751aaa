/*
 * Holds an access token, an expiry and a user id for each of three platforms, weibo, qq and
 * renren, all kept as strings. AccessTokenJson builds it through the constructor and then the
 * three user-id setters, since the constructor takes no user ids. getAccesstokenByPlatform maps a
 * platform label back to one of the three tokens.
 */
package com.veltadex.truth.data.entity;

public class AccessToken {
	String weibo;
	String qq;
	String renren;
	
	String weiboUser_id;
	String qqUser_id;
	String renrenUser_id;
	
	String weiboEXPIRES_IN;
	String qqEXPIRES_IN;
	String renrenEXPIRES_IN;

	public String getQqUser_id() {
		return qqUser_id;
	}

	public void setQqUser_id(String qqUser_id) {
		this.qqUser_id = qqUser_id;
	}

	public String getRenrenUser_id() {
		return renrenUser_id;
	}

	public void setRenrenUser_id(String renrenUser_id) {
		this.renrenUser_id = renrenUser_id;
	}

	public String getWeiboUser_id() {
		return weiboUser_id;
	}

	public void setWeiboUser_id(String weiboUser_id) {
		this.weiboUser_id = weiboUser_id;
	}

	public AccessToken(String weibo, String qq, String renren,
			String weiboEXPIRES_IN, String qqEXPIRES_IN, String renrenEXPIRES_IN)
			{
		this.weibo = weibo;
		this.qq = qq;
		this.renren = renren;
		this.weiboEXPIRES_IN = weiboEXPIRES_IN;
		this.qqEXPIRES_IN = qqEXPIRES_IN;
		this.renrenEXPIRES_IN = renrenEXPIRES_IN;
	}
	
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getRenren() {
		return renren;
	}
	public void setRenren(String renren) {
		this.renren = renren;
	}

	public String getWeiboEXPIRES_IN() {
		return weiboEXPIRES_IN;
	}

	public void setWeiboEXPIRES_IN(String weiboEXPIRES_IN) {
		this.weiboEXPIRES_IN = weiboEXPIRES_IN;
	}

	public String getQqEXPIRES_IN() {
		return qqEXPIRES_IN;
	}

	public void setQqEXPIRES_IN(String qqEXPIRES_IN) {
		this.qqEXPIRES_IN = qqEXPIRES_IN;
	}

	public String getRenrenEXPIRES_IN() {
		return renrenEXPIRES_IN;
	}

	public void setRenrenEXPIRES_IN(String renrenEXPIRES_IN) {
		this.renrenEXPIRES_IN = renrenEXPIRES_IN;
	}

	/**
	 * Compares the label against three fixed literals in turn, qq first, then renren, then weibo.
	 * A label matching none of them yields an empty string, never null, and a null label throws
	 * NullPointerException from equals.
	 */
	public String getAccesstokenByPlatform(String platform) {
		return platform.equals("腾讯")?qq:(platform.equals("人人网")?renren:(platform.equals("新浪微博")?weibo:""));
	}
}
