/*
 * Gathers string constants into nested static classes grouped by use: banner link types, text
 * entries, image names, FPS link statuses and service names. There is no logic here. Every field
 * is a static final String set from a literal, so Java treats it as a compile-time constant and
 * copies the value into each class that uses it. A changed value therefore only takes effect in
 * classes that are recompiled. The value, not the field name, is what other code receives, and the
 * two often differ in wording.
 */
package com.ralritia.ewallet.common;

/**
 * The nested classes are static, so fields are reached as EWalletKys.StringKys.CANCEL without any
 * instance of the outer class.
 */
public class EWalletKys {

    /**
     * Values are readable phrases with spaces and capitals rather than identifiers, so an exact
     * equals check must reproduce them as written, such as "Cash Withdrawal" with its space;
     * LINK_DEPOSIT holds "Topup", not "Deposit".
     */
    public static class BannerAppLink {
        public static final String LINK_BET = "Bet";
        public static final String LINK_DEPOSIT = "Topup";
        //增加判断跳转连接类型为取现
        public static final String LINK_CASH_WITHDRAWAL = "Cash Withdrawal";

        /**
         * This value starts with a lower-case e, "eWallet Landing", while every other link value
         * in this class starts with a capital.
         */
        public static final String LINK_EWALLG_LANDING = "eWallet Landing";
        public static final String LINK_BANK_ACCOUNT_BINDING = "Bank Account Binding";
        public static final String LINK_ONLINE_DEPOSIT = "Online Deposit";
        public static final String LINK_ONLINE_WITHDRAWAL = "Online Withdrawal";
    }

    /**
     * Almost all values begin with the lower-case prefix ewallet_; the three session and timeout
     * fields further down are the exceptions.
     */
    public static class StringKys {

        public static final String TITLE_HOME = "ewallet_title_home";
        public static final String LOGOUT = "ewallet_logout";
        public static final String LOGIN = "ewallet_login";
        public static final String EWALLET_ACCOUNT_EWALLET = "ewallet_accounte_ewallet";
        /**
         * Its value carries the ewallet_scanresult_ prefix of the SCANRESULT_ fields below, not
         * the ewallet_accounte_ prefix of the fields beside it.
         */
        public static final String EWALLET_ACCOUNT_BALANCE = "ewallet_scanresult_account_balance";
        public static final String EWALLET_ACCOUNT_BETTING = "ewallet_accounte_betting";
        public static final String TO_EWALLET = "ewallet_to_ewallet";
        public static final String TO_BETTING_ACCOUNT = "ewallet_to_betting_account";

        //移动设备相关
        public static final String EWALLET_MOBILE_EMPTY = "ewallet_mobile_empty";

        // OTP related
        public static final String OTP_TRY_AGAIN = "ewallet_cash_again_opt";
        /**
         * These OTP values share the ewallet_cash_ prefix, the same one CASH_WITHDRAWAL uses,
         * rather than a prefix of their own.
         */
        public static final String OTP_INPUT_TITLE_MSG = "ewallet_cash_otp_mobile_title";
        public static final String OTP_INVALID = "ewallet_cash_invalid_opt";


        /**
         * Binding values mostly start with ewallet_ba_binding_, but LINKING_PENDING,
         * LINKING_REJECTED and LINKING_SUCCESSFUL hold generic ewallet_result_ values, the same
         * family as the TRANSACTION_RESULT_INFO fields further down.
         */
        public static final String BANK_ACCOUNT_BINDING_TITLE = "ewallet_ba_binding_title";
        public static final String LINKING_PENDING = "ewallet_result_pending";
        public static final String LINKING_REJECTED_REASON = "ewallet_ba_binding_info_rejected_reason";// dialog title for reject :  Reason
        public static final String LINKING_PENDING_NOTICE1 = "ewallet_ba_binding_result_pending_notice1";
        public static final String LINKING_PENDING_NOTICE1_REVIEW = "ewallet_ba_binding_result_pending_notice1_review";
        public static final String LINKING_REJECTED = "ewallet_result_rejected";
        public static final String LINKING_SUCCESSFUL = "ewallet_result_successful";
        public static final String LINKING_REJECTED_NOTICE1 = "ewallet_ba_binding_result_rejected_notices1";
        public static final String LINKING_CONFIRM_CHECKBOX_TEXT = "ewallet_ba_binding_confirm_checkbox1";
        public static final String EWALLET_LINKED_SUCCESS_REMARK = "ewallet_ba_binding_result_successful_notice2";

