/*
 * Holds the app's shared string and integer constants: platform class and algorithm names,
 * language code pairs, quality tiers, and grouped names for picture-in-picture control, login and
 * activation results, callback keys and the service names exchanged with the React Native side. It
 * has no state or behaviour, and callers read the values directly as Constant.X or
 * Constant.Group.X. Some groups are static nested classes and others inner classes, but every
 * field is a compile-time constant, so either kind is read the same way. Several strings appear in
 * more than one field, so changing one may need the same change in its twin.
 */
package com.ralritia.footballchannel;

public class Constant {
    /**
     * Fully qualified name of Android's hidden SystemProperties class; as a string it can only be
     * reached by name through reflection, not by a compile-time reference.
     */
    public static final String ANDROID_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    /**
     * Standard algorithm names from the Java security API: "SHA-1" is a MessageDigest algorithm
     * and "HmacMD5" a Mac algorithm, so they must keep this exact spelling for the lookup to
     * succeed.
     */
    public static final String SHA1 = "SHA-1";
    public static final String HMAC_MD5 = "HmacMD5";
    public static final String ELVA_CAN_MAN = "ELVA_CAN_MAN";
    public static final String ELVA_ENG = "ELVA_ENG";
    public static final String MAINTV_CAN = "MAINTV_CAN";
    public static final String MAINTV_ENG = "MAINTV_ENG";
    public static final String GETOSBRAND = "getOsBrand";
    public static final String HARMONY = "HARMONY";
    /**
     * Class name given as a string, so it can be looked up at run time on devices where that class
     * exists.
     */
    public static final String HARMONY_BUILDEX = "com.huawei.system.BuildEx";
    public static final String PROD = "PROD";
    /**
     * Must match the package declared at the top of this file, "com.ralritia.footballchannel".
     */
    public static final String PackageName = "com.ralritia.footballchannel";
    public static final String SP_NAME_USERNAME = "SavedUserName";

    public static final String YouboraAppName = "HKJC TV";

    public static final String YouboraContentType = "Live";

    /**
     * Account codes come in a production and a development variant, with the suffix "dev" marking
     * the second.
     */
    public static final String YouboraAccountCode_PROD = "hkjc";

    public static final String YouboraAccountCode_DEV = "hkjcdev";

    public static final String YouboraContentTransactionCode = "HKJCTV_LIVE_STREAM";

    /**
     * App-side language codes; each pairs one-to-one with the player-side string below it in the
     * same order.
     */
    public static final String LANGUAGE_CODE_CN = "cn";
    public static final String LANGUAGE_CODE_EN = "en";
    public static final String LANGUAGE_CODE_HK = "hk";
    public static final String LANGUAGE_CODE_ABK = "abk";

    /**
     * Player-side strings use ISO 639 codes, so the pairs with the app codes above are cn→cmn,
     * en→eng, hk→yue and abk→zxx, where zxx is the standard code for no linguistic content.
     */
    public static final String VO_PLAYER_LANGUAGE_STR_CN = "cmn";
    public static final String VO_PLAYER_LANGUAGE_STR_EN = "eng";
    public static final String VO_PLAYER_LANGUAGE_STR_HK = "yue";
    public static final String VO_PLAYER_LANGUAGE_STR_ABK = "zxx";

    /**
     * Numeric tiers carry the same prefix as the string labels HD, SQ and HQ below; SQ alone has
     * two values, 350 and 50, so a label does not by itself pick one number.
     */
    public static final int HD_2000 = 2000;
    public static final int SQ_350 = 350;
    public static final int SQ_50 = 50;
    public static final int HQ_500 = 500;

    public static final String HD = "HD";
    public static final String SQ = "SQ";
    public static final String HQ = "HQ";


    /**
     * Three string names for foldable-screen postures; a comparison against them has to match
     * these exact uppercase strings.
     */
    public class FOLDING_STATE  {
        public static final String HALF_OPENED = "HALF_OPENED";
        public static final String FLAT = "FLAT";
        public static final String NORMAL = "NORMAL";
    }

