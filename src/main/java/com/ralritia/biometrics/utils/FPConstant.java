/*
 * Shared constants for the fingerprint library: string delimiters and markers, intent actions,
 * operation names, request and response field keys, and several integer code families. The
 * families are library error codes, response codes, fingerprint state codes, request codes and
 * client result codes. Nothing here has behavior; other code compares results against these values
 * or builds keys and messages from them, so changing a value changes what is matched or sent
 * elsewhere.
 */
package com.ralritia.biometrics.utils;

/**
 * Constants
 */
public class FPConstant {

	/**
	 * COLON through ZERO, NORECORD, the two intent actions, the operation names and the three
	 * strings starting at OS_VERSION_SPLIT are declared without final. They are therefore not
	 * compile-time constants, any class can reassign them, and readers see the current value at
	 * run time.
	 */
	public static String COLON = ":";
	public static String COMMA = ",";
	public static String ZERO = "0";
    public static String NORECORD = "NoRecord";
    /**
     * Intent actions are matched as exact strings, so any change here must be mirrored wherever
     * the action is sent or filtered.
     */
    public static String INTENT_ENROLL_ACTION = "com.ralritia.biometrics.fingerprint.ENROLL";
	public static String INTENT_AUTH_ACTION = "com.ralritia.biometrics.fingerprint.AUTH";

	public static String HOUSEKEEP = "HouseKeep";
	public static String UPDATEEKBA = "UpdateEKBA";
	public static String CHANGEPASSWORD = "ChangePassword";
	public static String DEASSOCIATE = "DeAssociate";
	public static String ADMINDELETE = "AdminDelete";

	public static final String FP_AAID = "D409#0102";
	/**
	 * These two codes are declared as short, so they fit in 16 bits and are kept apart from the
	 * int codes that follow.
	 */
	public static final short INTERNAL_SERVER_ERROR = 1500;
	public static final short OPERATION_COMPLETED = 1200;

	/**
	 * The network error is negative while the device errors run from 10001 to 10003, so the sign
	 * alone separates the network case from the others.
	 */
	public static final int FP_NETWORK_ERROR_CODE = -10001; //Network error
	public static final int FP_CHANGE_DEVICE_ERROR_CODE = 10001; //Change Device Error
	public static final int FP_ROOT_DEVICE_ERROR_CODE = 10002; //Check Root Device Error
	public static final int FP_DEACTIVATE_DEVICE_ERROR_CODE = 10003;
	public static final int ERROR_CODE_487 = 487;
	/**
	 * FIDO_TIMEOUT_ERROR_CODE is FIDO_SDK_BASE_ERROR_CODE plus one, so both sit in the 90000
	 * range.
	 */
	public static final int FIDO_TIMEOUT_ERROR_CODE = 90001; //Timeout error
	public static final int FIDO_SDK_BASE_ERROR_CODE = 90000; //FIDO SDK return error code
	public static final int FP_DEACTIVATE_ACCOUNT_LOCK = 423;

	// FIDO response code
	public static final int FIDO_CODE_200 = 200;
	/**
	 * Each FIDO_CODE value equals the number in its name.
	 */
	public static final int FIDO_CODE_201 = 201;
	public static final int FIDO_CODE_400 = 400;
	public static final int FIDO_CODE_401 = 401;
	public static final int FIDO_CODE_403 = 403;
	public static final int FIDO_CODE_404 = 404;
	public static final int FIDO_CODE_409 = 409;
	public static final int FIDO_CODE_500 = 500;

	/**
	 * These error markers carry their own parentheses, the same form that LEFT_PARENTHESIS plus
	 * the code plus RIGHT_PARENTHESIS would produce.
	 */
	public static final String FIDO_ERROR_9500 = "(9500)";
	public static final String FIDO_ERROR_9501 = "(9501)";
	public static final String FIDO_ERROR_9502 = "(9502)";
	public static final String FIDO_ERROR_9001 = "(9001)";
	public static final String FIDO_ERROR_9002 = "(9002)";
	public static final String FIDO_ERROR_9003 = "(9003)";

