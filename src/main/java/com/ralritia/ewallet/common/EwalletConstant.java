/*
 * Holds only compile-time String, int and float constants: argument and result keys, request
 * parameter names, status and error codes, text placeholder tokens, number and time format
 * patterns, and tablet layout fractions. Nothing here has behaviour. Code that writes a key or
 * code and code that reads it both use these constants, so they agree on the exact spelling. Java
 * copies static final String and primitive constants into each class that uses them when that
 * class is compiled, so changing a value means recompiling its users. Several names share one
 * value, which matters wherever values rather than names are compared.
 */
package com.ralritia.ewallet.common;

public class EwalletConstant {

    /**
     * Key strings are case-sensitive, so "isTimeout" and "IsTimeout" would be two different keys.
     */
    public static final String WITHDRAWALNONBA = "withdrawalNoNBAPage";
    public static final String ISTIMEOUT = "isTimeout";

    public static final String TRANSACTION_RESULT = "transaction_result";
    public static final String TRANSACTION_MODEL = "transaction_model";
    /**
     * "PhoneNo" is also the value of REQ_PARAM_PHONE_NUMBER, so both names address the same key.
     */
    public static final String PHONENO = "PhoneNo";
    public static final String MASKEDPHONENO = "MaskedPhoneNo";


    /**
     * Mask characters differ by kind: phone numbers use "X" and account numbers use "*".
     */
    public final static String PHONE_NUMBER_HIDE_TAG = "X";
    public final static String ACCOUNT_NUMBER_HIDE_TAG = "*";
    public static final String ACCOUNT_BALANCE_DEFAULT = "--";

    public static final String ROOTVIEW = "RootView";
    public static final String DEPOSITMODEL = "depositModel";
    public static final String ORIGINPAGE = "originPage";
    public static final String DEPOSITNONBA = "depositNoNBAPage";
    public static final String EDDATRANSID = "eDDATransId";

    /**
     * Tokens keep the braces and colon, so text carrying them must use exactly this spelling and
     * case.
     */
    public static final String EPSCO_UPPER_LIMIT = "{:EPSCO_upper_limit}";
    public static final String EPSCO_LOWER_LIMIT = "{:EPSCO_lower_limit}";

    public static final String AUTOPAY_UPPER_LIMIT = "{:Autopay_upper_limit}";

    public static final String FPS_UPPER_LIMIT = "{:FPS_upper_limit}";
    public static final String FPS_LOWER_LIMIT = "{:FPS_lower_limit}";
    public static final String FPS_REJECT_REASON = "{:FPS_reject_reason}";

    public static final String NOTIFYEDDASTATUS = "NotifyEDDAStatus";
    public static final String EDDASETUP = "eDDASetupV2";

    public static final String QRCODE_TYPE = "QRCodeType";
    public static final String QRCODE_BYTES = "QRCodeBytes";
    public static final String QRCODE_CONTENT = "QRCodeContent";
    public static final String IS_FPS = "isFPS";

    public final static float BANNER_INFIX = 0.2793296f;

    public static final String DEPOSIT = "Deposit";
    public static final String WITHDRAWAL = "Withdrawal";

    public static final String EXCEEDFROMPAGE = "ExceedFromType";
    public static final String EXCEEDTYPE = "ExceedType";
    public static final String AMOUNTEXCEED = "AmountExceed";
    public static final String COUNTEXCEED = "CountExceed";

    public static final String CURRENTMONTHLYDEPCNT = "CurrentMonthlyDepCnt";
    public static final String DAILYDEPMAXAMT = "DailyDepMaxAmt";
    public static final String PREDEPCHARGEAMT = "perDepChargeAmt";
    public static final String DEPCOUNT = "depositCount";

    /**
     * Values mix camelCase and a "ky_" prefix, so a reader must use the same constant as the
     * writer rather than retyping the key.
     */
    public static final String ARGS_KY_FIRSRT_START_PAGE = "firstStartPage";
    public static final String ARGS_KY_ISFROMFPS = "isFromFPS";
    public static final String ARGS_KY_PAGETYPE = "ky_page_type";
    public static final String ARGS_KY_BUSINESSTYPE = "ky_business_type";
    public static final String ARGS_KY_WEBVIEW_URL = "webviewUrl";
    public static final String ARGS_KY_WEBVIEW_TITLE = "webviewTitle";

