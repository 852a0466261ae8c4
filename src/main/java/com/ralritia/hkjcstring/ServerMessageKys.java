/*
 * Holds groups of string constants, sorted into static nested classes by subject, with no methods
 * and no mutable state. Callers read them as ServerMessageKys.Group.NAME. Apart from the
 * placeholder token in Outbound, every value is made only of letters, digits and underscores. Each
 * field is a static final String set from a literal, so it is a compile-time constant that javac
 * copies into every class that uses it. A changed value therefore reaches callers only after they
 * are recompiled too.
 */
package com.ralritia.hkjcstring;

/**
 * The outer class declares no fields or methods of its own and only namespaces the nested groups,
 * so a new key belongs inside one of them; the groups are static, so none needs an outer instance.
 */
public class ServerMessageKys {

    /**
     * Outbound names its fields in upper snake case, while the other groups use field names equal
     * to their values. Here each value is a mixed-case string starting with "Outbound_", so
     * searching the code for the field name will not find the value text, and the other way round.
     */
    public static class Outbound {
        /**
         * The NotAvailable value is the base value plus "_NotAvailable". The _Place and
         * _CoupleGroupingRemark keys below are built the same way from their base values, e.g.
         * "Outbound_ResultDividend" plus "_CoupleGroupingRemark".
         */
        public final static String OUTBOUND_POOL_INVESTMENT = "Outbound_PoolInvestment";
        public final static String OUTBOUND_POOL_INVESTMENT_NOT_AVAILABLE = "Outbound_PoolInvestment_NotAvailable";
        public final static String OUTBOUND_NOTE = "Outbound_Note";

        /**
         * Win, Place and WinAndPlace are three separate literals; the combined value is written as
         * one word, "WinAndPlace", not joined from the other two.
         */
        public final static String OUTBOUND_WIN = "Outbound_Win";
        public final static String OUTBOUND_PLACE = "Outbound_Place";
        public final static String OUTBOUND_WIN_AND_PLACE = "Outbound_WinAndPlace";

        public final static String OUTBOUND_SAME_OWNER = "Outbound_SameOwner";
        /**
         * Unlike its neighbours, this value is the token {:BetType}, braces and colon included, so
         * code matching it inside other text must look for the whole token. String.replace treats
         * it literally, but replaceAll would need the braces escaped as regex characters.
         */
        public final static String BET_TYPE_STUB = "{:BetType}";            // betType value

        /**
         * The value is "Outbound_OutboundUnCommingled", which repeats "Outbound" and capitalises
         * the C. Text derived from the field name would not match it, so refer to the constant
         * rather than retyping the string.
         */
        public final static String OUTBOUND_UNCOMMINGLED = "Outbound_OutboundUnCommingled";
        public final static String OUTBOUND_COUPLE_GROUPING_REMARK = "Outbound_CoupleGroupingRemark";
        public final static String OUTBOUND_COUPLE_GROUPING_TABLE_HEADER = "Outbound_CoupleGroupingTableHeader";

        /**
         * Singular and plural forms are separate keys here, as are the CommingePoolReference and
         * ResultDividend pairs below. Choosing between the singular and plural form is left to
         * callers.
         */
        public final static String OUTBOUND_LOCAL_POOL = "Outbound_LocalPool";
        public final static String OUTBOUND_LOCAL_POOLS = "Outbound_LocalPools";
        /**
         * This value doubles the prefix as "Outbound_Outbound…", as do the three reference keys
         * and the win-place key below. The LocalPool and ResultDividend values carry a single
         * "Outbound_".
         */
        public final static String OUTBOUND_COMMINGLE_POOL = "Outbound_OutboundComminglePool";

        public final static String OUTBOUND_COMMINGLE_POOL_REFERENCE = "Outbound_OutboundComminglePoolReference";
        public final static String OUTBOUND_COMMINGLE_POOL_REFERENCES = "Outbound_OutboundComminglePoolReferences";
        public final static String OUTBOUND_COMMINGLE_POOL_REFERENCE_PLACE = "Outbound_OutboundComminglePoolReference_Place";
        /**
         * Win_Place is joined with an underscore, whereas OUTBOUND_WIN_AND_PLACE above uses
         * "WinAndPlace" in one word; the two values are not interchangeable.
         */
        public final static String OUTBOUND_COMMINGLE_POOL_WIN_PLACE = "Outbound_OutboundComminglePool_Win_Place";

