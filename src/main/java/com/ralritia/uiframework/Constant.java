/*
 * Groups the string and int constants used on the bridge between React Native and native code.
 * Feature and Service strings fill the feature and service fields of the JSON built by
 * GenerateBridgeBeanJson.generateRNJson. ReactInteraction pairs Feature.FINGERPRINT with a
 * caller-given service for result events, and Feature.COMMON with Service.OTP_AUTO_FILL for OTP
 * codes. Result codes come in two forms: ints in RESPONSE_ERROR_CODE, and strings in
 * ACTIVATION_RESULT, LOGIN_RESULT_CODE and LOGIN_IS_ACTIVATION_FLOW. A comparison therefore has to
 * use the matching type.
 */
package com.ralritia.uiframework;

public class Constant {

    /**
     * This is a non-static inner class, but its fields are compile-time constants, so they are
     * read as Constant.RESPONSE_ERROR_CODE.X with no instance. The same holds for Service and the
     * other non-static nested classes here.
     */
    public class RESPONSE_ERROR_CODE {
        /**
         * FAILED_CODE -1 and SYSTEM_ERROR_CODE -999 are negative, while GENERAL_ERROR_CODE 1 is
         * positive like any non-zero code, so a sign check alone does not separate success 0 from
         * every error.
         */
        public static final int FAILED_CODE = -1;
        public static final int ACCOUNT_LOCKED_ERROR_CODE = 423;
        public static final int ACCOUNT_INCORRECT_ANSWER_ERROR_CODE = 427;

        public static final int SYSTEM_ERROR_CODE = -999;

        public static final int SUCCESS_CODE = 0;

        public static final int GENERAL_ERROR_CODE = 1;
    }

    public static final class LOG_LEVEL {
        /**
         * Informative log level.
         */
        public static final String INFO = "INFO";
        /**
         * Debug log level.
         */
        public static final String DEBUG = "DEBUG";
        /**
         * Error log level.
         */
        public static final String ERROR = "ERROR";
    }

    public final static class ModuleName {
        public static final String NATIVE_BRIDGE_MODULE = "JCNativeBridge";
    }

    /**
     * These names fill the feature field of generated bridge JSON; of them, ReactInteraction uses
     * COMMON and FINGERPRINT.
     */
    public static class Feature {
        public static final String COMMON = "common";
        public static final String BIOMETRIC = "biometrics";
        public static final String FINGERPRINT = "fingerprint";
        public static final String SESSIONTIMEOUT = "sessionTimeout";

        public static final String SEQUENCENUMBER = "sequenceNumber";
    }

    /**
     * Any of these strings can be passed to ReactInteraction.sendEvent(featureValue, code,
     * message) as featureValue, where it becomes the service of a fingerprint-feature event.
     */
    public class Service {
        /**
         * RN loading
         */
        public static final String FP_LOADING = "loading";

        public static final String FP_DISMISSLOADING = "dismissLoading";
        /**
         * RN与Native交互，点击指纹之后的事件名
         */
        public static final String FP_CLICKFINGERPRINT = "clickFingerprint";
        /**
         * RN与Native交互，获取是否支持设备指纹
         */
        public static final String FP_ISSUPPORT = "isSupport";
        /**
         * RN与Native交互，获取app中指纹登录是否生效
         */
        public static final String FP_ISENABLEFINGERPRINTINAPP = "isEnableFingerprintInApp";
        /**
         * RN与Native交互，获取设备中指纹列表是否发生变化的标志
         */
        public static final String FP_ISREGISTEREDFINGERINDEVICE = "isRegisteredFingerInDevice";
        /**
         * RN与Native交互，获取app中注册指纹登录的标志
         */
        public static final String FP_ISREGISTEREDFINGERINAPP = "isRegisteredFingerInApp";
        /**
         * RN与Native交互，获取设备是否root
         */
        public static final String FP_ISROOTDEVICE = "isRootDevice";

        /**
         * RN与Native交互，获取设备是否valid keys
         */
        public static final String FP_ISVALIDKEYS = "isValidKeys";
        /**
         * RN与Native交互，激活指纹登录
         */
        public static final String FP_ACTIVATIONFINGERPRINT = "activationFingerprint";
        /**
         * RN与Native交互，激活返回状态
         */
        public static final String FP_ACTIVATION_RESULT = "activationResult";
        /**
         * RN原生交互，RN界面开始显示事件
         */
        public static final String FP_AUTOSHOW = "autoShow";
        /**
         * RN原生交互，Native结果
         */
        public static final String FP_LOGIN_RESULT = "loginResult";
        /**
         * RN与Native交互，登录
         */
        public static final String FP_LOGIN_EKBA = "fingerprintLoginEkba";

        /**
         * RN与Native交互，登录
         */
        public static final String FP_LOGIN = "fingerprintLogin";

