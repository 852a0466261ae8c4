/*
 * Processes one server UAF deregistration request against every registered authenticator manager,
 * strictly one after another. deregister rejects a second call while the running flag is set,
 * checks its arguments and SDK initialisation, stores the callback and starts DeregisterTask. That
 * task's background step parses the request into the shared authRequest and loads the manager
 * list, and its post-execute step starts processNextAuthenticator. Each manager's success callback
 * advances currentIndex and starts the next manager, so the list is walked in order. Every ending
 * clears running and reports exactly once to the stored callback.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorManager;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorManagerOperation;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorManagerRegistry;
import com.qualevik.fido.client.sdk.authMan.DeregistrationContext;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.SettingsFactory;
import com.qualevik.fido.client.sdk.log.Logger2;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.TaskExecutor;

import java.util.List;

/**
 * Implements functionality to support deregistration of authenticators.
 */
public class AuthenticatorDeregistrar implements DeregistrationCommand, IUafClientOperation {

    /**
     * Built by DeregisterTask.doInBackground and passed unchanged to every manager's deregister
     * call.
     */
    private DeregistrationContext authRequest;
    /**
     * Position in authenticators of the manager being processed; set to 0 before each run and
     * advanced only on success.
     */
    private int currentIndex;
    /**
     * The registry's list as returned; removeAdosIfEmbedded removes from this same list object.
     */
    private List<AuthenticatorManager> authenticators;
    private DeregisterTask deregisterTask = null;
    /**
     * Set before the task starts and cleared on every completion, failure or cancellation path;
     * while set, new deregister calls are ignored.
     */
    private boolean running = false;
    private IUafDeregistrationCallback callback;