        public final static String OUTBOUND_RESULT_DIVIDEND = "Outbound_ResultDividend";
        public final static String OUTBOUND_RESULT_DIVIDENDS = "Outbound_ResultDividends";
        public final static String OUTBOUND_RESULT_DIVIDEND_COUPLE_GROUPING_REMARK = "Outbound_ResultDividend_CoupleGroupingRemark";
    }
    
    /**
     * Fingerprint holds values starting with "FP_" plus one starting with "Account_". FaceID keys
     * sit here as well, so the group covers both biometric kinds.
     */
    public static class Fingerprint{
        /**
         * This value lacks the "FP_" prefix, so code that picks this group's keys by prefix would
         * miss it.
         */
        public static final String Account_DeAssociate_Error409 = "Account_DeAssociate_Error409";
        
        /**
         * Fingerprint and FaceID keys run in parallel. AuthExpired, BiometricDataChanged and
         * LoginInfoChanged each appear once for Fingerprint here and once for FaceID at the end of
         * the group. Each pair's values differ only in "Fingerprint" versus "FaceID".
         */
        public static final String FP_FingerprintAuthActivateAgain_AuthExpired = "FP_FingerprintAuthActivateAgain_AuthExpired";
        public static final String FP_FingerprintAuthActivateAgain_BiometricDataChanged = "FP_FingerprintAuthActivateAgain_BiometricDataChanged";
        public static final String FP_FingerprintAuthActivateAgain_LoginInfoChanged = "FP_FingerprintAuthActivateAgain_LoginInfoChanged";
        /**
         * The On/Off pair keeps the lower-case "e" of "eWallet", and String.equals is
         * case-sensitive, so "EWalletOn" would not match.
         */
        public static final String FP_FingerprintAuthNote_eWalletOn = "FP_FingerprintAuthNote_eWalletOn";
        public static final String FP_FingerprintAuthNote_eWalletOff = "FP_FingerprintAuthNote_eWalletOff";
        public static final String FP_Fingerprint_SwitchOff = "FP_Fingerprint_SwitchOff";
        public static final String FP_BiometricAuthTurnOffOnOS = "FP_BiometricAuthTurnOffOnOS";
        public static final String FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled = "FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled";
        /**
         * The trailing digits are part of the key text. The ReAuth key two lines below ends with
         * the same digits and differs only in its middle word.
         */
        public static final String FP_AOS_FingerprintAuthDisabled_90015_90025 = "FP_AOS_FingerprintAuthDisabled_90015_90025";
        /**
         * Platform keys carry "AOS" or "iOS" in the value, with a lower-case "i" for iOS, e.g.
         * "FP_iOS_FingerprintAuthNotEnabled" next to this "FP_AOS_FingerprintAuthNotEnabled".
         */
        public static final String FP_AOS_FingerprintAuthNotEnabled = "FP_AOS_FingerprintAuthNotEnabled";
        public static final String FP_AOS_FingerprintReAuth_90015_90025 = "FP_AOS_FingerprintReAuth_90015_90025";
        public static final String FP_iOS_FingerprintVerify_ExceedMaxAttemptsTerminated = "FP_iOS_FingerprintVerify_ExceedMaxAttemptsTerminated";
        public static final String FP_iOS_FingerprintAuthNotEnabled = "FP_iOS_FingerprintAuthNotEnabled";
        
        /**
         * Each fingerprint login lockout key exists in an AOS and an iOS form. The iOS twin of the
         * Verify_ExceedMaxAttemptsTerminated key is declared higher up, with the other iOS keys.
         */
        public static final String FP_AOS_FingerprintLogin_AttemptsFailedReminder = "FP_AOS_FingerprintLogin_AttemptsFailedReminder";
        public static final String FP_AOS_FingerprintLogin_ExceedMaxAttemptsLocked = "FP_AOS_FingerprintLogin_ExceedMaxAttemptsLocked";
        public static final String FP_AOS_FingerprintVerify_ExceedMaxAttemptsTerminated = "FP_AOS_FingerprintVerify_ExceedMaxAttemptsTerminated";
        public static final String FP_iOS_FingerprintLogin_AttemptsFailedReminder = "FP_iOS_FingerprintLogin_AttemptsFailedReminder";
        public static final String FP_iOS_FingerprintLogin_ExceedMaxAttemptsLocked = "FP_iOS_FingerprintLogin_ExceedMaxAttemptsLocked";
        
