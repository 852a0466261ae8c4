/*
 * Sits between the IAuthenticate view and the account service from EWalletProvider. initData sets
 * the title and may open the fingerprint prompt at once, and refreshData fills in the account id
 * and whether the fingerprint button shows. The password and fingerprint paths both check the
 * network and login state, then call the account service with a callback that leads into
 * openNextPage. openNextPage resets the view and chooses where to go: SCAN, OTPVERIFY, or an error
 * dialog.
 */
package com.ralritia.ewallet.authenticate;

import android.os.Bundle;

import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.creator.AccountInfoDTOCreator;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.logger.HKJCLogger;

public class AuthenticatePresenter extends BusinessPresenter<IAuthenticate> {
    
    private static final String TAG = AuthenticatePresenter.class.getName();

    /**
     * The controller is the view that every callback below updates.
     */
    public AuthenticatePresenter(IAuthenticate controller) {
        this.controller = controller;
    }
    
    @Override
    public void register() {
        super.register();
    }
    
    @Override
    public void initData() {
        super.initData();
        controller.updateTitle(PageType.AUTHENTICATE,getString("ewallet_cash_withdrawal"));
        // When the account service asks for it, the prompt opens on entry, just as if the
        // fingerprint icon were tapped.
        if (EWalletProvider.getInstance().getAccountService().isAutoShowFingerprintPrompt()) {
            authenticateFingerPrint();
        }
    }
    
    @Override
    public void refreshData() {
        super.refreshData();
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (isLogin()) {
            // Only a logged-in user gets account info. Otherwise the view keeps whatever its
            // layout shows.
            AccountInfoDTO accountInfoDTO = AccountInfoDTOCreator.createAccountInfoDTO(accountService.getAccountId(), "--");
            controller.updateAccountInfo(accountInfoDTO);
        }
        // Button visibility follows the config flag again on every refresh.
        boolean isFPLogin = EWalletProvider.getInstance().getConfig().isFingerPrintEnabled();
        controller.updateFingerprintButtonDisplayStatus(isFPLogin);
    }
    
    
    
    

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.AUTHENTICATE);
    }
    
    private void openNextPage(BaseModel data, boolean isFingerprint) {
        // The view is reset before the result is checked, so every result, including null or one
        // handled as an account error, removes the loading view and clears the password.
        controller.hideLoading();
        controller.cleanPwd();
        HKJCLogger.info("openNextPage data is " + data);
        // If the inherited account-error handling takes care of the result, no page and no dialog
        // follow.
        if (handleErrorCodeForAccount(data)) {
            return;
        }
        
        // A null result stops here without a dialog.
        if (data == null) {
            return;
        }
        if (data.isSuccess()) {
        	// A successful fingerprint goes straight to SCAN. A successful password goes to SCAN
        	// only when EWalletDataCenter reports the OTP as already verified, and to OTPVERIFY
        	// otherwise.
        	if(isFingerprint){
        		openPage(PageType.SCAN);
        	}else{
        		
        		boolean isVerifyOTP = EWalletDataCenter.getInstance().isVerifyOTP();
        		HKJCLogger.info("openNextPage isVerifyOTP is " + isVerifyOTP);
        		if (isVerifyOTP) {
        			openPage(PageType.SCAN);
        		} else {
            	openPage(PageType.OTPVERIFY);
        		}
        	}
        } else {
            controller.showErrorAlertMessage(data);
        }
    }
    
    @Override
    public void openPage(PageType nextPage) {
        
        // The next page receives businessType under "ky_business_type" only when it is set.
        // Otherwise the bundle is null.
        Bundle bundle = null;
        if (businessType != null) {
            bundle = new Bundle();
            bundle.putSerializable("ky_business_type", businessType);
        }
        EWalletNavigator.getInstance().gotoPage(nextPage, bundle);
    }
    
    public void authenticatePwd(String pwd) {
        HKJCLogger.info("begin authenticatePwd ");
        // With no network, the view shows the network error and the account service is not called.
        if (!EWalletProvider.getInstance().getConfig().isNetWorkConnect()) {
            controller.showNetworkErrorMessage();
            return;
        }
        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        // When isLogin is false, no request is made and no message is shown.
        if (isLogin()) {
            EWalletProvider.getInstance().getAccountService().authenticateWithAccAndPwd(accountService.getAccountId(), pwd, new IEWalletAccountCallBack<BaseModel>() {
                
                @Override
                public void callBack(BaseModel data ) {
                    openNextPage(data,false);
                }
            });
        }
        
    }
    
    public void authenticateFingerPrint() {
        if (!EWalletProvider.getInstance().getConfig().isNetWorkConnect()) {
            controller.showNetworkErrorMessage();
            return;
        }
        if (isLogin()) {
            HKJCLogger.info("begin authenticateFingerPrint ");
            EWalletProvider.getInstance().getAccountService().showFingerPrintAuthenticateView(new IEWalletAccountCallBack<BaseModel>() {
                
                @Override
                public void callBack(BaseModel data) {
                    // A null result first resets the button's visibility from config. openNextPage
                    // still runs afterwards, so the loading view is hidden and the password is
                    // cleared.
                    if (data == null) {
                        boolean isFPLogin = EWalletProvider.getInstance().getConfig().isFingerPrintEnabled();
                        controller.updateFingerprintButtonDisplayStatus(isFPLogin);
                    }
                    openNextPage(data,true);
                    
                }
            });
        }
        
    }
    

}
