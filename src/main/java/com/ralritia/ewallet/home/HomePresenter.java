/*
 * Drives the e-wallet home screen through the IHome view. On refresh it decides which entries are
 * visible, loads the account balance, then the bet account, and from that decides whether to show
 * FPS bank-binding approval or rejection notices. Banner taps are routed to pages by the
 * configured link name, the login state and the feature flags. The isOnlyShowFPS flag, set from
 * outside, changes analytics, visibility and navigation bundles. The bet account is shared through
 * EWalletDataCenter, and when its request is still processing the notice check waits for
 * RequestBetAccountEvent, which register() subscribes to.
 */
package com.ralritia.ewallet.home;

import android.os.Bundle;

import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.common.BusinessType;
import com.ralritia.ewallet.common.EWalletDataCenter;
import com.ralritia.ewallet.common.EWalletLoginLevel;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.FPSModelHelper;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.businessevent.ImagesUpdateEvent;
import com.ralritia.ewallet.common.businessevent.RequestBetAccountEvent;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.creator.AccountInfoDTOCreator;
import com.ralritia.ewallet.common.login.IEWalletAccountCallBack;
import com.ralritia.ewallet.common.manager.EWalletRequestManager;
import com.ralritia.ewallet.common.model.EWalletFPSBanner;
import com.ralritia.ewallet.common.model.EWalletFPSModel;
import com.ralritia.ewallet.common.model.xml.BankAccount;
import com.ralritia.ewallet.common.model.xml.BaseModel;
import com.ralritia.ewallet.common.model.xml.BetAccount;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestResult;
import com.ralritia.utils.BooleanUtils;
import com.ralritia.utils.DateTimeUtil;
import com.ralritia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePresenter extends BusinessPresenter<IHome> {

	private static final String TAG = HomePresenter.class.getName();
	/**
	 * Set through setOnlyShowFPS. When true, landing-page analytics are skipped and the QR code
	 * feature is hidden. Binding visibility then uses the value captured at construction, the HOME
	 * banner link becomes active, and the flag is passed as isFromFPS in navigation bundles.
	 */
	private boolean isOnlyShowFPS = false;

	/**
	 * Read from config once, in the constructor. refreshData uses it only in FPS-only mode and
	 * otherwise reads the config again on each refresh.
	 */
	private boolean isShowBindingBankAccount = false;

	public HomePresenter(IHome controller) {
		this.controller = controller;
		this.isShowBindingBankAccount = EWalletProvider.getInstance().getConfig().isFPSLinkBankEnable();
	}

	@Override
	public void register() {
		super.register();
		// Banner image updates re-run the banner time check, and bet account results trigger the
		// FPS notice check.
		EWalletProvider.getInstance().getEventCenter().register(this, ImagesUpdateEvent.class);
        EWalletProvider.getInstance().getEventCenter().register(this, RequestBetAccountEvent.class);
	}

	@Override
	protected void handleAppAnalytic() {
		if (!isOnlyShowFPS) {
			EWalletProvider.getInstance().getAppAnalytic().trackVisitEWalletLandingPage();
		}
	}

    @Override
	public void handleEvent(AbsRootEvent event) {
		super.handleEvent(event);
		if (event instanceof ImagesUpdateEvent) {
			HKJCLogger.debug("callback bannerevent");
			refreshBanner();
		} else if (event instanceof RequestBetAccountEvent) {
            HKJCLogger.info("RequestBetAccountEvent");
            checkIfNeedShowNoticeForFPS();
        }
	}

    /**
     * Reads the cached bet account and, for the primary and secondary NBA, finds the matching bank
     * account. It turns that account's notify status into success ("AP"), rejection ("RJ") or no
     * result, and shows the notices. Then, for each account with a non-empty status, it sends an
     * update request and clears the status on that object when the request returns non-null, so a
     * later check on the same object shows nothing.
     */
    private void checkIfNeedShowNoticeForFPS() {
        BetAccount emailNoticeModel = EWalletDataCenter.getInstance().getBetAccount();
        HKJCLogger.info("betAccount is " + emailNoticeModel, "checkIfNeedShowNoticeForFPS", "HomePresenter");
        // Nothing is shown unless a successful bet account is cached, an account service exists
        // and at least one bank account is linked.
        if (emailNoticeModel == null || !emailNoticeModel.isSuccess()) {
            return;
        }

        IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
        if (accountService == null) {
            return;
        }
        if (FPSModelHelper.isNotAnyBankAccount()) {
            return;
        }

        EWalletFPSModel model = accountService.getFPSModel();
        BankAccount bankAccount1 = null;
        boolean isFPSNoticeSuccess1 = false;
        boolean isFPSNoticeReject1 = false;
        boolean isHasNBA1Result = false;
        if (!FPSModelHelper.isNBA1Empty()) {
            // The lookup key is the NBA type turned into a string, so an int type of 2 becomes
            // "2".
            bankAccount1 = FPSModelHelper.getBankAccountByBankNumber(emailNoticeModel, "" + model.primaryNBA.type);
            if (bankAccount1 != null) {
                if (bankAccount1.getNofityEDDAStatus() != null) {
                    String notifyStatus1 = bankAccount1.getNofityEDDAStatus().getmNofityEDDAStatus();
                    // Any status other than "AP" or "RJ", including null, leaves this account
                    // without a result.
                    if ("AP".equals(notifyStatus1)) {
                        isHasNBA1Result = true;
                        isFPSNoticeSuccess1 = true;
                    } else if ("RJ".equals(notifyStatus1)) {
                        isFPSNoticeReject1 = true;
                        isHasNBA1Result = true;
                    }
                }
            }
        }
        BankAccount bankAccount2 = null;
        boolean isFPSNoticeSuccess2 = false;
        boolean isFPSNoticeReject2 = false;
        boolean isHasNBA2Result = false;
        if (!FPSModelHelper.isNBA2Empty()) {
            bankAccount2 = FPSModelHelper.getBankAccountByBankNumber(emailNoticeModel, "" + model.secondaryNBA.type);
            if (bankAccount2 != null) {
                if (bankAccount2.getNofityEDDAStatus() != null) {
                    String notifyStatus2 = bankAccount2.getNofityEDDAStatus().getmNofityEDDAStatus();
                    if ("AP".equals(notifyStatus2)) {
                        isHasNBA2Result = true;
                        isFPSNoticeSuccess2 = true;
                    } else if ("RJ".equals(notifyStatus2)) {
                        isFPSNoticeReject2 = true;
                        isHasNBA2Result = true;
                    }
                }
            }
        }
        HKJCLogger.debug("isNBA1FPSNoticeSuccess is " + isFPSNoticeSuccess1 +
                ",isNBA1FPSNoticeReject is " + isFPSNoticeReject1 +
                ",isHasNBA1Result is " + isHasNBA1Result);
        HKJCLogger.debug("isNBA2FPSNoticeSuccess is " + isFPSNoticeSuccess2 +
                ",isNBA2FPSNoticeReject is " + isFPSNoticeReject2 +
                ",isHasNBA2Result is " + isHasNBA2Result);
        String successMsg = getString("ewallet_application_notice_content_success");
        String rejectMsg = getString("ewallet_application_notice_content_reject");
        // Both accounts have results: two approvals give one success notice and two rejections
        // give one reject notice. A mixed pair, such as primary "AP" and secondary "RJ", shows the
        // reject notice first and then the success notice.
        if (isHasNBA1Result && isHasNBA2Result) {
            if (isFPSNoticeSuccess1 && isFPSNoticeSuccess2) {
                showApplicationNotice(successMsg, true);
            } else if (isFPSNoticeReject1 && isFPSNoticeReject2) {
                showApplicationNotice(rejectMsg, false);
            } else {
                showApplicationNotice(rejectMsg, false);
                showApplicationNotice(successMsg, true);
            }
        } else {
            // At most one account has a result here, and that account alone decides the notice.
            if (isHasNBA1Result) {
                if (isFPSNoticeSuccess1) {
                    showApplicationNotice(successMsg, true);
                } else if (isFPSNoticeReject1) {
                    showApplicationNotice(rejectMsg, false);
                }
            } else if (isHasNBA2Result) {
                if (isFPSNoticeSuccess2) {
                    showApplicationNotice(successMsg, true);
                } else if (isFPSNoticeReject2) {
                    showApplicationNotice(rejectMsg, false);
                }
            }
        }

        String bankAccountType = "";
        String bankAccountNo = "";
        // Only accounts whose status is non-empty are reported back. A missing type or number is
        // sent as an empty string.
        if (bankAccount1 != null && bankAccount1.getNofityEDDAStatus() != null && !StringUtils.isEmpty(bankAccount1.getNofityEDDAStatus().getmNofityEDDAStatus())) {
            if (bankAccount1.getBankAccountType() != null) {
                bankAccountType = bankAccount1.getBankAccountType().getmBankAccountType();
            }
            if (bankAccount1.getBankAccountNo() != null) {
                bankAccountNo = bankAccount1.getBankAccountNo().getmBankAccountNo();
            }
            if (EWalletRequestManager.getInstance().requestFPSUpdateBetAcc(bankAccountType, bankAccountNo, "", "") != null) {
                bankAccount1.getNofityEDDAStatus().setmNofityEDDAStatus(null);
            }
        }

        // bankAccountType and bankAccountNo are reset so the secondary request never carries the
        // primary account's values.
        if (bankAccount2 != null && bankAccount2.getNofityEDDAStatus() != null && !StringUtils.isEmpty(bankAccount2.getNofityEDDAStatus().getmNofityEDDAStatus())) {
            bankAccountType = "";
            bankAccountNo = "";
            if (bankAccount2.getBankAccountType() != null) {
                bankAccountType = bankAccount2.getBankAccountType().getmBankAccountType();
            }
            if (bankAccount2.getBankAccountNo() != null) {
                bankAccountNo = bankAccount2.getBankAccountNo().getmBankAccountNo();
            }
            if (EWalletRequestManager.getInstance().requestFPSUpdateBetAcc(bankAccountType, bankAccountNo, "", "") != null) {
                bankAccount2.getNofityEDDAStatus().setmNofityEDDAStatus(null);
            }
        }
    }

    private void showApplicationNotice(String content, boolean isSuccess) {
        controller.showApplicationNotice(content, isSuccess);
    }

    /**
     * When logged out, opens login and refreshes the screen afterwards. When logged in, logs out,
     * then clears the OTP flag and the cached bet account before leaving the e-wallet.
     */
    public void loginOrLogout() {
		if (!isLogin()) {
			IEWalletAccountCallBack<EWalletLoginLevel> loadCallBack = new IEWalletAccountCallBack<EWalletLoginLevel>() {
				@Override
				public void callBack(EWalletLoginLevel object) {
					refreshData();
				}
			};
			EWalletProvider.getInstance().getAccountService().showLoginPage(loadCallBack, null);
		} else {
			IEWalletAccountCallBack<EWalletLoginLevel> logoutCallBack = new IEWalletAccountCallBack<EWalletLoginLevel>() {
				@Override
				public void callBack(EWalletLoginLevel object) {
					EWalletDataCenter.getInstance().setVerifyOTP(false);
					EWalletDataCenter.getInstance().setBetAccount(null);
					controller.exitEwallet();
				}
			};
			EWalletProvider.getInstance().getAccountService().logout(logoutCallBack);
		}
	}

	/**
	 * With app links enabled, the configured link name picks a page and business type. Bet, Topup
	 * and Cash Withdrawal need the e-wallet enabled, and binding needs FPS link bank enabled,
	 * otherwise the tap is ignored. An unknown or empty name leaves pageType null, so nothing
	 * happens. With app links disabled, loadUrl opens in the external browser when it is
	 * non-empty.
	 */
	public void handleBannerClickEvent(boolean useLoginCallback) {

		EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
		HKJCLogger.info("handleBannerEvent eWalletFPSBanner is " + eWalletFPSBanner);
		if (eWalletFPSBanner == null) {
			HKJCLogger.error("handleBannerEvent eWalletFPSBanner is null, hide banner.");
		} else {
			PageType pageType = null;
			BusinessType businessType = null;
			if (BooleanUtils.isEnable(eWalletFPSBanner.enableApplink)) {
				String linkControl = eWalletFPSBanner.inAppLinkControl;
				HKJCLogger.info("linkControl " + linkControl + ", isOnlyShowFPS " + isOnlyShowFPS);
				if (!StringUtils.isEmpty(linkControl)) {
					if ("eWallet Landing".equals(linkControl)) {
						pageType = PageType.HOME;
					} else if ("Bet".equals(linkControl)) {
						if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) {
							return;
						}
						pageType = PageType.SCAN;
						businessType = BusinessType.BET;
					} else if ("Topup".equals(linkControl)) {
						if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) {
							return;
						}
						pageType = PageType.SCAN;
						businessType = BusinessType.DEPOSIT;

					} else if ("Cash Withdrawal".equals(linkControl)) {
						if (!EWalletProvider.getInstance().getConfig().isEWalletEnabled()) {
							return;
						}
						pageType = PageType.SCAN;
						businessType = BusinessType.CASHWITHDRAWAL;
					} else if ("Online Deposit".equals(linkControl)) {
						pageType = PageType.OLDEPOSITSELECT;
						businessType = BusinessType.ONLINEDEPOSIT;
					} else if ("Online Withdrawal".equals(linkControl)) {
						pageType = PageType.OLWITHDRAWALDETAILS;
						businessType = BusinessType.ONLINEWITHDRAWAL;
					} else if ("Bank Account Binding".equals(linkControl)) {
						if (!EWalletProvider.getInstance().getConfig().isFPSLinkBankEnable()) {
							return;
						}
						pageType = PageType.BABINDINGSELECT;
						businessType = BusinessType.BANKACCOUNTBINDING;
					}
				}

				// Logged in: HOME only acts in FPS-only mode, opening the e-wallet home page, and
				// other pages open via the login-callback or plain path. Logged out: HOME is
				// ignored unless in FPS-only mode, and otherwise a login alert is shown with the
				// business type, which is null for HOME.
				if (pageType != null) {
					if (isLogin()) {
						if (PageType.HOME == pageType) {
							if (isOnlyShowFPS) {
								IEWalletAccountService accountService = EWalletProvider.getInstance()
										.getAccountService();
								if (accountService != null) {
									accountService.showEWalletHomePage();
								}
							}
						} else {
							if (useLoginCallback) {
								openPageForLoginCallback(pageType, businessType);
							} else {
								openPage(pageType, businessType);
							}
						}
					} else {
						if (PageType.HOME == pageType) {
							if (!isOnlyShowFPS) {
								return;
							}
						}
						controller.showLoginAlertMessage(businessType);
					}
				}
			} else {
				String url = eWalletFPSBanner.loadUrl;
				HKJCLogger.info("open banner url is " + url);
				IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
				if (accountService != null) {
					if (!StringUtils.isEmpty(url)) {
						accountService.showExternalBrowser(url);
					}
				}
			}
		}
	}

	public void showAccountRecords() {
		EWalletProvider.getInstance().getAccountService().showAccountRecordsPage(isOnlyShowFPS);
	}

	public void showUpgradeAccount() {
		EWalletProvider.getInstance().getAccountService().showAccountUpgradePage();
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// In FPS-only mode the value captured at construction is used, and otherwise the current
		// config value.
		boolean isEnableBindingBankAccount = isOnlyShowFPS ? isShowBindingBankAccount
				: EWalletProvider.getInstance().getConfig().isFPSLinkBankEnable();
		controller.updateBingBankAccount(isEnableBindingBankAccount);
		IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
		// The upgrade entry shows only for a logged-in user whose account is an e-wallet account.
		controller.updateUpgradeAccount(isLogin() && accountService.isEWalletAccount());
		controller.updateLoginButton(isLogin());
		refreshBanner();
		if (isOnlyShowFPS) {
			controller.hideQRCodeFeature();
		}
	}

	/**
	 * When logged in, the view first gets the account id with "--" as the balance. If the network
	 * is connected, the balance request's callback replaces it and then retrieves the bet account.
	 * When logged out, the OTP flag is cleared and the view receives null.
	 */
	public void refreshAccountInfo() {
		AccountInfoDTO accountInfoDTO = null;
		final IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();

		if (isLogin()) {
			accountInfoDTO = AccountInfoDTOCreator.createAccountInfoDTO(accountService.getAccountId(), "--");
			if (EWalletProvider.getInstance().getConfig().isNetWorkConnect()) {
				IEWalletAccountCallBack<BaseModel> callBack = new IEWalletAccountCallBack<BaseModel>() {

					@Override
					public void callBack(BaseModel data) {
						// When the error is handled the placeholder "--" stays and no bet account
						// request is made.
						if (handleErrorCodeForAccount(data)) {
							return;
						}
						// A null model or an empty balance is shown as "--".
						String accountBalance = "--";
						if (data != null && !StringUtils.isEmpty(data.getBalance())) {
							accountBalance = data.getBalance();
						}
						AccountInfoDTO accountInfoDTO = AccountInfoDTOCreator
								.createAccountInfoDTO(accountService.getAccountId(), accountBalance);
						controller.updateAccountInfo(accountInfoDTO);
						retrieveBetAccount();
					}
				};
				EWalletProvider.getInstance().getAccountService().retrieveAccountBalance(callBack);
			}
		} else {
			EWalletDataCenter.getInstance().setVerifyOTP(false);
			accountInfoDTO = null;
		}
		controller.updateAccountInfo(accountInfoDTO);
	}

	/**
	 * Shows the banner only when a banner is configured, enabledDisplay is set and the server time
	 * lies between start and end. Start and end are parsed with the timestamp format, and server
	 * time with the internal date format. Any parse error, including a missing value, hides the
	 * banner.
	 */
	private void refreshBanner() {

		EWalletFPSBanner eWalletFPSBanner = EWalletProvider.getInstance().getConfig().getBanner();
		HKJCLogger.info("eWalletFPSBanner is " + eWalletFPSBanner);
		if (eWalletFPSBanner == null) {
			controller.hideBanner();
			HKJCLogger.error("eWalletFPSBanner is null, hide banner.");
		} else {

			if (!BooleanUtils.isEnable(eWalletFPSBanner.enabledDisplay)) {
				controller.hideBanner();
				HKJCLogger.error("eWalletFPSBanner is disable display, hide banner.");
			} else {

				String currentServerTime = EWalletProvider.getInstance().getConfig().getServerCurrentTime();
				HKJCLogger.info(TAG + "---currentServerTime:---" + currentServerTime + "---endTime:---"
						+ eWalletFPSBanner.endTime + "---startTime:---" + eWalletFPSBanner.startTime);

				SimpleDateFormat serverTimeFormat = DateTimeUtil.timestampTimeFormat;
				SimpleDateFormat systemTimeFormat = DateTimeUtil.internalDateFormat;

				try {
					Date startTime = serverTimeFormat.parse(eWalletFPSBanner.startTime);

					Date endTime = serverTimeFormat.parse(eWalletFPSBanner.endTime);

					Date systemNowTime = systemTimeFormat.parse(currentServerTime);

					// Both bounds are exclusive, so a server time equal to startTime or endTime
					// hides the banner.
					if (systemNowTime.getTime() > startTime.getTime() && systemNowTime.getTime() < endTime.getTime()) {
						controller.updateBanner();
					} else {
						controller.hideBanner();
					}
				} catch (Exception ex) {
					HKJCLogger.exception("eWalletFPSBanner handle time has exception , hide banner", ex);
					controller.hideBanner();
				}
			}
		}

	}

	@Override
	public void updateCurrentPageType() {
		EWalletNavigator.getInstance().setCurrentPageType(PageType.HOME);
	}

	@Override
	public void initData() {
		super.initData();
		// Sets the title to the localized home string.
		controller.updateTitle(PageType.HOME, getString("ewallet_title_home"));
		EWalletRequestManager.getInstance().addListenerToProcessor();
	}

	/**
	 * A cash-withdrawal scan is redirected to AUTHENTICATE. Any business type travels in the
	 * bundle under "ky_business_type", and binding also carries isFromFPS. When logged out, the
	 * target is kept and opened through the login callback path after login.
	 */
	@Override
	public void openPage(PageType pageType, BusinessType businessType) {
		if (isLogin()) {
			Bundle bundle = null;
			if (pageType == PageType.SCAN && businessType == BusinessType.CASHWITHDRAWAL) {
				pageType = PageType.AUTHENTICATE;
			}
			if (businessType != null) {
				bundle = new Bundle();
				bundle.putSerializable("ky_business_type", businessType);
			}
			if (businessType == BusinessType.BANKACCOUNTBINDING) {
				// 绑定银行账号
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putBoolean("isFromFPS", isOnlyShowFPS);
			}
			EWalletNavigator.getInstance().gotoPage(pageType, bundle);
		} else {
			showLoginPage(pageType, businessType);
		}

	}

	/**
	 * After the login page returns, the page opens only if the user is now logged in.
	 */
	private void showLoginPage(final PageType page, final BusinessType businessType) {
		IEWalletAccountCallBack<EWalletLoginLevel> loginCallBack = new IEWalletAccountCallBack<EWalletLoginLevel>() {
			@Override
			public void callBack(EWalletLoginLevel object) {
				if (isLogin()) {
					openPageForLoginCallback(page, businessType);
				}
			}
		};
		EWalletProvider.getInstance().getAccountService().showLoginPage(loginCallBack, businessType);
	}

	/**
	 * A cash-withdrawal scan goes to OTPVERIFY unless the login was by fingerprint, in which case
	 * the scan page stays. Unlike openPage, isFromFPS is added for every non-null business type,
	 * and gotoPage receives true.
	 */
	private void openPageForLoginCallback(PageType pageType, BusinessType businessType) {
		if (isLogin()) {
			Bundle bundle = null;
			if (pageType == PageType.SCAN && businessType == BusinessType.CASHWITHDRAWAL) {
				if (!EWalletProvider.getInstance().getAccountService().isLoginByFingerPrint()) {
					pageType = PageType.OTPVERIFY;
				}
			}
			if (businessType != null) {
				bundle = new Bundle();
				bundle.putSerializable("ky_business_type", businessType);
				bundle.putBoolean("isFromFPS", isOnlyShowFPS);
			}
			EWalletNavigator.getInstance().gotoPage(pageType, bundle, true);
		}
	}

	public void setOnlyShowFPS(boolean isOnlyShowFPS) {
		this.isOnlyShowFPS = isOnlyShowFPS;
	}

	/**
	 * Drops the cached bet account when logged out and publishes the FPS-only flag to the data
	 * center before reloading account info.
	 */
	@Override
	public void resetData() {
		if (!isLogin()) {
			EWalletDataCenter.getInstance().setBetAccount(null);
		}
		EWalletDataCenter.getInstance().setOnlyShowFPS(isOnlyShowFPS);
		refreshAccountInfo();
	}

	/**
	 * Runs only when logged in, with FPS or FPS link bank enabled and at least one bank account
	 * linked. It stops when handleErrorCodeForAccount reports the cached bet account as handled.
	 * If the request does not return PROCESSING, the notice check runs at once on the cached data.
	 */
	private void retrieveBetAccount() {
        if (isLogin() && (EWalletProvider.getInstance().getConfig().isFPSEnable()
                || EWalletProvider.getInstance().getConfig().isFPSLinkBankEnable())) {
            if(FPSModelHelper.isNotAnyBankAccount()) {
                return;
            }
            boolean isErrorHandled = handleErrorCodeForAccount(EWalletDataCenter.getInstance().getBetAccount(), false);
            if(isErrorHandled) {
                return;
            }
            RequestResult requestResult = EWalletRequestManager.getInstance().requestBankAccount();
            // while still processing, the check runs on RequestBetAccountEvent
            if (RequestResult.PROCESSING != requestResult) {
                checkIfNeedShowNoticeForFPS();
            }
        }
    }

}
