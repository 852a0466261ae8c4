/*
 * Resets the SDK's FIDO state, either for one facet and optional user or for the whole client.
 * startReset allows one reset at a time through resetInProgress and runs ResetTask. That task
 * clears ADoS, OTP and authenticator-manager settings plus stored preferences. For a scoped reset
 * it also builds a deregistration request and collects authenticators from matching key records.
 * Its post-execute step chains on. A request is run through AuthenticatorDeregistrar, followed by
 * UnlockTask when authenticators were collected; a full reset goes to HardResetTask, which wipes
 * keys, counters and crypto data. Every ending clears resetInProgress and the SDK's
 * operation-in-progress flag and reports once to the callback.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.ados.AdosSettings;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorAdapter;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorAdapterWrapper;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorManagerState;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.db.KeyRepository;
import com.qualevik.fido.client.sdk.discover.AuthenticatorDiscovery;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.log.Logger2;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.otp.OtpSettings;
import com.qualevik.fido.client.sdk.otp.OtpStorage;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorFactory;
import com.qualevik.sdk.crypto.CryptoSdk;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implementation of the Deregistration API.
 */
public class DeregistrationManager implements DeregistrationApi {

    /**
     * Filled only by collectAuthenticator during a scoped reset; null means none were collected,
     * and only a non-null list leads to UnlockTask.
     */
    private List<Authenticator> authenticators;
    /**
     * Serialized request from buildDeregistrationRequest; null means there is nothing to
     * deregister.
     */
    private String deregistrationRequest;
    /**
     * Set when a ResetTask starts and cleared on every terminal path of the task chain.
     */
    private boolean resetInProgress = false;

