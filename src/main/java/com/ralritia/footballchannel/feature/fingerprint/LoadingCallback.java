/*
 * Forwards biometric loading requests to the React side: showLoading and dismissLoading each build
 * a loading JSON with flag 1 or 0 and send it through ReactInteraction.
 */
package com.ralritia.footballchannel.feature.fingerprint;

import com.ralritia.biometrics.ILoadingListener;
import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.utils.BeanJsonUtils;

public class LoadingCallback implements ILoadingListener {
    private final String SHOW = "1";
    private final String DISMISS = "0";

    @Override
    public void showLoading() {
        String data = BeanJsonUtils.generateLoadingJson(SHOW);
        ReactInteraction.getInstance().sendEvent(data);
    }

    @Override
    public void dismissLoading() {
        String data = BeanJsonUtils.generateLoadingJson(DISMISS);
        ReactInteraction.getInstance().sendEvent(data);
    }
}
