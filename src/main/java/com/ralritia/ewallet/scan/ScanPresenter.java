/*
 * Presents the QR-code scan page for bet, deposit and cash withdrawal. initData checks login,
 * shows the account with a placeholder balance and asks for the real balance. That balance
 * callback requests a QR code, and the result arrives as a GenerateQRCodeEvent that is read back
 * from EWalletDataCenter. The image, note, banner and countdown are then refreshed, and status
 * polling starts. The overridden status hooks stop polling and then regenerate the code, navigate
 * or show an error. pageType, businessType and isOnlyShowFPS decide titles, icons, analytics and
 * the bundles passed to EWalletNavigator.
 */
package com.ralritia.ewallet.scan;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.GenerateQRCodeEvent;
import com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.QRCodeImageDTO;
import com.ralritia.ewallet.common.dto.creator.AccountInfoDTOCreator;
import com.ralritia.ewallet.common.dto.creator.ScanImageDTOCreator;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.GenerateQRCode;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.BooleanUtils;
import com.ralritia.utils.DateTimeUtil;
import com.ralritia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanPresenter extends QRCodeStatusPresenter<IScan> {

	 private static final String TAG = ScanPresenter.class.getName();
	 
	 /**
	  * Used for the title, analytics and the login target. setPageType maps null back to SCAN.
	  */
	 private PageType pageType = PageType.SCAN;
	 
	 /**
	  * Holds the last stored generation result. It is null until a GenerateQRCodeEvent is handled,
	  * and refreshData and startCountDown read it.
	  */
	 private GenerateQRCode generateQRCode;

	 /**
	  * Built in initData and reapplied when an ImagesUpdateEvent arrives.
	  */
	 private String iconName;
	 
	 /**
	  * Sent as "isFromFPS" in navigation bundles. It also decides whether the banner's home link
	  * opens the host home page or pops to the root page.
	  */
	 private boolean isOnlyShowFPS = false;

	 public ScanPresenter(IScan scanController){
		controller = scanController;
	}
	 
	 public void setPageType(PageType pageType){
	     this.pageType  = pageType != null ? pageType : PageType.SCAN;
	 }
	 
	 public PageType getPageType() {
         return pageType;
     }
	 
	 public void setOnlyShowFPS(boolean isOnlyShowFPS){
	     this.isOnlyShowFPS = isOnlyShowFPS;
	 }
	 
	public BusinessType getBusinessType() {
		return businessType;
	}
	
	@Override
	public void register() {
		super.register();
		// These two subscriptions are what route ImagesUpdateEvent and GenerateQRCodeEvent into
		// handleEvent.
		EWalletProvider.getInstance().getEventCenter().register(this, ImagesUpdateEvent.class);
		EWalletProvider.getInstance().getEventCenter().register(this, GenerateQRCodeEvent.class);
	}
	
	@Override
	public void updateCurrentPageType() {
		EWalletNavigator.getInstance().setCurrentPageType(pageType);	
	}

	@Override
	public void initData() {
		super.initData();
		final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		// A user who is not logged in is sent to the login flow, and the method returns before the
		// title, logo and loading state are set.
		if(!isLogin()){
		    showLoginPage(this.pageType);
		    return;
		}
		
		if(isLogin()){
			// "--" stands in for the balance until the balance callback replaces it.
			AccountInfoDTO infoDTO = AccountInfoDTOCreator.createAccountInfoDTO(accountService.getAccountId(), "--");
			controller.updateAccountInfo(infoDTO);
			if(EWalletProvider.getInstance().getConfig().isNetWorkConnect()) {
				EWalletProvider.getInstance().getAccountService().retrieveAccountBalance(new IEWalletAccountCallBack<BaseModel>() {
					@Override
					public void callBack(BaseModel baseModel) {
						// A handled account error stops here, so no QR code is requested.
						if(handleErrorCodeForAccount(baseModel)){
							return;
						}
						String balance = "--";
						if(baseModel != null && !StringUtils.isEmpty(baseModel.getBalance())){
							balance = baseModel.getBalance();
						}
						AccountInfoDTO infoDTO = AccountInfoDTOCreator.createAccountInfoDTO(accountService.getAccountId(), balance);
						controller.updateAccountInfo(infoDTO);
						// A QR code is only requested after the balance arrives, so the offline
						// branch below never requests one.
						requestGenerateQRcode();
					}
				});
			}else {
				controller.showAlertErrorMessage();
			}
		}

		// The refresh button is offered for every business type except cash withdrawal.
		controller.updateRefreshButtonDisplayStatus(businessType != BusinessType.CASHWITHDRAWAL);
		
		String title = "";
		// Other business types keep an empty title and the bet icon.
		iconName = "eWallet_QRCode_Bet";
		if(businessType == BusinessType.BET) {
			title = getString("ewallet_scan_bet_deposit_title");
		}else if(businessType == BusinessType.DEPOSIT) {
			title = getString("ewallet_scan_bet_deposit_title");
			iconName = "eWallet_QRCode_TopUp";
		}else if(businessType == BusinessType.CASHWITHDRAWAL) {
			title = getString("ewallet_scan_cash_withdrawal_title");
			controller.showCashWithdrawal();
			iconName = "eWallet_QRCode_CashWithDrawal";
		}
				
		controller.updateTitle(pageType, title);
				
		String themeName = EWalletProvider.getInstance().getConfig().getCurrentThemeName();
		// The theme name is appended with no separator.
		if(!StringUtils.isEmpty(themeName)) iconName = iconName + themeName; 
		controller.updateLogoIcon(iconName);
		// The loading indicator stays until handleEvent receives a GenerateQRCodeEvent.
		controller.showLoading();		
		controller.setSwitchCheck(EWalletProvider.getInstance().getConfig().isEwalletAutoLaunch());
	}
	
	@Override
    protected void handleAppAnalytic() {	     
         // The page visit is tracked everywhere except MAINSCAN. The bet/deposit visit is tracked
         // for every type other than cash withdrawal.
         if(PageType.MAINSCAN != pageType) {
             EWalletProvider.getInstance().getAppAnalytic().trackVisitQRCodePage(businessType);
         }
                  
         if(BusinessType.CASHWITHDRAWAL != businessType) {
             EWalletProvider.getInstance().getAppAnalytic().trackVisitQRCodePageForBetDeposit();
         }
    }

    @Override
	public void handleUsedStatus() {
		super.handleUsedStatus();
		
		HKJCLogger.debug("into handleUsedStatus");
		
		// Polling stops before the page switches to WAITING, so no further status checks run for a
		// code that has already been used.
		cancelAutoRequestQRcodeStatus();
		
		openPage(PageType.WAITING);
		
		HKJCLogger.debug("end handleUsedStatus");
	}
	
	@Override
	public void handleFailErr(String msg) {
		super.handleFailErr(msg);
		
		HKJCLogger.error("qrcode status is fail", TAG, "handleFailErr");
		
		// An empty message falls back to the generic waiting error text.
		if(StringUtils.isEmpty(msg)) msg = getString("ewallet_waiting_error_message");
		
		controller.showAlertErrorMessage(msg);
	}
	
	@Override
    public void handleEvent(AbsRootEvent event) {
        super.handleEvent(event);
        
        if(event instanceof ImagesUpdateEvent) {
        	HKJCLogger.debug("callback bannerevent");
            refreshBanner(businessType != BusinessType.CASHWITHDRAWAL);
            controller.updateLogoIcon(iconName);
        }
        
        if(event instanceof GenerateQRCodeEvent) {
            controller.hideLoading();
            
            // The result is taken from EWalletDataCenter rather than from the event.
            // requestGenerateQRcode clears it first, so null here means no result was stored.
            generateQRCode = EWalletDataCenter.getInstance().getGenerateQRCode();
            if(handleErrorCodeForAccount(generateQRCode)) return;
            
            HKJCLogger.info("call back GenerateQRCodeEvent,generateQRCode is " + generateQRCode, TAG, "callback");            
            if(generateQRCode == null){
                HKJCLogger.error("generateQRCode is null", TAG, "callback");
                handleGenerateQRCodeFail();
                return;
            }
            // refreshData reads the field set above. startCountDown does nothing unless the result
            // succeeded, and polling starts only on success.
            refreshData();
            startCountDown(generateQRCode);
            if(generateQRCode.isSuccess()){
                startAutoRequestQRcodeStatus();
            }else{
                handleGenerateQRCodeFail();
            }
        }
    }

	@Override
	public void refreshData() {
		super.refreshData();
		
		// A failed or missing result changes nothing, so the previous image stays on screen.
		if(generateQRCode != null && generateQRCode.isSuccess()) {
			QRCodeImageDTO imageDTO = ScanImageDTOCreator.createScanImageDTO(generateQRCode);			
			controller.updateScanImage(imageDTO);
			
			HKJCLogger.info("imageDTO is " + imageDTO, TAG, "refreshData");
			
			if(BusinessType.BET == businessType) {
				controller.updateNoteText(getString("ewallet_scan_note_bet_deposit"));
			}else if(BusinessType.DEPOSIT == businessType) {
				controller.updateNoteText(getString("ewallet_scan_note_bet_deposit"));
			}else if(BusinessType.CASHWITHDRAWAL == businessType) {
				controller.updateNoteText(getString("ewallet_scan_note_withdrawal"));
				controller.showCashWithdrawal();
			}
			
			refreshBanner(businessType != BusinessType.CASHWITHDRAWAL);
		}
	}
	
	public void handleGenerateQRCodeFail(){
	    controller.showQRCodeGenerateFail();
	}
	
	public void gotoHomepage() {
		// Generation, polling and any final manual status check are cancelled before navigation
		// resets to the root page.
		cancelGenerateQRcode();
		cancelAutoRequestQRcodeStatus();
		cancelLastManualRequestQRCodeStatus();
		
		Bundle data = new Bundle();
		data.putBoolean("isFromFPS", isOnlyShowFPS);
		EWalletNavigator.getInstance().initRootPage(data);
		
		EWalletProvider.getInstance().getAppAnalytic().trackQRCodePageMoreButtonClick();
	}
	
	/**
	 * The login callback runs showLoginPage with the current businessType. After a successful
	 * login it navigates to targetPage with BET and MAINSCAN in the bundle, whatever the current
	 * type is.
	 */
	private void showLoginPage(final PageType targetPage){
        IEWalletAccountCallBack<EWalletLoginLevel> callBack = new IEWalletAccountCallBack<EWalletLoginLevel>(){

            @Override
            public void callBack(EWalletLoginLevel param) {
                if(isLogin()){
                    Bundle data = new Bundle();
                    data.putSerializable("ky_business_type", BusinessType.BET);
                    data.putSerializable("ky_page_type", PageType.MAINSCAN);
                    data.putBoolean("isFromFPS", isOnlyShowFPS);
                    EWalletNavigator.getInstance().gotoPage(targetPage, data, true);
                }                
            }};
        EWalletProvider.getInstance().getAccountService().showLoginPage(callBack, businessType);        
    }

	/**
	 * The countdown defaults to 60 seconds. A parsable expiry value replaces it, for example "45"
	 * gives 45, while a missing or unparsable value such as "abc" keeps 60. The alert threshold
	 * comes from the QR-code config for the current business type.
	 */
	private void startCountDown(GenerateQRCode generateQRCode) {
		if (generateQRCode == null) return;
		if (!generateQRCode.isSuccess()) return;
		int qrCodeCountDownSeconds = 60;
		
		try {
			if(generateQRCode.getExpirySeconds() != null) {
				qrCodeCountDownSeconds = Integer.parseInt(generateQRCode.getExpirySeconds().getExpirySeconds());
			}
		} catch (Exception e) {
		}
		
		int config = EWalletProvider.getInstance().getConfig().getQRCodeConfig(businessType).expiredLessThanSec;
		controller.startCountDown(qrCodeCountDownSeconds, config);
	}

	/**
	 *handle QRCode expired time call back  
	 */
	public void handleQRCodeExpiredTimeCallBack() {
		// When isReceiveResult is set, the flag is cleared and nothing else happens. Otherwise
		// polling stops, a final manual status request is flagged, its loading is shown and the
		// request is sent. A null return from the request manager shows the error alert.
		if(isReceiveResult) {
			isReceiveResult = false;
			return;
		}
		cancelAutoRequestQRcodeStatus();
		// Setting this flag makes cancelLastManualRequestQRCodeStatus actually cancel the request.
		isLatestManualStatusRequest = true;
		controller.showLastManualRequestLoading();
		
		if(EWalletRequestManager.getInstance().lastManualRequestQRCodeStatus() == null) {
		    controller.showAlertErrorMessage();
		}
	}
	
	@Override
	protected void hideLastManualRequestLoading() {		
		super.hideLastManualRequestLoading();
		controller.hideLastManualRequestLoading();
	}

	public void showAccountRecords() {
		EWalletProvider.getInstance().getAccountService().showAccountRecordsPage(isOnlyShowFPS);
	}

	@Override
	public void handleGeneratedStatus() {
		super.handleGeneratedStatus();
			
	}

	@Override
	public void handleExpiredStatus() {
		super.handleExpiredStatus();
		
		// On expiry, cash withdrawal goes back to authentication. Other types regenerate the code
		// when the config allows it; otherwise they show the expired view and stop the countdown.
		if(businessType == BusinessType.CASHWITHDRAWAL){
			Bundle data = new Bundle();
			data.putSerializable("ky_business_type", BusinessType.CASHWITHDRAWAL);
			EWalletNavigator.getInstance().gotoPage(PageType.AUTHENTICATE, data);
		}else if(EWalletProvider.getInstance().getConfig().getQRCodeConfig(businessType).isAutoRegenerateEnabled){
			requestGenerateQRcode();
		}else{
			controller.showExpiredView();
			controller.stopCountDown();
		}
	}

	@Override
	public void cleanData() {
		super.cleanData();

		controller.stopCountDown();	
	}
	
	/**
	 *request generate qr code 
	 */
	public void requestGenerateQRcode(){
	    // Loading is shown and both kinds of status request are cancelled. The stored code is then
	    // cleared, so the next GenerateQRCodeEvent reflects only this request. A null request
	    // handle shows the error alert.
	    controller.showLoading();
	    cancelAutoRequestQRcodeStatus();
	    cancelLastManualRequestQRCodeStatus();
	    EWalletDataCenter.getInstance().setGenerateQRCode(null);
        if(EWalletRequestManager.getInstance().requestGenerateQRcode(businessType) == null) {
            controller.showAlertErrorMessage();
        }
	}
	
	/**
	 * cancel generate qr code request 
	 */
	public void cancelGenerateQRcode(){
	    EWalletRequestManager.getInstance().cancelRequestGenerateQRcode();
	}

	/**
	 * The banner is shown only when the flag is true, a banner exists, display is enabled and the
	 * server time lies strictly between start and end. Banner times and server time are parsed
	 * with different formats, and any parse failure, including null times, hides the banner.
	 */
	private void refreshBanner(boolean flag) {
	    if(!flag){
	        controller.hideBanner();
	        return;
	    }
		EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
		HKJCLogger.info("eWalletFPSBanner is " + eWalletFPSBanner);
		if(eWalletFPSBanner == null) {
			controller.hideBanner();
			HKJCLogger.error("eWalletFPSBanner is null, hide banner.");
			return;
		}
		
		if(!BooleanUtils.isEnable(eWalletFPSBanner.enabledDisplay)) {
			controller.hideBanner();
			HKJCLogger.error("eWalletFPSBanner is disable display, hide banner.");
			return;
		}
		
		String currentServerTime = EWalletProvider.getInstance().getConfig().getServerCurrentTime();
		HKJCLogger.info(TAG +"---currentServerTime:---"+currentServerTime + "---endTime:---"+eWalletFPSBanner.endTime + "---startTime:---"+eWalletFPSBanner.startTime);
		
		SimpleDateFormat timeFormat = DateTimeUtil.timestampTimeFormat;
		SimpleDateFormat serverTimeFormat = DateTimeUtil.internalDateFormat;
		
		try {
			Date start = timeFormat.parse(eWalletFPSBanner.startTime);
			Date end = timeFormat.parse(eWalletFPSBanner.endTime);
			Date currentTime = serverTimeFormat.parse(currentServerTime);
			
			if(currentTime.getTime() > start.getTime() && currentTime.getTime() < end.getTime()) {
				controller.updateBanner();
			}else {
				controller.hideBanner();
			}
		} catch (Exception e) {
			HKJCLogger.exception("eWalletFPSBanner handle time has exception , hide banner", e);
			controller.hideBanner();
		}
	}
	
	/**
	 * When in-app links are enabled, linkControl picks the target. "Bet", "Topup" and unknown
	 * values navigate nowhere. Cash withdrawal requires eWallet to be enabled, and bank binding
	 * requires FPS link-bank to be enabled. Navigation happens only for a logged-in user. When
	 * in-app links are disabled, loadUrl opens in the external browser if it is not empty.
	 */
	public void handleBannerClickEvent() {
		EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
		HKJCLogger.info("handleBannerEvent eWalletFPSBanner is " + eWalletFPSBanner);
		if(eWalletFPSBanner == null) {
			HKJCLogger.error("handleBannerEvent eWalletFPSBanner is null, hide banner.");
			return;
		}
		if(BooleanUtils.isEnable(eWalletFPSBanner.enableApplink)) {
			String linkControl = eWalletFPSBanner.inAppLinkControl;
			HKJCLogger.info("linkControl "+linkControl + ", isOnlyShowFPS " + isOnlyShowFPS);
			if(StringUtils.isEmpty(linkControl)) return;
			PageType nextPage = null;
			BusinessType nextBusinessType = null;
			if("eWallet Landing".equals(linkControl)) {
				nextPage = PageType.HOME;
			}else if("Bet".equals(linkControl)) {
				return;
			}else if("Topup".equals(linkControl)) {
				return;
			}else if("Cash Withdrawal".equals(linkControl)) {
				if(!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) return;
				nextPage = PageType.SCAN;
				nextBusinessType = BusinessType.CASHWITHDRAWAL;
			}else if("Online Deposit".equals(linkControl)) {
				nextPage = PageType.OLDEPOSITSELECT;
				nextBusinessType = BusinessType.ONLINEDEPOSIT;
			}else if("Online Withdrawal".equals(linkControl)) {
			    nextPage = PageType.OLWITHDRAWALDETAILS;
                nextBusinessType = BusinessType.ONLINEWITHDRAWAL;
            }else if("Bank Account Binding".equals(linkControl)) {
                if(!EWalletProvider.getInstance().getConfig().isFPSLinkBankEnable()) return;
                nextPage = PageType.BABINDINGSELECT;
                nextBusinessType = BusinessType.BANKACCOUNTBINDING;
            }
			
			if(null != nextPage && isLogin()) {
			    if(PageType.HOME == nextPage) {
			        if(isOnlyShowFPS) {
			            IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
                        if(null != accountService) {
                            accountService.showEWalletHomePage();
                        }
			        }else {
			            EWalletNavigator.getInstance().popRootPage();
			        }		        
			    }else {
			        openPage(nextPage, nextBusinessType);
			    }
			}
		}else {
			String loadUrl = eWalletFPSBanner.loadUrl;
			HKJCLogger.info("open banner url is "+loadUrl);
			IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
			if(accountService != null && !StringUtils.isEmpty(loadUrl)) {
				accountService.showExternalBrowser(loadUrl);
			}
		}
	}
	
	@Override
	public void openPage(PageType nextPage, BusinessType nextBusinessType) {
		// SCAN with cash withdrawal is redirected to AUTHENTICATE, matching the expiry path. The
		// bundle stays null when no business type is given, and bank binding also carries
		// isFromFPS.
		if(nextPage == PageType.SCAN && nextBusinessType == BusinessType.CASHWITHDRAWAL) {
		    nextPage = PageType.AUTHENTICATE;
		}
		Bundle data = null;
		if(nextBusinessType != null) {
			data = new Bundle();
			data.putSerializable("ky_business_type", nextBusinessType);
		}
		if(nextBusinessType == BusinessType.BANKACCOUNTBINDING) {
		    if(data == null) data = new Bundle();
		    data.putBoolean("isFromFPS", isOnlyShowFPS);
		}
		EWalletNavigator.getInstance().gotoPage(nextPage, data);
	}
	
	/**
	 *cancel last manual request qr code status 
	 */
	public void cancelLastManualRequestQRCodeStatus(){
	    // Only a request flagged by handleQRCodeExpiredTimeCallBack is cancelled, and the flag is
	    // left as it is.
	    if(isLatestManualStatusRequest){	        
	        EWalletRequestManager.getInstance().cancelLastManualRequestQRCodeStatus();
	    }
	}
}
