/*
 * Holds one FPS reject reason as six plain strings; the no-argument constructor leaves them all
 * null for field-by-field filling, the other sets them all at once.
 */
package com.ralritia.ewallet.common.model;

/**
 * EW F P S Reject Reason Entity
 *
 */
public class EWalletFPSRejectReason {

	public String code;
	public String userMessageTC;
	public String userMessage;
	public String type;
	public String subcode;
	public String message;

	public EWalletFPSRejectReason() {
	}

	/**
	 * Arguments are assigned in the order code, userMessageTC, userMessage, type, subcode,
	 * message; swapping two strings still compiles.
	 */
	public EWalletFPSRejectReason(String code, String userMessageTC, String userMessage, String type, String subcode, String message) {
		this.code = code;
		this.userMessageTC = userMessageTC;
		this.userMessage = userMessage;
		this.type = type;
		this.subcode = subcode;
		this.message = message;
	}
	
	@Override
	public String toString() {
		return "EWalletFPSRejectReason{" +
				"code='" + code + '\'' +
				", userMessageTC='" + userMessageTC + '\'' +
				", userMessage='" + userMessage + '\'' +
				", type='" + type + '\'' +
				", subcode='" + subcode + '\'' +
				", message='" + message + '\'' +
				'}';
	}

}
