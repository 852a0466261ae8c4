package com.ralritia.hkjcstring;

public final class R {
    private R() {

    }

    public static final class string {
        private string() {

        }

        public static final int EFT_OnlineDeposit_DepositAmount_EPSCOLowerToUpperLimit = 2131820552;

        public static final int EFT_OnlineDeposit_DepositAmount_Note = 2131820554;
        public static final int EFT_OnlineDeposit_DepositAmount_FPSLowerToUpperLimit = 2131820553;
        public static final int EFT_OnlineDeposit_EPSInstantEFT_BankSystemMaintenance = 2131820555;
        public static final int EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance = 2131820556;
        public static final int EFT_OnlineDeposit_FPSInstantEFT_BankSystemMaintenance_WithFormat = 2131820557;
        public static final int EFT_OnlineDeposit_NotLinkAccountToFPSOrEPS_LinkingBankAccountDisabled = 2131820558;
        public static final int EFT_OnlineWithdrawal_AutopayLowerToUpperLimit = 2131820559;

        public static final int EFT_OnlineWithdrawal_EPSCOLowerToUpperLimit = 2131820560;
        public static final int EFT_OnlineWithdrawal_EPSInstantEFT_BankSystemMaintenance = 2131820561;
        public static final int EFT_OnlineWithdrawal_FPSInstantEFT_BankSystemMaintenance = 2131820562;
        public static final int EFT_OnlineWithdrawal_FPSLowerToUpperLimit = 2131820563;
        public static final int EFT_Transaction_Method_AutopayWithdrawal = 2131820564;
        public static final int EFT_Transaction_Method_AutopayWithdrawalTips = 2131820565;
        public static final int EFT_Transaction_Method_EPSInstantDeposit = 2131820566;
        public static final int EFT_Transaction_Method_EPSInstantDeposit_Minimum = 2131820567;
        public static final int EFT_Transaction_Method_EPSInstantDeposit_Remark = 2131820568;
        public static final int EFT_Transaction_Method_EPSInstantWithdrawal = 2131820569;
        public static final int EFT_Transaction_Method_FPSInstantDeposit = 2131820570;
        public static final int EFT_Transaction_Method_FPSInstantDeposit_Minimum = 2131820571;
        public static final int EFT_Transaction_Method_FPSInstantDeposit_Remark = 2131820572;

        public static final int EFT_Transaction_Method_FPSInstantWithdrawal = 2131820573;
        public static final int EPSCO_InstantWithdrawal_ExceedEPSCOLowerToUpperLimit = 2131820574;
        public static final int EPSCO_InstantWithdrawal_ExceedUpperLimit = 2131820575;
        public static final int FPS_InstantWithdrawal_ExceedFPSUpperLimit = 2131820576;
        public static final int FPS_LinkBankAccount_AccountNotSupportFPS = 2131820577;
        public static final int FPS_LinkBankAccount_AccountNotSupportFPS_WithFormat = 2131820578;
        public static final int FPS_LinkBankAccount_AccountNotUpdated = 2131820579;
        public static final int FPS_LinkBankAccount_ApplicationDetails = 2131820580;
        public static final int FPS_LinkBankAccount_InstantFailed = 2131820581;
        public static final int FPS_LinkBankAccount_LinkNBA1InstantSuccess = 2131820582;
        public static final int FPS_LinkBankAccount_LinkNBA2InstantSuccess = 2131820583;
        public static final int FPS_LinkBankAccount_PendingApproval = 2131820584;
        public static final int FPS_LinkBankAccount_PendingApproval_WithFormat = 2131820585;
        public static final int FPS_LinkBankAccount_PendingInstruction = 2131820586;
        public static final int FPS_LinkBankAccount_RejectedReason = 2131820587;
        public static final int FPS_LinkBankAccount_ReviewStatusNBA1LinkSuccess = 2131820588;
        public static final int FPS_LinkBankAccount_ReviewStatusNBA2LinkSuccess = 2131820589;
        public static final int FPS_LinkBankAccount_ReviewStatusPendingApproval = 2131820590;
        public static final int FPS_LinkBankAccount_ReviewStatusPendingApproval_WithFormat = 2131820591;
        public static final int FPS_LinkBankAccount_WithoutBankAccount = 2131820592;
        public static final int FPS_LinkBankAccount_WithoutBankAccount1 = 2131820593;
        public static final int FPS_LinkBankAccount_WithoutBankAccount2 = 2131820594;
        public static final int FPS_LinkBankAccount_WithoutBankAccount_WithFormat = 2131820595;