        // for online deposit
        public static final String ONLINE_DEPOSIT_TITLE = "ewallet_ol_deposit_title";
        /**
         * The online transfer fields share the ewallet_ol_ prefix with ONLINE_DEPOSIT_TITLE above
         * them.
         */
        public static final String ONLINE_WITHDRAWAL_TITLE = "ewallet_ol_withdrawal_title";
        public static final String DEPOSIT_AMOUNT_TITLE = "ewallet_ol_deposit_result_amount";
        public static final String WITHDRAWAL_AMOUNT_TITLE = "ewallet_ol_withdrawal_result_amount";
        public static final String EWALLET_OL_TRANSFER_NETWORK_ERROR = "ewallet_ol_transfer_network_error";


        public static final String EWALLET_BANK_SYSTEM_MAINTENANCE_TITLE = "ewallet_bank_system_maintenance_title";
        /**
         * Scan titles come in bet, deposit, bet-plus-deposit and cash withdrawal forms. The
         * matching notes add QRCODE_SCAN_NOTE as a plain variant, and the withdrawal note ends in
         * _withdrawal rather than _cash_withdrawal.
         */
        public static final String SCAN_BET_TITLE = "ewallet_scan_bet_title";
        public static final String SCAN_DEPOSIT_TITLE = "ewallet_scan_deposit_title";
        public static final String SCAN_BET_DEPOSIT_TITLE = "ewallet_scan_bet_deposit_title";
        public static final String SCAN_CASH_WITHDRAWAL_TITLE = "ewallet_scan_cash_withdrawal_title";
        public static final String QRCODE_SCAN_NOTE = "ewallet_scan_note";
        public static final String QRCODE_SCAN_NOTE_BET = "ewallet_scan_note_bet";
        public static final String QRCODE_SCAN_NOTE_DEPOSIT = "ewallet_scan_note_deposit";
        public static final String QRCODE_SCAN_NOTE_WITHDRAWAL = "ewallet_scan_note_withdrawal";
        public static final String QRCODE_SCAN_NOTE_BET_DEPOSIT = "ewallet_scan_note_bet_deposit";
        public static final String SCANRESULT_COMPLETE = "ewallet_scanresult_completed";
        public static final String SCANRESULT_CANCELLED = "ewallet_scanresult_cancelled";
        public static final String SCANRESULT_TIMEOUT = "ewallet_scanresult_timeout";
        /**
         * The value ends in _total, so the last word of the field name has no counterpart in the
         * value.
         */
        public static final String SCANRESULT_TOTAL_BETTING = "ewallet_scanresult_total";
        public static final String SCANRESULT_DEPOSIT = "ewallet_scanresult_deposit_amount_name";
        public static final String SCANRESULT_WITHDRAWAL = "ewallet_scanresult_widthdrawal_amount_name";
        public static final String SUMMARY_TITLE = "ewallet_summary_title";
        public static final String DOLLAR = "ewallet_dollar";
        public static final String DOLLAR_APPEND = "ewallet_dollar_append";
        public static final String DEPOSIT = "ewallet_deposit";
        public static final String CASH_WITHDRAWAL = "ewallet_cash_withdrawal";
        // Online deposit
        public static final String ONLINE_DEPOSIT = "ewallet_online_desposit_btn";
        /**
         * Button labels end in _btn, a suffix these two share with DETAILS and CLOSE.
         */
        public static final String ONLINE_WITHDRAWAL = "ewallet_online_withdrawal_btn";
        public static final String DETAILS = "ewallet_details_btn";
        public static final String CLOSE = "ewallet_close_btn";
        public static final String WAITING_ERROR_MESSAGE = "ewallet_waiting_error_message";


