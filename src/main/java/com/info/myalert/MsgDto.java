package com.info.myalert;

/**
 * A message of the about screen and the URL that replaces its {url} placeholder.
 */
public class MsgDto {

	/**
	 * Text that may hold the {url} placeholder; url is put in its place.
	 */
	private String masg;
	private String url;

	public String getMasg() {
		return masg;
	}

	public void setMasg(String masg) {
		this.masg = masg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
