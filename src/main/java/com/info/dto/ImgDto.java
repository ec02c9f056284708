package com.info.dto;

import android.graphics.Bitmap;

/**
 * A help image: a bitmap, or else a drawable resource.
 */
public class ImgDto {

	private Bitmap imageBitMap;
	/**
	 * A drawable resource id. It stays 0 when a bitmap is used instead.
	 */
	private int imagedrawable;

	public Bitmap getImageBitMap() {
		return imageBitMap;
	}

	public void setImageBitMap(Bitmap imageBitMap) {
		this.imageBitMap = imageBitMap;
	}

	public int getImagedrawable() {
		return imagedrawable;
	}

	public void setImagedrawable(int imagedrawable) {
		this.imagedrawable = imagedrawable;
	}
}