        /**
         * Fingerprint and FaceID activation each have their own OTP send-failure key. The two Tips
         * keys that follow are split by account type instead of by biometric kind.
         */
        public static final String FP_ActivateFingerprint_OTPSendFailed = "FP_ActivateFingerprint_OTPSendFailed";
        public static final String FP_ActivateFaceID_OTPSendFailed = "FP_ActivateFaceID_OTPSendFailed";
        public static final String FP_OTPSendFailedTips_eWalletAccount = "FP_OTPSendFailedTips_eWalletAccount";
        public static final String FP_OTPSendFailedTips_FullBettingAccount = "FP_OTPSendFailedTips_FullBettingAccount";
        
        /**
         * Deactivation blocking has one key per biometric kind with no platform split.
         */
        public static final String FP_BlockAnotherUserToDeactivateFingerprint = "FP_BlockAnotherUserToDeactivateFingerprint";
        public static final String FP_BlockAnotherUserToDeactivateFaceID = "FP_BlockAnotherUserToDeactivateFaceID";
        
        /**
         * The FaceID block has iOS keys only, with no AOS counterpart, and the same holds for the
         * FaceID key in EWallet.
         */
        public static final String FP_iOS_FaceIDLogin_ExceedMaxAttemptsLocked = "FP_iOS_FaceIDLogin_ExceedMaxAttemptsLocked";
        public static final String FP_iOS_FaceIDAuthNotEnabled = "FP_iOS_FaceIDAuthNotEnabled";
        public static final String FP_DeviceJailbrokenOrRooted_FaceIDAuthDisabled = "FP_DeviceJailbrokenOrRooted_FaceIDAuthDisabled";
        public static final String FP_FaceID_SwitchOff = "FP_FaceID_SwitchOff";
        public static final String FP_FaceIDAuthActivateAgain_LoginInfoChanged = "FP_FaceIDAuthActivateAgain_LoginInfoChanged";
        public static final String FP_FaceIDAuthActivateAgain_BiometricDataChanged = "FP_FaceIDAuthActivateAgain_BiometricDataChanged";
        public static final String FP_FaceIDAuthActivateAgain_AuthExpired = "FP_FaceIDAuthActivateAgain_AuthExpired";
        public static final String FP_FaceIDAuthNote_eWalletOn = "FP_FaceIDAuthNote_eWalletOn";
        public static final String FP_FaceIDAuthNote_eWalletOff = "FP_FaceIDAuthNote_eWalletOff";
    }
    
    /**
     * EWallet values all begin with "eWallet_", lower-case "e" included, and each field name
     * equals its value.
     */
    public static class EWallet{
        /**
         * The upgrade prompt uses four keys: the bare key, its Title and two button keys. Adding a
         * button means adding another key beside them.
         */
        public static final String eWallet_AccountUpgrade = "eWallet_AccountUpgrade";
        public static final String eWallet_AccountUpgrade_Title = "eWallet_AccountUpgrade_Title";
        public static final String eWallet_AccountUpgrade_LaterBtn = "eWallet_AccountUpgrade_LaterBtn";
        public static final String eWallet_AccountUpgrade_UpgradeBtn = "eWallet_AccountUpgrade_UpgradeBtn";
        
        /**
         * OTP send failure comes in four keys per flow: a message and a Tips form, each for
         * FullBettingAccount and eWalletAccount. CashWithdrawal here and LinkBankAccount below
         * both follow this grid.
         */
        public static final String eWallet_CashWithdrawal_OTPSendFailed_FullBettingAccount = "eWallet_CashWithdrawal_OTPSendFailed_FullBettingAccount";
        public static final String eWallet_CashWithdrawal_OTPSendFailed_eWalletAccount = "eWallet_CashWithdrawal_OTPSendFailed_eWalletAccount";
        
