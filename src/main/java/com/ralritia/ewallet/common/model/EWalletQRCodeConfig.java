package com.ralritia.ewallet.common.model;

/**
 * EW Q R Code config class
 */
public class EWalletQRCodeConfig {

	/**
	 * Auto regeneration stays off unless set. The timing fields carry default second or minute
	 * values.
	 */
	public boolean isAutoRegenerateEnabled = false;

	// check status sec; default 2s
	public int checkStatusSec = 2;

	// expired less than sec; default 10s
	public int expiredLessThanSec = 10;

	// waiting result min; default 5min
	public int waitingResultMin = 5;

	// re-send time sec; default 10s
	public int resendTimeSec = 10;

	// time between for check validation
	public int checkValidationSec = 5;

}
