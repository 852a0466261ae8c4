/*
 * String constants for bridge result codes, flags and lookup key names; several unrelated groups
 * reuse the same values.
 */
package com.ralritia.footballchannel;

public class ResultConstants {

    /**
     * Codes that tell the receiver to show or hide a loading indicator.
     */
    public static final String RESULT_CODE_SHOW_LOADING = "5001";
    public static final String RESULT_CODE_DISMISS_LOADING = "5002";

    /**
     * Values overlap across groups. "0" is BLACKLIST_OUT, RESULT_CODE_FALSE, REGISTRATION_SUCCESS,
     * AUTHENTICATION_SUCCESS, SUCCESS, ICON_SHOW, AUTOSHOW_FAILED and INIT_FAILED, so a bare "0"
     * only has meaning in its context.
     */
    public static final String RESULT_CODE_BLACKLIST_OUT = "0";
    public static final String RESULT_CODE_BLACKLIST_IN = "1";

    //True result
    public static final String RESULT_CODE_TRUE = "1";

    //Result code for activation /////////////
    public static final String RESULT_CODE_FALSE = "0";

    public static final String RESULT_CODE_REGISTRATION_SUCCESS = "0";
    public static final String RESULT_CODE_REGINDEVICE_TRUE = "1";
    /**
     * Aliases of RESULT_CODE_FALSE, so changing that constant changes these too.
     */
    public static final String RESULT_CODE_REGINDEVICE_FALSE = RESULT_CODE_FALSE;
    public static final String RESULT_CODE_REGINAPP_TRUE = "1";
    public static final String RESULT_CODE_REGINAPP_FALSE = RESULT_CODE_FALSE;
    public static final String RESULT_CODE_CANGONEXTSTEP = "1004";
    public static final String RESULT_CODE_REGISTRATION_FAILED = "1001";
    public static final String RESULT_CODE_FIDO_REGISTRATION_FAILED = "1002";
    public static final String RESULT_CODE_SDK_REGISTRATION_FAILED = "1003";

    //Result code for fingerprint login//////////////
    public static final String RESULT_CODE_AUTHENTICATION_SUCCESS = "0";
    public static final String RESULT_CODE_AUTHENTICATION_FAILED = "1011";

    public static final String ICON_SHOW = "0";
    /**
     * Same value as FAILED, so the two cannot be told apart by value.
     */
    public static final String ICON_HIDE = "-1";

    //Success or failure result///////////////
    public static final String SUCCESS = "0";
    public static final String FAILED = "-1";


    public static final String AUTOSHOW_SUCCESS = "1";

    public static final String AUTOSHOW_FAILED = "0";


    /**
     * Key names used for lookups; the SUPPORT_TYPE_ and INIT_ entries below are values instead.
     */
    public static final String LOCATION_LATITUDE = "latitude";

    public static final String LOCATION_LONGITUDE = "longitude";

    public static final String FP_FORGET_WEB_WPD_URL = "forgetWebWpdUrl";

    public static final String CUSTOMER_SERVICE_URL = "customServicesUrl";

    public static final String FP_TermAndConditionsUrl = "termsAndConditionsUrl";

    public static final String FINGERPRINT_ENABLE = "enable";

    public static final String SUPPORT_TYPE = "supportType";

    public static final String SUPPORT_TYPE_FINGERPRINT = "0";

    public static final String SUPPORT_TYPE_FACEID = "1";

    public static final String INIT_FAILED = "0";

    public static final String INIT_COMPLETE = "1";

    public static final String USER_AGENT_SYS_VER = "USER_AGENT_SYS_VER";

    public static final String MAC_ADDRESS = "MAC_ADDRESS";

    public static final String UUID = "UUID";

    public static final String DEVICE = "Device";

    public static final String OSVerion = "AndroidOsVersion";
}