        /**
         * RN与Native交互，init
         */
        public static final String FP_INIT = "fingerprintInit";
        /**
         * RN与Native交互，获取黑名单的标志
         */
        public static final String FP_BLACKLIST = "isDeviceBlackList";

        public static final String BIOMETRIC_CHECK_SUPPORT_TYPE = "checkSupportType";
        public static final String BIOMETRIC_NOTIFY_UAF = "notifyUaf";
        /**
         * BIOMETRIC_REGISTER, FP_REGISTER_FROM_RN and FP_REGISTER_TO_RN all equal "register", so a
         * match on the string cannot tell them apart. The reset, authenticate, reAuthenticate,
         * deregistration and authenticatorStatus groups below behave the same way.
         */
        public static final String BIOMETRIC_REGISTER = "register";
        public static final String FP_REGISTER_FROM_RN = "register";
        public static final String FP_REGISTER_TO_RN = "register";

        public static final String BIOMETRIC_RESET = "reset";
        public static final String FP_RESET = "reset";

        public static final String BIOMETRIC_AUTHENTICATE = "authenticate";
        public static final String FP_AUTHENTICATE_FROM_RN = "authenticate";
        public static final String FP_AUTHENTICATE_TO_RN = "authenticate";

        public static final String FP_REAUTHENTICATE_FROM_RN = "reAuthenticate";
        public static final String FP_REAUTHENTICATE_TO_RN = "reAuthenticate";

        public static final String FP_DEREGISTRATION_FROM_RN = "deregistration";
        public static final String FP_DEREGISTRATION_TO_RN = "deregistration";

        /**
         * "deregister" is distinct from the "deregistration" strings above, so these constants are
         * not interchangeable with FP_DEREGISTRATION_FROM_RN or FP_DEREGISTRATION_TO_RN.
         */
        public static final String BIOMETRIC_DEREGISTER = "deregister";

        public static final String BIOMETRIC_IS_REGISTERED = "isRegistered";

        public static final String BIOMETRIC_IS_CHANGED_IN_DEVICE = "isChangedInDevice";

        public static final String BIOMETRIC_IS_REGISTERED_IN_DEVICE = "isRegisteredInDevice";

        public static final String BIOMETRIC_IS_LOCKED = "isLocked";

        /**
         * RN与Native交互，获取自动登陆设备唯一标志
         */
        public static final String FP_AUTHENTICATORSTATUS_FROM_RN = "authenticatorStatus";
        public static final String FP_AUTHENTICATORSTATUS_TO_RN = "authenticatorStatus";

        public static final String BIOMETRIC_GET_AUTH_ID = "getAuthID";

        public static final String BIOMETRIC_INIT = "init";
        public static final String FP_SHOWFINGERPRINT = "showFingerprint";

        /**
         * ReactInteraction.sendOTPCode pairs this with Feature.COMMON and carries a
         * BridgeOTPCodeBean body.
         */
        public static final String OTP_AUTO_FILL = "otpAutoFill";

        public static final String GETCOMESSAGELIST = "getCoMessageList";

        public static final String GETCOMESSAGE = "getCoMessage";
        public static final String GETCONFIG = "getConfig";

        public static final String SAVE_STORAGE = "saveStorage";

        public static final String SEND_IDLE_TIME = "sendIdleTime";

        public static final String SET_LOGIN_INFO = "setLoginInfo";
    }

    /**
     * These are strings, unlike the ints in RESPONSE_ERROR_CODE. SUCCEED "0" and FAILED "-1" hold
     * the same text as LOGIN_RESULT_CODE, but comparing them with an int code such as SUCCESS_CODE
     * needs a conversion.
     */
    public class ACTIVATION_RESULT {
        //激活成功标志
        public static final String SUCCEED = "0";

        //激活失败标志
        public static final String FAILED = "-1";
    }

    /**
     * The values differ from the Service strings of similar name, for example FPLogin versus
     * fingerprintLogin, so one set cannot stand in for the other.
     */
    public class CONSTANT_CALLME {
        public static final String FP_LOGIN_CALL_ME_KEY = "FPLogin";

        public static final String FP_LOGIN_EKBA_CALL_ME_KEY = "FPLoginEKBA";
        public static final String FP_GET_COMESSAGE_LIST_CALL_ME_KEY = "FPGetCoMessageList";
    }

    /**
     * Both values name a successful login and differ only in kind, "0" for fingerprint and "1" for
     * account; no value here stands for failure.
     */
    public class LOGIN_IS_ACTIVATION_FLOW {
        public static final String USE_FP_LOGIN_SUCCESS = "0";
        public static final String USE_ACC_LOGIN_SUCCESS = "1";
    }


    public class LOGIN_RESULT_CODE {
        //登陆成功
        public static final String LOGIN_SUCCESS = "0";

        //登陆失败
        public static final String LOGIN_FAILED = "-1";
    }
}