        public static final String eWallet_CashWithdrawal_OTPSendFailedTips_FullBettingAccount = "eWallet_CashWithdrawal_OTPSendFailedTips_FullBettingAccount";
        public static final String eWallet_CashWithdrawal_OTPSendFailedTips_eWalletAccount = "eWallet_CashWithdrawal_OTPSendFailedTips_eWalletAccount";
        
        public static final String eWallet_LinkBankAccount_OTPSendFailedTips_FullBettingAccount = "eWallet_LinkBankAccount_OTPSendFailedTips_FullBettingAccount";
        public static final String eWallet_LinkBankAccount_OTPSendFailedTips_eWalletAccount = "eWallet_LinkBankAccount_OTPSendFailedTips_eWalletAccount";
        
        public static final String eWallet_LinkBankAccount_OTPSendFailed_FullBettingAccount = "eWallet_LinkBankAccount_OTPSendFailed_FullBettingAccount";
        public static final String eWallet_LinkBankAccount_OTPSendFailed_eWalletAccount = "eWallet_LinkBankAccount_OTPSendFailed_eWalletAccount";
        
        /**
         * The transaction keys share the "eWallet_Transaction" prefix, and each value is a single
         * word after it with no account-type split.
         */
        public static final String eWallet_TransactionDetailsRetrieve = "eWallet_TransactionDetailsRetrieve";
        public static final String eWallet_TransactionTimeOut = "eWallet_TransactionTimeOut";
        public static final String eWallet_TransactionUnknown = "eWallet_TransactionUnknown";
        public static final String eWallet_TransactionNotReceived = "eWallet_TransactionNotReceived";
        
        public static final String eWallet_QRCodeExpired = "eWallet_QRCodeExpired";
        public static final String eWallet_QRCodeFailed = "eWallet_QRCodeFailed";
        
        /**
         * Withdrawal re-authentication covers Fingerprint on both AOS and iOS but FaceID only on
         * iOS. This is the same platform split as in Fingerprint.
         */
        public static final String eWallet_AOS_WithdrawalReAuth_FingerprintAttemptsFailed = "eWallet_AOS_WithdrawalReAuth_FingerprintAttemptsFailed";
        public static final String eWallet_iOS_WithdrawalReAuth_FingerprintAttemptsFailed = "eWallet_iOS_WithdrawalReAuth_FingerprintAttemptsFailed";
        
        public static final String eWallet_iOS_WithdrawalReAuth_FaceIDAttemptsFailed = "eWallet_iOS_WithdrawalReAuth_FaceIDAttemptsFailed";
        
        /**
         * The ReAuth keys are split by account type, and both names are plural.
         */
        public static final String eWallet_ReAuthEWalletAccounts = "eWallet_ReAuthEWalletAccounts";
        public static final String eWallet_ReAuthFullBettingAccounts = "eWallet_ReAuthFullBettingAccounts";
    }
    
