package com.ralritia.ewallet.common.dto;

/***
 * Image DTO Entity
 *
 *
 */
public class ImageDTO {

	/**
	 * Image data
	 */
	public String imageData;

	/**
	 * The output includes the whole imageData string, so it grows with the image.
	 */
	@Override
	public String toString() {
		return "ImageDTO{" +
				"imageData='" + imageData + '\'' +
				'}';
	}
}