        /**
         * Each _TITLE value ends in _zh and the matching _TEXT value in _en, so each pair holds
         * language variants of one title, the same pattern the BETTING_TIP pair shows in its field
         * names.
         */
        public static final String TICKET_DEPOSIT_TITLE = "ewallet_esc_deposit_title_zh";
        public static final String TICKET_DEPOSIT_TEXT = "ewallet_esc_deposit_title_en";
        public static final String TICKET_WITHDRAWAL_TITLE = "ewallet_esc_withdrawal_title_zh";
        public static final String TICKET_WITHDRAWAL_TEXT = "ewallet_esc_withdrawal_title_en";
        public static final String TICKET_BETTING_TIP_ZH = "ewallet_betting_tip_zh";
        public static final String TICKET_BETTING_TIP_EN = "ewallet_betting_tip_en";
        public static final String LINK_NOW = "ewallet_link_now";
        /**
         * These three values lack the ewallet_ prefix and use mixed case, so they do not follow
         * the naming of the fields above.
         */
        public static final String SESSION_EXPIRED = "SessionExpired";
        public static final String SESSION_EXPIRED_CONFIRM = "session_timeout_Confirm";
        public static final String TRANSACTION_TIME_OUT = "TransactionTimeOut";

        public static final String APPLICATION_NOTICE_TITLE = "ewallet_application_notice_title";
        public static final String APPLICATION_NOTICE_CONTENT_SUCCESS = "ewallet_application_notice_content_success";
        public static final String APPLICATION_NOTICE_CONTENT_REJECT = "ewallet_application_notice_content_reject";
        /**
         * Holds the name of a text entry, not an amount, so it cannot be parsed as a limit.
         */
        public static final String DEFAULT_DAILY_DEPOSIT_LIMIT = "ewallet_ba_binding_info_defaultDailyDepositLimit";
        public static final String TRANSACTION_OTHER_MEAN = "ewallet_ol_deposit_transaction_other_mean";
        public static final String TRANSACTION_SHOW_LESS = "ewallet_ol_deposit_transaction_show_less";
        public static final String EFT_BANK_TIMEOUT_REMINDER = "ewallet_EFT_bank_timeout";
        /**
         * The plain WITHDRAWAL_ERROR_MSG sits beside _eps and _fps variants for both deposit and
         * withdrawal, but there is no unsuffixed deposit counterpart.
         */
        public static final String WITHDRAWAL_ERROR_MSG = "ewallet_withdrawal_amount_error_message";
        public static final String DEPOSIT_ERROR_MSG_EPS = "ewallet_deposit_amount_error_message_eps";
        public static final String WITHDRAWAL_ERROR_MSG_EPS = "ewallet_withdrawal_amount_error_message_eps";
        public static final String DEPOSIT_ERROR_MSG_FPS = "ewallet_deposit_amount_error_message_fps";
        public static final String WITHDRAWAL_ERROR_MSG_FPS = "ewallet_withdrawal_amount_error_message_fps";

        public static final String AUTOPAY_PENDING_REMINDER = "ewallet_autopay_pending_reminding";
        public static final String EFT_PIN_INVALID = "ewallet_eft_pin_invalid";
        public static final String EFT_PIN_NULL = "ewallet_eft_pin_null";
        public static final String OTP_FAIL_NOTE_FINGERPRINT_LINK_TAG = "ewallet_otp_fail_note_fingerprint_betting_link_tag";


        public static final String LOGIN_FIRST_NOTICE = "ewallet_login_first_dialog_message";

