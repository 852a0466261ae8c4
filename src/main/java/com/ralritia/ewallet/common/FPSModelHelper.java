/*
 * Static helpers for the FPS and EFT screens. The first group reads the FPS model from the account
 * service held by the shared EWalletProvider instance and returns a default when the service or
 * model is missing. The second group classifies a BankAccount or BetAccount by its eDDA status,
 * FPS status, setup, deposit and withdrawal flags, and masks account and phone numbers for
 * display. The translate methods turn deposit, withdrawal and EFT responses into an
 * EWalletTransactionResult. The predicates near the end test the errorCode, subErrorCode,
 * tranStatus and timeoutType values those translations set, so they match only results built that
 * way.
 */
package com.ralritia.ewallet.common;

import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.EWalletTransactionResult;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.ewallet.common.model.xml.EFTNumber;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.CollectionUtils;
import com.ralritia.utils.StringUtils;

public class FPSModelHelper {
    
    /**
     * Joins lastName, a space and firstName from the current FPS model. Returns an empty string
     * when the account service or the model is missing.
     */
    public static String getFullName() {
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return "";
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return "";
        }
        return fpsModel.lastName + " " + fpsModel.firstName;
    }
    
    /**
     * A missing service or model counts as having no bank account. One present NBA, primary or
     * secondary, is enough to return false.
     */
    public static boolean isNotAnyBankAccount() {
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return true;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return true;
        }
        if (fpsModel.primaryNBA == null && fpsModel.secondaryNBA == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks only secondaryNBA. A missing service or model counts as empty, so this returns true
     * before any model is loaded.
     */
    public static boolean isNBA2Empty() {
        
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return true;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return true;
        }
        if (fpsModel.secondaryNBA == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Mirror of isNBA2Empty for primaryNBA, with the same true result when the service or model is
     * missing.
     */
    public static boolean isNBA1Empty() {
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return true;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return true;
        }
        if (fpsModel.primaryNBA == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the NBA whose type text equals bankType, or null when bankType is empty, the service
     * or model is missing, or neither NBA matches.
     */
    public static EWalletAccountNBA getNBAByBankNumber(final String bankType) {
        HKJCLogger.info("bankType is " + bankType, "FPSModelHelper", "getNBAByBankNumber");
        if (StringUtils.isEmpty(bankType)) {
            return null;
        }
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return null;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return null;
        }
        // The type is turned into text by concatenation, so bankType must equal that text exactly.
        // Primary is tested first, so if both NBAs have the same type the primary one is returned.
        if (fpsModel.primaryNBA != null && bankType.equals(fpsModel.primaryNBA.type + "")) {
            return fpsModel.primaryNBA;
        }
        if (fpsModel.secondaryNBA != null && bankType.equals(fpsModel.secondaryNBA.type + "")) {
            return fpsModel.secondaryNBA;
        }
        return null;
    }
    
    /**
     * hide account num
     */
    public static String hideAccountNum(final String sourceNum) {
        if (StringUtils.isEmpty(sourceNum)) {
            return "";
        }
        // Five or fewer characters are returned as is, because keeping three at the front and two
        // at the end would leave nothing to mask.
        if (sourceNum.length() <= 5) {
            return sourceNum;
        }
        final StringBuilder resultBuilder = new StringBuilder();
        final char[] strs = sourceNum.toCharArray();
        // Keeps indices 0 to 2 and the last two characters and replaces the rest with '*'. For
        // example "123456789" becomes "123****89" and "123456" becomes "123*56".
        for (int i = 0; i < strs.length; i++) {
            if (i < 3) {// top 3
                resultBuilder.append(strs[i]);
            } else {
                if (i >= strs.length - 2) {// last two
                    resultBuilder.append(strs[i]);
                } else {// hide
                    resultBuilder.append("*");
                }
            }
        }
        return resultBuilder.toString();
    }
    
    /**
     * hide phone num
     */
    public static String hidePhoneNum(final String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            return "";
        }
        // Four or fewer characters are returned unmasked, because the last four are always shown.
        if (phoneNum.length() <= 4) {
            return phoneNum;
        }
        final StringBuilder resultBuilder = new StringBuilder();
        // line holds the index of the first '-', or -1 when there is none, so without a dash the
        // first branch below keeps nothing.
        int line = -1;
        if (phoneNum.contains("-")) {
            line = phoneNum.indexOf("-");
        }
        final char[] strs = phoneNum.toCharArray();
        // Keeps everything up to and including the first dash and the last four characters, and
        // writes 'X' for the rest. For example "852-91234567" becomes "852-XXXX4567" and
        // "91234567" becomes "XXXX4567".
        for (int i = 0; i < strs.length; i++) {
            if (i <= line) {// the line + front num no need hide
                resultBuilder.append(strs[i]);
            } else {
                if (i >= strs.length - 4) {// last four
                    resultBuilder.append(strs[i]);
                } else {// hide
                    resultBuilder.append("X");
                }
            }
        }
        return resultBuilder.toString();
    }
    
    /**
     * Null or unrecognised codes fall through to "Available", the same as "NO".
     */
    public static String getBankAccountStatusString(final String eddaStatus) {
        String status = "Available";
        if ("NO".equals(eddaStatus)) {
            status = "Available";
        } else if ("AP".equals(eddaStatus)) {
            status = "Linked";
        } else if ("IP".equals(eddaStatus)) {
            status = "Pending";
        } else if ("RJ".equals(eddaStatus)) {
            status = "Failed";
        }
        return status;
    }
    
    /**
     * Same code mapping as getBankAccountStatusString, giving an image key; null or unknown codes
     * give the available key.
     */
    public static String getBankAccountStatusImageKy(final String eddaStatus) {
        String imageId = "eWallet_FPS_available";
        if ("NO".equals(eddaStatus)) {
            imageId = "eWallet_FPS_available";
        } else if ("AP".equals(eddaStatus)) {
            imageId = "eWallet_FPS_bound";
        } else if ("IP".equals(eddaStatus)) {
            imageId = "eWallet_FPS_pending";
        } else if ("RJ".equals(eddaStatus)) {
            imageId = "eWallet_FPS_failed";
        }
        return imageId;
    }
    
    /**
     * Only "NO" and unrecognised codes give the gray background; "AP", "IP" and "RJ" all give the
     * blue one.
     */
    public static int getBankAccountBackgroundColor(final String eddaStatus) {
        int bgColorId = R.color.deep_gray_back;
        if ("NO".equals(eddaStatus)) {
            bgColorId = R.color.deep_gray_back;
        } else if ("AP".equals(eddaStatus)) {
            bgColorId = R.color.blue_background;
        } else if ("IP".equals(eddaStatus)) {
            bgColorId = R.color.blue_background;
        } else if ("RJ".equals(eddaStatus)) {
            bgColorId = R.color.blue_background;
        }
        return bgColorId;
    }
    
    /**
     * A null account counts as disabled. Otherwise returns true only when the eDDA status is "NO"
     * and the eDDA setup flag is "N". A null status or setup element gives false.
     */
    public static boolean isDisableFPSLink(final BankAccount bankAccount) {
        if (bankAccount == null) {
            return true;
        }
        if (bankAccount.geteDDAStatus() != null && "NO".equals(bankAccount.geteDDAStatus().getmEDDAStatus())) {
            if (bankAccount.geteDDASetup() != null && "N".equals(bankAccount.geteDDASetup().getmEDDASetup())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same shape as isDisableFPSLink, but the setup flag must be "U"; a null account also gives
     * true.
     */
    public static boolean isFPSUnsupportedLink(final BankAccount bankAccount) {
        if (bankAccount == null) {
            return true;
        }
        if (bankAccount.geteDDAStatus() != null && "NO".equals(bankAccount.geteDDAStatus().getmEDDAStatus())) {
            if (bankAccount.geteDDASetup() != null && "U".equals(bankAccount.geteDDASetup().getmEDDASetup())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike the two checks above, a null account gives false here. Returns true only when the FPS
     * status is "0" and the eDDA status is "NO".
     */
    public static boolean isFPSOfflineForLink(final BankAccount bankAccount) {
        if (bankAccount == null) {
            return false;
        }
        if (bankAccount.getFpsStatus() != null && "0".equals(bankAccount.getFpsStatus().getmFPSStatus())
                && bankAccount.geteDDAStatus() != null
                && "NO".equals(bankAccount.geteDDAStatus().getmEDDAStatus())) {
            return true;
        }
        return false;
    }
    
    /**
     * Looks only at the first two bank accounts, so later entries never affect the result. Returns
     * true when either of them has FPS status "1". A short list, a null entry or a null status
     * makes that side false rather than throwing.
     */
    public static boolean isFPSProcessON(final BetAccount betAccount) {
        if (betAccount == null) {
            return false;
        }
        final boolean isFPSOneProcessON =
                betAccount.getBankAccount() != null
                        && betAccount.getBankAccount().size() > 0
                        && betAccount.getBankAccount().get(0) != null
                        && betAccount.getBankAccount().get(0).getFpsStatus() != null
                        && "1".equals(betAccount.getBankAccount().get(0).getFpsStatus().getmFPSStatus());
        final boolean isFPSTwoProcessON =
                betAccount.getBankAccount() != null
                        && betAccount.getBankAccount().size() > 1
                        && betAccount.getBankAccount().get(1) != null
                        && betAccount.getBankAccount().get(1).getFpsStatus() != null
                        && "1".equals(betAccount.getBankAccount().get(1).getFpsStatus().getmFPSStatus());
        
        return isFPSOneProcessON || isFPSTwoProcessON;
        
    }
    
    /**
     * Returns true only when the deposit flag is exactly "Y". A null account, a null element or
     * any other value gives false.
     */
    public static boolean isFPSDepositEnable(final BankAccount bankAccount) {
        if (bankAccount != null && bankAccount.getDeposit() != null
                && !StringUtils.isEmpty(bankAccount.getDeposit().getmDeposit())
                && "Y".equals(bankAccount.getDeposit().getmDeposit())) {
            return true;
        }
        return false;
    }
    
    /**
     * Linked means eDDA status "AP", the same code getBankAccountStatusString shows as "Linked".
     */
    public static boolean isFPSLinked(final BankAccount bankAccount) {
        if (bankAccount != null && bankAccount.geteDDAStatus() != null
                && !StringUtils.isEmpty(bankAccount.geteDDAStatus().getmEDDAStatus())
                && "AP".equals(bankAccount.geteDDAStatus().getmEDDAStatus())) {
            return true;
        }
        return false;
    }
    
    /**
     * Each nested element is first read into a local, which is null when the element is missing,
     * so the equals checks below need no further null guards.
     */
    public static boolean isFPSSysMaintenance(final BankAccount bankAccount) {
        if (bankAccount == null) {
            return false;
        }
        final String mEDDAStatus =
                bankAccount.geteDDAStatus() != null ? bankAccount.geteDDAStatus().getmEDDAStatus() : null;
        final String mDeposit = bankAccount.getDeposit() != null ? bankAccount.getDeposit().getmDeposit() : null;
        final String mFPSStatus = bankAccount.getFpsStatus() != null ? bankAccount.getFpsStatus().getmFPSStatus() : null;
        
        // Two cases count as maintenance. The first is linked ("AP") with deposit "N" while FPS
        // status is "1". The second is FPS status "0" whatever the other fields hold.
        if ("AP".equals(mEDDAStatus) && "N".equals(mDeposit) && "1".equals(mFPSStatus)) {
            return true;
        }
        if ("0".equals(mFPSStatus)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true when either argument is null. Otherwise nothing inside nba is read. Only the
     * bank account's eDDA status, FPS status and setup flag, plus the config switch, decide the
     * result, which is logged before it is returned.
     */
    public static boolean isSupportFPSLink(final EWalletAccountNBA nba, final BankAccount bankAccount) {
        boolean isSupportLink = false;
        if (nba != null && bankAccount != null) {
            final String mEDDAStatus =
                    bankAccount.geteDDAStatus() != null ? bankAccount.geteDDAStatus().getmEDDAStatus() : null;
            final String mFPSStatus =
                    bankAccount.getFpsStatus() != null ? bankAccount.getFpsStatus().getmFPSStatus() : null;
            final String mEDDASetup =
                    bankAccount.geteDDASetup() != null ? bankAccount.geteDDASetup().getmEDDASetup() : null;
            // The switch counts as off when the provider or its config is null.
            boolean isShowLinkBankButton =
                    EWalletProvider.getInstance() != null && EWalletProvider.getInstance().getConfig() != null ? EWalletProvider
                            .getInstance().getConfig().isFPSLinkBankEnable() : false;
            // First rule: eDDA status "NO", "RJ" or "IP" with FPS status "1". Second rule: status
            // "NO" with setup "Y" and the switch on, which lets an account whose FPS status is not
            // "1" still qualify. For example, status "AP" with FPS status "1" matches neither rule
            // and returns false.
            if (("NO".equals(mEDDAStatus) || "RJ".equals(mEDDAStatus) || "IP".equals(mEDDAStatus))
                    && "1".equals(mFPSStatus)) {
                isSupportLink = true;
            } else if ("NO".equals(mEDDAStatus) && "Y".equals(mEDDASetup) && isShowLinkBankButton) {
                isSupportLink = true;
            }
        } else {
            isSupportLink = true; // support FPS link by default
        }
        HKJCLogger.debug("isSupportLink is " + isSupportLink + ",nba is " + nba + ",bankAccount is " + bankAccount,
                "FPSModelHelper", "isSupportFPSLink");
        return isSupportLink;
    }
    
    public static boolean isSupportFPSLink(final BankAccount bankAccount) {
        // Passes a fresh non-null EWalletAccountNBA, so the nba null check always passes. The
        // result then depends on bankAccount alone, and a null account still gives true.
        return isSupportFPSLink(new EWalletAccountNBA(), bankAccount);
    }
    
    /**
     * Returns true only when the withdrawal flag is exactly "Y"; anything else, including a
     * missing element, gives false.
     */
    public static boolean isFPSWithdrawalEnable(final BankAccount bankAccount) {
        if (bankAccount != null && bankAccount.getWithdrawal() != null
                && !StringUtils.isEmpty(bankAccount.getWithdrawal().getmWithdrawal())
                && "Y".equals(bankAccount.getWithdrawal().getmWithdrawal())) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the first account, in list order, whose type text equals bankType. Null entries and
     * null types are skipped. An empty bankType, a null betAccount or an empty list gives null.
     */
    public static BankAccount getBankAccountByBankNumber(final BetAccount betAccount, final String bankType) {
        HKJCLogger.info("bankType is " + bankType, "FPSModelHelper", "getBankAccountByBankNumber");
        if (StringUtils.isEmpty(bankType)) {
            return null;
        }
        if (betAccount != null && CollectionUtils.isNotEmpty(betAccount.getBankAccount())) {
            for (final BankAccount bankAccount : betAccount.getBankAccount()) {
                
                if (bankAccount != null && bankAccount.getBankAccountType() != null) {
                    if (bankType.equals(bankAccount.getBankAccountType().getmBankAccountType())) {
                        return bankAccount;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Same lookup as getBankAccountByBankNumber, but it walks the account array nested in an eDDA
     * setup response. Each level of that nesting is null-checked, and accounts whose type text is
     * empty are skipped.
     */
    public static BankAccount getBankAccountByBankNumberFromEDDASetup(final FPSeDDASetup fpsEddaSetup,
            final String bankType) {
        if (StringUtils.isEmpty(bankType)) {
            return null;
        }
        
        if (fpsEddaSetup != null && fpsEddaSetup.getBettingAccount() != null
                && fpsEddaSetup.getBettingAccount().getBankAccounts() != null
                && fpsEddaSetup.getBettingAccount().getBankAccounts().getBankAccountArr() != null) {
            for (int i = 0; i < fpsEddaSetup.getBettingAccount().getBankAccounts().getBankAccountArr().size(); i++) {
                
                final BankAccount bankAccount =
                        fpsEddaSetup.getBettingAccount().getBankAccounts().getBankAccountArr().get(i);
                if (bankAccount != null && bankAccount.getBankAccountType() != null
                        && !StringUtils.isEmpty(bankAccount.getBankAccountType().getmBankAccountType())
                        && !StringUtils.isEmpty(bankType)) {
                    if (bankAccount.getBankAccountType().getmBankAccountType().equals(bankType)) {
                        return bankAccount;
                    }
                }
            }
        }
        return null;
    }
    
    public static boolean isEFTEnable() {
        // Returns true when either NBA has activation "1". Each side is false when the service,
        // the model or that NBA is missing.
        return isNBA1EFTEnable() || isNBA2EFTEnable();
    }
    
    public static boolean isShowMore() {
        final IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        // Returns false when no config is available.
        return config != null && config.isTransactionMethodShowMore();
    }
    
    public static boolean isNBA1EFTEnable() {
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return false;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return false;
        }
        // A null primaryNBA gives false without calling isNBAEFTEnable, which reads the NBA's
        // field directly.
        return fpsModel.primaryNBA != null ? isNBAEFTEnable(fpsModel.primaryNBA) : false;
    }
    
    public static boolean isNBA2EFTEnable() {
        final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return false;
        }
        final EWalletFPSModel fpsModel = accountService.getFPSModel();
        if (fpsModel == null) {
            return false;
        }
        return fpsModel.secondaryNBA != null ? isNBAEFTEnable(fpsModel.secondaryNBA) : false;
        
    }
    
    public static boolean isNBAEFTEnable(final EWalletAccountNBA nba) {
        // nba must be non-null because its activation field is read directly; both callers above
        // check this first. Only the exact text "1" counts as enabled.
        return !StringUtils.isEmpty(nba.activation) && nba.activation.equals("1");
    }
    
    /**
     * Builds the result in stages, and each later stage can overwrite an earlier one. It maps the
     * flat errCode and errSubCode pair first, then the nested ErrorCode element, then the nested
     * ErrorSubCode, which is used only if no sub code was set yet.
     */
    public static EWalletTransactionResult translateFromFPSDeposit(final FPSDeposit fpsDeposit) {
        if (fpsDeposit == null) {
            return null;
        }
        
        final EWalletTransactionResult transactionResult = new EWalletTransactionResult();
        // errCode "1" with sub code "2002" or "99" keeps errorCode "1" and records the sub code;
        // isBankTimeout and isBankSystemMaintenance test this pair. Other sub codes that
        // AccountHelper accepts as a login status go to setErrCode, and the errorCode field is not
        // set at this stage.
        if ("1".equals(fpsDeposit.getErrCode())) {
            if ("2002".equals(fpsDeposit.getErrSubCode()) || "99".equals(fpsDeposit.getErrSubCode())) {// translate 2002 and 99 to 1
                transactionResult.errorCode = "1";
                transactionResult.subErrorCode = fpsDeposit.getErrSubCode();
            } else {
                if (AccountHelper.isLoginStatusValid(fpsDeposit.getErrSubCode())) {
                    transactionResult.setErrCode(fpsDeposit.getErrSubCode());
                } else {
                    transactionResult.errorCode = fpsDeposit.getErrCode();
                    transactionResult.setErrCode(fpsDeposit.getErrCode());
                }
            }
        } else {
            transactionResult.errorCode = fpsDeposit.getErrCode();
            transactionResult.setErrCode(fpsDeposit.getErrCode());
        }
        transactionResult.setErrMsg(fpsDeposit.getErrMsg());
        // When present, the nested ErrorCode replaces whatever errorCode was set above, using the
        // same 2002/99 rule. For example, errCode "0" with ErrorCode "2002" ends as errorCode "1"
        // with subErrorCode "2002".
        if (fpsDeposit.getErrorCode() != null) {
            final String errorCode = fpsDeposit.getErrorCode().getmErrorCode();
            if ("2002".equals(errorCode) || "99".equals(errorCode)) {// translate 2002 and 99 to 1
                transactionResult.errorCode = "1";
                transactionResult.subErrorCode = errorCode;
            } else {
                transactionResult.errorCode = errorCode;
            }
        }
        // This runs after the mapping above, so a sub code already taken from 2002 or 99 is not
        // overwritten by the nested ErrorSubCode.
        if (fpsDeposit.getErrorSubCode() != null && StringUtils.isEmpty(transactionResult.subErrorCode)) {
            transactionResult.subErrorCode = fpsDeposit.getErrorSubCode().getmErrorSubCode();
        }
        if (fpsDeposit.getErrorType() != null) {
            transactionResult.errorType = fpsDeposit.getErrorType().getmErrorType();
        }
        if (fpsDeposit.getServiceChargeAmt() != null) {
            transactionResult.serviceCharge = fpsDeposit.getServiceChargeAmt().getmServiceChargeAmt();
        }
        if (fpsDeposit.getTransAmt() != null) {
            transactionResult.amount = fpsDeposit.getTransAmt().getmTransAmt();
        }
        if (fpsDeposit.getTransStatus() != null) {
            transactionResult.tranStatus = fpsDeposit.getTransStatus().getmTransStatus();
        }
        if (fpsDeposit.getTransId() != null) {
            transactionResult.referenceNo = fpsDeposit.getTransId().getmTransId();
        }
        // Picks the Chinese or the default user message according to the config's language. When
        // config is null, rejectedReason is left unassigned. When config is present but that
        // message element is missing, rejectedReason becomes an empty string.
        final IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        String message = "";
        if (config != null) {
            if (config.isChinese()) {
                if (fpsDeposit.getUserMessageTC() != null) {
                    message = fpsDeposit.getUserMessageTC().getContent();
                }
            } else {
                if (fpsDeposit.getUserMessage() != null) {
                    message = fpsDeposit.getUserMessage().getContent();
                }
            }
            transactionResult.rejectedReason = message;
        }
        transactionResult.setBalance(fpsDeposit.getBalance());
        return transactionResult;
    }
    
    /**
     * Same staged mapping as translateFromFPSDeposit, but sub codes "62" and "64" are also folded
     * into errorCode "1", so the daily-limit checks below can match withdrawal results.
     */
    public static EWalletTransactionResult translateFromFPSWithdrawal(final FPSWithdrawal fpsWithdrawal) {
        if (fpsWithdrawal == null) {
            return null;
        }
        
        final EWalletTransactionResult transactionResult = new EWalletTransactionResult();
        if ("1".equals(fpsWithdrawal.getErrCode())) {
            if ("62".equals(fpsWithdrawal.getErrSubCode()) || "64".equals(fpsWithdrawal.getErrSubCode())
                    || "2002".equals(fpsWithdrawal.getErrSubCode()) || "99".equals(fpsWithdrawal.getErrSubCode())) {// translate 62, 64, 2002 and 99 to 1
                transactionResult.errorCode = "1";
                transactionResult.subErrorCode = fpsWithdrawal.getErrSubCode();
            } else {
                if (AccountHelper.isLoginStatusValid(fpsWithdrawal.getErrSubCode())) {
                    transactionResult.setErrCode(fpsWithdrawal.getErrSubCode());
                } else {
                    transactionResult.errorCode = fpsWithdrawal.getErrCode();
                    transactionResult.setErrCode(fpsWithdrawal.getErrCode());
                }
            }
        } else {
            transactionResult.errorCode = fpsWithdrawal.getErrCode();
            transactionResult.setErrCode(fpsWithdrawal.getErrCode());
        }
        transactionResult.setErrMsg(fpsWithdrawal.getErrMsg());
        if (fpsWithdrawal.getErrorCode() != null) {
            final String errorCode = fpsWithdrawal.getErrorCode().getmErrorCode();
            // The nested ErrorCode uses the same four-code list as the flat mapping above and
            // overrides it when present.
            if ("62".equals(errorCode) || "64".equals(errorCode) || "2002".equals(errorCode)
                    || "99".equals(errorCode)) {// translate 62, 64, 2002 and 99 to 1
                transactionResult.errorCode = "1";
                transactionResult.subErrorCode = errorCode;
            } else {
                transactionResult.errorCode = errorCode;
            }
        }
        if (fpsWithdrawal.getErrorSubCode() != null && StringUtils.isEmpty(transactionResult.subErrorCode)) {
            transactionResult.subErrorCode = fpsWithdrawal.getErrorSubCode().getmErrorSubCode();
        }
        if (fpsWithdrawal.getErrorType() != null) {
            transactionResult.errorType = fpsWithdrawal.getErrorType().getmErrorType();
        }
        if (fpsWithdrawal.getServiceChargeAmt() != null) {
            transactionResult.serviceCharge = fpsWithdrawal.getServiceChargeAmt().getmServiceChargeAmt();
        }
        if (fpsWithdrawal.getTransAmt() != null) {
            transactionResult.amount = fpsWithdrawal.getTransAmt().getmTransAmt();
        }
        // Also copies the timeout type, which isFrontendTimeout reads; this is the only
        // translation here that sets it.
        if (fpsWithdrawal.getTransStatus() != null) {
            transactionResult.tranStatus = fpsWithdrawal.getTransStatus().getmTransStatus();
            transactionResult.timeoutType = fpsWithdrawal.getTransStatus().getmTimeoutType();
        }
        if (fpsWithdrawal.getTransId() != null) {
            transactionResult.referenceNo = fpsWithdrawal.getTransId().getmTransId();
        }
        // Unlike the deposit version, rejectedReason is always assigned here and becomes empty
        // when config is null.
        final IEWalletConfig config = EWalletProvider.getInstance().getConfig();
        String message = "";
        if (config != null) {
            if (config.isChinese()) {
                if (fpsWithdrawal.getUserMessageTC() != null) {
                    message = fpsWithdrawal.getUserMessageTC().getContent();
                }
            } else {
                if (fpsWithdrawal.getUserMessage() != null) {
                    message = fpsWithdrawal.getUserMessage().getContent();
                }
            }
        }
        transactionResult.rejectedReason = message;
        transactionResult.setBalance(fpsWithdrawal.getBalance());
        return transactionResult;
    }
    
    /**
     * Adds "2003" and "2004" to the sub codes folded into errorCode "1". The transaction status is
     * derived from errCode, and there is no nested ErrorCode stage as in the FPS translations.
     */
    public static EWalletTransactionResult translateFromEFTTransaction(final EFTTransaction eftTransaction) {
        if (eftTransaction == null) {
            return null;
        }
        
        final boolean isChinese = EWalletProvider.getInstance().getConfig().isChinese();
        final EWalletTransactionResult transactionResult = new EWalletTransactionResult();
        if ("1".equals(eftTransaction.getErrCode())) {
            if ("62".equals(eftTransaction.getErrSubCode()) || "64".equals(eftTransaction.getErrSubCode())
                    || "2002".equals(eftTransaction.getErrSubCode()) || "99".equals(eftTransaction.getErrSubCode())
                    || "2003".equals(eftTransaction.getErrSubCode()) || "2004".equals(eftTransaction.getErrSubCode())) {// translate 62, 64, 2002, 99, 2003, 2004 to 1
                transactionResult.errorCode = "1";
                transactionResult.subErrorCode = eftTransaction.getErrSubCode();
            } else {
                if (AccountHelper.isLoginStatusValid(eftTransaction.getErrSubCode())) {
                    transactionResult.setErrCode(eftTransaction.getErrSubCode());
                } else {
                    transactionResult.errorCode = eftTransaction.getErrCode();
                    transactionResult.setErrCode(eftTransaction.getErrCode());
                }
            }
        } else {
            transactionResult.errorCode = eftTransaction.getErrCode();
            transactionResult.setErrCode(eftTransaction.getErrCode());
        }
        transactionResult.setErrMsg(eftTransaction.getErrMsg());
        // hardcode here for eft.
        if (eftTransaction.getInvestment() != null) {
            transactionResult.amount = eftTransaction.getInvestment().getText();
        }
        
        // errCode "0" means approved ("AP"), and the EFT number text in the current language
        // becomes referenceNo. Any other errCode, including null, gives "RJ".
        if ("0".equals(eftTransaction.getErrCode())) {
            transactionResult.tranStatus = "AP";
            if (eftTransaction.getNumber() != null) {
                final EFTNumber eftNumber = eftTransaction.getNumber();
                transactionResult.referenceNo =
                        isChinese ? eftNumber.getText_CN() : eftNumber.getText_EN(); // use referenceNo display
                                                                                      // transaction no
            }
        } else {
            transactionResult.tranStatus = "RJ";
            transactionResult.referenceNo = null; // transaction no should be null, won't get transaction no for reject
                                                  // status
            if (!"62".equals(eftTransaction.getErrSubCode()) && !"64".equals(eftTransaction.getErrSubCode())
                    && !"2002".equals(eftTransaction.getErrSubCode()) && !"99".equals(eftTransaction.getErrSubCode())
                    && !"2003".equals(eftTransaction.getErrSubCode()) && !"2004".equals(eftTransaction.getErrSubCode())) {
                transactionResult.errorCode = null; // other codes are shown through the rejected reason
            }
        }
        // The display message is used for every outcome, with no language choice made here.
        transactionResult.rejectedReason = eftTransaction.getDisplayMessage();
        transactionResult.setBalance(eftTransaction.getBalance());
        return transactionResult;
    }
    
    public static boolean isBusinessErrorCode(final EWalletTransactionResult transactionResult) {
        // Passing false makes the frontend-timeout term always false here. The result therefore
        // comes from a bank timeout or either withdrawal daily limit. Bank system maintenance and
        // the EFT cases are not counted.
        return isBankTimeout(transactionResult) || isFrontendTimeout(transactionResult, false)
                || isExceedWithdrawalDailyAmountLimit(transactionResult)
                || isExceedWithdrawalDailyCountLimit(transactionResult);
    }
    
    /**
     * FPS Business Error: 1 - 2002
     */
    public static boolean isBankTimeout(final EWalletTransactionResult transactionResult) {
        // After translation, this pair arises from a flat or nested "2002" code; a null result
        // gives false.
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "2002".equals(transactionResult.subErrorCode);
    }
    
    /**
     * FPS Business Error: PND - (UX/AX)
     */
    public static boolean isFrontendTimeout(final EWalletTransactionResult transactionResult,
            final boolean frontendWaitingTimeOut) {
        // The caller's flag must also be true, with tranStatus "PND" and timeout type "UX" or
        // "AX". Only results from translateFromFPSWithdrawal carry a timeout type.
        return transactionResult != null && frontendWaitingTimeOut && "PND".equals(transactionResult.tranStatus)
                && ("UX".equals(transactionResult.timeoutType) || "AX".equals(transactionResult.timeoutType));
    }
    
    /**
     * FPS Business Error: 1 - 62
     */
    public static boolean isExceedWithdrawalDailyAmountLimit(final EWalletTransactionResult transactionResult) {
        // After translation this pair appears only for withdrawal or EFT results, because only
        // those fold "62" into errorCode "1".
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "62".equals(transactionResult.subErrorCode);
    }
    
    /**
     * FPS Business Error: 1 - 64
     */
    public static boolean isExceedWithdrawalDailyCountLimit(final EWalletTransactionResult transactionResult) {
        // As with the amount limit, only the withdrawal and EFT translations fold "64" into
        // errorCode "1".
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "64".equals(transactionResult.subErrorCode);
    }
    
    /**
     * FPS Technical Error: 1 - 99
     */
    public static boolean isBankSystemMaintenance(final EWalletTransactionResult transactionResult) {
        // All three translations fold "99" into errorCode "1", so this can match deposit,
        // withdrawal and EFT results.
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "99".equals(transactionResult.subErrorCode);
    }
    
    /**
     * EFT Business Error: 1 - 2003
     */
    public static boolean isIncorrectEftServicePin(final EWalletTransactionResult transactionResult) {
        // Only translateFromEFTTransaction folds "2003", so FPS results never match this check.
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "2003".equals(transactionResult.subErrorCode);
    }
    
    /**
     * EFT Business Error: 1 - 2004
     */
    public static boolean isEftServiceSuspended(final EWalletTransactionResult transactionResult) {
        // Only translateFromEFTTransaction folds "2004", and on rejection it keeps errorCode "1"
        // for this sub code.
        return transactionResult != null && "1".equals(transactionResult.errorCode)
                && "2004".equals(transactionResult.subErrorCode);
    }
    
    public static String textUppercase(final String string) {
        // Null or empty input gives an empty string rather than null.
        if (StringUtils.isEmpty(string)) {
            return "";
        }
        return string.toUpperCase();
    }
    
    public static boolean isNoError(final String errorCode) {
        // Accepts exactly "000" or "0". Null, empty or any other text, such as "00", gives false.
        return StringUtils.isEmpty(errorCode) ? false : errorCode.equals("000") || errorCode.equals("0");
    }
}
