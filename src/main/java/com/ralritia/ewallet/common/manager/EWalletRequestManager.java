/*
 * Builds and submits the e-wallet network requests: generating and polling a payment QR code,
 * requesting and verifying OTP codes, bank account enquiry, eDDA setup, FPS and EFT deposits and
 * withdrawals, and the bet account update. Each public request method follows the same path. It
 * reads the account service and config from EWalletProvider, checks them and the network,
 * validates its own arguments, and builds a task through createTask and getLocalFilePath. It then
 * adds POST parameters and hands the task to the shared TaskProcessor, returning its
 * RequestResult. Each task carries a request code string, and the matching cancel method passes
 * that same code to the processor, so the two must stay in step. Results reach EWalletDataCenter,
 * which is registered as the processor's task listener. Session and account values are supplied to
 * the processor on demand through the nested UpdateRequestInfoListener.
 */
package com.ralritia.ewallet.common.manager;

import android.os.Environment;

import com.ralritia.event.IEventCenter;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.IEWalletConfig;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletEventCreator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.PurposeBillingCode;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;
import com.ralritia.ewallet.common.parser.ServerDataType;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestResult;
import com.ralritia.request.RequestTask;
import com.ralritia.request.TaskProcessor;
import com.ralritia.request.connection.HttpRequestHandler;
import com.ralritia.request.interfaces.IUpdateRequestInfoListener;
import com.ralritia.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EWalletRequestManager {
	

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call, and the JVM's class initialisation runs that construction only once
     * even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final EWalletRequestManager INSTANCE = new EWalletRequestManager();
    }
	
	private final static String TAG = "EWalletRequestManager"; 
	/**
	 * Values sent as the "Lang" parameter: every request method picks LANG_ZH when the config
	 * reports Chinese, and LANG_EN otherwise.
	 */
	private static final String LANG_EN = "en-US";
	private static final String LANG_ZH = "zh-HK";
	/**
	 * Process-wide TaskProcessor obtained in the constructor; every request and cancel in this
	 * class goes through it, and it is never reassigned after construction.
	 */
	private TaskProcessor processor;

	/**
	 * The first call runs the private constructor, so EWalletProvider must already hold its event
	 * center and, for later requests, its config and account service.
	 */
	public static EWalletRequestManager getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Wires the shared processor before starting it: event creator, request-info listener,
	 * EWalletDataCenter as task listener, then the event center. start() runs only after all of
	 * these are registered.
	 */
	private EWalletRequestManager(){
		processor = TaskProcessor.getInstance();
        processor.addEventCreator(new EWalletEventCreator());
        processor.setUpdateRequestInfoListener(new UpdateRequestInfoListener());
        addListenerToProcessor();
        processor.setEventCenter(EWalletProvider.getInstance().getEventCenter());
        processor.start();
		
	}
	
	/**
	 * Replaces the event center set in the constructor. The processor is assigned in the
	 * constructor and never cleared, so the null guard only matters if that assignment ever
	 * changes.
	 */
	public void updateEventCenter(IEventCenter eventCenter) {
		if (processor != null) {
			processor.setEventCenter(eventCenter);
		}
		
	}
	
	/**
	 * Asks the server for a new QR code. The checks run in a fixed order. A missing account
	 * service or config returns RequestResult.EXCEPTION, while a disconnected network returns null
	 * instead, so callers must handle both. Only after those checks is a null businessType
	 * rejected.
	 */
	public RequestResult requestGenerateQRcode(BusinessType businessType){
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		// Returning null rather than EXCEPTION is how this class signals "no network" to its
		// callers; every request method repeats this check after its null checks and before
		// validating its own arguments.
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestGenerateQRcode");
			return null; //need to show error
		}
		HKJCLogger.debug("into requestGenerateQRcode businessType is "+businessType, TAG, "requestGenerateQRcode");
		if (businessType == null) {
			HKJCLogger.error("the businessType is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		// The same choice is also applied inside createTask through setLang, so the language is
		// both a task setting and an explicit "Lang" parameter.
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String url = ieWalletConfig.getUrlByKys("eWalletGenerateQRCode");
		// The local file path is computed even for HTTP mode; it is only the data source when
		// getDefaultRequestType returns a local type. Example: folder "/res" with XML data gives
		// "/res/eWalletGenerateQRCode.xml".
		String filePath = getLocalFilePath("eWalletGenerateQRCode",false);
		// "generate_qrcode" is the code cancelRequestGenerateQRcode passes to cancelTask; renaming
		// one without the other leaves the cancel unable to match the task.
		RequestTask task = createTask(url, filePath, "generate_qrcode");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		String codeType ="";
		// BET and DEPOSIT both map to "01", and CASHWITHDRAWAL maps to "02". Any other business
		// type still sends "CodeType" with an empty string value rather than failing.
		if (BusinessType.BET == businessType || BusinessType.DEPOSIT == businessType) {
			codeType = "01";
		}else if (BusinessType.CASHWITHDRAWAL == businessType){
			codeType = "02";
		}
		info.addParameters("CodeType", codeType);
		info.addParameters("Lang", lang);
		// Overrides the default timeout that createTask already set, because the later setTimout
		// call wins; the same pattern is used for FPS and EFT transactions.
		info.setTimout(EWalletProvider.getInstance().getConfig().getQRCodeTimeout());
		// The outcome comes back as a RequestResult from the processor; the response data itself
		// is handled by the processor's listeners, not by this method.
		RequestResult result = processor.request(task);
		HKJCLogger.info("return RequestResult="+result, TAG, "requestGenerateQRcode");
		return result;
	}

	/**
	 * Requests an OTP to be sent. A null purposeBillingCode is allowed: both "Purpose" and
	 * "BillingCode" are then sent as empty strings rather than the request being refused.
	 */
	public RequestResult requestOTPTimeCode(PurposeBillingCode purposeBillingCode){
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestOTPTimeCode");
			return null; //need to show error
		}
		HKJCLogger.debug("into OTP resend", TAG, "OTP resend");

		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String purpose = "";
		String billingCode ="";
		// Purpose is the object's toString form and BillingCode comes from its getter, so both
		// values change together when a different code is passed.
		if (purposeBillingCode != null) {
			purpose = purposeBillingCode.toString();
			billingCode = purposeBillingCode.getBillingCode();
		}
		String url = ieWalletConfig.getUrlByKys("eWalletOTPCode");
		String filePath = getLocalFilePath("eWalletOTPCode",false);
		RequestTask task = createTask(url, filePath, "ewallet_OTP_Code");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("Lang", lang);
		info.addParameters("Purpose", purpose);
		info.addParameters("BillingCode", billingCode);
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return RequestResult="+result, TAG, "requestOTPTimeCode");
		return result;
	}

	/**
	 * Cancels by the "ewallet_OTP_Code" request code used in requestOTPTimeCode; the false flag
	 * matches the other one-shot cancels in this class.
	 */
	public void cancelRequestOTPTimeCode() {
		HKJCLogger.debug("into cancelRequestOTPTimeCode", TAG, "cancelRequestOTPTimeCode");
		processor.cancelTask("ewallet_OTP_Code", false);
		HKJCLogger.debug("end cancelRequestOTPTimeCode", TAG, "cancelRequestOTPTimeCode");
	}


	/**
	 * Starts repeated polling of the current QR code's status: the task is given an interval,
	 * unlike the one-shot lastManualRequestQRCodeStatus. It needs a QR code already held by
	 * EWalletDataCenter and otherwise returns EXCEPTION without queuing anything.
	 */
	public RequestResult startAutoRequestQRCodeStatus(BusinessType type,PageType pageType){
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "startAutoRequestQRCodeStatus");
			return null; //need to show error
		}
		HKJCLogger.debug("into startAutoRequestQRCodeStatus", TAG, "startAutoRequestQRCodeStatus");
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String url = ieWalletConfig.getUrlByKys("eWalletQRCodeStatus");
		String filePath = getLocalFilePath("eWalletQRCodeStatus",false);
		RequestTask task = createTask(url, filePath, "qrcode_status");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		// EWalletDataCenter is also the processor's task listener, and the QR content sent here is
		// whatever it currently holds. A missing object, missing content holder or empty content
		// string each end the call with EXCEPTION.
		GenerateQRCode generateQRCode = EWalletDataCenter.getInstance().getGenerateQRCode();
		if (generateQRCode == null|| generateQRCode.getQrCodeContent() == null
				||StringUtils.isEmpty(generateQRCode.getQrCodeContent().getContent())) {
			HKJCLogger.error("generateQRCode is valid, generateQRCode is "+generateQRCode);
			return RequestResult.EXCEPTION;
		}
		info.addParameters("QRCode", generateQRCode.getQrCodeContent().getContent());
		info.addParameters("Lang", lang);
		info.setTimout(EWalletProvider.getInstance().getConfig().getQRCodeTimeout());
		// the waiting page polls at the validation interval, other pages at the status interval
		int checkStatusSec = ieWalletConfig.getQRCodeConfig(type).checkStatusSec;
		// Example: with checkValidationSec 3 and checkStatusSec 10 for the given type, a WAITING
		// page polls every 3 and any other page type, including null, every 10.
		task.setInterval((PageType.WAITING == pageType) ? ieWalletConfig.getQRCodeConfig(type).checkValidationSec
				: checkStatusSec);
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return RequestResult="+result, TAG, "startAutoRequestQRCodeStatus");
		return result;
	}

	/**
	 * One-shot status query for the current QR code under the same "qrcode_status" code as the
	 * polling task, but it also sends BetAccount and SessionId explicitly and sets no interval.
	 */
	public RequestResult lastManualRequestQRCodeStatus(){
		//betAccount sessionId lang
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "startAutoRequestQRCodeStatus");
			return null; //need to show error
		}
		HKJCLogger.debug("into startAutoRequestQRCodeStatus", TAG, "startAutoRequestQRCodeStatus");
		// SessionId is not checked and may be sent empty or null. An empty account id, by
		// contrast, stops the request before the task is created.
		String sessionId = accountService.getSessionId();
		String betAccount = accountService.getAccountId();
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String url = ieWalletConfig.getUrlByKys("eWalletQRCodeStatus");
		String filePath = getLocalFilePath("eWalletQRCodeStatus",false);
		if (StringUtils.isEmpty(betAccount)) {
			HKJCLogger.error("params is valid, do nothing, accountId is "+betAccount);
			return RequestResult.EXCEPTION;
		}
		RequestTask task = createTask(url, filePath, "qrcode_status");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		GenerateQRCode generateQRCode = EWalletDataCenter.getInstance().getGenerateQRCode();
		if (generateQRCode == null|| generateQRCode.getQrCodeContent() == null
				||StringUtils.isEmpty(generateQRCode.getQrCodeContent().getContent())) {
			HKJCLogger.error("generateQRCode is valid, generateQRCode is "+generateQRCode);
			return RequestResult.EXCEPTION;
		}
		info.addParameters("QRCode", generateQRCode.getQrCodeContent().getContent());
		info.addParameters("BetAccount", betAccount);
		info.addParameters("SessionId", sessionId);
		info.addParameters("Lang", lang);
		info.setTimout(EWalletProvider.getInstance().getConfig().getQRCodeTimeout());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return RequestResult="+result, TAG, "startAutoRequestQRCodeStatus");
		return result;
	}

	public void cancelRequestGenerateQRcode() {
		HKJCLogger.debug("into cancelRequestGenerateQRcode", TAG, "cancelRequestGenerateQRcode");
		processor.cancelTask("generate_qrcode", false);
		HKJCLogger.debug("end cancelRequestGenerateQRcode", TAG, "cancelRequestGenerateQRcode");
	}

	/**
	 * Cancels "qrcode_status" with the flag false; cancelAutoRequestQRCodeStatus differs only in
	 * passing true, and both target the same request code.
	 */
	public void cancelLastManualRequestQRCodeStatus() {
		HKJCLogger.debug("into cancelAutoRequestQRCodeStatus", TAG, "cancelAutoRequestQRCodeStatus");
		processor.cancelTask("qrcode_status", false);
		HKJCLogger.debug("end cancelAutoRequestQRCodeStatus", TAG, "cancelAutoRequestQRCodeStatus");
	}
	
	public void cancelAutoRequestQRCodeStatus() {
		HKJCLogger.debug("into cancelAutoRequestQRCodeStatus", TAG, "cancelAutoRequestQRCodeStatus");
		processor.cancelTask("qrcode_status", true);
		HKJCLogger.debug("end cancelAutoRequestQRCodeStatus", TAG, "cancelAutoRequestQRCodeStatus");
	}

	/**
	 * Verifies an OTP the user entered. An empty OTP returns EXCEPTION, but only after the network
	 * check, so with no network the caller gets null even for an empty OTP. A null purpose is sent
	 * as an empty "Purpose".
	 */
	public RequestResult requestOTPVerify(String OTP, PurposeBillingCode purposeBillingCode) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestOTPVerify");
			return null; //need to show error
		}
		HKJCLogger.debug("into requestOTPVerify", TAG, "requestOTPVerify");
		if (StringUtils.isEmpty(OTP)) {
			HKJCLogger.error("OTP is empty, do nothing");
			return RequestResult.EXCEPTION;
		}
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String purpose ="";
		if (purposeBillingCode != null) {
			purpose = purposeBillingCode.toString();
		}
		String url = ieWalletConfig.getUrlByKys("eWalletOTPCodeValidate");
		String filePath = getLocalFilePath("eWalletOTPCodeValidate",false);
		RequestTask task = createTask(url,filePath,"ewallet_OTP_verify_Code");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("OTPCode", OTP);
		info.addParameters("Lang", lang);
		info.addParameters("Purpose", purpose);
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return RequestResult="+result, TAG, "requestOTPVerify");
		return result;
	}

	public void cancelRequestOTPVerify() {
		HKJCLogger.debug("into cancelRequestOTPVerify", TAG, "cancelRequestOTPVerify");
		processor.cancelTask("ewallet_OTP_verify_Code", false);
		HKJCLogger.debug("end cancelRequestOTPVerify", TAG, "cancelRequestOTPVerify");
	}
	
	/**
	 * Enquires about the bet account using the FPS model's primary and secondary bank accounts.
	 * Besides the usual checks it requires a non-null FPS model, and the request is throttled by a
	 * minimum interval from config.
	 */
	public RequestResult requestBankAccount() {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		// Read before the null checks, so the ternary guards against a missing account service;
		// the separate ewalletModel check below then rejects a service that has no FPS model.
		EWalletFPSModel ewalletModel = accountService != null ? accountService.getFPSModel() : null;
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ewalletModel == null) {
			HKJCLogger.error("the EWalletFPSModel is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestBankAccount");
			return null; //need to show error
		}
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String bannkNumber1 = "";
		String bankCode1 = "";
		
		// A missing primary or secondary account leaves its number and code as empty strings,
		// which the parameter checks below then skip.
		if (ewalletModel.primaryNBA != null) {
			bannkNumber1 = ewalletModel.primaryNBA.number;
			bankCode1 = ewalletModel.primaryNBA.code;
		}
		
		String bannkNumber2 = "";
		String bankCode2 = "";
		
		if (ewalletModel.secondaryNBA != null) {
			bannkNumber2 = ewalletModel.secondaryNBA.number;
			bankCode2 = ewalletModel.secondaryNBA.code;
		}
		
		String url = ieWalletConfig.getUrlByKys("FPSEnquiryBetAcc");
		String filePath = getLocalFilePath("FPSEnquiryBetAcc",false);
		RequestTask task = createTask(url,filePath, "enquiry_betacc_info");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		// Only non-empty values are sent. Example: with a primary account and no secondary one,
		// the request carries nba1, BankCode1 and Lang only.
		if (!StringUtils.isEmpty(bannkNumber1)) {
			info.addParameters("nba1", bannkNumber1);
		}
		
		if (!StringUtils.isEmpty(bannkNumber2)) {
			info.addParameters("nba2", bannkNumber2);
		}
		if (!StringUtils.isEmpty(bankCode1)) {
			info.addParameters("BankCode1", bankCode1);
		}
		if (!StringUtils.isEmpty(bankCode2)) {
			info.addParameters("BankCode2", bankCode2);
		}
		info.addParameters("Lang", lang);
		// no bet account loaded yet: bypass the minimum request interval
		if (EWalletDataCenter.getInstance().getBetAccount() == null) {
			// Clearing the recorded last run time happens before setMinInterval and request, so
			// the throttle has no previous run to measure against.
			processor.removeLastRunTimeByRequestCode("enquiry_betacc_info");
		}
		// With a last run time on record, the processor applies this minimum interval to repeated
		// "enquiry_betacc_info" requests.
		task.setMinInterval(ieWalletConfig.getEnquiryFPSAccountInfoRequestMinInterval());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestBankAccount="+result, TAG, "requestBankAccount");
		return result;
	}
	
	/**
	 * Sets up eDDA for the bank account selected by bankType. The FPS model must exist and
	 * bankType must be non-empty and resolve to an account through FPSModelHelper, otherwise the
	 * result is EXCEPTION. phoneNo is sent as given.
	 */
	public RequestResult requestFPSeDDASetup(String bankType , String phoneNo) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		EWalletFPSModel ewalletModel = accountService != null ? accountService.getFPSModel() : null;
		
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ewalletModel == null) {
			HKJCLogger.error("the EWalletFPSModel is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestFPSeDDASetup");
			return null; //need to show error
		}
		
		if (StringUtils.isEmpty(bankType)) {
			HKJCLogger.error("the bankType is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		// bankType is looked up as a bank number; the type, number and code of the account found
		// become the BankAccount* and BankCode parameters.
		EWalletAccountNBA accountNBA = FPSModelHelper.getNBAByBankNumber(bankType);
		
		if (accountNBA == null) {
			HKJCLogger.error("the accountNBA is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		HKJCLogger.debug("into requestFPSeDDASetup", TAG, "requestFPSeDDASetup");
		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("FPSeDDASetup");
		String filePath = getLocalFilePath("FPSeDDASetup",false);
		RequestTask task = createTask(url,filePath,"fps_edda_setup");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		// The numeric account type is sent in its string form, so a type of 1 is sent as "1".
		info.addParameters("BankAccountType", String.valueOf(accountNBA.type));
		info.addParameters("BankAccountNo", accountNBA.number);
		info.addParameters("BankCode", accountNBA.code);
		info.addParameters("PhoneNo", phoneNo);
		info.addParameters("Lang", lang);
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestFPSeDDASetup="+result, TAG, "requestFPSeDDASetup");

		return result;
	}
	
	public void cancelRequestFPSeDDASetup() {
		HKJCLogger.debug("into cancelRequestFPSeDDASetup", TAG, "cancelRequestFPSeDDASetup");
		processor.cancelTask("fps_edda_setup",false);
		HKJCLogger.debug("end cancelRequestFPSeDDASetup", TAG, "cancelRequestFPSeDDASetup");
	}
	
	/**
	 * FPS deposit from the bank account resolved from bankType. It has the same preconditions as
	 * requestFPSeDDASetup, and its timeout is the FPS transaction timeout rather than the default.
	 */
	public RequestResult requestFPSDeposit(String bankType, String amount) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		EWalletFPSModel ewalletModel = accountService != null ? accountService.getFPSModel() : null;
		
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ewalletModel == null) {
			HKJCLogger.error("the EWalletFPSModel is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestFPSDeposit");
			return null; //need to show error
		}
		
		if (StringUtils.isEmpty(bankType)) {
			HKJCLogger.error("the bankType is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		EWalletAccountNBA accountNBA = FPSModelHelper.getNBAByBankNumber(bankType);
		
		if (accountNBA == null) {
			HKJCLogger.error("the accountNBA is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		HKJCLogger.debug("into requestDeposit", TAG, "requestDeposit");
		
		String bankAccountNo = accountNBA.number;
		String bankCode = accountNBA.code;
		String bankAccountType = String.valueOf(accountNBA.type);
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		
		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("FPSDeposit");
		String filePath = getLocalFilePath("FPSDeposit",false);
		RequestTask task = createTask(url,filePath,"fps_deposit");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("BankAccountType", bankAccountType);
		info.addParameters("BankAccountNo", bankAccountNo);
		info.addParameters("BankCode", bankCode);
		// The amount is not checked here and is sent exactly as given, including empty or null.
		info.addParameters("TransAmt", amount);
		info.addParameters("Lang", lang);
		// The FPS transaction timeout replaces the default timeout that createTask set.
		info.setTimout(EWalletProvider.getInstance().getConfig().getFPSTransactionTimeout());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestFPSDeposit="+result, TAG, "requestFPSDeposit");
		return result;
	}
	
	public void cancelRequestFPSDeposit() {
		HKJCLogger.debug("into cancelRequestFPSDeposit", TAG, "cancelRequestFPSDeposit");
		processor.cancelTask("fps_deposit",false);
		HKJCLogger.debug("end cancelRequestFPSDeposit", TAG, "cancelRequestFPSDeposit");
	}
	
	/**
	 * FPS withdrawal, built the same way as requestFPSDeposit but with the "FPSWithdrawal" URL key
	 * and the "fps_withdrawal" request code that cancelRequestFPSWithdrawal uses.
	 */
	public RequestResult requestFPSWithdrawal(String bankType, String amount) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		EWalletFPSModel ewalletModel = accountService != null ? accountService.getFPSModel() : null;
		
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		if (ewalletModel == null) {
			HKJCLogger.error("the EWalletFPSModel is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestFPSWithdrawal");
			return null; //need to show error
		}
		
		if (StringUtils.isEmpty(bankType)) {
			HKJCLogger.error("the bankType is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		EWalletAccountNBA accountNBA = FPSModelHelper.getNBAByBankNumber(bankType);
		
		if (accountNBA == null) {
			HKJCLogger.error("the accountNBA is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		HKJCLogger.debug("into requestWithdrawal", TAG, "requestWithdrawal");
		
		String bankAccountNo = accountNBA.number;
		String bankCode = accountNBA.code;
		String bankAccountType = String.valueOf(accountNBA.type);
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		
		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("FPSWithdrawal");
		String filePath = getLocalFilePath("FPSWithdrawal",false);
		RequestTask task = createTask(url,filePath,"fps_withdrawal");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("BankAccountType", bankAccountType);
		info.addParameters("BankAccountNo", bankAccountNo);
		info.addParameters("BankCode", bankCode);
		info.addParameters("TransAmt", amount);
		info.addParameters("Lang", lang);
		info.setTimout(EWalletProvider.getInstance().getConfig().getFPSTransactionTimeout());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestFPSWithdrawal="+result, TAG, "requestFPSWithdrawal");
		return result;
	}

	public void cancelRequestFPSWithdrawal() {
		HKJCLogger.debug("into cancelRequestFPSWithdrawal", TAG, "cancelRequestFPSWithdrawal");
		processor.cancelTask("fps_withdrawal",false);
		HKJCLogger.debug("end cancelRequestFPSWithdrawal", TAG, "cancelRequestFPSWithdrawal");
	}
	
	/**
	 * Updates the bet account's eDDA notification state. accountType is used twice: to look up the
	 * account, which supplies only BankCode, and as BankAccountType. Unlike the FPS methods there
	 * is no FPS model check and no empty check on accountType. accountNo and both status strings
	 * are sent unchecked.
	 */
	public RequestResult requestFPSUpdateBetAcc(String accountType, String accountNo, String noticeEDDAStatus, String eDDAStatus) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestFPSUpdateBetAcc");
			return null; //need to show error
		}
		
		HKJCLogger.debug("into FPSUpdateBetAcc", TAG, "requestFPSUpdateBetAcc");

		// A lookup returning null ends the call with EXCEPTION before any task is created.
		EWalletAccountNBA accountNBA = FPSModelHelper.getNBAByBankNumber(accountType);
		
		if (accountNBA == null) {
			HKJCLogger.error("the accountNBA is null, do nothing");
			return RequestResult.EXCEPTION;
		}
		
		String bankCode = accountNBA.code;
		
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;

		HKJCLogger.debug("params for FPSUpdateBetAcc are accountType:"+accountType+",accountNo:"+accountNo+",noticeEDDAStatus:"+noticeEDDAStatus+",eDDAStatus:"+eDDAStatus+",bankCode:"+bankCode, TAG, "requestFPSUpdateBetAcc");

		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("FPSUpdateBetAcc");
		String filePath = getLocalFilePath("FPSUpdateBetAcc",false);
		RequestTask task = createTask(url,filePath,"FPSUpdateBetAcc");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("BankCode", bankCode);
		info.addParameters("BankAccountType", accountType);
		info.addParameters("BankAccountNo", accountNo);
		info.addParameters("NotifyEDDAStatus", noticeEDDAStatus);
		info.addParameters("eDDAStatus", eDDAStatus);
		info.addParameters("Lang", lang);
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestFPSUpdateBetAcc="+result, TAG, "requestFPSUpdateBetAcc");
		return result;
	}

	/**
	 * EFT withdrawal. type, the effective pin block and amount must be non-empty or the result is
	 * EXCEPTION. ServerId is always sent, UDID only when present. The EFT transaction timeout
	 * replaces the default.
	 */
	public RequestResult requestEFTWithdrawal(String type, String pinBlock, String amount,boolean hideAccount) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing",TAG, "requestEFTWithdrawal");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing",TAG, "requestEFTWithdrawal");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestEFTWithdrawal");
			return null; //need to show error
		}
		
		if (StringUtils.isEmpty(type)) {
			HKJCLogger.error("the bankNumber is null, do nothing",TAG, "requestEFTWithdrawal");
			return RequestResult.EXCEPTION;
		}
		
		// type "1" sends a fixed placeholder pin block
		if (type.equals("1")) {
			pinBlock = "00000000";
		}

		// For type "1" the substitution above always makes this check pass, so the pinBlock
		// argument is only required for other types.
		if (StringUtils.isEmpty(pinBlock)) {
			HKJCLogger.error("the pin is null, do nothing",TAG, "requestEFTWithdrawal");
			return RequestResult.EXCEPTION;
		}
		
		if (StringUtils.isEmpty(amount)) {
			HKJCLogger.error("the amount is null, do nothing",TAG, "requestEFTWithdrawal");
			return RequestResult.EXCEPTION;
		}
		
		HKJCLogger.debug("into requestEFTWithdrawal type is "+type+",amount is "+amount,TAG, "requestEFTWithdrawal");
		
		String serverId = accountService.getServerId();
		String udid = accountService.getUDID();
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		
		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("EftWithdrawal");
		String filePath = getLocalFilePath("EftWithdrawal",false);
		RequestTask task = createTask(url,filePath,"eft_withdrawal");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("Amount", amount);
		info.addParameters("Type", type);
		info.addParameters("PinBlock", pinBlock);
		info.addParameters("ServerId", serverId);
		// UDID is optional: an empty or null value leaves the parameter out rather than sending it
		// blank.
		if (!StringUtils.isEmpty(udid)) {
			info.addParameters("UDID", udid);
		}
		// The boolean becomes "1" when true and "0" when false.
		info.addParameters("ShowBankBalance", hideAccount ? "1" : "0");
		info.addParameters("Lang", lang);
		info.setTimout(EWalletProvider.getInstance().getConfig().getEFTTransactionTimeout());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestEFTWithdrawal="+result,TAG, "requestEFTWithdrawal");
		return result;
	}

	public void cancelRequestEFTWithdrawal() {
		HKJCLogger.debug("into cancelRequestEFTWithdrawal",TAG, "cancelRequestEFTWithdrawal");
		processor.cancelTask("eft_withdrawal", false);
		HKJCLogger.debug("end cancelRequestEFTWithdrawal",TAG, "cancelRequestEFTWithdrawal");
	}

	/**
	 * EFT deposit to the given nba. nba, pinBlock and amount are all required non-empty, with no
	 * type-based substitution. The remaining parameters and the timeout are handled as in
	 * requestEFTWithdrawal.
	 */
	public RequestResult requestEFTDeposit(String nba, String pinBlock, String amount,boolean hideAccount) {
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		IEWalletConfig ieWalletConfig = EWalletProvider.getInstance().getConfig();
		if (accountService == null) {
			HKJCLogger.error("the accountService is null, do nothing",TAG, "requestEFTDeposit");
			return RequestResult.EXCEPTION;
		}
		if (ieWalletConfig == null) {
			HKJCLogger.error("the ieWalletConfig is null, do nothing",TAG, "requestEFTDeposit");
			return RequestResult.EXCEPTION;
		}
		if (!ieWalletConfig.isNetWorkConnect()) {
			HKJCLogger.error("network is not connect, need show error message", TAG, "requestEFTDeposit");
			return null; //need to show error
		}
		
		if (StringUtils.isEmpty(nba)) {
			HKJCLogger.error("the bankNumber is null, do nothing",TAG, "requestEFTDeposit");
			return RequestResult.EXCEPTION;
		}
		if (StringUtils.isEmpty(pinBlock)) {
			HKJCLogger.error("the pin is null, do nothing",TAG, "requestEFTDeposit");
			return RequestResult.EXCEPTION;
		}
		if (StringUtils.isEmpty(amount)) {
			HKJCLogger.error("the amount is null, do nothing",TAG, "requestEFTDeposit");
			return RequestResult.EXCEPTION;
		}
		HKJCLogger.debug("into requestEFTDeposit nba is "+nba+",amount is "+amount,TAG, "requestEFTDeposit");
		String serverId = accountService.getServerId();
		String udid = accountService.getUDID();
		String lang = ieWalletConfig.isChinese()?LANG_ZH:LANG_EN;
		String url = EWalletProvider.getInstance().getConfig().getUrlByKys("EftDeposit");
		String filePath = getLocalFilePath("EftDeposit",false);
		RequestTask task = createTask(url,filePath,"eft_deposit");
		RequestInfo info = task.getRequest();
		info.setMethod(HttpRequestHandler.Method.POST);
		info.addParameters("Amount", amount);
		info.addParameters("Nba", nba);
		info.addParameters("PinBlock", pinBlock);
		info.addParameters("ServerId", serverId);
		if (!StringUtils.isEmpty(udid)) {
			info.addParameters("UDID", udid);
		}
		info.addParameters("ShowBankBalance", hideAccount ? "1" : "0");
		info.addParameters("Lang", lang);
		info.setTimout(EWalletProvider.getInstance().getConfig().getEFTTransactionTimeout());
		RequestResult result = processor.request(task);
		HKJCLogger.debug("return requestEFTDeposit="+result,TAG, "requestEFTDeposit");
		return result;
	}

	public void cancelRequestEFTDeposit() {
		HKJCLogger.debug("into cancelRequestEFTDeposit",TAG, "cancelRequestEFTDeposit");
		processor.cancelTask("eft_deposit", false);
		HKJCLogger.debug("end cancelRequestEFTDeposit",TAG, "cancelRequestEFTDeposit");
	}
	

	/**
	 * Get Default Structure of RequestTask with default timeout. 
	 * @param url request url
	 * @param filePath used for local file mode
	 * @param requestCode code identifying the request
	 * @return the created task
	 */
	private RequestTask createTask(final String url,final String filePath,final String requestCode){
		// The configured default timeout is in seconds, as RequestInfo takes it.
		int timeOut = EWalletProvider.getInstance().getConfig().getDefaultTimeout();
		return createTask(timeOut, url, filePath, requestCode);
	}
	
	/**
	 * Get Default Structure of RequestTask.
	 * @param timeout timeout in seconds
	 * @param url request url
	 * @param filePath used for local file mode
	 * @param requestCode code identifying the request
	 * @return the created task
	 */
	private RequestTask createTask(final int timeout,final String url,final String filePath,final String requestCode){
		// Every task from this class carries the load-balance flag, the config's language and its
		// User-Agent header. Callers may still change the method, parameters and timeout through
		// getRequest() before submitting it.
		RequestInfo info = new RequestInfo(url,requestCode);
		info.setFlag("flag_loadbalance", "info");
		info.setLang(EWalletProvider.getInstance().getConfig().isChinese());
		info.addRequestPropertyMap("User-Agent", EWalletProvider.getInstance().getConfig().getUserAgent());
		// The type decides whether the task goes over HTTP or is served locally from the path set
		// on the next line.
		info.setType(getDefaultRequestType());
		info.setFilePath(filePath);
		info.setTimout(timeout);
		RequestTask request = new RequestTask(info);
		return request;
	}
	
	
	
	/**
	 * Builds the path of the local data file. With isLang true it adds "_cn" or "_en", and it
	 * always adds an extension from the server data type. Example: folder "/res", name
	 * "FPSDeposit", isLang true, Chinese, JSON gives "/res/FPSDeposit_cn.json".
	 */
	private String getLocalFilePath(final String fileName,boolean isLang){
		String localResourceFolderPath = EWalletProvider.getInstance().getConfig().getLocalResourceFolderPath();
		// An empty or null configured folder falls back to the device's external storage
		// directory.
		String sdCardPath = StringUtils.isEmpty(localResourceFolderPath) ? Environment.getExternalStorageDirectory().toString() : localResourceFolderPath;
		String filePath = sdCardPath+File.separator+fileName;
		if (isLang) {
			if (EWalletProvider.getInstance().getConfig().isChinese()) {
				filePath += "_cn";
			}else {
				filePath += "_en";
			}
		}
		ServerDataType serverDataType = EWalletProvider.getInstance().getConfig().getServerDataType();
		// Any data type other than JSON, including null, gets ".xml", because the equals call is
		// made on the JSON constant.
		if (ServerDataType.JSON.equals(serverDataType)) {
			filePath+=".json";
		}else {
			filePath+=".xml";
		}
		return filePath;
	}
	
	/**
	 * In local mode the configured local type is used, and when none is set it falls back to File;
	 * outside local mode every task uses Http.
	 */
	private RequestInfo.RequestType getDefaultRequestType(){
		if (EWalletProvider.getInstance().getConfig().isLocalMode()) {
			return EWalletProvider.getInstance().getConfig().getLocalType()!=null?EWalletProvider.getInstance().getConfig().getLocalType():RequestInfo.RequestType.File;
		}else {
			return RequestInfo.RequestType.Http;
		}
	}
	
	/**
	 * Registers EWalletDataCenter as a task listener; the constructor calls it once, and it can be
	 * called again after cleanData to restore the listener.
	 */
	public void addListenerToProcessor(){
		if (processor != null) {
			processor.addProcessTaskListener(EWalletDataCenter.getInstance());
		}
	}
	
	/**
	 * Only unregisters EWalletDataCenter from the processor; the processor keeps running and later
	 * requests still execute without that listener.
	 */
	public void cleanData(){
		if (processor != null) {
			processor.removeProcessTaskListener(EWalletDataCenter.getInstance());
		}
	}
	
	/**
	 * Supplies per-request URL parameters to the processor on demand. Values are read from the
	 * account service each time the processor asks, not when the task was built.
	 */
	private static class UpdateRequestInfoListener implements IUpdateRequestInfoListener{

	    @Override
	    public Map<String,String> retrieveLatestURLParams(String requestCode) {
	    	// A null return means no extra parameters, and it is used for an empty code, a code
	    	// EWalletDataCenter does not mark as needing them, and a missing account service.
	    	if (StringUtils.isEmpty(requestCode)) {
				return null;
			}
	    	
	    	// EWalletDataCenter decides which request codes get the session parameters; a new
	    	// request code needs to be known there to receive them.
	    	if (!EWalletDataCenter.getInstance().isRequestCodeNeedAddDynamicParam(requestCode)) {
	    		HKJCLogger.debug("requestCode "+requestCode+" don't need update dynamic parameter");
				return null;
			}
	    	
	    	IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
	    	
	    	if (accountService == null) {
	    		return null;
	    	}

			// All four keys are put even when a value is null or empty; only the key set, not the
			// values, is logged.
			Map<String, String> dynamicParameter = new HashMap<>();

			String sessionId = accountService.getSessionId();
	    	String aPIMSessionId = accountService.getAPIMSessionId();
	    	String accountId = accountService.getAccountId();
	    	String sequenceNumber = accountService.getSequenceNumber();
	    	dynamicParameter.put("SessionId", sessionId);
			dynamicParameter.put("BetAccount", accountId);
			dynamicParameter.put("APIMSessionId", aPIMSessionId);
			dynamicParameter.put("SequenceNumber", sequenceNumber);
			
	    	HKJCLogger.debug("dynamicParameter is  "+dynamicParameter.keySet(),UpdateRequestInfoListener.class.getSimpleName(), "retrieveLatestURLParams");
	    	return dynamicParameter;
	    }

		/**
		 * No extra headers are supplied for any request code; the User-Agent set in createTask is
		 * the only header this class adds.
		 */
		@Override
		public Map<String, String> retrieveLatestHeaders(String requestCode) {
			return null;
		}
	}


}
