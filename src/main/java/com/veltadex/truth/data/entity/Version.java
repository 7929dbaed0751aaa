/*
 * Holds an update's version string and the url it comes from, both fixed by the constructor.
 */
package com.veltadex.truth.data.entity;

public class Version {
	String url;
	String version;

	public Version(String url, String version) {
		this.url = url;
		this.version = version;
	}

	public String getUrl() {
		return url;
	}
	public String getVersion() {
		return version;
	}
}
