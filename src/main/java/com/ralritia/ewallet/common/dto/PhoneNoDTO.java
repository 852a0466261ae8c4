package com.ralritia.ewallet.common.dto;

/**
 * Phone no DTO
 *
 *
 */
public class PhoneNoDTO {

	/**
	 * Phone no
	 */
	public String mPhoneNo;

	/**
	 * Prints mPhoneNo exactly as stored, with no masking applied.
	 */
	@Override
	public String toString() {
		return "PhoneNoDTO{" +
				"mPhoneNo='" + mPhoneNo + '\'' +
				'}';
	}
}