    public static final String ARGS_KY_ENTRY_FROM_SCANRESULT = "ky_entry_from_scanresult";
    public static final String ARGS_KY_ENTRY_FROM_REAUTHENTICATION = "ky_entry_from_reauthentication";

    public static final String ARGS_KY_RECORDS = "ky_records";

    public static final String BANK_TYPE = "banktype";
    public static final String BANK_NUMBER = "banknum";
    public static final String MOBILE_NUMBER = "mobileNum";
    /**
     * EXPIRYSECONDS and EXPIRY_TIME both hold "ExpirySeconds", so a value stored under one name is
     * found under the other.
     */
    public static final String EXPIRYSECONDS = "ExpirySeconds";
    public static final String EXPIRY_TIME = "ExpirySeconds";
    public static final String ARGS_KY_OTP_TIME = "ky_otp_time";
    /**
     * Two-letter status codes. Being Strings, they must be compared with equals; note that the
     * "NO" status is distinct from the single-letter flag NOT ("N").
     */
    public static final String BINDBANKACCOUNT_STATUS_AVAILABLE = "NO";
    public static final String BINDBANKACCOUNT_STATUS_PENDING = "IP";
    public static final String BINDBANKACCOUNT_STATUS_BOUND = "AP";
    public static final String BINDBANKACCOUNT_STATUS_FAILED = "RJ";


    public static final String BINDBANKACCOUNT_TYPE1 = "1";
    public static final String BINDBANKACCOUNT_TYPE2 = "2";



    /**
     * QR code status codes run from "1" to "5" as Strings.
     */
    public static final String QRCODE_STATUS_GENERATED = "1";
    public static final String QRCODE_STATUS_USED = "2";
    public static final String QRCODE_STATUS_EXPIRED = "3";
    public static final String QRCODE_STATUS_ACCOUNT_FAILED = "4";
    public static final String QRCODE_STATUS_ACCOUNT_RELEASED = "5";
    /**
     * This shares "1" with QRCODE_STATUS_GENERATED, so the field a value was read from decides
     * which meaning applies.
     */
    public static final String QRCODE_TRANSACTION_COMPLETE = "1";

    public static final String BANKACCOUNT = "BankAccount";
    public static final String BANKACCOUNTS = "BankAccounts";
    public static final String BETTINGACCOUNT = "BettingAccount";

    public static final String DOLLAR_TIP = "$";
    /**
     * Read as java.text.DecimalFormat patterns, "#,###.00" turns 1234.5 into "1,234.50" but 0.5
     * into ".50", whereas "0.00" keeps the leading zero ("0.50") and adds no grouping.
     */
    public final static String RETAIN_TWO_DIGITS = "#,###.00";
    public final static String RETAIN_TWO_DIGITS_1 = "0.00";
    public final static String RETAIN_FIVE_DIGITS = "#,###.00000";
    public final static String RETAIN_NO_DIGITS = "#,###";
    /**
     * This default has one decimal place, unlike the two-digit patterns above.
     */
    public static final String TRANSACTION_AMOUNT_DEFAULT = "0.0";
    public static final String DECIMAL_POINT = ".";
    /**
     * "HH" is the 24-hour field, so 2:05 pm formats as "14:05".
     */
    public static final String DATE_FORMAT = "HH:mm";

    public static final String COMMA_SYMBOL = ",";
    /**
     * "0" differs from DEFAULT_ERROR_CODE "000" under string comparison, so the two codes never
     * match each other.
     */
    public static final String SUCCESS_FLAG = "0";

    /**
     * Response field names. The values for TransAmt, BankAccountType, BankAccountNo and eDDAStatus
     * repeat the matching REQ_PARAM_ values.
     */
    public static final String ERRORCODE = "ErrorCode";
    public static final String ERRORSUBCODE = "ErrorSubCode";
    public static final String USERMESSAGE = "UserMessage";
    public static final String USERMESSAGETC = "UserMessageTC";
    public static final String TRANSSTATUS = "TransStatus";
    public static final String TRANSAMT = "TransAmt";
    public static final String REJECTREASONCODE = "RejectReasonCode";
    public static final String BANKACCOUNTTYPE = "BankAccountType";
    public static final String BANKACCOUNTNO = "BankAccountNo";
    public static final String STATUS = "Status";
    public static final String EDDASTATUS = "eDDAStatus";