        public static final String TRANSACTION_RESULT_INFO_DEPOSIT_PENDING = "ewallet_result_deposit_pending";
        public static final String TRANSACTION_RESULT_INFO_WITHDRAWAL_PENDING = "ewallet_result_withdrawal_pending";

        public static final String FPS_T_C_TITLE = "ewallet_link_t_c";

        public static final String CANCEL = "ewallet_cancel";




    }
    /**
     * Image values start with eWallet_ and a capital W, so they differ from the StringKys prefix
     * even where the rest of the name matches.
     */
    public static class ImageKys{
        public static final String QRCODE_BET = "eWallet_QRCode_Bet";
        public static final String QRCODE_DEPOSIT = "eWallet_QRCode_TopUp";
        //增加取现类型的二维码图片
        public static final String QRCODE_CASHWITHDRAWAL = "eWallet_QRCode_CashWithDrawal";
        //增加banner图片处理
        public static final String BANNER_CHI = "eWallet_FPSBannerControlImg_Chi";
        /**
         * The two banner values differ only by the _Chi and _Eng suffix.
         */
        public static final String BANNER_ENG = "eWallet_FPSBannerControlImg_Eng";
        /**
         * These four FPS_ images share their last word with the FPSStatusKy field names. However,
         * FPS_BOUND ends in bound while STATUS_BOUND holds Linked, and case differs too, so an
         * image name cannot be built by appending a status value.
         */
        public static final String FPS_AVAILABLE = "eWallet_FPS_available";
        public static final String FPS_FAILED = "eWallet_FPS_failed";
        public static final String FPS_PENDING = "eWallet_FPS_pending";
        public static final String FPS_BOUND = "eWallet_FPS_bound";
    }
    /**
     * Status values are single capitalised words, and equals compares them case-sensitively; the
     * BOUND status is spelled Linked.
     */
    public static class FPSStatusKy{
        public static final String STATUS_AVAILABLE = "Available";
        public static final String STATUS_BOUND = "Linked";
        public static final String STATUS_FAILED = "Failed";
        public static final String STATUS_PENDING = "Pending";
    }
    /**
     * Values mix camel case, such as eWalletGenerateQRCode, with snake case, such as
     * fps_bank_list.
     */
    public static class UrlKys {
        public static final String ALTERNATIVE_FUNDS_TRANSFER_MEANS = "alternative_funds_transfer_means";

        public static final String GENERATE_QRCODE = "eWalletGenerateQRCode";
        public static final String QRCODE_STATUS = "eWalletQRCodeStatus";
        public static final String FPS_ENQUIRY_BET_ACCOUNT = "FPSEnquiryBetAcc";
        /**
         * This value equals the FPSUpdateBetAcc request code that EWalletEventCreator matches. The
         * other values here differ from its codes; for example, FPS_DEPOSIT holds FPSDeposit while
         * the code is fps_deposit.
         */
        public static final String FPS_UPDATE_BET_ACCOUNT = "FPSUpdateBetAcc";
        public static final String FPS_DDA_SETUP = "FPSeDDASetup";

        public static final String FPS_DEPOSIT = "FPSDeposit";
        public static final String FPS_WITHDRAWAL = "FPSWithdrawal";
        public static final String FPS_BANK_LIST = "fps_bank_list";
        /**
         * OTP_CODE's value is a prefix of this one, so a startsWith or contains test for
         * eWalletOTPCode also matches this value; only equals tells them apart.
         */
        public static final String OTP_CODE_VALIDATE = "eWalletOTPCodeValidate";
        public static final String OTP_CODE = "eWalletOTPCode";

        public static final String HKJC_ACCOUNT_CENTER = "hkjc_account_center";
        public static final String EFT_DEPOSIT = "EftDeposit";
        public static final String EFT_WITHDRAWAL = "EftWithdrawal";
        public static final String HKJC_FPS_T_C = "hkjc_fps_terms_condition";


    }
}
