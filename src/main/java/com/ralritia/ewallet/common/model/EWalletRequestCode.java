package com.ralritia.ewallet.common.model;

/**
 * Holds request code strings. Values differ in case and style, for example FPSUpdateBetAcc, so
 * exact string matches are required. HOME_BANNER's value is main_page_data.
 */
public final class EWalletRequestCode {


	/**
	 * EWallet login OTP verification code
	 */
	public static final String OTP_CODE = "ewallet_OTP_Code";

	/**
	 * EWallet login OTP verification code
	 */
	public static final String OTP_VERIFY_CODE = "ewallet_OTP_verify_Code";

	/**
	 * Enquiry bet account request code
	 */
	public static final String ENQUIRY_BETACC_INFO = "enquiry_betacc_info";

	/**
	 * EFT deposit request code
	 */
	public static final String EFT_DEPOSIT = "eft_deposit";

	/**
	 * EFT withdrawal request code
	 */
	public static final String EFT_WITHDRAWAL = "eft_withdrawal";

	/**
	 * EDDA sign action request code
	 */
	public static final String FPS_EDDA_SETUP = "fps_edda_setup";

	/**
	 * FPS deposit request code
	 */
	public static final String FPS_DEPOSIT = "fps_deposit";

	/**
	 * FPS withdrawal request code
	 */
	public static final String FPS_WITHDRAWAL = "fps_withdrawal";

	/**
	 * Betting account activated request code
	 */
	public static final String FPS_UPDATE_BET_ACC = "FPSUpdateBetAcc";

	/**
	 * Generate QR code request code
	 */
	public static final String GENERATE_QRCODE = "generate_qrcode";

	/**
	 * Scan QR code status request code
	 */
	public static final String QRCODE_STATUS = "qrcode_status";

	/**
	 * E-Wallet Home page banner info
	 */
	public static final String HOME_BANNER = "main_page_data";
}