    /**
     * FPS holds values starting with "FPS_", "EPSCO_" or "EFT_", so the group name does not fix
     * the prefix. Field names still equal their values.
     */
    public static class FPS {
        public static final String FPS_LinkBankAccount_InstantFailed = "FPS_LinkBankAccount_InstantFailed";
        public static final String FPS_LinkBankAccount_PendingInstruction = "FPS_LinkBankAccount_PendingInstruction";
        public static final String FPS_LinkBankAccount_PendingApproval = "FPS_LinkBankAccount_PendingApproval";
        /**
         * Each "_WithFormat" key is a separate entry beside its plain form, as with
         * PendingApproval here. The same pairing appears for AccountNotSupportFPS,
         * ReviewStatusPendingApproval, WithoutBankAccount and several deposit and withdrawal keys
         * below.
         */
        public static final String FPS_LinkBankAccount_PendingApproval_WithFormat = "FPS_LinkBankAccount_PendingApproval_WithFormat";
        public static final String FPS_LinkBankAccount_RejectedReason = "FPS_LinkBankAccount_RejectedReason";
        public static final String FPS_LinkBankAccount_AccountNotSupportFPS = "FPS_LinkBankAccount_AccountNotSupportFPS";
        public static final String FPS_LinkBankAccount_AccountNotSupportFPS_WithFormat = "FPS_LinkBankAccount_AccountNotSupportFPS_WithFormat";
        public static final String FPS_LinkBankAccount_AccountNotUpdated = "FPS_LinkBankAccount_AccountNotUpdated";
        public static final String FPS_LinkBankAccount_ApplicationDetails = "FPS_LinkBankAccount_ApplicationDetails";
        /**
         * NBA1 and NBA2 get distinct keys, both for instant success here and for review-status
         * success below.
         */
        public static final String FPS_LinkBankAccount_LinkNBA1InstantSuccess = "FPS_LinkBankAccount_LinkNBA1InstantSuccess";
        public static final String FPS_LinkBankAccount_LinkNBA2InstantSuccess = "FPS_LinkBankAccount_LinkNBA2InstantSuccess";
        public static final String FPS_LinkBankAccount_ReviewStatusPendingApproval = "FPS_LinkBankAccount_ReviewStatusPendingApproval";
        public static final String FPS_LinkBankAccount_ReviewStatusPendingApproval_WithFormat = "FPS_LinkBankAccount_ReviewStatusPendingApproval_WithFormat";
        public static final String FPS_LinkBankAccount_ReviewStatusNBA1LinkSuccess = "FPS_LinkBankAccount_ReviewStatusNBA1LinkSuccess";
        public static final String FPS_LinkBankAccount_ReviewStatusNBA2LinkSuccess = "FPS_LinkBankAccount_ReviewStatusNBA2LinkSuccess";
        public static final String FPS_LinkBankAccount_WithoutBankAccount = "FPS_LinkBankAccount_WithoutBankAccount";
        public static final String FPS_LinkBankAccount_WithoutBankAccount_WithFormat = "FPS_LinkBankAccount_WithoutBankAccount_WithFormat";
        /**
         * WithoutBankAccount has four keys in all: plain, _WithFormat, and the numbered 1 and 2
         * forms here.
         */
        public static final String FPS_LinkBankAccount_WithoutBankAccount1 = "FPS_LinkBankAccount_WithoutBankAccount1";
        public static final String FPS_LinkBankAccount_WithoutBankAccount2 = "FPS_LinkBankAccount_WithoutBankAccount2";
        
        
        /**
         * The instant-withdrawal limit keys differ in prefix. One starts with "FPS_" and two start
         * with "EPSCO_", one of those for a lower-to-upper range.
         */
        public static final String FPS_InstantWithdrawal_ExceedFPSUpperLimit = "FPS_InstantWithdrawal_ExceedFPSUpperLimit";
        public static final String EPSCO_InstantWithdrawal_ExceedEPSCOLowerToUpperLimit = "EPSCO_InstantWithdrawal_ExceedEPSCOLowerToUpperLimit";
        public static final String EPSCO_InstantWithdrawal_ExceedUpperLimit = "EPSCO_InstantWithdrawal_ExceedUpperLimit";
        
        /**
         * Bank maintenance keys vary by direction (OnlineDeposit or OnlineWithdrawal) and by
         * channel (EPS or FPS). Only the FPS deposit key has a _WithFormat form. Two more
         * maintenance keys with a bare "FPS_" prefix follow further down.
         */
        public static final String EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance = "EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance";
        public static final String EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance = "EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance";
        public static final String EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance_WithFormat = "EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance_WithFormat";
        
        public static final String EFT_OnlineWithdrawal_EPSInstantEFT_BankSystemMaintenance = "EFT_OnlineWithdrawal_EPSInstantEFT_BankSystemMaintenance";
        public static final String EFT_OnlineWithdrawal_FPSInstantEFT_BankSystemMaintenance = "EFT_OnlineWithdrawal_FPSInstantEFT_BankSystemMaintenance";
        
        /**
         * These range keys use the "EFT_" prefix with EPSCO in the middle, unlike the "EPSCO_"
         * keys above. The deposit key also carries an extra "DepositAmount" segment.
         */
        public static final String EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit = "EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit";
        public static final String EFT_OnlineDeposit_DepositAmount_EPSCOLowerToUpperLimit = "EFT_OnlineDeposit_DepositAmount_EPSCOLowerToUpperLimit";
        