	public static final int FIDO_TYPE_AUTHENTICATOR = 100;
	public static final int FIDO_TYPE_VALIDATE_AUTH = 101;

	/**
	 * This is a string rather than an int, so it is compared as text.
	 */
	public static final String FP_REAUTHENTICATION = "1";

	/**
	 * These are field key names whose exact spelling and case form the key. For example, USERID is
	 * "UserID" while APPLICATIONID starts in lowercase.
	 */
	public static final String FIDOREGISTRATIONRESPONSE = "fidoRegistrationResponse";
	public static final String FIDOAUTHENTICATIONRESPONSE = "fidoAuthenticationResponse";
	public static final String AUTHENTICATORID = "authenticatorID";
	public static final String CHALLENGEID = "challengeID";
	public static final String USERID = "UserID";
	public static final String CHARSET = "UTF-8";
    public static final String SESSIONID = "SessionID";
    public static final String DEVICEID = "DeviceID";
	public static final String TAG_TIME = "FingerprintTime";
	public static final String APPLICATIONID = "applicationID";
    public static final String SEQUENCENUMBER = "SequenceNumber";
    public static final String APIMSESSIONID = "APIMSessionId";
    public static final String NETWORK = "Network";
    public static final String ACTIVE = "ACTIVE";
	public static final String ARCHIVED = "ARCHIVED";
	public static final String BLOCKED = "BLOCKED";
	public static final String BETACCOUNT = "BetAccount";
	public static final String REAUTHENTICATION = "reAuthentication";
	public static final String LANG = "Lang";
	public static final String CLIENTIP = "ClientIP";
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String ISEWALLET = "isEWallet";
	public static final String COMPLETED_SUCCESSFUL = "COMPLETED_SUCCESSFUL";
    /**
     * Each failure prefix ends with SHARP, so any detail appended after it is separated by "#".
     */
    public static final String SHARP = "#";
    public static final String FP_AUTH_FIDO_FAILED = "FP_AUTH_FIDO_FAILED#";
    public static final String FP_REG_FIDO_FAILED = "FP_REG_FIDO_FAILED#";
    public static final String FP_DERE_FIDO_FAILED = "FP_DERE_FIDO_FAILED#";
    public static final String FP_AUTH_INFO_FAILED = "FP_AUTH_INFO_FAILED#";
    public static final String FP_REG_INFO_FAILED = "FP_REG_INFO_FAILED#";
    public static final String FP_DERE_INFO_FAILED = "FP_DERE_INFO_FAILED#";
    /**
     * OS_VERSION_SPLIT is a plain "." string; if passed to String.split it is read as a regex
     * matching any character.
     */
    public static String OS_VERSION_SPLIT = ".";
    public static String LEFT_PARENTHESIS = "(";
    public static String RIGHT_PARENTHESIS = ")";
    public static final String FINGERPRINT_APP_ID_KEY = "fingerprint_app_id_key";
	public static final String FINGERPRINT_REGISTER_SHOWED = "fingerprint_register_showed";
	public static final String SDK_STATUS_VALUE = "NotPassed";

	/**
	 * Fingerprint state codes
	 */
	public static final int STATE_SUCCESS = 1001;	//fingerprint auth
	/**
	 * The state codes run from 1001 to 1007, and 1004 is not assigned here.
	 */
	public static final int STATE_FAILED = 1002;    //auth failure
	public static final int STATE_DATA_NULL = 1003; //fingerprint data null
	public static final int STATE_CANCELED = 1005;    //cancel by user
	public static final int STATE_LIMIT = 1006;    // limit of fingerprint attempt count
	public static final int STATE_NETWORK_ERROR = 1007;

