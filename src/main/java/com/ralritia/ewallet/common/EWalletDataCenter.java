/*
 * Keeps the latest parsed server response for each e-wallet request code in a process-wide
 * singleton. As a task listener it drops tasks with unknown codes, suspended or cancelled tasks
 * and any response other than a 200 with data, then parses the body with a JSON or non-JSON parser
 * factory chosen in init from the configured server data type. Each parsed model is stored through
 * a synchronized setter and its sequence number is passed to the account service; account and
 * transaction responses also pass their session ids. Readers get the stored models through the
 * getters, and cleanAllData or cleanBetAccount reset them.
 */
package com.ralritia.ewallet.common;

import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.ewallet.common.model.xml.EFTTransaction;
import com.ralritia.ewallet.common.model.xml.FPSDeposit;
import com.ralritia.ewallet.common.model.xml.FPSUpdateBetAcc;
import com.ralritia.ewallet.common.model.xml.FPSWithdrawal;
import com.ralritia.ewallet.common.model.xml.FPSeDDASetup;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;
import com.ralritia.ewallet.common.model.xml.OTPCode;
import com.ralritia.ewallet.common.model.xml.OTPCodeVerify;
import com.ralritia.ewallet.common.model.xml.QRCodeStatus;
import com.ralritia.ewallet.common.parser.EwalletJsonParserFactory;
import com.ralritia.ewallet.common.parser.EwalletParserFactory;
import com.ralritia.ewallet.common.parser.ServerDataType;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.parser.AbstractParserFactory;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestTask;
import com.ralritia.request.ResponseInfo;
import com.ralritia.request.interfaces.IProcessTaskListener;
import com.ralritia.utils.StringUtils;

public class EWalletDataCenter implements IProcessTaskListener {
    private static final String TAG = "EWalletDataCenter";

    /**
     * Each field holds the last model stored for its request code; a new successful response
     * replaces it, and it stays null before the first one or after a clean call.
     */
    private QRCodeStatus qRCodeStatus;
    private GenerateQRCode generateQRCode;
    private OTPCode mOTPCode;
    private OTPCodeVerify otpCodeVerify;
    private FPSDeposit fpsDeposit;
    private BetAccount betAccount;
    private FPSWithdrawal fpsWithdrawal;
    private FPSeDDASetup fpseDDASetup;
    private FPSUpdateBetAcc fpsUpdateBetAcc;
    private EFTTransaction eftTransaction ;
    /**
     * These two flags are set only by callers through their accessors; no response handling or
     * clean call changes them.
     */
    private boolean isVerifyOTP;
    private boolean isOnlyShowFPS;
    /**
     * Used by every parser method; it is set by init, which the constructor runs, so it exists
     * before any response arrives.
     */
    private AbstractParserFactory parserFactory;

    /**
     * Public, so calling it again rebuilds the factory from the provider's current config; models
     * already stored are kept.
     */
    public void init() {
        ServerDataType serverDataType = EWalletProvider.getInstance().getConfig().getServerDataType();
        HKJCLogger.info("type is " + serverDataType);
        // Any server data type other than JSON, null included, selects the non-JSON factory.
        if (ServerDataType.JSON.equals(serverDataType)) {
            parserFactory = new EwalletJsonParserFactory();
        } else {
            parserFactory = new EwalletParserFactory();
        }
    }

    /**
     * The private constructor runs init, so the provider's config must be readable when
     * getInstance is first called.
     */
    private EWalletDataCenter() {
        init();
    }

    /**
     * The holder class is loaded on the first call, which builds the instance once; class loading
     * makes this lazy creation thread-safe.
     */
    public static EWalletDataCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Nothing happens when a task begins; all work is done on completion.
     */
    @Override
    public void handleBeginTask(RequestTask task) {

    }