    /**
     * Single-letter flags; a value such as "y" or "Yes" equals neither of them.
     */
    public static final String YES = "Y";
    public static final String NOT = "N";

    /**
     * Error codes are kept as Strings, so "404" matches only that exact text and not an int 404.
     */
    public static final String ERROR_CODE_EMPTY_MOBILE_NUMBER = "404";
    public static final String TRANSID = "TransId";

    public static final String FPSSTATUS = "FPSStatus";
    /**
     * The FPS status is held as a String, with "1" for online and "0" for offline.
     */
    public static final String FPSSTATUS_ONLINE = "1";
    public static final String FPSSTATUS_OFFLINE = "0";

    public static final String ERRORTYPE = "ErrorType";
    public static final String UNSUPPORTED = "U";

    /**
     * Request parameter names, sent and matched with this exact case.
     */
    public static final String REQ_PARAM_SESSIOND = "SessionId";
    public static final String REQ_PARAM_APIM_SESSIOND = "APIMSessionId";
    public static final String REQ_PARAM_SERVERID = "ServerId";
    public static final String REQ_PARAM_UDID = "UDID";
    public static final String REQ_PARAM_LANG = "Lang";
    public static final String REQ_PARAM_BANK_CODE = "BankCode";
    public static final String REQ_PARAM_BANK_ACCOUNT_NO = "BankAccountNo";
    public static final String REQ_PARAM_BANK_ACCOUNT_TYPE = "BankAccountType";
    public static final String REQ_PARAM_OTPCODE = "OTPCode";
    public static final String REQ_PARAM_QRCODE = "QRCode";
    public static final String REQ_PARAM_SHOWBANKBALANCE = "ShowBankBalance";
    public static final String REQ_PARAM_PURPOSE = "Purpose";
    public static final String REQ_PARAM_PHONE_NUMBER = "PhoneNo";
    public static final String REQ_PARAM_BETACCOUNT = "BetAccount";
    public static final String REQ_PARAM_AMOUNT = "Amount";
    public static final String REQ_PARAM_CODETYPE = "CodeType";
    public static final String REQ_PARAM_BILLING_CODE = "BillingCode";
    public static final String REQ_PARAM_PINBLOCK = "PinBlock";
    public static final String REQ_PARAM_EDDA_STATUS = "eDDAStatus";
    public static final String REQ_PARAM_TYPE = "Type";
    public static final String REQ_PARAM_NOTIFY_EDDA_STATUS = "NotifyEDDAStatus";
    public static final String REQ_PARAM_LAST_NAME = "LastName";
    public static final String REQ_PARAM_FIRST_NAME = "FirstName";
    public static final String REQ_PARAM_IDENTITY_TYPE = "IdentityType";
    public static final String REQ_PARAM_IDENTITY_NO = "IdentityNo";
    public static final String REQ_PARAM_TRANSAMT = "TransAmt";
    public static final String REQ_PARAM_NBA = "Nba";
    /**
     * "nba1" and "nba2" are lower-case while REQ_PARAM_NBA is "Nba", so the case of these keys
     * differs.
     */
    public static final String REQ_PARAM_NBA1 = "nba1";
    public static final String REQ_PARAM_NBA1_BANKCODE = "BankCode1";
    public static final String REQ_PARAM_NBA2 = "nba2";
    public static final String REQ_PARAM_NBA2_BANKCODE = "BankCode2";

    public static final String REQ_PARAM_SEQUENCENUMBER = "SequenceNumber";

    public static final String SELECTBANK = "selectBank";

    public static final String CURRENT_PAGE_TYPE = "currentPageType";

    /**
     * 交易返回错误码
     */
    public static final String DEFAULT_ERROR_CODE = "000";

    /**
     * Transaction error codes as Strings; the front-end timeout code "-1" keeps its minus sign as
     * text.
     */
    public static final String TRANSACTION_BANK_SYSTEM_MAINTENANCE = "99";
    public static final String TRANSACTION_BUSINESS_ERRORCODE = "1";
    public static final String TRANSACTION_BANK_TIMEOUT_ERRORCODE = "2002";
    public static final String TRANSACTION_FRONTEND_TIMEOUT_ERRORCODE = "-1";