        public static final int FPS_OnlineDeposit_BankSystemMaintenance = 2131820596;
        public static final int FPS_OnlineDeposit_BankTimeOut = 2131820597;
        public static final int FPS_OnlineDeposit_DepositAmountMinimum = 2131820598;
        public static final int FPS_OnlineDeposit_ExceedMonthlyLimit = 2131820599;
        public static final int FPS_OnlineDeposit_ExceedMonthlyLimit_Title = 2131820600;
        public static final int FPS_OnlineDeposit_FrontendTimeOut = 2131820601;
        public static final int FPS_OnlineDeposit_NoAccountOrNoEFT = 2131820602;
        public static final int FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled = 2131820603;
        public static final int FPS_OnlineDeposit_NoAccountOrNoEFT_FPSEnabled_WithFormat = 2131820604;
        public static final int FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO = 2131820605;
        public static final int FPS_OnlineDeposit_NotLinkAccountToFPSOrEPSCO_FPSDisabled = 2131820606;
        public static final int FPS_OnlineWithdrawal_BankSystemMaintenance = 2131820607;
        public static final int FPS_OnlineWithdrawal_BankTimeOut = 2131820608;
        public static final int FPS_OnlineWithdrawal_EftServiceSuspended = 2131820609;
        public static final int FPS_OnlineWithdrawal_EftServiceSuspended_Title = 2131820610;
        public static final int FPS_OnlineWithdrawal_ExceedDailyAmountLimit = 2131820611;
        public static final int FPS_OnlineWithdrawal_ExceedDailyAmountLimit_Title = 2131820612;
        public static final int FPS_OnlineWithdrawal_ExceedDailyAmountLimit_WithFormat = 2131820613;
        public static final int FPS_OnlineWithdrawal_ExceedDailyCountLimit = 2131820614;
        public static final int FPS_OnlineWithdrawal_ExceedDailyCountLimit_Title = 2131820615;
        public static final int FPS_OnlineWithdrawal_ExceedDailyCountLimit_WithFormat = 2131820616;
        public static final int FPS_OnlineWithdrawal_ExceedDailyLimit_Title = 2131820617;

        public static final int FPS_OnlineWithdrawal_FrontendTimeOut = 2131820618;
        public static final int FPS_OnlineWithdrawal_IncorrectEftServicePin = 2131820619;
        public static final int FPS_OnlineWithdrawal_IncorrectEftServicePin_Title = 2131820620;
        public static final int FPS_OnlineWithdrawal_NotRegisterNBA1 = 2131820621;
        public static final int FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled = 2131820622;
        public static final int FPS_OnlineWithdrawal_NotRegisterNBA1_FPSEnabled_WithFormat = 2131820623;
        public static final int FPS_Transaction_Method_AutopayWithdrawal = 2131820624;
        public static final int FPS_Transaction_Method_InstantDeposit = 2131820625;
        public static final int FPS_Transaction_Method_InstantWithdrawal = 2131820626;

        public static final int Account_DeAssociate_Error409 = 2131820548;
        public static final int FP_AOS_FingerprintAuthDisabled_90015_90025 = 2131820627;
        public static final int FP_AOS_FingerprintAuthNotEnabled = 2131820628;
        public static final int FP_AOS_FingerprintLogin_AttemptsFailedReminder = 2131820629;
        public static final int FP_AOS_FingerprintLogin_ExceedMaxAttemptsLocked = 2131820630;
        public static final int FP_AOS_FingerprintReAuth_90015_90025 = 2131820631;
        public static final int FP_AOS_FingerprintVerify_ExceedMaxAttemptsTerminated = 2131820632;
        public static final int FP_ActivateFaceID_OTPSendFailed = 2131820633;
        public static final int FP_ActivateFingerprint_OTPSendFailed = 2131820634;
        public static final int FP_BiometricAuthTurnOffOnOS = 2131820635;