    @Override
    public void handleCompleteTask(RequestTask task) {
        if (task != null && task.getRequest() != null && !StringUtils.isEmpty(task.getRequest().getCode())) {
            // Codes outside isRequestCodeValid return here quietly, leaving every stored model as
            // it was.
            if(!isRequestCodeValid(task.getRequest().getCode())){
                HKJCLogger.debug("the request should not be handle by this DataCenter, code is " + task.getRequest().getCode(), TAG, "handleCompleteTask");
                return;
            }
            HKJCLogger.debug("task is " + task, TAG, "handleCompleteTask");
            // Suspended or cancelled tasks are dropped before their response is looked at, so a
            // cancelled request never overwrites a stored model.
            if (RequestTask.TaskStatus.SUSPEND.equals(task.getStatus()) || RequestTask.TaskStatus.CANCELLED.equals(task.getStatus())) {
                HKJCLogger.debug("task is cancelled or suspend.", TAG, "handleCompleteTask");
                return;
            }
            RequestInfo requestInfo = task.getRequest();
            ResponseInfo responseInfo = requestInfo.getResponse();
            HKJCLogger.debug("responseInfo is " + responseInfo, TAG, "handleCompleteTask");
            // The checks run in order: a missing response or code -1, then 304, then -2, then any
            // code but 200, then missing data; only a 200 with data reaches parsing, and every
            // other case keeps the previous stored model.
            if (responseInfo == null || -1 == responseInfo.getResponseCode()) {
                HKJCLogger.error("response is io err, request is failed.", TAG, "handleCompleteTask");
                return;
            }
            if (304 == responseInfo.getResponseCode()) {
                HKJCLogger.debug("response is NOT_MODIFY", TAG, "handleCompleteTask");
                return;
            } else if (-2 == responseInfo.getResponseCode()) {
                HKJCLogger.error("response code is NO_DATA, request is failed.", TAG, "handleCompleteTask");
                return;
            } else if (200 != responseInfo.getResponseCode()) {
                HKJCLogger.error("response code is not success, request is failed.", TAG, "handleCompleteTask");
                return;
            } else if (responseInfo.getResponseData() == null) {
                HKJCLogger.error("response data is null, request is failed.", TAG, "handleCompleteTask");
                return;
            }
            // Each branch parses the body into its model, stores it even when the parser returned
            // null, and forwards the sequence number, e.g. a 200 generate_qrcode response replaces
            // generateQRCode and touches nothing else; null models are skipped by the update
            // methods.
            if ("generate_qrcode".equals(requestInfo.getCode())) {
                GenerateQRCode baseModel = parserGenerateQRCode(responseInfo);
                setGenerateQRCode(baseModel);
                updateSequenceNumber(baseModel);
            } else if ("ewallet_OTP_Code".equals(requestInfo.getCode())) {
                OTPCode baseModel = parserOTPCode(responseInfo);
                setOTPCode(baseModel);
                updateSequenceNumber(baseModel);
            } else if ("ewallet_OTP_verify_Code".equals(requestInfo.getCode())) {
                OTPCodeVerify baseModel = parserOTPVerifyCode(responseInfo);
                setOtpCodeVerify(baseModel);
                updateSequenceNumber(baseModel);
            } else if ("qrcode_status".equals(requestInfo.getCode())) {
                QRCodeStatus baseModel = parserQRCodeStatus(responseInfo);
                setQRCodeStatus(baseModel);
                updateSequenceNumber(baseModel);
            } else if ("enquiry_betacc_info".equals(requestInfo.getCode())) {
                // From here on, branches also forward the session ids; the four QR and OTP codes
                // above update only the sequence number.
                BetAccount baseModel = parserBetAccount(responseInfo);
                setBetAccount(baseModel);
                updateSequenceNumber(baseModel);
                updateSessionIdAndAPIMSessionId(baseModel);
            } else if ("fps_deposit".equals(requestInfo.getCode())) {
                FPSDeposit baseModel = parserFpsDeposit(responseInfo);
                setFpsDeposit(baseModel);
                updateSequenceNumber(baseModel);
                updateSessionIdAndAPIMSessionId(baseModel);
            } else if ("fps_withdrawal".equals(requestInfo.getCode())) {
                FPSWithdrawal baseModel = parserWithdrawal(responseInfo);
                setFpsWithdrawal(baseModel);
                updateSequenceNumber(baseModel);
                updateSessionIdAndAPIMSessionId(baseModel);
            } else if ("fps_edda_setup".equals(requestInfo.getCode())) {
                FPSeDDASetup baseModel = parserFPSeDDASetup(responseInfo);
                setFpseDDASetup(baseModel);
                updateSequenceNumber(baseModel);
                updateSessionIdAndAPIMSessionId(baseModel);
            } else if ("FPSUpdateBetAcc".equals(requestInfo.getCode())) {
                FPSUpdateBetAcc baseMode = parserFPSUpdateBetAcc(responseInfo);
                setFpsUpdateBetAcc(baseMode);
                updateSequenceNumber(baseMode);
                updateSessionIdAndAPIMSessionId(baseMode);
            }else if("eft_deposit".equals(requestInfo.getCode()) || "eft_withdrawal".equals(requestInfo.getCode())){
                EFTTransaction baseMode = parserEFTTransaction(responseInfo);
                setEftTransaction(baseMode);
                updateSequenceNumber(baseMode);
                updateSessionIdAndAPIMSessionId(baseMode);
            }
        } else {
            // Reached when the task, its request or the request code is missing; nothing is
            // stored.
            HKJCLogger.error("task is null or task.request is null or request code is empty!", TAG, "handleCompleteTask");
        }
    }

