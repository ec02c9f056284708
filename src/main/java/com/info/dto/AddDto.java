package com.info.dto;

import android.graphics.Bitmap;

/**
 * One ad of the footer: its image and the site a tap opens.
 */
public class AddDto {

	/**
	 * Null when the image could not be decoded. The footer then keeps the picture it showed
	 * before.
	 */
	private Bitmap bitmap;
	private String url;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