    /**
     * An action string and an extra key, plus integer control codes numbered 1 through 9 with no
     * two alike, so a receiver can switch on the code read from that extra.
     */
    public class PIP_REQUEST_CODE  {
        public static final String ACTION_MEDIA_CONTROL = "react_voide_media_control";
        public static final String EXTRA_CONTROL_TYPE = "react_voide_control_type";
        public static final int START_PLAYER_CODE = 1;
        public static final int STOP_PLAYER_CODE = 2;
        public static final  int PIP_CLOSE = 3;
        public static final  int PIP_LOCK = 4;
        public static final  int PIP_FULL = 5;
        public static final  int PIP_UNLOCK = 6;
        public static final  int PIP_SETTING_JUMP_BACK = 7;
        public static final  int PIP_SETTING_JUMP_ACTIVE = 8;
        public static final  int PIP_STOP_KEEP_ALIVE = 9;
    }

    // LOG LEVEL
    public static final class LOG_LEVEL {
        public static final String DEBUG = "DEBUG";
        public static final String INFO = "INFO";
        public static final String ERROR = "ERROR";
    }

    // MODULE NAME
    public static final class ModuleName {
        /**
         * Differs from FidoModule.NAME ("JCFingerprintNativeBridge"); the two modules appear under
         * different names on the JavaScript side.
         */
        public static final String NATIVE_BRIDGE_MODULE = "JCNativeBridge";
    }

    public class LOGIN_IS_ACTIVATION_FLOW {
        /**
         * Here "1" marks an account-and-password login and "0" a fingerprint login, the reverse of
         * the success/failure pattern below where "0" means success.
         */
        public static final String USE_ACC_WPD_LOGIN_SUCCESS = "1";
        public static final String USE_FP_LOGIN_SUCCESS = "0";
    }

    public class LOGIN_RESULT_CODE {
        /**
         * String results follow the same pattern as the integer codes below: "0" is success and
         * "-1" failure, matching SUCCESS_CODE 0 and FAILED_CODE -1 and ACTIVATION_RESULT.
         */
        public static final String LOGIN_SUCCESS = "0";
        public static final String LOGIN_FAILED = "-1";
    }

    public class CONSTANT_CALLME {
        public static final String FP_LOGIN_CALL_ME_KEY = "FPLogin";
        public static final String FP_LOGIN_EKBA_CALL_ME_KEY = "FPLoginEKBA";
        public static final String FP_RETRIEVE_EKBA_KEY = "FPRetrieveEKBA";
        public static final String FP_GET_COMESSAGE_LIST_CALL_ME_KEY = "FPGetCoMessageList";
    }


    public class RESPONSE_ERROR_CODE {
        /**
         * 0 is success and every other value an error; 423 and 427 are singled out for
         * account-specific cases, and -999 is kept apart from the generic -1 and 1.
         */
        public static final int SUCCESS_CODE = 0;
        public static final int FAILED_CODE = -1;
        public static final int GENERAL_ERROR_CODE = 1;
        public static final int SYSTEM_ERROR_CODE = -999;
        public static final int ACCOUNT_LOCKED_ERROR_CODE = 423;
        public static final int ACCOUNT_INCORRECT_ANSWER_ERROR_CODE = 427;
    }


    public class ACTIVATION_RESULT {
        public static final String SUCCEED = "0";
        public static final String FAILED = "-1";
    }


    // Feature
    public static class Feature {
        public static final String COMMON = "common";
        public static final String OPEN_OTHER_APP = "openOtherApp";

        public static final String FINGERPRINT = "fingerprint";
    }

    // Service
    public class Service {
        public static final String GETCONFIG = "getConfig";

        public static final String SEND_IDLE_TIME = "sendIdleTime";

        public static final String SHOW_CANNOT_LOGIN_PAGE = "showCannotLoginPage";