    public static final String CONFIRMBANK = "confirmBank";

    public static final String TICKET_DEPOSIT = "DEPOSIT";
    public static final String TICKET_WITHDRAWAL = "WITHDRAWAL";
    public static final String TICKET_RECEIPT = "RECEIPT";

    /**
     * PLACEHOLDER_TIME holds "{:Times}" (plural), so templates must spell the token that way.
     */
    public static final String PLACEHOLDER_DAYS = "{:Days}";
    public static final String PLACEHOLDER_TIME = "{:Times}";
    public static final String PLACEHOLDER_MINIMUM = "{:Minimum}";
    public static final String PLACEHOLDER_LIMIT = "{:Limit}";
    public static final String PLACEHOLDER_WITHDRAWAL = "{:Withdrawal}";

    /**
     * EFT_STATUS and STATUS both hold "Status".
     */
    public static final String EFT_TEXT = "Text";
    public static final String EFT_TEXT_EN = "Text_EN";
    public static final String EFT_TEXT_CN = "Text_CN";
    public static final String EFT_INVESTMENT = "Investment";
    public static final String EFT_BETTYPE = "BetType";
    public static final String EFT_STATUS = "Status";
    public static final String EFT_NUMBER = "Number";
    public static final String EFT_DETAILS = "Details";
    public static final String RECORD = "Record";

    public static final String LINK_EPSCO_ENABLE = "1";

    /**
     * Both maximum lengths are 8 characters.
     */
    public final static int EFT_PIN_MAX_LENGTH = 8;
    public final static int ONLINE_TRANSACTION_INPUT_AMOUNT_MAX_LENGTH = 8;

    /**
     * Fractional coefficients for tablet layouts; the portrait and landscape width coefficients
     * are both 0.5f.
     */
    public static final float TABLET_CONTENT_WIDTH_COEFFICIENT_PORT = 0.5f;
    public static final float TABLET_CONTENT_PADDING_LEFT = 0.04f;
    public static final float TABLET_CONTENT_PADDING_RIGHT = 0.07f;
    public static final float TABLET_AMOUNT_PADDING_RIGHT = 0.18f;
    public static final float TABLET_CONTENT_WIDTH_COEFFICIENT_LAND = 0.5f;

    /**
     * The daily-limit codes "62" and "64" are two digits, while the EFT PIN and suspension codes
     * "2003" and "2004" are four.
     */
    public static final String TRANSACTION_LIMIT_DAYLY_AMOUNT_ERRORCODE = "62";
    public static final String TRANSACTION_INCORRECT_EFT_SERVICE_PIN = "2003";
    public static final String TRANSACTION_EFT_SERVICE_SUSPENDED = "2004";
    public static final String TRANSACTION_LIMIT_DAYLY_COUNT_ERRORCODE = "64";

    public static final String FAIL_ACCOUNT_LOCK = "423";

    public static final String FAIL_ACCOUNT_DISABLE = "104";
    public static final String FAIL_INVALID_SESSIONID = "103";
    public static final String FAIL_NON_STATE = "111";
    public static final String FAIL_SEQ_OUTOF_RANGE = "112";


    /**
     * 服务费
     */
    public static final String SERVICECHARGEAMT = "ServiceChargeAmt";
    /**
     * Zero charge has two spellings because string comparison treats "0" and "0.00" as different,
     * so a check has to test both.
     */
    public static final String SERVICE_CHARGE_00 = "0.00";
    public static final String SERVICE_CHARGE_0 = "0";
    public static final String IS_NETWORK_DOWN = "is_network_down";

    /**
     * 手续费占位符
     */
    public static final String TRANS_FEE = "{:TransFee}";

    /**
     * Two-letter ticket codes, separate from the upper-case ticket names DEPOSIT, WITHDRAWAL and
     * RECEIPT above.
     */
    public static final String TICKET_MS = "MS";
    public static final String TICKET_FB = "FB";
    public static final String TICKET_HR = "HR";

    public static final String TXN_XML = "TXN_XML";
}
