/*
 * Groups the app's shared constants into nested holder classes used only as namespaces. They hold
 * bundle extra keys, action and package strings, scene tags and numeric scene ids, scene and
 * launch types, storage keys, a response code, and animation timings. Code refers to them as
 * IBULabel.Group.NAME. No class here has behaviour.
 */
package com.ralritia.footballchannel.constant;

public class IBULabel {
    /**
     * Keys for the extras placed into and read from Bundles or Intents. LAUNCH_TYPE's stored key
     * is just "type".
     */
    public class BundleTag {
        public static final String TICKET_TITLE = "ticket_title";
        public static final String TICKET_SUB_TITLE = "ticket_sub_title";
        public static final String IS_SHOW_TC = "is_show_tc";
        public static final String IS_SHOW_EKBA = "is_show_ekba";
        public static final String SCENE_TAG = "scene_tag";
        public static final String LAUNCH_TYPE = "type";
        public static final String IS_FROM_EWALLET = "isFromEwallet";
        public static final String IS_FROM_EWALLET_TC = "isFromEwalletTC";
        public static final String EWALLET_ICON_KEY_EN = "ewallet_icon_key_en";
        public static final String EWALLET_ICON_KEY_CN = "ewallet_icon_key_cn";
        public static final String IS_FROM_FINGERPRINT_LOGIN_FAIL = "isFromFingerprintLoginFail";
        public static final String IS_NEED_ACTIVATION_FP = "isNeedActivationFingerprint";
        public static final String IS_MANUAL_ACTIVATION_FP = "isManualActivationFingerprint";
        public static final String LOGIN_TXN = "login_txn";
    }

    /**
     * Action strings and keys for exchanging data with other ralritia apps. The page-type keys
     * take the KEY_AOSBS_PAGE_TYPE_IN_PLAY (0) or KEY_AOSBS_PAGE_TYPE_ODDS (1) values defined
     * below.
     */
    public class BundleData {
        public static final String AOSBS_ACTION =  "com.ralritia.bet.forchanneljc";
        public static final String AOSBS_ACTION_ACTIVITY =  "com.ralritia.bet.forchanneljc.activity";
        public static final String IBUA_ACTION =  "com.ralritia.racingtouch.forchanneljc";
        public static final String DOMIAN = "com.ralritia";
        public static final String KEY_AOSBS_PAGE_TYPE = "pageType";
        public static final String KEY_FROM_AOSBS_PAGE_TYPE = "from_aosbs_page_type";
        public static final String KEY_FROM_AOSBS_CHANNEL_TYPE = "from_aosbs_channel_type";
        public static final String KEY_AOSBS_MATCHID = "selectedMatchID";
        public static final String KEY_AOSBS_BRMATCHID = "selectedBRMatchID";
        public static final String CALL_FROM_JCTV = "call_from_jctv";
        /**
         * Integer version thresholds. The later one is larger (5900 against 5000), so they can be
         * compared in order.
         */
        public static final int AOSBS_VERSION_2016_DEC = 5000;
        public static final int AOSBS_VERSION_2019_DEC = 5900;
        public static final int KEY_AOSBS_PAGE_TYPE_IN_PLAY = 0;
        public static final int KEY_AOSBS_PAGE_TYPE_ODDS = 1;
    }

    public class FragmentTag {
    }

    /**
     * String tags that match the numeric ids in Scene by name. Every tag has a Scene id, but
     * Scene.MEETING has no tag.
     */
    public class SceneTag {
        public static final String TICKET = "ticket";
        public static final String LOGIN_FAILED = "login_failed";
        public static final String FINGERPRINT_ACTIVATE = "fingerprint_activate";
        public static final String FINGERPRINT_ACTIVATE_LOGIN = "fingerprint_activate_login";
        public static final String FINGERPRINT_ACTIVATE_QUESTION = "fingerprint_activate_question";
        public static final String FINGERPRINT_ACTIVATE_SUCCESS = "fingerprint_activate_success";
        public static final String FINGERPRINT_TERMS_AND_CONDITIONS = "fingerprint_terms_and_conditions";
        public static final String FINGERPRINT_OTP_VERIFICATION = "fingerprint_otp_verification";
    }

    public class Scene {
        /**
         * The fingerprint scenes run 10001 to 10006, LOGIN_FAILED is 10007 and TICKET is 10008.
         * MEETING stands apart at 10100, so any new id should avoid these values.
         */
        public static final int MEETING = 10100;
        public static final int TICKET = 10008;
        public static final int LOGIN_FAILED = 10007;
        public static final int FINGERPRINT_ACTIVATE = 10001;
        public static final int FINGERPRINT_ACTIVATE_LOGIN = 10002;
        public static final int FINGERPRINT_ACTIVATE_QUESTION = 10003;
        public static final int FINGERPRINT_ACTIVATE_SUCCESS = 10004;
        public static final int FINGERPRINT_TERMS_AND_CONDITIONS = 10005;
        public static final int FINGERPRINT_OTP_VERIFICATION = 10006;
    }

    /**
     * Scene kinds numbered 0 to 3, with DEFAULT as 0.
     */
    public class SceneType {
        public static final int DEFAULT = 0;
        public static final int ROOT = 1;
        public static final int FUNCTION = 2;
        public static final int SINGLE = 3;
    }

    /**
     * Keys under which flags are stored recording whether the location service and location
     * permission messages have already been shown.
     */
    public class StorageKy {
        public static final String KY_HAS_SHOW_LOCATION_SERVICE_MESSAGE = "KyHasShowLocationServiceMsg";
        public static final String KY_HAS_SHOW_LOCATION_PERMISSION_MESSAGE = "KyHasShowLocationPermissionMsg";
    }

    /**
     * A code identifying the return from the location screen, which must not clash with other
     * request or response codes in the app.
     */
    public class ResponseCode {
        public static final int HKJC_ACTIVITY_BACK_FROM_LOCATION = 20210;
    }

    /**
     * Launch type codes 0 to 3. DEFAUL_NEW is 0, so an unset int value means that type.
     */
    public class LaunchType {
        public static final int DEFAUL_NEW = 0;
        public static final int CUSTOMIZED_BACK = 1;
        public static final int BET_ALLLUP_CW_DETAIL_BACK = 2;
        public static final int INTELLIGENCE = 3;
    }

    /**
     * Named numbers: 0, and -1 as a negative marker value.
     */
    public class Integers {
        public static final int ZERO = 0;
        public static final int NEGATIVE_ONE = -1;
    }

    public class Strings {
        public static final String NIL = "";
    }

    /**
     * Animation timings ordered long 500, normal 300, short 100, with 0 to start at once.
     */
    public class AnimationArgs {
        public static final long DURATION_LONG = 500;
        public static final long DURATION_NORMAL = 300;
        public static final long DURATION_SHORT = 100;
        public static final long PLAY_IMMEDIATELY = 0;
    }

    public class Fragment {
    }
}
