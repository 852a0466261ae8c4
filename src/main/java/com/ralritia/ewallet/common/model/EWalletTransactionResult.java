/*
 * Describes the outcome of a wallet transaction: status, amount, service charge, reject reason,
 * reference number, error code, subcode and type, and timeout type, on top of BaseModel's fields.
 * Nested ErrorCode classes pair a CODE with a SUBCODE for known failures; every pair shares CODE
 * "1", so SUBCODE alone tells them apart.
 */
package com.ralritia.ewallet.common.model;

import com.ralritia.ewallet.common.model.xml.BaseModel;

import java.io.Serializable;

/**
 * EW Transaction Result entity
 */
public class EWalletTransactionResult extends BaseModel implements Serializable {

	/**
	 * Keep this fixed; changing it breaks deserialization of results serialized earlier.
	 */
	private static final long serialVersionUID = 693743553053505367L;

	/**
	 * These are String constants, so compare them with equals rather than ==.
	 */
	public static final String RESULT_SUCCESS = "AP";
	public static final String RESULT_PENDING_SUCCESS = "PND";
	public static final String RESULT_REJECT = "RJ";

	public static final String TIMEOUT_TYPE_PX = "PX";
	public static final String TIMEOUT_TYPE_AX = "AX";
	public static final String TIMEOUT_TYPE_UX = "UX";

	public String errorCode;
	public String subErrorCode;
	public String errorType;

	public String amount;
	public String serviceCharge;
	public String rejectedReason;

	public String referenceNo;
	public String tranStatus;
	public String timeoutType;        // Timeout Type: PX/ AX/ UX

	@Override
	public String toString() {
		// super.toString() is appended after the closing brace, so inherited BaseModel fields show
		// up too.
		return "EWalletTransactionResult{" +
				"errorCode='" + errorCode + '\'' +
				", subErrorCode='" + subErrorCode + '\'' +
				", errorType='" + errorType + '\'' +
				", amount='" + amount + '\'' +
				", serviceCharge='" + serviceCharge + '\'' +
				", rejectedReason='" + rejectedReason + '\'' +
				", referenceNo='" + referenceNo + '\'' +
				", tranStatus='" + tranStatus + '\'' +
				", timeoutType='" + timeoutType + '\'' +
				"} " + super.toString();
	}

	/**
	 * Error Code
	 */
	public static class ErrorCode {

		/**
		 * Incorrect EFT Service Pin
		 */
		public static class Transaction_Incorrect_EFT_Service_Pin {
			public static final String CODE = "1";
			public static final String SUBCODE = "2003";
		}

		/**
		 * Transaction EFT Service Suspended
		 */
		public static class Transaction_EFT_Service_Suspended {
			public static final String CODE = "1";
			public static final String SUBCODE = "2004";
		}

		/**
		 * Bank System Maintenance
		 */
		public static class Transaction_Bank_System_Maintenance {
			public static final String CODE = "1";
			public static final String SUBCODE = "99";
		}

		/**
		 * Withdrawal exceed daily count limit
		 */
		public static class Withdrawal_Exceed_Daily_Count {
			public static final String CODE = "1";
			public static final String SUBCODE = "64";
		}

		/**
		 * withdrawal exceed daily amount limit
		 */
		public static class Withdrawal_Exceed_Daily_Amount {
			public static final String CODE = "1";
			public static final String SUBCODE = "62";
		}

		/**
		 * Frontend Timeout error code
		 */
		public static class Timeout_Frontend {
			/**
			 * Match CODE and SUBCODE together: subcode "-1" marks the frontend timeout while
			 * "2002" marks the bank one.
			 */
			public static final String CODE = "1";
			public static final String SUBCODE = "-1";
		}

		/**
		 *  Bank Tx Timeout error code
		 */
		public static class Timeout_Bank {
			public static final String CODE = "1";
			public static final String SUBCODE = "2002";
		}
	}
}
