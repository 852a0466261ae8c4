/*
 * Asks the server for the status of this device's authenticator through a singleton listener.
 * authenticatorStatus registers with the shared EventCenter, shows the loading box and sends the
 * request through FidoAuthenticatorStatusManager. The reply arrives as an event with request code
 * 12006; its model goes to the callback, then the loading box is dismissed and the listener
 * removed. Overlapping calls are not guarded, so a second call replaces the callback and loading
 * box of the first.
 */
package com.ralritia.biometrics;

import android.os.Message;

import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.manager.FidoAuthenticatorStatusManager;
import com.ralritia.biometrics.core.business.model.AuthenticatorStatusRequestParams;
import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticator Status
 */
class AuthenticatorStatus implements EventListener {
	private final String TAG = "AuthenticatorStatus";
	/**
	 * Callback中回調函數
	 */
	private IAuthenticatorStatusCallback mCallback;
	/**
	 * AuthenticatorStatus實例
	 */
	private static AuthenticatorStatus mDeactivateFingerprint;
	/**
	 * EventCenter Event
	 */
	private EventCenter mEventCenter = EventCenter.getInstance();
	/**
	 * 指紋過程加載框
	 */
	private ILoadingListener mLoadingProgress;

	private AuthenticatorStatus() {
	}

	/**
	 * Fingerprint 單例
	 * 
	 * @return instance	實例
	 */
	public static AuthenticatorStatus getInstance() {
		// Creates the single instance on the first call; later calls share its callback and
		// loading box.
		if (mDeactivateFingerprint == null) {
			mDeactivateFingerprint = new AuthenticatorStatus();
		}
		return mDeactivateFingerprint;
	}

	@Override
	public void onReceiveEventMessage(Message message) {
		EventModel eventModel = (EventModel) message.obj;

		int state = eventModel.getState();
		int requestCode = eventModel.getRequestCode();
		FPLog.i(TAG, "onReceiveEventMessage state: " + state + ", RequestCode: " + requestCode);
		// Only 12006 is handled; any other event on the shared EventCenter is ignored and leaves
		// this listener registered.
		if (requestCode == 12006) {// Authenticator Status
			FidoAuthenticatorStatusModel authenticatorStatus = FidoAuthenticatorStatusManager.getInstance().getData();
			FPLog.i(TAG, "FidoDeactivateManager FidoAuthenticatorStatusModel: " + authenticatorStatus);
			if (mCallback != null) {
				// The model is passed on without checking it or the event state, so the callback
				// has to inspect it.
				mCallback.onRequestComplete(authenticatorStatus);
			}
			if (mLoadingProgress != null) {
				mLoadingProgress.dismissLoading();
				mLoadingProgress = null;
			}
			removeEventListener();
		}
	}

	/**
	 * 查询当前设备的 Authenticator Status
	 * @param authenticatorStatusParams 查詢設備Authenticator Status的傳入參數對象
	 * @param callback	執行完後回調的接口
	 * @param loadingProgress 加載框接口
	 */
	void authenticatorStatus(AuthenticatorStatusRequestParams authenticatorStatusParams,
			IAuthenticatorStatusCallback callback, ILoadingListener loadingProgress) {
		// Null params return before anything is registered or shown, so no callback fires.
		if (authenticatorStatusParams == null) {
			return;
		}

		if (mEventCenter != null) {
			mEventCenter.addEventListener(this);
		}
		mLoadingProgress = loadingProgress;
		mCallback = callback;
		if (mLoadingProgress != null) {
			mLoadingProgress.showLoading();
		}

		// Static XML mode sends a GET with no parameters; otherwise a POST with the session id,
		// the authenticator id from the Fingerprint singleton and Lang.
		if (authenticatorStatusParams.isUseStaticXML()) {
			FidoAuthenticatorStatusManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("SessionID", authenticatorStatusParams.getSessionID());
			params.put("authenticatorID", Fingerprint.getInstance().getAuthenticatorID());
			params.put("Lang", authenticatorStatusParams.getLang());
			FidoAuthenticatorStatusManager.getInstance().setRequestModel(HKJCRequest.Model.POST);
			FidoAuthenticatorStatusManager.getInstance().setParams(params);
		}
		// The target is the params' EnrollUserStatusURL; the reply comes back as event 12006.
		FidoAuthenticatorStatusManager.getInstance().setUrl(authenticatorStatusParams.getEnrollUserStatusURL());
		FidoAuthenticatorStatusManager.getInstance().requestServer(false);
		FPLog.i(TAG, "authenticatorStatus() AuthenticatorStatusRequestParams: " + authenticatorStatusParams);
	}

	/**
	 * 移除EventCenter 的註冊事件
	 */
	void removeEventListener() {
		if (mEventCenter != null) {
			mEventCenter.removeEventListener(this);
		}
	}

}