    /**
     * The initialisation check comes before the in-progress check; a call made while a reset is
     * running does nothing and never calls its callback.
     */
    public void startReset(String facetId, String username, boolean allUaf, final IUafDeregistrationCallback callback) {
        if (!SdkCore.getInstance().isInitialised()) {
            callback.onUafDeregistrationFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        try {
            if (!resetInProgress) {
                resetInProgress = true;
                // Results of a previous run are cleared so a stale request or authenticator list
                // cannot be reused.
                deregistrationRequest = null;
                authenticators = null;
                new ResetTask(facetId, username, allUaf, callback).execute();
            }
        } catch (UafProcessingException e) {
            resetInProgress = false;
            Logger2.error("Deregistration failed. Error: [" + e.getError() + "]");
            SdkCore.getInstance().setOperationInProgress(false);
            callback.onUafDeregistrationFailed(e.getError().getCode(), e.getError().getMessage());
        } catch (Exception e) {
            resetInProgress = false;
            Logger2.error("Exception thrown during deregistration");
            Logger2.error(Logger2.getStackTrace(e));
            SdkCore.getInstance().setOperationInProgress(false);
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), e.getLocalizedMessage());
        }
    }

    @Override
    public void reset(final IUafDeregistrationCallback callback) {
        // Full reset: no facet or username, allUaf true, which ends in HardResetTask.
        startReset(null, null, true, callback);
    }

    @Override
    public void reset(String facetId, String username, IUafDeregistrationCallback callback) {
        // Scoped reset: only key records matching the facet, and the username when one is given,
        // are deregistered.
        startReset(facetId, username, false, callback);
    }

    /**
     * Picks key records in one of three ways: all records, by facet ID when username is null or
     * empty, or by facet ID and username. Only the two scoped branches collect authenticators. The
     * request is created with facetId as given.
     */
    protected void buildDeregistrationRequest(String facetId, String username, boolean allUaf) {
        List<DeregisterAuthenticator> deregisterAuthenticators = new ArrayList<DeregisterAuthenticator>();
        KeyRepository repository = SdkCore.getInstance().getKeyRepository();

        if (allUaf) {
            for (KeyRecord rec : repository.getAll()) {
                DeregistrationRequestFactory.addAuthenticator(deregisterAuthenticators, rec.getAaid(), rec.getKeyId());
            }
        } else if (username == null || username.isEmpty()) {
            for (KeyRecord rec : repository.findByFacetId(facetId)) {
                DeregistrationRequestFactory.addAuthenticator(deregisterAuthenticators, rec.getAaid(), rec.getKeyId());
                collectAuthenticator(rec.getAaid());
            }
        } else {
            for (KeyRecord rec : repository.findByFacetIdAndUsername(facetId, username)) {
                DeregistrationRequestFactory.addAuthenticator(deregisterAuthenticators, rec.getAaid(), rec.getKeyId());
                collectAuthenticator(rec.getAaid());
            }
        }
        // With no matching records the request stays null, which ResetTask treats as nothing to
        // deregister.
        if (deregisterAuthenticators.size() == 0) {
            deregistrationRequest = null;
        } else {
            deregistrationRequest = DeregistrationRequestFactory.createRequest(deregisterAuthenticators, facetId);
        }
    }

    /**
     * Adds one entry per matching record without checking for duplicates, so an AAID with two keys
     * is added and later unlocked twice. AAIDs that are unsupported or have no adapter wrapper are
     * skipped.
     */
    protected void collectAuthenticator(String aaid) {
        if (AuthenticatorDiscovery.getInstance().isSupported(aaid)) {
            AuthenticatorAdapterWrapper authAdapterWrapper = AuthenticatorDiscovery.getInstance().getAdapterWrapper(aaid);
            if (authAdapterWrapper != null) {
                AuthenticatorAdapter authenticatorInfo = (AuthenticatorAdapter) authAdapterWrapper.getAdapter();
                if (authenticators == null) {
                    authenticators = new ArrayList<Authenticator>();
                }
                authenticators.add(authenticatorInfo.getAuthenticator());
            }
        }
    }

    /**
     * Only STANDARD authenticators are unlocked, each with the decimal string of a fresh
     * SecureRandom long, which may carry a minus sign. Any exception propagates to UnlockTask.
     */
    protected void unlockAuthenticators() throws Exception {
        if (authenticators != null) {
            final Random rng = new SecureRandom();
            for (Authenticator authenticator : authenticators) {
                if (authenticator.getType() == Authenticator.Type.STANDARD) {
                    authenticator.unlock(new Long(rng.nextLong()).toString());
                }
            }
        }
    }

    /**
     * Holds one reset's parameters; the background step resets settings, and onPostExecute decides
     * which task or deregistration runs next.
     */
    private class ResetTask extends TaskExecutor<Error> {

        private final IUafDeregistrationCallback callback;
        private final String facetId;
        private final String username;
        private boolean allUaf;

        ResetTask(String facetId, String username, boolean allUaf, final IUafDeregistrationCallback callback) {
            // The facet ID is resolved here, on the calling thread before execute, using the app's
            // own facet when none is given.
            if (facetId == null || facetId.length() == 0) {
                this.facetId = UafMessageUtils.getFacetId(SdkCore.getInstance().getContext());
            } else {
                this.facetId = facetId;
            }
            this.username = username;
            this.allUaf = allUaf;
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Error error) {
            // A non-null error means the background step failed; a full reset still goes on to the
            // hard reset, while a scoped reset stops here.
            if (error != null) {
                if (allUaf) {
                    // With allUaf we continue with the rest of the clean up anyway
                    Logger2.warn("Hard Reset clear SDK parameters error: " + error + ". Continue anyway.");
                    new HardResetTask(callback).execute();
                } else {
                    //Otherwise if the set parameters failed we should not proceed with the reset
                    resetInProgress = false;
                    SdkCore.getInstance().setOperationInProgress(false);
                    callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
                }
            } else {
                if (deregistrationRequest != null) {
                    // A new deregistrar is used for each reset, so its own running guard never
                    // blocks this call.
                    new AuthenticatorDeregistrar().deregister(deregistrationRequest, new IUafDeregistrationCallback() {
                        @Override
                        public void onUafDeregistrationComplete() {
                            // With no collected authenticators the reset ends here; otherwise
                            // UnlockTask runs and reports the final result.
                            if (authenticators == null) {
                                resetInProgress = false;
                                Logger2.debug("Reset completed successfully");
                                SdkCore.getInstance().setOperationInProgress(false);
                                callback.onUafDeregistrationComplete();
                            } else {
                                new UnlockTask(callback).execute();
                            }
                        }

                        @Override
                        public void onUafDeregistrationFailed(int errorCode, String errorMessage) {
                            resetInProgress = false;
                            Logger2.debug("Reset failed");
                            SdkCore.getInstance().setOperationInProgress(false);
                            callback.onUafDeregistrationFailed(errorCode, errorMessage);
                        }
                    });
                } else {
                    // Without a request, a full reset goes on to the hard reset; a scoped reset
                    // with no matching keys counts as completed successfully.
                    if (allUaf) {
                        new HardResetTask(callback).execute();
                    } else {
                        resetInProgress = false;
                        SdkCore.getInstance().setOperationInProgress(false);
                        callback.onUafDeregistrationComplete();
                    }
                }
            }
        }

        protected void clearSdkPreferences() {

            // Removes four SDK preference keys using the SDK context.
            SDKPreferences.instance().remove(SdkCore.getInstance().getContext(), "com.qualevik.sdk.friendlyName");
            SDKPreferences.instance().remove(SdkCore.getInstance().getContext(), "com.qualevik.sdk.deleteEnrollmentData");
            SDKPreferences.instance().remove(SdkCore.getInstance().getContext(), "com.qualevik.sdk.location.updateTime");
            SDKPreferences.instance().remove(SdkCore.getInstance().getContext(), "com.qualevik.sdk.supportNativeAuthenticators");
        }

        @Override
        protected Error doInBackground() {
            Logger2.debug("Process reset");
            try {
                // Steps run in this order, and the first exception skips the rest, including
                // building the request.
                AdosSettings.reset();
                clearSdkPreferences();
                AuthenticatorManagerState.reset();
                OtpSettings.reset();
                // A full reset never builds a request, so deregistrationRequest stays null and
                // onPostExecute goes to HardResetTask.
                if (!allUaf) {
                    buildDeregistrationRequest(facetId, username, allUaf);
                }
            } catch (UafProcessingException e) {
                Logger2.error("Get dereg request failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Exception e) {
                Logger2.error("Exception thrown during get dereg request");
                Logger2.error(Logger2.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            }
            // Success is signalled by null here, not by NO_ERROR as in DeregisterTask.
            return null;
        }

        @Override
        protected void onCancelled() {
            // Unlike the deregistrar's task, cancellation here is reported to the caller as a
            // failure.
            resetInProgress = false;
            Logger2.error("Unexpected cancellation of ResetTask");
            SdkCore.getInstance().setOperationInProgress(false);
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), "Unexpected reset cancellation");
        }
    }

    private class UnlockTask extends TaskExecutor<Error> {

        private final IUafDeregistrationCallback callback;

        UnlockTask(final IUafDeregistrationCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Error error) {
            // Cleared before either callback so the caller can start another reset from inside the
            // callback.
            resetInProgress = false;
            if (error != null) {
                SdkCore.getInstance().setOperationInProgress(false);
                callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
            } else {
                Logger2.debug("Reset completed successfully");
                SdkCore.getInstance().setOperationInProgress(false);
                callback.onUafDeregistrationComplete();
            }
        }

        @Override
        protected Error doInBackground() {
            Logger2.debug("Process unlock");
            try {
                unlockAuthenticators();
            } catch (Exception e) {
                Logger2.error("Exception thrown while unlocking authenticators");
                Logger2.error(Logger2.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            resetInProgress = false;
            Logger2.error("Unexpected cancellation of UnlockTask");
            SdkCore.getInstance().setOperationInProgress(false);
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), "Unexpected reset cancellation");
        }
    }

    private class HardResetTask extends TaskExecutor<Error> {

        private final IUafDeregistrationCallback callback;

        HardResetTask(final IUafDeregistrationCallback callback) {
            this.callback = callback;
        }

        /**
         * A null store name falls back to "Software"; the bundle requests an EC key store of
         * exactly that name.
         */
        protected SecureKeyStore getKeyStore(String keyStoreName) throws SecurityFactoryException {

            String keyStoreOrder = keyStoreName;
            if (keyStoreOrder == null) {
                keyStoreOrder = "Software";
            }

            Bundle options = new Bundle();
            options.putString("key.property.algorithm", "EC");
            options.putString("keyStoreOrder", keyStoreOrder);
            options.putBoolean("useSpecifiedKeyStore", true);
            return SecureStorageFactory.getKeyStoreInstance(SdkCore.getInstance().getContext(), options);
        }

        @Override
        protected void onPostExecute(Error error) {
            resetInProgress = false;
            if (error != null) {
                Logger2.debug("Hard Reset failed: " + error);
                SdkCore.getInstance().setOperationInProgress(false);
                callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
            } else {
                Logger2.debug("Hard Reset completed successfully");
                SdkCore.getInstance().setOperationInProgress(false);
                callback.onUafDeregistrationComplete();
            }
        }

        @Override
        protected Error doInBackground() {
            Logger2.debug("Process hard reset");
            try {
                // OTP storage is cleared first; if it throws, key removal is skipped, but the
                // crypto reset in finally still runs.
                OtpStorage.clear();
                KeyRepository repository = SdkCore.getInstance().getKeyRepository();
                for (KeyRecord rec : repository.getAll()) {
                    // Each stored key ID is decoded before removal. A failure for one key is only
                    // logged, so the remaining keys are still tried.
                    String id = UafMessageUtils.uafDecodeKeyId(rec.getKeyId());
                    try {
                        Logger2.debug("Remove key with ID: " + rec.getKeyId() + ", AAID: " + rec.getAaid());
                        getKeyStore(rec.getKeyStoreName()).removeKey(id);
                    } catch (Exception e) {
                        Logger2.warn("Failed to remove key: " + id + " Error: " + e.getMessage());
                    }
                }
                Logger2.debug("Clear keys table");
                // The keys table is cleared only after the loop, which needs its records to find
                // each key's store.
                repository.clear();
                Logger2.debug("Clear counters table");
                SdkCore.getInstance().getCounterRepository().clear();
                Logger2.debug("Remove authenticator data");
                AuthenticatorFactory.resetSupportedAuthenticators(SdkCore.getInstance().getContext());
            } catch (Exception e) {
                Logger2.error("Exception thrown while performing hard reset");
                Logger2.error(Logger2.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            } finally {
                try {
                    // Runs in finally, so crypto data is reset even when an earlier step failed.
                    // Its own failure is only logged, and the earlier UNEXPECTED_ERROR is still
                    // returned.
                    Logger2.debug("Remove crypto data");
                    CryptoSdk.getInstance().reset(SdkCore.getInstance().getContext());
                } catch (Exception e) {
                    Logger2.warn("Failed to remove crypto data: " + e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Reports cancellation as a failure after clearing both in-progress flags.
            resetInProgress = false;
            Logger2.error("Unexpected cancellation of HardResetTask");
            SdkCore.getInstance().setOperationInProgress(false);
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), "Unexpected reset cancellation");
        }
    }
}