    /**
     * Runs after each parse; a null model or a missing account service makes it do nothing.
     */
    private void updateSequenceNumber(BaseModel baseModel) {
        HKJCLogger.info("updateSequenceNumber baseModel is " + baseModel);
        if (baseModel == null) {
            return;
        }
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService != null) {
            // The number is taken from every accepted response, so the account service ends up
            // with the value from the latest completed task, whatever its code.
            accountService.updateSequenceNumber(baseModel.getSequenceNumber());
        }
    }

    private void updateSessionIdAndAPIMSessionId(BaseModel baseModel) {
        HKJCLogger.info("updateSessionIdAndAPIMSessionId baseModel is " + baseModel);
        if (baseModel == null) {
            return;
        }
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService != null) {
            // Only non-empty ids are forwarded, so a response without a session id keeps the
            // account service's current one.
            if (!StringUtils.isEmpty(baseModel.getSessionId())) {
                accountService.updateSessionId(baseModel.getSessionId());
            }
            if (!StringUtils.isEmpty(baseModel.getAPIMSessionId())) {
                accountService.updateAPIMSession(baseModel.getAPIMSessionId());
            }
        }
    }

    /**
     * Each parser method asks the factory for a parser keyed by the model class and casts its
     * result; a parser yielding another type makes the cast throw ClassCastException, which
     * handleCompleteTask does not catch.
     */
    private QRCodeStatus parserQRCodeStatus(ResponseInfo info) {
        QRCodeStatus baseModel;
        baseModel = (QRCodeStatus) parserFactory.createParser(QRCodeStatus.class).parse(info.getResponseData());
        return baseModel;
    }

    private OTPCode parserOTPCode(ResponseInfo info) {
        OTPCode baseModel;
        baseModel = (OTPCode) parserFactory.createParser(OTPCode.class).parse(info.getResponseData());
        return baseModel;
    }

    private OTPCodeVerify parserOTPVerifyCode(ResponseInfo info) {
        OTPCodeVerify baseModel;
        baseModel = (OTPCodeVerify) parserFactory.createParser(OTPCodeVerify.class).parse(info.getResponseData());
        return baseModel;
    }

    private GenerateQRCode parserGenerateQRCode(ResponseInfo info) {
        GenerateQRCode baseModel;
        baseModel = (GenerateQRCode) parserFactory.createParser(GenerateQRCode.class).parse(info.getResponseData());
        return baseModel;
    }

    private BetAccount parserBetAccount(ResponseInfo info) {
        BetAccount baseModel;
        baseModel = (BetAccount) parserFactory.createParser(BetAccount.class).parse(info.getResponseData());
        return baseModel;
    }

    private FPSDeposit parserFpsDeposit(ResponseInfo info) {
        FPSDeposit baseModel;
        baseModel = (FPSDeposit) parserFactory.createParser(FPSDeposit.class).parse(info.getResponseData());
        return baseModel;
    }

    private FPSWithdrawal parserWithdrawal(ResponseInfo responseInfo) {
        FPSWithdrawal baseModel;
        baseModel = (FPSWithdrawal) parserFactory.createParser(FPSWithdrawal.class).parse(responseInfo.getResponseData());
        return baseModel;
    }

    private EFTTransaction parserEFTTransaction(ResponseInfo responseInfo){
        EFTTransaction baseModel;
        baseModel = (EFTTransaction) parserFactory.createParser(EFTTransaction.class).parse(responseInfo.getResponseData());
        return baseModel;
    }

    private FPSUpdateBetAcc parserFPSUpdateBetAcc(ResponseInfo responseInfo) {
        FPSUpdateBetAcc baseModel;
        baseModel = (FPSUpdateBetAcc) parserFactory.createParser(FPSUpdateBetAcc.class).parse(responseInfo.getResponseData());
        return baseModel;
    }

    private FPSeDDASetup parserFPSeDDASetup(ResponseInfo responseInfo) {
        FPSeDDASetup baseModel;
        baseModel = (FPSeDDASetup) parserFactory.createParser(FPSeDDASetup.class).parse(responseInfo.getResponseData());
        return baseModel;
    }

    /**
     * Model setters and getters synchronize on the singleton, so a model stored from the
     * completion callback is visible to any thread that reads it through a getter.
     */
    public synchronized void setQRCodeStatus(QRCodeStatus qRCodeStatus) {
        this.qRCodeStatus = qRCodeStatus;
    }

    public synchronized void setGenerateQRCode(GenerateQRCode generateQRCode) {
        this.generateQRCode = generateQRCode;
    }

    public synchronized void setOTPCode(OTPCode OTPCode) {
        mOTPCode = OTPCode;
    }

    public synchronized void setOtpCodeVerify(OTPCodeVerify otpCodeVerify) {
        this.otpCodeVerify = otpCodeVerify;
    }

    public synchronized GenerateQRCode getGenerateQRCode() {
        return generateQRCode;
    }

    public synchronized BetAccount getBetAccount() {
        return betAccount;
    }

    public synchronized void setBetAccount(BetAccount betAccount) {
        this.betAccount = betAccount;
    }

    public synchronized FPSeDDASetup getFpseDDASetup() {
        return fpseDDASetup;
    }

    public synchronized void setFpseDDASetup(FPSeDDASetup fpseDDASetup) {
        this.fpseDDASetup = fpseDDASetup;
    }

    public synchronized FPSUpdateBetAcc getFpsUpdateBetAcc() {
        return fpsUpdateBetAcc;
    }

    public synchronized void setFpsUpdateBetAcc(FPSUpdateBetAcc fpsUpdateBetAcc) {
        this.fpsUpdateBetAcc = fpsUpdateBetAcc;
    }

    public synchronized QRCodeStatus getQRCodeStatus() {
        return qRCodeStatus;
    }

    public synchronized OTPCode getOTPCode() {
        return mOTPCode;
    }

    public synchronized OTPCodeVerify getOtpCodeVerify() {
        return otpCodeVerify;
    }

    public synchronized FPSDeposit getFpsDeposit() {
        return fpsDeposit;
    }

    public synchronized FPSWithdrawal getFpsWithdrawal() {
        return fpsWithdrawal;
    }

    public synchronized void setFpsWithdrawal(FPSWithdrawal fpsWithdrawal) {
        this.fpsWithdrawal = fpsWithdrawal;
    }

    public synchronized void setFpsDeposit(FPSDeposit fpsDeposit) {
        this.fpsDeposit = fpsDeposit;
    }

    public synchronized EFTTransaction getEftTransaction(){
        return eftTransaction;
    }

    public synchronized void setEftTransaction(EFTTransaction eftTransaction){
        this.eftTransaction = eftTransaction;
    }

    /**
     * Unlike the model accessors, the flag accessors are not synchronized.
     */
    public boolean isVerifyOTP() {
        return isVerifyOTP;
    }

    public void setVerifyOTP(boolean verifyOTP) {
        isVerifyOTP = verifyOTP;
    }

    public boolean isOnlyShowFPS() {
        return isOnlyShowFPS;
    }

    public void setOnlyShowFPS(boolean onlyShowFPS) {
        isOnlyShowFPS = onlyShowFPS;
    }

    /**
     * Clears the nine transaction and QR/OTP models but keeps the bet account and both flags;
     * cleanBetAccount drops the account separately.
     */
    public void cleanAllData() {
        setGenerateQRCode(null);
        setQRCodeStatus(null);
        setOTPCode(null);
        setOtpCodeVerify(null);
        setFpseDDASetup(null);
        setFpsDeposit(null);
        setFpsWithdrawal(null);
        setFpsUpdateBetAcc(null);
        setEftTransaction(null);
    }

    /**
     * clean bet account data
     */
    public void cleanBetAccount() {
        // The bet account is cleared only here, never by cleanAllData.
        setBetAccount(null);
    }

    /**
     * check request code is valid
     */
    public boolean isRequestCodeValid(String code) {
        // Matching is exact and case-sensitive, and null gives false; this list decides what
        // handleCompleteTask accepts, so a code added here needs a branch there or its responses
        // pass every check and are then discarded.
        if ("generate_qrcode".equals(code)
                || "ewallet_OTP_Code".equals(code)
                || "ewallet_OTP_verify_Code".equals(code)
                || "qrcode_status".equals(code)
                || "enquiry_betacc_info".equals(code)
                || "fps_deposit".equals(code)
                || "fps_withdrawal".equals(code)
                || "fps_edda_setup".equals(code)
                || "FPSUpdateBetAcc".equals(code)
                || "eft_withdrawal".equals(code)
                || "eft_deposit".equals(code)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the same eleven codes as isRequestCodeValid; the two lists are separate, so a new
     * code must be added to each.
     */
    public boolean isRequestCodeNeedAddDynamicParam(String code){
        if ("generate_qrcode".equals(code)
                || "ewallet_OTP_Code".equals(code)
                || "ewallet_OTP_verify_Code".equals(code)
                || "qrcode_status".equals(code)
                || "enquiry_betacc_info".equals(code)
                || "fps_deposit".equals(code)
                || "fps_withdrawal".equals(code)
                || "fps_edda_setup".equals(code)
                || "FPSUpdateBetAcc".equals(code)
                || "eft_withdrawal".equals(code)
                || "eft_deposit".equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the single instance, created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static final EWalletDataCenter INSTANCE = new EWalletDataCenter();
    }
}