    /**
     * A null callback throws because there is nowhere to report; a null request is reported
     * through the callback and stops the call.
     */
    private boolean validateArguments(final String deregistrationRequest, final IUafDeregistrationCallback deregistrationCallback) {

        if (deregistrationCallback == null) {
            throw new NullPointerException("deregistrationCallback is null");
        }
        if (deregistrationRequest == null) {
            deregistrationCallback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), "deregistrationRequest is null.");
            return false;
        }
        return true;
    }

    /**
     * Requires authenticators to be loaded and currentIndex to be in range; an empty or missing
     * list makes currentAuthenticator throw, which the catch reports as UNEXPECTED_ERROR.
     */
    protected void processNextAuthenticator() {

        try {
            currentAuthenticator().deregister(authRequest, new AuthenticatorManagerOperation.Callback() {
                @Override
                public void onSuccess() {
                    // With three managers the index goes 0→1→2→3, and the value 3 ends the run
                    // with completion.
                    currentIndex++;
                    if (currentIndex < authenticators.size()) {
                        processNextAuthenticator();
                    } else {
                        Logger2.debug("***************************");
                        Logger2.debug("SDK UAF DEREGISTER COMPLETE");
                        Logger2.debug("***************************");
                        running = false;
                        callback.onUafDeregistrationComplete();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // currentIndex is not advanced on failure, so currentAuthenticator still names
                    // the failing manager; managers later in the list are not attempted.
                    Logger2.error("De-registration failed with authenticator manager ID: " + currentAuthenticator().getId() + ", Error code: " + error.getCode() + ", Error message: " + error.getMessage());
                    Logger2.debug("*************************");
                    Logger2.debug("SDK UAF DEREGISTER FAILED");
                    Logger2.debug("*************************");
                    running = false;
                    callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while starting this manager's deregistration, such as an
            // out-of-range index, and turns them into one failure report.
            Logger2.error("Exception thrown while attempting to deregister.");
            Logger2.error(Logger2.getStackTrace(e));
            running = false;
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), Error.UNEXPECTED_ERROR.getMessage());
        }
    }
    /**
     * Requests the SDK to process the supplied deregistration request from the server.
     *
     * @param deregistrationRequest UAF deregistration request.
     * @param deregistrationCallback Callback to report deregistration status.
     */
    @Override
    public void deregister(String deregistrationRequest, IUafDeregistrationCallback deregistrationCallback) {

        Logger2.debug("************************");
        Logger2.debug("SDK UAF DEREGISTER START");
        Logger2.debug("************************");

        // A call made while a run is active is dropped without invoking its callback.
        if (!running) {
            Logger2.debug("Async task not running, go ahead...");

            if (!validateArguments(deregistrationRequest, deregistrationCallback)) {
                return;
            }

            // Checked after argument validation, so a null callback still throws before anything
            // is reported.
            if (!SdkCore.getInstance().isInitialised()) {
                deregistrationCallback.onUafDeregistrationFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
                return;
            }

            // running and callback are set before execute so the asynchronous steps find the
            // callback in place.
            running = true;
            callback = deregistrationCallback;
            deregisterTask = new DeregisterTask(deregistrationRequest);
            deregisterTask.execute();

        } else {
            Logger2.debug("Async task running, do nothing.");
        }
    }

    private AuthenticatorManager currentAuthenticator() {
        return authenticators.get(currentIndex);
    }

    /**
     * Parsing and setup happen in doInBackground; the resulting Error goes to onPostExecute, which
     * either starts the manager chain or reports the failure.
     */
    protected class DeregisterTask extends TaskExecutor<Error> {

        private final String request;

        DeregisterTask(String request) {
            this.request = request;
        }

        // When an Embedded manager is present, the ADoS manager is skipped
        private void removeAdosIfEmbedded() {
            // If a type occurs more than once, the last one found is the one remembered; e.g.
            // [Embedded, ADoS] becomes [Embedded], while [ADoS] alone is left unchanged.
            AuthenticatorManager embedded = null;
            AuthenticatorManager ados = null;
            for(AuthenticatorManager authenticator : authenticators) {
                if(authenticator.getType() == AuthenticatorManager.Type.Embedded) {
                    embedded = authenticator;
                }
                if(authenticator.getType() == AuthenticatorManager.Type.ADoS) {
                    ados = authenticator;
                }
            }
            if(embedded != null && ados != null) {
                authenticators.remove(ados);
            }
        }

        @Override
        protected void onPostExecute(Error error) {
            deregisterTask = null;
            Logger2.debug("Deregister post execute");
            // doInBackground returns NO_ERROR on success; a code of 0 is treated as success.
            if (error.getCode() == 0) { //no error
                processNextAuthenticator();
            } else {
                Logger2.error("Deregistration error. Code: " + error.getCode() + ". Message: " + error.getMessage());
                running = false;
                callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
            }
        }

        @Override
        protected Error doInBackground() {
            Logger2.debug("Deregister: " + request);

            try {
                // Exactly one deregistration message must be present; anything else is a
                // PROTOCOL_ERROR.
                UafProtocolMessageBase[] uafMessages = UafMessageUtils.validateUafMessage(request, UafMessageUtils.OpDirection.Request, Operation.Dereg);
                
                if (uafMessages.length != 1) {
                    Logger2.error("Invalid number of UAF messages in the request.");
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                int mostPreferredIndex = UafMessageUtils.getMostPreferredMessageIndex(uafMessages);

                authRequest = new DeregistrationContext();

                // A message of another type makes this cast throw, which the Throwable catch
                // reports as UNEXPECTED_ERROR.
                authRequest.request = (DeregistrationRequest) uafMessages[mostPreferredIndex];
                SettingsFactory.processExtensions(authRequest.request.header.exts);
                // A null or empty appID falls back to the facet ID derived from the SDK context.
                if (authRequest.request.header.appID != null && authRequest.request.header.appID.length() != 0) {
                    authRequest.appId = authRequest.request.header.appID;
                } else {
                    authRequest.appId = UafMessageUtils.getFacetId(SdkCore.getInstance().getContext());
                }
                authenticators = AuthenticatorManagerRegistry.getInstance().getAuthenticatorManagers();
                removeAdosIfEmbedded();
                // Reset here so each run starts at the first manager, whatever the previous run
                // left behind.
                currentIndex = 0;

            } catch (UafProcessingException e) {
                Logger2.error("Deregistration failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable e) {
                Logger2.error("Exception thrown during deregistration");
                Logger2.error(Logger2.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            }

            return Error.NO_ERROR;
        }

        @Override
        protected void onCancelled() {
            running = false;
            deregisterTask = null;
        }
    }
}