        public static final String INIT_COMESSAGE = "initCoMessage";

        public static final String GETCOMESSAGE = "getCoMessage";

        public static final String GETCOMESSAGELIST = "getCoMessageList";
        public static final String SHOWTICKETS = "ShowTickets";
        public static final String MCJC_TV = "channelTV";
        public static final String SET_LOGIN_INFO = "setLoginInfo";
        public static final String UPDATE_CONFIG = "updateConfig";
        public static final String NAVIGATION_BAR_STATUS = "navigationBarStatus";
        public static final String APP_STATE = "appStateAndroid";
        public static final String SAVE_STORAGE = "saveStorage";
        public static final String FP_INIT = "fingerprintInit";
        public static final String FP_LOGIN = "fingerprintLogin";
        public static final String FP_LOGIN_EKBA = "fingerprintLoginEkba";
        public static final String FP_RETRIEVE_EKBA = "fingerprintRetrieveEkba";
        public static final String FP_SHOWFINGERPRINT = "showFingerprint";
        public static final String FP_AUTOSHOW = "autoShow";
        public static final String FP_CLICKFINGERPRINT = "clickFingerprint";
        public static final String FP_ACTIVATIONFINGERPRINT = "activationFingerprint";
        public static final String FP_ACTIVATIONFINGERPRINT_IN_SETTIN = "activationFingerprintInSetting";
        public static final String FP_DEACTIVATIONFINGERPRINT = "deactivationFingerprint";
        public static final String FP_RESET = "reset";
        public static final String FP_ISVALIDKEYS = "isValidKeys";
        public static final String FP_ISROOTDEVICE = "isRootDevice";
        public static final String FP_STATUS = "fingerprintStatus";
        public static final String FP_BLACKLIST = "isDeviceBlackList";
        public static final String FP_ISSUPPORT = "isSupport";
        public static final String FP_ISENABLEFINGERPRINTINAPP = "isEnableFingerprintInApp";
        public static final String FP_ISREGISTEREDFINGERINAPP = "isRegisteredFingerInApp";
        public static final String FP_ISREGISTEREDFINGERINDEVICE = "isRegisteredFingerInDevice";
        public static final String FP_AUTHENTICATE_TO_RN = "authenticate"; //sent to RN
        public static final String FP_AUTHENTICATORSTATUS_FROM_RN = "authenticatorStatus"; //sent from RN
        public static final String FP_REAUTHENTICATE_FROM_RN ="fingerprintReAuthentication";//sent from RN
        public static final String FP_REAUTHENTICATE_TO_RN ="reAuthenticate";//sent to RN
        public static final String FP_LOADING ="loading";
        public static final String FP_DISMISSLOADING ="dismissLoading";
        /**
         * Several pairs hold the same string: FP_AUTHENTICATORSTATUS and
         * FP_AUTHENTICATORSTATUS_FROM_RN, the register and deregistration pairs, and the two
         * "authenticate" fields; Java rejects two of these as case labels in one switch, and a
         * received string cannot tell their direction apart.
         */
        public static final String FP_AUTHENTICATORSTATUS = "authenticatorStatus";
        public static final String FP_REGISTER_FROM_RN = "register"; //sent from RN
        public static final String FP_REGISTER_TO_RN = "register"; //sent to RN
        public static final String FP_DEREGISTRATION_FROM_RN="deregistration";//sent from RN
        public static final String FP_DEREGISTRATION_TO_RN="deregistration";//sent to RN
        public static final String FP_ACTIVATION_RESULT = "activationResult";
        public static final String FP_LOGIN_RESULT = "loginResult";


        public static final String FP_AUTHENTICATE_FROM_RN = "authenticate"; //sent from RN

        public static final String ACCOUNT_STATUS_INVALID = "accountStatusInvalid";

        public static final String SET_INPUT_MODE = "setSoftInputMode";

        public static final String OTP_AUTO_FILL = "otpAutoFill";
    }
}
