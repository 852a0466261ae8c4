/*
 * Fetches the blacklist from a server through the shared FidoBlackListManager, either
 * asynchronously with the result delivered by EventCenter, or synchronously. For the async path,
 * blackList registers this singleton as an event listener, stores the callback and loading
 * listener, shows loading, sets the manager to GET with the given URL and headers, and starts the
 * request. onReceiveEventMessage then reacts to the event with the blacklist request code: it
 * reads the manager's data, notifies the callback, dismisses loading and unregisters.
 * blackListSync sets the same manager fields and returns the result of requestSync directly.
 */
package com.ralritia.biometrics;

import android.os.Message;

import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventListener;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.business.manager.FidoBlackListManager;
import com.ralritia.biometrics.core.business.model.BlacklistParams;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.utils.FPLog;

/**
 * BlackList
 *
 * Class is responsible for get the Blacklist Server update.
 *
 */
class BlackList implements EventListener {

    private final String TAG = "BlackList";
    /**
     * Created on the first getInstance call and reused for every later request.
     */
    private static BlackList sBlackList;
    private EventCenter mEventCenter;
    /**
     * The callback and loading listener hold only the values of the latest blackList call, so a
     * second call made before a response replaces the first caller's callback.
     */
    private IBlackListCallback mCallback;
    private ILoadingListener mLoadingProgress;

    private BlackList() {
        mEventCenter = EventCenter.getInstance();
    }

    public static BlackList getInstance() {
        if (sBlackList == null) {
            sBlackList = new BlackList();
        }

        return sBlackList;
    }

    @Override
    public void onReceiveEventMessage(Message msg) {
        // msg.obj is cast directly to EventModel, so an event carrying another object type throws
        // ClassCastException here.
        EventModel model = (EventModel) msg.obj;
        int state = model.getState();
        int type = model.getRequestCode();
        FPLog.i(TAG, "onReceiveEventMessage state: " + state + ", RequestCode: " + type);

        // request code of the black list request
        if (type == 12007) {
            // The result is read from the manager's stored data, not from the event itself.
            FidoBlackListModel fidoBlackListModel = FidoBlackListManager.getInstance().getData();
            FPLog.e(TAG, "BlackList FidoBlackListModel: " + fidoBlackListModel);

            if (mCallback != null) {
                mCallback.onRequestComplete(fidoBlackListModel);
            }

            if (mLoadingProgress != null) {
                mLoadingProgress.dismissLoading();
            }

            // remove listener
            removeEventListener();
        }
    }

    /**
     * Send black list request to the server
     */
    void blackList(BlacklistParams parameters, IBlackListCallback callback, ILoadingListener
        loadingProgress) {
        // A null parameters object returns before registering or storing anything, so no loading
        // is shown and the callback is never called.
        if (parameters == null) {
            return;
        }

        // add listener
        if (mEventCenter != null) {
            // Registration happens before the request starts, so a response event cannot arrive
            // before this listener is registered.
            mEventCenter.addEventListener(this);
        }

        mLoadingProgress = loadingProgress;
        mCallback = callback;
        // show loading UI
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoading();
        }

        // The manager is a singleton, so these settings stay in place after the call and are
        // overwritten by the next blackList or blackListSync call.
        FidoBlackListManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        FidoBlackListManager.getInstance().setUrl(parameters.getBlackListURL());
        FidoBlackListManager.getInstance().setHeaderMap(parameters.getMapHeaders());
        FidoBlackListManager.getInstance().requestServer(false);
        FPLog.i(TAG, "blackList() BlacklistParams: " + parameters);
    }

    public FidoBlackListModel blackListSync(BlacklistParams parameters) {
        if (parameters == null) {
            return null;
        }

        FidoBlackListManager.getInstance().setRequestModel(HKJCRequest.Model.GET);
        FidoBlackListManager.getInstance().setUrl(parameters.getBlackListURL());
        FidoBlackListManager.getInstance().setHeaderMap(parameters.getMapHeaders());
        FPLog.i(TAG, "blackList() BlacklistParams: " + parameters);
        // No listener, callback or loading UI is involved here, and the caller receives whatever
        // requestSync returns.
        FidoBlackListModel fidoBlackListModel = FidoBlackListManager.getInstance().requestSync();
        return fidoBlackListModel;
    }

    /**
     * Also called once a blacklist response has been handled, so the singleton receives no events
     * until the next blackList call registers it again.
     */
    void removeEventListener() {
        if (mEventCenter != null) {
            mEventCenter.removeEventListener(this);
        }
    }
}
