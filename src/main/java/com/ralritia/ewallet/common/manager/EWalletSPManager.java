/*
 * Keeps a per-account flag in the private "ewallet_cache" SharedPreferences, keyed directly by
 * account number, recording whether that account's reject result was reviewed; one lazily created
 * instance serves the whole app.
 */
package com.ralritia.ewallet.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.AppUtil;

public class EWalletSPManager {

    // marks accounts whose reject result has already been reviewed
    private static final String SP_EWALLET_TAG = "ewallet_cache";


    private EWalletSPManager(){
        sp = AppUtil.getApplication()
                .getApplicationContext()
                .getSharedPreferences(SP_EWALLET_TAG, Context.MODE_PRIVATE);
    }

    /**
     * Field initializers run before the constructor body, so this null assignment does not undo
     * the preferences set there.
     */
    private SharedPreferences sp = null;

    /**
     * The holder class loads on the first getInstance call, so the instance is created then, once,
     * under class-initialization locking.
     */
    private static class SingletonHolder {
        private static final EWalletSPManager INSTANCE = new EWalletSPManager();
    }

    public static EWalletSPManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void saveAlreadyReviewRejectResult(String accountNo) {

        if(sp == null) return;

        HKJCLogger.info("saveAlreadyReviewRejectResult accountNo is " + accountNo);

        // commit writes synchronously before returning.
        sp.edit().putBoolean(accountNo, true).commit();

    }

    public boolean isAlreadyReviewRejectResult(String accountNo) {

        if(sp == null) return false;

        HKJCLogger.info("isAlreadyReviewRejectResult accountNo is " + accountNo);

        return sp.getBoolean(accountNo, false);
    }

    public void removeAlreadyReviewRejectResult(String accountNo) {

        if(sp == null) return;

        HKJCLogger.info("removeAlreadyReviewRejectResult accountNo is " + accountNo);

        sp.edit().remove(accountNo).commit();
    }

}