        public static final int FP_BlockAnotherUserToDeactivateFaceID = 2131820636;
        public static final int FP_BlockAnotherUserToDeactivateFingerprint = 2131820637;
        public static final int FP_DeviceJailbrokenOrRooted_FaceIDAuthDisabled = 2131820638;
        public static final int FP_DeviceJailbrokenOrRooted_FingerprintAuthDisabled = 2131820639;
        public static final int FP_FaceIDAuthActivateAgain_AuthExpired = 2131820640;
        public static final int FP_FaceIDAuthActivateAgain_BiometricDataChanged = 2131820641;
        public static final int FP_FaceIDAuthActivateAgain_LoginInfoChanged = 2131820642;
        public static final int FP_FaceIDAuthNote_eWalletOff = 2131820643;
        public static final int FP_FaceIDAuthNote_eWalletOn = 2131820644;
        public static final int FP_FaceID_SwitchOff = 2131820645;
        public static final int FP_FingerprintAuthActivateAgain_AuthExpired = 2131820646;
        public static final int FP_FingerprintAuthActivateAgain_BiometricDataChanged = 2131820647;
        public static final int FP_FingerprintAuthActivateAgain_LoginInfoChanged = 2131820648;
        public static final int FP_FingerprintAuthNote_eWalletOff = 2131820649;
        public static final int FP_FingerprintAuthNote_eWalletOn = 2131820650;
        public static final int FP_Fingerprint_SwitchOff = 2131820651;
        public static final int FP_OTPSendFailedTips_FullBettingAccount = 2131820652;
        public static final int FP_OTPSendFailedTips_eWalletAccount = 2131820653;
        public static final int FP_iOS_FaceIDAuthNotEnabled = 2131820654;
        public static final int FP_iOS_FaceIDLogin_ExceedMaxAttemptsLocked = 2131820655;
        public static final int FP_iOS_FingerprintAuthNotEnabled = 2131820656;
        public static final int FP_iOS_FingerprintLogin_AttemptsFailedReminder = 2131820657;
        public static final int FP_iOS_FingerprintLogin_ExceedMaxAttemptsLocked = 2131820658;
        public static final int FP_iOS_FingerprintVerify_ExceedMaxAttemptsTerminated = 2131820659;
        public static final int LOCAL_ONLY = 2131820660;
        public static final int Outbound_CoupleGroupingRemark = 2131820661;
        public static final int Outbound_CoupleGroupingTableHeader = 2131820662;
        public static final int Outbound_LocalPool = 2131820663;
        public static final int Outbound_LocalPools = 2131820664;
        public static final int Outbound_Note = 2131820665;
        public static final int Outbound_OutboundComminglePool = 2131820666;
        public static final int Outbound_OutboundComminglePoolReference = 2131820667;
        public static final int Outbound_OutboundComminglePoolReference_Place = 2131820668;
        public static final int Outbound_OutboundComminglePoolReferences = 2131820669;
        public static final int Outbound_OutboundComminglePool_Win_Place = 2131820670;
        public static final int Outbound_OutboundUnCommingled = 2131820671;
        public static final int Outbound_Place = 2131820672;
        public static final int Outbound_PoolInvestment = 2131820673;
        public static final int Outbound_ResultDividend = 2131820674;

        public static final int Outbound_ResultDividend_CoupleGroupingRemark = 2131820675;
        public static final int Outbound_ResultDividends = 2131820676;
        public static final int Outbound_SameOwner = 2131820677;
        public static final int Outbound_Win = 2131820678;
        public static final int Outbound_WinAndPlace = 2131820679;
        public static final int eWallet_AOS_WithdrawalReAuth_FingerprintAttemptsFailed = 2131820860;
        public static final int eWallet_AccountUpgrade = 2131820861;

        public static final int eWallet_AccountUpgrade_LaterBtn = 2131820862;
        public static final int eWallet_AccountUpgrade_Title = 2131820863;
        public static final int eWallet_AccountUpgrade_UpgradeBtn = 2131820864;
        public static final int eWallet_CashWithdrawal_OTPSendFailedTips_FullBettingAccount = 2131820865;
        public static final int eWallet_CashWithdrawal_OTPSendFailedTips_eWalletAccount = 2131820866;
        public static final int eWallet_CashWithdrawal_OTPSendFailed_FullBettingAccount = 2131820867;
        public static final int eWallet_CashWithdrawal_OTPSendFailed_eWalletAccount = 2131820868;
        public static final int eWallet_LinkBankAccount_OTPSendFailedTips_FullBettingAccount = 2131820869;
        public static final int eWallet_LinkBankAccount_OTPSendFailedTips_eWalletAccount = 2131820870;
        public static final int eWallet_LinkBankAccount_OTPSendFailed_FullBettingAccount = 2131820871;
        public static final int eWallet_LinkBankAccount_OTPSendFailed_eWalletAccount = 2131820872;
        public static final int eWallet_QRCodeExpired = 2131820873;
        public static final int eWallet_QRCodeFailed = 2131820874;
        public static final int eWallet_ReAuthEWalletAccounts = 2131820875;
        public static final int eWallet_ReAuthFullBettingAccounts = 2131820876;

        public static final int eWallet_TransactionDetailsRetrieve = 2131820877;
        public static final int eWallet_TransactionNotReceived = 2131820878;
        public static final int eWallet_TransactionTimeOut = 2131820879;
        public static final int eWallet_TransactionUnknown = 2131820880;
        public static final int eWallet_iOS_WithdrawalReAuth_FaceIDAttemptsFailed = 2131820881;
        public static final int eWallet_iOS_WithdrawalReAuth_FingerprintAttemptsFailed = 2131820882;
        public static final int schedule = 2131821308;
    }

    public static final class drawable {
        private drawable() {

        }
        public static final int res_test = 2131230941;
    }

    public static final class id {
        private id() {

        }
        public static final int framework_commonlib_fontmanager_default = 2131297037;
        public static final int framework_commonlib_fontmanager_not_update_size = 2131297038;
    }

}
