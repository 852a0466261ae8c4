package com.ralritia.ewallet.common.model;

/**
 * Exceeded FPS 交易限额 model
 *
 *
 */
public class FPSTransactionExceedModel {

	/**
	 * exceed type
	 */
	public String exceededType;

	/**
	 * is exceed
	 */
	public boolean isExceeded;

	/**
	 * isExceeded defaults to false and exceededType to null until set.
	 */
	@Override
	public String toString() {
		return "FPSTransactionExceedModel{" +
				"exceededType='" + exceededType + '\'' +
				", isExceeded=" + isExceeded +
				'}';
	}
}