        public static final String FPS_OnlineDeposit_BankSystemMaintenance = "FPS_OnlineDeposit_BankSystemMaintenance";
        public static final String FPS_OnlineWithdrawal_BankSystemMaintenance = "FPS_OnlineWithdrawal_BankSystemMaintenance";
        
        /**
         * The deposit-blocked keys come in plain, FPSEnabled and FPSDisabled variants. Only
         * NoAccountOrNoEFT_FPSEnabled has a _WithFormat form, and the LinkingBankAccountDisabled
         * case uses an "EFT_" prefix and "FPSOrEPS" instead of "FPSOrEPSCO".
         */
        public static final String FPS_OnlineDeposit_NoAccountOrNoEFT = "FPS_OnlineDeposit_NoAccountOrNoEFT";
        public static final String FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO = "FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO";
        public static final String FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled = "FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled";
        public static final String FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO_FPSDisabled = "FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO_FPSDisabled";
        public static final String FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled_WithFormat = "FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled_WithFormat";
        public static final String EFT_OnlineDeposit_NotLinkAccountToFPSOrEPS_LinkingBankAccountDisabled = "EFT_OnlineDeposit_NotLinkAccountToFPSOrEPS_LinkingBankAccountDisabled";
        
        /**
         * The FPS minimum key starts with "FPS_", while the range key beside it starts with "EFT_"
         * and includes "DepositAmount".
         */
        public static final String FPS_OnlineDeposit_DepositAmountMinimum = "FPS_OnlineDeposit_DepositAmountMinimum";
        public static final String EFT_OnlineDeposit_DepositAmount_FPSLowerToUpperLimit = "EFT_OnlineDeposit_DepositAmount_FPSLowerToUpperLimit";
        
        public static final String EFT_OnlineDeposit_DepositAmount_Note = "EFT_OnlineDeposit_DepositAmount_Note";
        public static final String EFT_Transaction_Method_EPSInstantDeposit_Minimum = "EFT_Transaction_Method_EPSInstantDeposit_Minimum";
        
        /**
         * EPS transaction-method keys cover deposit, with Minimum and Remark companions, and
         * withdrawal. FPS has the matching set a few lines down.
         */
        public static final String EFT_Transaction_Method_EPSInstantDeposit = "EFT_Transaction_Method_EPSInstantDeposit";
        public static final String EFT_Transaction_Method_EPSInstantDeposit_Remark = "EFT_Transaction_Method_EPSInstantDeposit_Remark";
        public static final String EFT_Transaction_Method_EPSInstantWithdrawal = "EFT_Transaction_Method_EPSInstantWithdrawal";
        
        /**
         * Autopay withdrawal exists with an "EFT_" prefix and a Tips companion here, and again
         * with an "FPS_" prefix below, without Tips.
         */
        public static final String EFT_Transaction_Method_AutopayWithdrawal = "EFT_Transaction_Method_AutopayWithdrawal";
        public static final String EFT_Transaction_Method_AutopayWithdrawalTips = "EFT_Transaction_Method_AutopayWithdrawalTips";
        
        /**
         * Instant deposit and withdrawal keys for FPS exist under both the
         * "FPS_Transaction_Method_" and "EFT_Transaction_Method_FPS" patterns. The two are
         * separate values.
         */
        public static final String FPS_Transaction_Method_InstantDeposit = "FPS_Transaction_Method_InstantDeposit";
        public static final String FPS_Transaction_Method_InstantWithdrawal = "FPS_Transaction_Method_InstantWithdrawal";
        public static final String EFT_Transaction_Method_FPSInstantDeposit = "EFT_Transaction_Method_FPSInstantDeposit";
        public static final String EFT_Transaction_Method_FPSInstantWithdrawal = "EFT_Transaction_Method_FPSInstantWithdrawal";
        
        public static final String FPS_Transaction_Method_AutopayWithdrawal = "FPS_Transaction_Method_AutopayWithdrawal";
        public static final String EFT_Transaction_Method_FPSInstantDeposit_Minimum = "EFT_Transaction_Method_FPSInstantDeposit_Minimum";
        public static final String EFT_Transaction_Method_FPSInstantDeposit_Remark = "EFT_Transaction_Method_FPSInstantDeposit_Remark";
        