	/**
	 * The REQUEST_CODE_LOADED values run consecutively from 12001 to 12008;
	 * REQ_CODE_CHOOSE_AUTHENTICATOR is 10.
	 */
	public static final int REQUEST_CODE_LOADED_FIDO_REGISTRATION = 12001;
	public static final int REQUEST_CODE_LOADED_FIDO_ENROLL = 12002;
	public static final int REQUEST_CODE_LOADED_FIDO_AUTHENTICATE = 12003;
	public static final int REQUEST_CODE_LOADED_FIDO_VALIDATEAUTH = 12004;
	public static final int REQUEST_CODE_LOADED_FIDO_REAUTHENTICATE = 12005;
	public static final int REQUEST_CODE_LOADED_FIDO_USERSTATUS = 12006;
	public static final int REQUEST_CODE_LOADED_FIDO_BLACK_LIST = 12007;
	public static final int REQUEST_CODE_LOADED_FIDO_DEATIVATE = 12008;
	public static final int REQ_CODE_CHOOSE_AUTHENTICATOR = 10;

	/**
	 * Client result codes are distinct across this block and the next, so they can share one
	 * switch. They are not in numeric order: INSECURE_TRANSPORT is 2, UNTRUSTED_FACET_ID is 7 and
	 * UNEXPECTED_ERROR is 255.
	 */
	public static final int WAIT_USER_ACTION = 1;
	public static final int USER_CANCELLED = 3;
	public static final int NO_SUITABLE_AUTHENTICATOR = 5;
	public static final int AUTHENTICATOR_ACCESS_DENIED = 12;
	public static final int UNTRUSTED_FACET_ID = 7;
	public static final int PROTOCOL_ERROR = 6;
	public static final int UNSUPPORTED_VERSION = 4;
	public static final int INSECURE_TRANSPORT = 2;
	public static final int INVALID_TRANSACTION_CONTENT = 13;
	/**
	 * VERIFICATION_ATTEMPT_FAILED (182) falls inside the 170 to 183 run, between DEVICE_ROOTED
	 * (181) and DEVICE_COMPROMISED (183).
	 */
	public static final int VERIFICATION_ATTEMPT_FAILED = 182;
	public static final int KEY_DISAPPEARED_PERMANENTLY = 9;
	public static final int USER_NOT_AUTHENTICATED = 171;
	public static final int VERIFICATION_FAILED = 172;
	public static final int ENROL_FAILED = 173;
	public static final int AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER = 174;
	public static final int USER_LOCKED_ON_SERVER = 175;
	public static final int LICENSE_NOT_VERIFIED = 176;
	public static final int LICENSE_EXPIRED = 177;
	public static final int LICENSE_NO_AUTHENTICATORS = 178;
	public static final int APP_CAN_BE_DEBUGGED = 179;
	public static final int APP_RUNNING_IN_AN_EMULATOR = 180;
	public static final int DEVICE_ROOTED = 181;
	public static final int DEVICE_COMPROMISED = 183;
	public static final int USER_NOT_RESPONSIVE = 14;
	public static final int USER_LOCKOUT = 16;
	public static final int USER_NOT_ENROLLED = 17;
	public static final int UNEXPECTED_ERROR = 255;
	public static final int SIGNATURE_FAILURE = 170;

	/**
	 * These initialisation and client codes are in the 160s, and 163, 165 and 166 are not assigned
	 * here.
	 */
	public static final int FIDO_UAF_CLIENT_NOT_FOUND = 162;
	public static final int SDK_NOT_INITIALISED = 160;
	public static final int SDK_ALREADY_INITIALISED = 161;
	public static final int INVALID_USER_ACCOUNT_CHOSEN = 164;
	public static final int ADOS_COMPATIBILITY_ERROR = 168;
	public static final int INSUFFICIENT_AUTHENTICATOR_RESOURCES = 15;
	public static final int SDK_INITIALISING = 167;
}