        public static final String EFT_OnlineWithdrawal_AutopayLowerToUpperLimit = "EFT_OnlineWithdrawal_AutopayLowerToUpperLimit";
        public static final String EFT_OnlineWithdrawal_FPSLowerToUpperLimit = "EFT_OnlineWithdrawal_FPSLowerToUpperLimit";
        /**
         * The timeout keys are split into FrontendTimeOut and BankTimeOut, for deposit here and
         * withdrawal below. Every value capitalises "TimeOut" mid-word.
         */
        public static final String FPS_OnlineDeposit_FrontendTimeOut = "FPS_OnlineDeposit_FrontendTimeOut";
        public static final String FPS_OnlineDeposit_BankTimeOut = "FPS_OnlineDeposit_BankTimeOut";
        
        public static final String FPS_OnlineWithdrawal_FrontendTimeOut = "FPS_OnlineWithdrawal_FrontendTimeOut";
        public static final String FPS_OnlineWithdrawal_BankTimeOut = "FPS_OnlineWithdrawal_BankTimeOut";
        
        /**
         * The limit messages have separate _Title keys. The monthly deposit limit has one title,
         * while the daily withdrawal limit has a shared title plus one each for the count and
         * amount variants.
         */
        public static final String FPS_OnlineDeposit_ExceedMonthlyLimit = "FPS_OnlineDeposit_ExceedMonthlyLimit";
        public static final String FPS_OnlineDeposit_ExceedMonthlyLimit_Title = "FPS_OnlineDeposit_ExceedMonthlyLimit_Title";
        
        public static final String FPS_OnlineWithdrawal_ExceedDailyCountLimit = "FPS_OnlineWithdrawal_ExceedDailyCountLimit";
        public static final String FPS_OnlineWithdrawal_ExceedDailyAmountLimit = "FPS_OnlineWithdrawal_ExceedDailyAmountLimit";
        public static final String FPS_OnlineWithdrawal_ExceedDailyLimit_Title = "FPS_OnlineWithdrawal_ExceedDailyLimit_Title";
        
        public static final String FPS_OnlineWithdrawal_ExceedDailyAmountLimit_WithFormat = "FPS_OnlineWithdrawal_ExceedDailyAmountLimit_WithFormat";
        public static final String FPS_OnlineWithdrawal_ExceedDailyCountLimit_WithFormat = "FPS_OnlineWithdrawal_ExceedDailyCountLimit_WithFormat";
        
        public static final String FPS_OnlineWithdrawal_ExceedDailyCountLimit_Title = "FPS_OnlineWithdrawal_ExceedDailyCountLimit_Title";
        public static final String FPS_OnlineWithdrawal_ExceedDailyAmountLimit_Title = "FPS_OnlineWithdrawal_ExceedDailyAmountLimit_Title";
            
        /**
         * The incorrect-PIN key pairs a message with a _Title key, as the suspended-service key
         * below does.
         */
        public static final String FPS_OnlineWithdrawal_IncorrectEftServicePin = "FPS_OnlineWithdrawal_IncorrectEftServicePin";
        public static final String FPS_OnlineWithdrawal_IncorrectEftServicePin_Title = "FPS_OnlineWithdrawal_IncorrectEftServicePin_Title";
        
        /**
         * NotRegisterNBA1 has a plain key, an FPSEnabled key and that key's _WithFormat form, so
         * three values cover one condition.
         */
        public static final String FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled = "FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled";
        public static final String FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled_WithFormat = "FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled_WithFormat";
        public static final String FPS_OnlineWithdrawal_NotRegisterNBA1 = "FPS_OnlineWithdrawal_NotRegisterNBA1";
        
        /**
         * The suspended-service message and its _Title are separate keys, like the other title
         * pairs in this group.
         */
        public static final String FPS_OnlineWithdrawal_EftServiceSuspended = "FPS_OnlineWithdrawal_EftServiceSuspended";
        public static final String FPS_OnlineWithdrawal_EftServiceSuspended_Title = "FPS_OnlineWithdrawal_EftServiceSuspended_Title";
        
        

    }
}
