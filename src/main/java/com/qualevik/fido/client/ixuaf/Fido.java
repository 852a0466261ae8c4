/*
 * Runs FIDO UAF registration, authentication, transaction confirmation, OOTP generation,
 * deregistration and policy checks for an app, through a singleton that joins an IFidoSdk with a
 * caller-supplied IXUAFCommService. A typical flow fetches a UAF request from the comm service,
 * hands it to the SDK, and relays the SDK's callbacks (authenticator choice, server data, failed
 * attempts, transaction display) to the caller's listener or back to the server. It then posts the
 * SDK's response to the server and returns the server's answer to the SDK through notifyUafResult.
 * Mutable fields such as processInProgress, cancellationRequested, selectedUIMode, currentAuthMode
 * and the listener fields describe the one running flow, and guarded entry points refuse to start
 * while it runs. initWithService must come first, because it stores the comm service that the
 * server round trips use.
 */
package com.qualevik.fido.client.ixuaf;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentActivity;

import com.qualevik.fido.client.ixuaf.enums.AuthMode;
import com.qualevik.fido.client.ixuaf.enums.UIMode;
import com.qualevik.fido.client.sdk.auth.UserAuthRetryAttemptManager;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.NotifyResultCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationParams;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class Fido implements IXUAF {

    /**
     * Preference key under which saveAppID stores the appID taken from the last fetched UAF
     * request header; getAppID reads it back and performCheckForRegistrations passes it to the
     * SDK.
     */
    private static final String KEY_APP_ID = "currentAppId";

    private static final String TAG = "Fido";

    /**
     * Created once in the constructor from FidoSdkFactory and kept for the life of the singleton;
     * flows, queries and resets are delegated to it.
     */
    private IFidoSdk fidoSdk;
    /**
     * The context from the first getInstance call; it is kept because the instance is a singleton,
     * and it is used for SDKPreferences reads and writes of the appID.
     */
    private Context context;
    /**
     * Pending SDK choice callback, stored by chooseAuthenticator in the registration callback, in
     * standard-mode authentication and in standard-mode OOTP; submitUserSelectedAuth and
     * submitUserSelectedAuths complete it, so one of those callbacks must have arrived before they
     * are called.
     */
    private IChooseAuthenticatorCallback chooseAuthenticatorCallback;
    /**
     * Stored by chooseAccount in the authentication and OOTP callbacks and completed by
     * submitUserSelectedAccount with the account the user picked.
     */
    private IChooseAccountCallback chooseAccountCallback;
    /**
     * Stored by displayTransaction in the authentication and OOTP callbacks;
     * submitDisplayTransactionResult completes it according to the result code the caller passes
     * back.
     */
    private IDisplayTransactionCallback displayTransactionCallback;
    /**
     * Set by setFidoListener; the registerWithAaid and authenticateWithAaid wrappers forward
     * user-lock warnings and transaction display to it, so it must be set before those wrappers
     * run.
     */
    private IXUAFListener fidoListener;

    /**
     * Listener fields are replaced by their entry points when a flow starts and are read later by
     * the asynchronous SDK and server callbacks; selectedUIMode and currentAuthMode decide which
     * of them a callback uses.
     */
    private IXUAFInitialiseListener initializeEventListener;
    private IXUAFRegisterEventListener registerEventListener;
    private AuthenticationEventListener authenticateEventListener;
    private IXUAFDeregisterEventListener deregisterEventListener;
    private IXUAFPolicyAuthListListener policyAuthListListener;
    private IXUAFRegisterHeadlessEventListener registerHeadlessEventListener;
    private HeadlessAuthenticationEventListener authenticateHeadlessEventListener;
    private OOTPGenerationEventListener oOTPGenerationListener;
    /**
     * Stored by init; registration, authentication, deregistration, policy and failed-attempt
     * flows make their server round trips through it.
     */
    private IXUAFCommService commService;

    /**
     * Raw JSON of the last server registration request; getRegistrationRequest writes it and
     * passes it to saveAppID and registerWithFido.
     */
    private String createRegRequestResponse;
    /**
     * Raw JSON of the last server authentication request; getAuthRequest writes it and passes it
     * to saveAppID and fidoSdk.authenticate.
     */
    private String createAuthRequestResponse;

    /**
     * A single callback object shared by every fidoSdk.authenticate call in this class; it reads
     * selectedUIMode and the listener fields at callback time to pick its target.
     */
    private final AuthenticationCallback transactionAuthCallback = new TransactionAuthenticationCallback();

    /**
     * Callback handed to fidoSdk.generateOOTP; it reports to oOTPGenerationListener and shares
     * server-data and failed-attempt handling with authentication.
     */
    private final OOTPGenerationCallback ootpGenerationCallback = new OOTPAuthenticationCallback();

    /**
     * Last transaction received by TransactionAuthenticationCallback.displayTransaction;
     * submitDisplayTransactionResult returns it to the SDK when the caller confirms with -1.
     */
    private Transaction transaction;

    /**
     * Lazily created by getInstance without synchronization; once set, later getInstance calls
     * return it and ignore their context argument.
     */
    private static Fido instance = null;

    /**
     * Request text that onUafAuthenticationComplete passes to serviceAuthenticate together with
     * the SDK response; getAuthRequest sets it to null, while the WithMessage entry points set it
     * to the caller's request.
     */
    private String singleShotAuthRequest = null;

    /**
     * Handle returned by fidoSdk.register, authenticate or generateOOTP, cast to
     * IUafCancellableClientOperation so cancel paths can call cancelAuthenticationUI; it is set to
     * null when a flow ends or is cancelled, and getCurrentFidoOperation exposes it.
     */
    private IUafCancellableClientOperation authenticationOperation = null;

    /**
     * STANDARD sends list-style choices to the non-headless listeners; PAGED sends
     * AuthenticatorChoiceGroup objects to the headless listeners. Entry points set it together
     * with the SDK's authenticator choice UI.
     */
    private UIMode selectedUIMode = UIMode.STANDARD;

    /**
     * Assigned by the message entry points (TRANSACTION), by OOTP generation (OOTP) and by the
     * other authenticate entries (LOGIN). When it is OOTP, request failures and
     * failed-attempt results go to oOTPGenerationListener, and warnUserLock sends nothing.
     */
    private AuthMode currentAuthMode = AuthMode.LOGIN;

    /**
     * Server error held when serviceUpdate fails during a server-data exchange; the operation UI
     * is then cancelled, and when the SDK reports USER_CANCELLED the failure handlers report this
     * error instead and set it back to null.
     */
    private Error serverError = null;

    /**
     * Sent with serviceUpdate and serviceAuthenticate; only authentication entry points assign it,
     * from the "username" key of their params, so registration's serviceUpdate sends the value
     * left by an earlier authentication (null at first).
     */
    private String username = null;

    /**
     * Makes the retries-remaining check on failed attempts warn at most once per flow; register
     * and authenticate entry points reset it, and the SDK's own onUserLockWarning sets it.
     */
    private boolean userLockWarningDone = false;

    /**
     * Raised by cancelCurrentOperation and read by the next callback of the running flow, which
     * then reports USER_CANCELLED through processCancelAtRegistration or
     * processCancelAtAuthentication.
     */
    private boolean cancellationRequested = false;

    /**
     * Guard for the entry points that start a flow: a call while it is true only logs
     * PROCESS_ALREADY_STARTED and returns without calling any listener. Terminal callbacks clear
     * it, and so do user-lock warnings and OTP confirmation.
     */
    private boolean processInProgress = false;

    /**
     * Each of the three outcomes clears processInProgress before notifying the listener, so the
     * listener can start a flow straight from the callback; warnings are treated as a finished
     * initialisation as well.
     */
    public IUafInitialiseCallback initialiseCallback = new IUafInitialiseCallback() {
        @Override
        public void onUafInitialiseComplete() {
            Log.d(TAG, "onUafInitialiseComplete: ");
            processInProgress = false;
            initializeEventListener.onInitialiseComplete();
        }

        @Override
        public void onUafInitialiseFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onUafInitialiseFailed: " + errorCode + " Message: " + errorMessage);
            processInProgress = false;
            initializeEventListener.onInitialiseFailed(errorCode, errorMessage);
        }

        @Override
        public void onUafInitializeWarnings(List<Error> warnings) {
            Log.w(TAG, "onUafInitializeWarnings: " + warnings);
            processInProgress = false;
            initializeEventListener.onInitialiseWarnings(warnings);
        }
    };

    /**
     * Private so that getInstance is the way to obtain the object; the SDK is created here from
     * the given context.
     */
    private Fido(Context context) {
        this.context = context;
        fidoSdk = FidoSdkFactory.getFidoSdk(context);
    }

    /**
     * Returns the existing instance when there is one; the first caller's context is the one kept.
     */
    public static IXUAF getInstance(Context context) {
        if (instance == null) {
            instance = new Fido(context);
        }
        return instance;
    }

    @Override
    public void initWithService(Bundle params, CaptureFragmentFactory fragmentFactory, IXUAFCommService commService, IXUAFInitialiseListener initializeEventListener) {
        Log.d(TAG, "initWithService: with factory");
        init(params, fragmentFactory, commService, initializeEventListener);
    }

    @Override
    public void initWithService(Bundle params, IXUAFCommService commService, IXUAFInitialiseListener initializeEventListener) {
        Log.d(TAG, "initWithService: ");
        init(params, null, commService, initializeEventListener);
    }

    /**
     * Shared by both initWithService overloads. The listener and comm service are stored before
     * calling the SDK, because initialiseCallback reads initializeEventListener when it fires, and
     * later flows read commService.
     */
    private void init(Bundle params, CaptureFragmentFactory fragmentFactory, IXUAFCommService commService, IXUAFInitialiseListener initializeEventListener) {
        Log.d(TAG, "init: " + params);
        if (processInProgress) {
            Log.e(TAG, "init: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        this.initializeEventListener = initializeEventListener;
        processInProgress = true;
        this.commService = commService;
        // A null factory selects the SDK's two-argument initialise, which is the path the overload
        // without a factory takes.
        if (fragmentFactory != null) {
            fidoSdk.initialise(params, fragmentFactory, initialiseCallback);
        } else {
            fidoSdk.initialise(params, initialiseCallback);
        }
    }

    @Override
    public DiscoveryData discover() {
        Log.d(TAG, "discover: ");
        return fidoSdk.discover();
    }

    @Override
    public void registerWithUsername(String username, IXUAFRegisterEventListener registerEventListener) {
        Log.d(TAG, "registerWithUsername: " + username);
        registerWithUsername(username, null, registerEventListener);
    }

    @Override
    public void registerWithUsername(String username, Bundle params, IXUAFRegisterEventListener registerEventListener) {
        Log.d(TAG, "registerWithUsername: " + username + " with params:" + params);

        if (processInProgress) {
            Log.e(TAG, "registerWithUsername: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        cancellationRequested = false;
        authenticationOperation = null;
        selectedUIMode = UIMode.STANDARD;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        this.registerEventListener = registerEventListener;
        userLockWarningDone = false;
        getRegistrationRequest(username, params);
    }

    /**
     * First step of registration. A pending cancel ends the flow here. On success the request JSON
     * is stored, its appID saved and the request passed to the SDK; on failure the server's code
     * and message go to the listener of the current UI mode, checked for null.
     */
    private void getRegistrationRequest(String username, Bundle params) {
        Log.d(TAG, "getRegistrationRequest: username: " + username + " params: " + params);

        commService.serviceRequestRegistrationWithUsername(username, result -> {
            if (cancellationRequested) {
                processCancelAtRegistration();
                return;
            }
            if (result.isSuccessful()) {
                Log.d(TAG, "getRegistrationRequest: Response: " + result.getResponse());
                createRegRequestResponse = result.getResponse();
                // Must succeed before the SDK call: saveAppID parses the payload, so a payload
                // that is not a non-empty JSON array throws here and the SDK is never reached.
                saveAppID(createRegRequestResponse);
                registerWithFido(createRegRequestResponse, params);
            } else {
                Error error = new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                Log.e(TAG, "getRegistrationRequest: Error: " + error);
                processInProgress = false;
                if (selectedUIMode == UIMode.STANDARD) {
                    if (registerEventListener != null) {
                        registerEventListener.onRegistrationFailed(error);
                    }
                } else {
                    if (registerHeadlessEventListener != null) {
                        registerHeadlessEventListener.onRegistrationFailed(error);
                    }
                }
            }
        });
    }

    private void registerWithFido(String response, Bundle params) {
        Log.d(TAG, "registerWithFido: " + response + " params: " + params);
        // The returned operation is kept so cancel paths and getCurrentFidoOperation can reach it
        // while the SDK runs the registration callbacks below.
        authenticationOperation = (IUafCancellableClientOperation) fidoSdk.register(response, params, new IUafRegistrationExCallback() {
            @Override
            public void chooseAuthenticator(Authenticator[][] matchedAuthenticators, IChooseAuthenticatorCallback callback) {
                Log.d(TAG, "chooseAuthenticator: " + Arrays.deepToString(matchedAuthenticators));
                if (cancellationRequested) {
                    if (authenticationOperation != null) {
                        authenticationOperation.cancelAuthenticationUI();
                    }
                    processCancelAtRegistration();
                    return;
                }
                chooseAuthenticatorCallback = callback;
                if (selectedUIMode == UIMode.STANDARD) {
                    registerEventListener.onAuthListAvailable(matchedAuthenticators);
                } else {
                    submitUserSelectedAuth(null);
                }
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                Log.d(TAG, "onPagedUIAuthenticatorsReady: ");
                if (cancellationRequested) {
                    processCancelAtRegistration();
                    return;
                }

                AuthenticatorChoiceGroupImpl group = new AuthenticatorChoiceGroupImpl(
                        pagedUIAuthenticators, pagedUIAuthenticators.getUpdateAuthenticatorIndex());
                registerHeadlessEventListener.onReadyToAuthenticate(group);
            }

            @Override
            public void onUafRegistrationComplete(String response) {
                Log.d(TAG, "onUafRegistrationComplete: response: " + response);
                processInProgress = false;

                if (cancellationRequested) {
                    fidoSdk.notifyUafResult(response, (short) 1500, new NotifyResultCallback() {
                        @Override
                        public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                            Log.w(TAG, "onExpiryWarning: " + Arrays.toString(warnings));
                        }

                        @Override
                        public void onNotifyUafResultComplete(Error error) {
                            Log.d(TAG, "onNotifyUafResultComplete: " + error);
                            if (cancellationRequested) {
                                processCancelAtRegistration();
                            }
                        }
                    });
                    return;
                }

                authenticationOperation = null;

                serviceRegister(response);
            }

            @Override
            public void onUafRegistrationFailed(Error error) {
                Log.e(TAG, "onUafRegistrationFailed: " + error);
                if (cancellationRequested) {
                    processCancelAtRegistration();
                    return;
                }
                authenticationOperation = null;
                processInProgress = false;

                if (error.getCode() == Error.USER_CANCELLED.getCode() && serverError != null) {
                    //Override failure code
                    if (selectedUIMode == UIMode.STANDARD) {
                        registerEventListener.onRegistrationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                    } else {
                        registerHeadlessEventListener.onRegistrationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                    }
                    serverError = null;
                } else {
                    if (selectedUIMode == UIMode.STANDARD) {
                        registerEventListener.onRegistrationFailed(error);
                    } else {
                        registerHeadlessEventListener.onRegistrationFailed(error);
                    }
                }
            }

            @Override
            public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
                Log.d(TAG, "onServerData: " + serverData);
                if (cancellationRequested) {
                    if (authenticationOperation != null) {
                        authenticationOperation.cancelAuthenticationUI();
                    } else {
                        processCancelAtRegistration();
                    }
                    return;
                }
                submitADoSRegistrationData(serverData, callback);
            }

            @Override
            public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle attemptData) {
                Log.e(TAG, "onAuthenticationAttemptFailed: ");
                if (cancellationRequested) {
                    processCancelAtRegistration();
                    return;
                }
                commService.serviceSubmitFailedAuthData(attemptData, result -> {
                    Log.d(TAG, "onAuthenticationAttemptFailed: ");
                    if (cancellationRequested) {
                        processCancelAtRegistration();
                        return;
                    }
                    if (result.isSuccessful()) {
                        Log.d(TAG, "submitFailedAttemptData :" + result.getResponse());
                        Log.d(TAG, "User retries :" + getUserRetries(result.getResponse()));
                        if ((getUserRetries(result.getResponse()) == 1) && !userLockWarningDone) {
                            processInProgress = false;
                            if (selectedUIMode == UIMode.STANDARD) {
                                registerEventListener.onUserLockWarning();
                            } else {
                                registerHeadlessEventListener.onUserLockWarning();
                            }
                            userLockWarningDone = true;
                        }
                    }
                });
            }

            @Override
            public void onUserLockWarning() {
                Log.w(TAG, "onUserLockWarning: ");
                if (!cancellationRequested) {
                    processInProgress = false;
                    if (selectedUIMode == UIMode.STANDARD) {
                        registerEventListener.onUserLockWarning();
                    } else {
                        registerHeadlessEventListener.onUserLockWarning();
                    }
                    userLockWarningDone = true;
                }
            }
        });
    }

    /**
     * Posts the SDK's registration response to the server. There are three outcomes: with a cancel
     * pending the SDK is told its own response with status 1500 and the cancel is reported; on
     * success the server's reply and code go to notifyUafResult; on failure the SDK gets its own
     * response with status 1500 and the server error is reported.
     */
    private void serviceRegister(String response) {
        Log.d(TAG, "serviceRegister: requestResponse:" + response);
        commService.serviceRegister(response, result -> {
            if (cancellationRequested) {
                fidoSdk.notifyUafResult(response, (short) 1500, new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        Log.w(TAG, "onExpiryWarning: " + Arrays.toString(warnings));
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        Log.e(TAG, "onNotifyUafResultComplete: error:" + error);

                        if (cancellationRequested) {
                            processCancelAtRegistration();
                        }
                    }
                });
                return;
            }
            Log.d(TAG, "serviceRegister: Result is successful: " + result.isSuccessful());
            if (result.isSuccessful()) {
                // A successful result is required to carry a response; without one a
                // NullPointerException is thrown from inside this comm callback, before any
                // listener is called.
                if (result.getResponse() == null) {
                    Log.d(TAG, "serviceRegister: uafResponse is null");
                    throw new NullPointerException("uafResponse is null");
                }
                // The SDK processes the server's reply first and the listener learns the outcome
                // only in onNotifyUafResultComplete; expiry warnings are relayed as they arrive.
                fidoSdk.notifyUafResult(result.getResponse(), result.getResponseCode(), new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        Log.w(TAG, "onExpiryWarning: " + Arrays.toString(warnings));
                        if (selectedUIMode == UIMode.STANDARD) {
                            registerEventListener.onExpiryWarning(warnings);
                        } else {
                            registerHeadlessEventListener.onExpiryWarning(warnings);
                        }
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        Log.d(TAG, "onNotifyUafResultComplete: " + error);
                        processInProgress = false;
                        if (error == null) {
                            // With no SDK error, response code 1200 is reported as completion; any
                            // other code becomes a failure carrying the server's code and message,
                            // so both the SDK result and the code must agree for success.
                            if (result.getResponseCode() == 1200) {
                                if (selectedUIMode == UIMode.STANDARD) {
                                    registerEventListener.onRegistrationComplete();
                                } else {
                                    registerHeadlessEventListener.onRegistrationComplete();
                                }
                            } else {
                                if (selectedUIMode == UIMode.STANDARD) {
                                    registerEventListener.onRegistrationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
                                } else {
                                    registerHeadlessEventListener.onRegistrationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
                                }
                            }
                        } else {
                            if (selectedUIMode == UIMode.STANDARD) {
                                registerEventListener.onRegistrationFailed(error);
                            } else {
                                registerHeadlessEventListener.onRegistrationFailed(error);
                            }
                        }
                    }
                });
            } else {
                // The server produced no usable reply, so the SDK is told the outcome with its own
                // response and status 1500 before the server's error info is reported, unless a
                // cancel arrived meanwhile.
                fidoSdk.notifyUafResult(response, (short) 1500, new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        Log.w(TAG, "onExpiryWarning: " + Arrays.toString(warnings));
                        if (selectedUIMode == UIMode.STANDARD) {
                            registerEventListener.onExpiryWarning(warnings);
                        } else {
                            registerHeadlessEventListener.onExpiryWarning(warnings);
                        }
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        Log.d(TAG, "onNotifyUafResultComplete: " + error);
                        if (cancellationRequested) {
                            processCancelAtRegistration();
                        } else {
                            processInProgress = false;
                            if (selectedUIMode == UIMode.STANDARD) {
                                registerEventListener.onRegistrationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
                            } else {
                                registerHeadlessEventListener.onRegistrationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards server data from the SDK to serviceUpdate with the stored username. On success the
     * reply and code go back to the SDK callback, after a lock warning when one retry remains;
     * this check neither reads nor sets userLockWarningDone.
     */
    private void submitADoSRegistrationData(String response, IServerDataAuthenticateCallback responseCallback) {
        Log.d(TAG, "submitADoSRegistrationData: ");
        commService.serviceUpdate(response, username, result -> {
            if (cancellationRequested) {
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                } else {
                    processCancelAtRegistration();
                }
                return;
            }
            if (result.isSuccessful()) {
                int retries = getUserRetries(result.getResponse());
                Log.d(TAG, "submitADoSRegistrationData serviceUpdate:" + retries);
                if (retries == 1) {
                    processInProgress = false;
                    if (selectedUIMode == UIMode.STANDARD) {
                        registerEventListener.onUserLockWarning();
                    } else {
                        registerHeadlessEventListener.onUserLockWarning();
                    }
                }
                responseCallback.onServerAuthenticateComplete(result.getResponse(), result.getResponseCode());
            } else {
                // On failure the error is stored and the SDK UI cancelled, so the later
                // USER_CANCELLED from onUafRegistrationFailed is turned into this server error. In
                // paged mode the error is reported right here and cleared.
                serverError = new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                }
                if (selectedUIMode == UIMode.PAGED) {
                    processInProgress = false;
                    registerHeadlessEventListener.onRegistrationFailed(serverError);
                    serverError = null;
                }
            }
        });
    }

    @Override
    public void registerHeadlessWithUsername(String username, IXUAFRegisterHeadlessEventListener registerHeadlessEventListener) {
        Log.d(TAG, "registerHeadlessWithUsername: ");
        if (cancellationRequested) {
            registerHeadlessEventListener.onRegistrationFailed(Error.CANCELLATION_REQUESTED);
        } else {
            registerHeadlessWithUsername(username, null, registerHeadlessEventListener);
        }
    }

    @Override
    public void registerHeadlessWithUsername(String username, Bundle params, IXUAFRegisterHeadlessEventListener registerHeadlessEventListener) {
        if (processInProgress) {
            Log.e(TAG, "registerHeadlessWithUsername: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        Log.d(TAG, "registerHeadlessWithUsername: ");
        cancellationRequested = false;
        authenticationOperation = null;
        selectedUIMode = UIMode.PAGED;
        this.registerHeadlessEventListener = registerHeadlessEventListener;
        userLockWarningDone = false;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Paged);
        getRegistrationRequest(username, params);
    }

    @Override
    public void submitUserSelectedAuth(Authenticator[] userSelectedAuthenticators) {
        Log.d(TAG, "submitUserSelectedAuth: " + Arrays.toString(userSelectedAuthenticators));
        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(userSelectedAuthenticators);
    }

    @Override
    public void submitUserSelectedAuths(Authenticator[][] userSelectedAuthenticators) {
        Log.d(TAG, "submitUserSelectedAuths: ");
        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(userSelectedAuthenticators);
    }

    @Override
    public void submitDisplayTransactionResult(int resultCode, String errorMessage) {
        Log.d(TAG, "submitDisplayTransactionResult: " + resultCode + " Error message:" + errorMessage);
        // -1: transaction confirmed, 0: cancelled, 1: failed
        switch (resultCode) {
            case -1:
                displayTransactionCallback.onDisplayTransactionComplete(transaction);
                break;

            case 0:
                displayTransactionCallback.onDisplayTransactionComplete(null);
                break;

            case 1:
                displayTransactionCallback.onDisplayTransactionFailed(errorMessage);
                break;
        }
    }

    @Override
    public void submitUserSelectedAccount(AccountInfo accountInfo) {
        Log.d(TAG, "submitUserSelectedAccount: ");
        chooseAccountCallback.onChooseAccountComplete(accountInfo);
    }

    /**
     * Common start for standard authentication entry points: resets per-flow state, sets LOGIN and
     * STANDARD, and takes the username from params. Without a "username" key the previous username
     * stays in use for the server calls.
     */
    private void authenticateWithParams(Bundle params, AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticateWithParams: " + params);
        if (processInProgress) {
            Log.e(TAG, "authenticateWithParams: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        cancellationRequested = false;
        authenticationOperation = null;
        userLockWarningDone = false;
        this.authenticateEventListener = authenticateEventListener;
        currentAuthMode = AuthMode.LOGIN;
        selectedUIMode = UIMode.STANDARD;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        if (params != null && params.getString("username") != null) {
            username = params.getString("username");
        }
        getAuthRequest(params);
    }

    /**
     * Headless counterpart of authenticateWithParams. A true "isPagedMultipleChoice" boolean
     * selects the multiple-choice paged UI; a missing key reads as false and selects the plain
     * paged UI.
     */
    private void authenticateHeadlessWithParams(Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateHeadlessWithParams: ");
        if (processInProgress) {
            Log.e(TAG, "authenticateHeadlessWithParams: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        cancellationRequested = false;
        authenticationOperation = null;
        userLockWarningDone = false;
        this.authenticateHeadlessEventListener = authenticateHeadlessEventListener;
        currentAuthMode = AuthMode.LOGIN;
        selectedUIMode = UIMode.PAGED;
        if ((params != null) && (params.getBoolean("isPagedMultipleChoice"))) {
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.PagedMultipleChoice);
        } else {
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Paged);
        }
        if (params != null && params.getString("username") != null) {
            username = params.getString("username");
        }
        getAuthRequest(params);
    }

    @Override
    public void authenticate(Bundle params, AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticate: ");
        authenticateWithParams(params, authenticateEventListener);
    }

    /**
     * Fetches an authentication request for params. A pending cancel ends the flow; on success the
     * appID is saved and the SDK started with the filter from params; on failure the error goes to
     * the OOTP listener in OOTP mode or else to the listener of the current UI mode.
     */
    private void getAuthRequest(Bundle params) {
        Log.d(TAG, "getAuthRequest: " + params);

        // Cleared so a request left by an earlier WithMessage call is not sent with this flow's
        // response in authenticateTransaction.
        singleShotAuthRequest = null;

        commService.serviceRequestAuthenticationWithParams(params, result -> {
            if (cancellationRequested) {
                Log.e(TAG, "getAuthRequest: Cancellation requested");
                processCancelAtAuthentication();
                return;
            }
            if (result.isSuccessful()) {
                Log.d(TAG, "getAuthRequest: Response: " + result.getResponse());
                createAuthRequestResponse = result.getResponse();
                saveAppID(createAuthRequestResponse);
                IFidoSdk.AuthenticatorFilter authenticatorFilter = getAuthenticatorFilter(params);
                // The shared transactionAuthCallback receives the SDK events of this
                // authentication; the cast handle lets cancel paths close the SDK UI.
                authenticationOperation = (IUafCancellableClientOperation) fidoSdk.authenticate(createAuthRequestResponse, params, authenticatorFilter, transactionAuthCallback);
            } else {
                Log.e(TAG, "getAuthRequest: Error: " + result.getErrorInfo());
                processInProgress = false;
                if (currentAuthMode == AuthMode.OOTP) {
                    oOTPGenerationListener.onOOTPGenerationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
                } else {
                    if (selectedUIMode == UIMode.STANDARD) {
                        authenticateEventListener.onAuthenticationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
                    } else {
                        authenticateHeadlessEventListener.onAuthenticationFailed(new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void authenticateHeadless(Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateHeadless: ");
        authenticateHeadlessWithParams(params, authenticateHeadlessEventListener);
    }

    @Override
    public void authenticateWithUserNameAndDescription(String username, String description, Bundle params, AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticateWithUserNameAndDescription: ");
        Bundle authenticationParams = new Bundle();
        if (username != null) {
            authenticationParams.putString("username", username);
        }
        authenticationParams.putString("description", description);
        if (params != null) {
            authenticationParams.putAll(params);
        }
        authenticateWithParams(authenticationParams, authenticateEventListener);
    }

    @Override
    public void authenticateHeadlessWithUserNameAndDescription(String username, String description, Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateHeadlessWithUserNameAndDescription: ");
        Bundle authenticationParams = new Bundle();
        if (username != null) {
            authenticationParams.putString("username", username);
        }
        authenticationParams.putString("description", description);
        if (params != null) {
            authenticationParams.putAll(params);
        }
        authenticateHeadlessWithParams(authenticationParams, authenticateHeadlessEventListener);
    }

    @Override
    public void authenticateWithNotification(String notificationId, Bundle params, AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticateWithNotification: ");
        Bundle authenticationParams = new Bundle();
        authenticationParams.putString("id", notificationId);
        if (params != null) {
            authenticationParams.putAll(params);
        }
        authenticateWithParams(authenticationParams, authenticateEventListener);
    }

    @Override
    public void authenticateHeadlessWithNotification(String notificationId, Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateHeadlessWithNotification: ");
        Bundle authenticationParams = new Bundle();
        authenticationParams.putString("id", notificationId);
        if (params != null) {
            authenticationParams.putAll(params);
        }
        authenticateHeadlessWithParams(authenticationParams, authenticateHeadlessEventListener);
    }

    @Override
    public void authenticateTransaction(Bundle params, AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticateTransaction: " + params);
        authenticateWithParams(params, authenticateEventListener);
    }

    @Override
    public void authenticateTransactionHeadless(Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateTransactionHeadless: " + params);
        authenticateHeadlessWithParams(params, authenticateHeadlessEventListener);
    }

    @Override
    public void checkForRegistrations(String username, IXUAFPolicyAuthListListener policyAuthListListener) {
        Log.d(TAG, "checkForRegistrations: ");
        if (processInProgress) {
            Log.e(TAG, "checkForRegistrations: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        this.policyAuthListListener = policyAuthListListener;
        processInProgress = true;
        commService.serviceRequestRegistrationPolicy(result -> {
            processInProgress = false;
            if (result.isSuccessful()) {
                performCheckForRegistrations(result.getResponse(), username);
            } else {
                if (this.policyAuthListListener != null) {
                    this.policyAuthListListener.onError(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                }
            }
        });
    }

    @Override
    public void deregister(String aaid, IXUAFDeregisterEventListener deregisterEventListener) {
        Log.d(TAG, "deregister: Authenticator: " + aaid);
        if (processInProgress) {
            Log.e(TAG, "deregister: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        this.deregisterEventListener = deregisterEventListener;
        processInProgress = true;
        commService.serviceRequestDeregistration(aaid, result -> {
            if (result.isSuccessful()) {
                fidoSdk.deregister(result.getResponse(), new IUafDeregistrationCallback() {
                    @Override
                    public void onUafDeregistrationComplete() {
                        Log.d(TAG, "onUafDeregistrationComplete: ");
                        processInProgress = false;
                        if (Fido.this.deregisterEventListener != null) {
                            Fido.this.deregisterEventListener.onDeregistrationComplete();
                        }
                    }

                    @Override
                    public void onUafDeregistrationFailed(int returnCode, String errorMessage) {
                        Error error = new Error(returnCode, errorMessage);
                        Log.e(TAG, "onUafDeregistrationFailed: " + error);
                        processInProgress = false;
                        if (Fido.this.deregisterEventListener != null) {
                            Fido.this.deregisterEventListener.onDeregistrationFailed(returnCode, errorMessage);
                        }
                    }
                });
            } else {
                processInProgress = false;
                if (this.deregisterEventListener != null) {
                    Log.e(TAG, "deregister: server error: " + result.getErrorInfo());
                    this.deregisterEventListener.onDeregistrationFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                }
            }
        });
    }

    @Override
    public void deregisterWithMessage(String message, IXUAFDeregisterEventListener deregisterEventListener) {
        Log.d(TAG, "deregisterWithMessage: " + message);
        if (processInProgress) {
            Log.e(TAG, "deregisterWithMessage: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        this.deregisterEventListener = deregisterEventListener;
        processInProgress = true;

        fidoSdk.deregister(message, new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                Log.d(TAG, "onUafDeregistrationComplete: ");
                processInProgress = false;
                if (Fido.this.deregisterEventListener != null) {
                    Fido.this.deregisterEventListener.onDeregistrationComplete();
                }
            }

            @Override
            public void onUafDeregistrationFailed(int returnCode, String errorMessage) {
                Log.e(TAG, "onUafDeregistrationFailed: ");
                processInProgress = false;
                if (Fido.this.deregisterEventListener != null) {
                    Fido.this.deregisterEventListener.onDeregistrationFailed(returnCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void checkMessage(String message, Bundle params, IXUAFCheckPolicyListener callback) {
        Log.d(TAG, "checkMessage: " + message);
        if (processInProgress) {
            Log.e(TAG, "checkMessage: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        IFidoSdk.AuthenticatorFilter authFilter = getAuthenticatorFilter(params);
        fidoSdk.checkPolicy(message, authFilter, new IUafCheckPolicyCallback() {
            @Override
            public void onUafCheckPolicyComplete() {
                Log.d(TAG, "onUafCheckPolicyComplete: ");
                processInProgress = false;
                callback.onUafCheckPolicyComplete();
            }

            @Override
            public void onUafCheckPolicyFailed(int returnCode, String errorMessage) {
                Log.e(TAG, "onUafCheckPolicyFailed: " + errorMessage);
                processInProgress = false;
                callback.onUafCheckPolicyFailed(returnCode, errorMessage);
            }
        });
    }

    /**
     * Starts SDK authentication on a UAF request the caller already holds, skipping the server
     * fetch. It is rejected with only a log line while another process runs, and it does not
     * reset userLockWarningDone or authenticationOperation before starting.
     */
    @Override
    public void authenticateWithMessage(final String fidoAuthenticationRequest, Bundle params, final AuthenticationEventListener authenticateEventListener) {
        Log.d(TAG, "authenticateWithMessage: ");
        if (processInProgress) {
            Log.e(TAG, "authenticateWithMessage: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        cancellationRequested = false;
        this.authenticateEventListener = authenticateEventListener;
        // TRANSACTION is not tested anywhere in this class; only comparisons with OOTP change
        // behaviour, so this flow routes results like LOGIN.
        currentAuthMode = AuthMode.TRANSACTION;
        selectedUIMode = UIMode.STANDARD;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        if (params != null && params.getString("username") != null) {
            username = params.getString("username");
        }
        IFidoSdk.AuthenticatorFilter authenticatorFilter = getAuthenticatorFilter(params);

        // Kept so that after the SDK completes, serviceAuthenticate receives this original request
        // together with the SDK's response.
        singleShotAuthRequest = fidoAuthenticationRequest;
        authenticationOperation = (IUafCancellableClientOperation) fidoSdk.authenticate(fidoAuthenticationRequest, params, authenticatorFilter, transactionAuthCallback);
    }

    @Override
    public void authenticateHeadlessWithMessage(final String fidoAuthenticationRequest, Bundle params, final HeadlessAuthenticationEventListener authenticateHeadlessEventListener) {
        Log.d(TAG, "authenticateHeadlessWithMessage: ");
        if (processInProgress) {
            Log.e(TAG, "authenticateHeadlessWithMessage: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        cancellationRequested = false;
        this.authenticateHeadlessEventListener = authenticateHeadlessEventListener;
        currentAuthMode = AuthMode.TRANSACTION;
        selectedUIMode = UIMode.PAGED;
        if ((params != null) && (params.getBoolean("isPagedMultipleChoice"))) {
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.PagedMultipleChoice);
        } else {
            fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Paged);
        }
        if (params != null && params.getString("username") != null) {
            username = params.getString("username");
        }
        IFidoSdk.AuthenticatorFilter authenticatorFilter = getAuthenticatorFilter(params);

        singleShotAuthRequest = fidoAuthenticationRequest;
        authenticationOperation = (IUafCancellableClientOperation) fidoSdk.authenticate(fidoAuthenticationRequest, params, authenticatorFilter, transactionAuthCallback);
    }

    @Override
    public void generateOOTP(String appId, Bundle params, IFidoSdk.OOTPGenerationMode generationMode, OOTPGenerationEventListener oOTPGenerationListener) {
        Log.d(TAG, "generateOOTP: ");
        selectedUIMode = UIMode.STANDARD;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Standard);
        fidoGenerateOOTP(appId, getAuthenticatorFilter(params), generationMode, oOTPGenerationListener);
    }

    @Override
    public void generateOOTPHeadless(String appId, Bundle params, IFidoSdk.OOTPGenerationMode generationMode, OOTPGenerationEventListener oOTPGenerationListener) {
        Log.d(TAG, "generateOOTPHeadless: ");
        selectedUIMode = UIMode.PAGED;
        fidoSdk.setAuthenticatorChoiceUI(IFidoSdk.AuthenticatorChoiceUI.Paged);
        fidoGenerateOOTP(appId, getAuthenticatorFilter(params), generationMode, oOTPGenerationListener);
    }

    /**
     * Shared OOTP start: sets OOTP mode so failures and failed-attempt results reach
     * oOTPGenerationListener. It does not reset cancellationRequested or userLockWarningDone, so a
     * flag left raised is acted on at the first server callback.
     */
    private void fidoGenerateOOTP(String appId, IFidoSdk.AuthenticatorFilter authenticatorFilter, IFidoSdk.OOTPGenerationMode generationMode, OOTPGenerationEventListener oOTPGenerationListener) {
        Log.d(TAG, "fidogenerateOOTP: ");
        if (processInProgress) {
            Log.e(TAG, "fidoGenerateOOTP: " + Error.PROCESS_ALREADY_STARTED);
            return;
        }
        processInProgress = true;
        this.oOTPGenerationListener = oOTPGenerationListener;
        currentAuthMode = AuthMode.OOTP;

        OOTPGenerationParams oOTPGenerationParams = new OOTPGenerationParams.Builder()
                .setAppID(appId)
                .setMode(generationMode)
                .setAuthenticatorFilter(authenticatorFilter)
                .build();

        // The handle is kept so cancel paths and getCurrentFidoOperation can reach the OOTP
        // operation.
        authenticationOperation = (IUafCancellableClientOperation) fidoSdk.generateOOTP(oOTPGenerationParams, ootpGenerationCallback);
    }

    /**
     * Posts the SDK's authentication response, with the request and username, to the server. With
     * a cancel pending the flow ends; on success the server reply goes to notifyUafResult; on
     * failure the SDK gets its own response with status 1500 and the server error is reported.
     */
    private void authenticateTransaction(String fidoAuthenticationRequest, String response) {
        Log.d(TAG, "authenticateTransaction: fidoAuthenticationRequest: " + fidoAuthenticationRequest);

        commService.serviceAuthenticate(fidoAuthenticationRequest, response, username, result -> {
            if (cancellationRequested) {
                Log.e(TAG, "authenticateTransaction: Cancellation requested");
                processCancelAtAuthentication();
                return;
            }
            if (result.isSuccessful()) {
                Log.d(TAG, "authenticateTransaction: Response: " + result.getResponse());
                //notify the SDK of the results of the auth request
                fidoSdk.notifyUafResult(result.getResponse(), result.getResponseCode(), new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        // Expiry warnings are relayed only while no cancel is pending; they do not
                        // end the flow.
                        if (!cancellationRequested) {
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthExpiryWarning(warnings);
                            } else {
                                authenticateHeadlessEventListener.onAuthExpiryWarning(warnings);
                            }
                        }
                    }

                    @Override
                    public void onConfirmationOTP(String otp) {
                        if (!cancellationRequested) {
                            processInProgress = false;
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthConfirmationOTP(otp);
                            } else {
                                authenticateHeadlessEventListener.onAuthConfirmationOTP(otp);
                            }
                        }
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        // A cancel raised while the SDK processed the reply still wins over the
                        // result.
                        if (cancellationRequested) {
                            processCancelAtAuthentication();
                            return;
                        }
                        processInProgress = false;
                        if (error == null) {
                            // As in registration, success needs both a null SDK error and response
                            // code 1200; another code is reported as failure with the server's
                            // code and message.
                            if (result.getResponseCode() == 1200) {
                                if (selectedUIMode == UIMode.STANDARD) {
                                    authenticateEventListener.onAuthenticationComplete();
                                } else {
                                    authenticateHeadlessEventListener.onAuthenticationComplete();
                                }
                            } else {
                                if (selectedUIMode == UIMode.STANDARD) {
                                    authenticateEventListener.onAuthenticationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
                                } else {
                                    authenticateHeadlessEventListener.onAuthenticationFailed(new Error(result.getResponseCode(), result.getResponseMessage()));
                                }
                            }
                        } else {
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthenticationFailed(error);
                            } else {
                                authenticateHeadlessEventListener.onAuthenticationFailed(error);
                            }
                        }
                    }
                });

            } else {
                Log.e(TAG, "authenticateTransaction: Error: " + result.getErrorInfo());
                //NotifyUAFResult: Here we pass the initial response as we failed to receive one from the server
                fidoSdk.notifyUafResult(response, (short) 1500, new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        if (!cancellationRequested) {
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthExpiryWarning(warnings);
                            } else {
                                authenticateHeadlessEventListener.onAuthExpiryWarning(warnings);
                            }
                        }
                    }

                    @Override
                    public void onConfirmationOTP(String otp) {
                        if (!cancellationRequested) {
                            processInProgress = false;
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthConfirmationOTP(otp);
                            } else {
                                authenticateHeadlessEventListener.onAuthConfirmationOTP(otp);
                            }
                        }
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        // The failure reported here uses the server's errorInfo, not the SDK's
                        // error argument.
                        if (cancellationRequested) {
                            Log.d(TAG, "authenticateTransaction onNotifyUafResultComplete error processCancelAtAuthentication");

                            processCancelAtAuthentication();
                        } else {
                            processInProgress = false;
                            if (selectedUIMode == UIMode.STANDARD) {
                                authenticateEventListener.onAuthenticationFailed(
                                        new Error(result.getErrorInfo().getCode(),
                                                result.getErrorInfo().getMessage()));
                            } else {
                                authenticateHeadlessEventListener.onAuthenticationFailed(
                                        new Error(result.getErrorInfo().getCode(),
                                                result.getErrorInfo().getMessage()));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the retries-remaining value from the response's UAF header extensions. An absent value
     * gives USER_RETRIES_REMAINING_NONE; "1" gives 1; a non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int getUserRetries(String authResponse) {
        Log.d(TAG, "getUserRetries: ");
        //Get retries remaining from header extensions
        String retriesRemaining = UafMessageUtils.getHeaderExtensions(authResponse).getString("com.qualevik.user.retriesRemaining");
        if (retriesRemaining == null) {
            return UserAuthRetryAttemptManager.USER_RETRIES_REMAINING_NONE;
        } else {
            return Integer.parseInt(retriesRemaining);
        }
    }

    /**
     * In OOTP mode no warning is sent, since neither authentication listener belongs to that flow.
     */
    private void warnUserLock() {
        Log.d(TAG, "warnUserLock: ");
        if (currentAuthMode != AuthMode.OOTP) {
            if (selectedUIMode == UIMode.STANDARD) {
                authenticateEventListener.onUserLockWarning();
            } else {
                authenticateHeadlessEventListener.onUserLockWarning();
            }
        }
    }

    /**
     * Sends failed-attempt data to the server during authentication or OOTP. processInProgress is
     * cleared once the server answers. On success a one-time lock warning may be sent, the reply
     * is given to the SDK and the attempt result reported; on failure the server's code and
     * message are reported.
     */
    private void submitFailedAttemptData(Authenticator authenticator, Bundle response) {
        Log.d(TAG, "submitFailedAttemptData: ");

        commService.serviceSubmitFailedAuthData(response, result -> {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            processInProgress = false;
            if (result.isSuccessful()) {
                // Example: the server reply says one retry remains and no warning was sent yet, so
                // warnUserLock fires and the flag stops a second warning on the next failed
                // attempt.
                if ((getUserRetries(result.getResponse()) == 1 && (!userLockWarningDone))) {
                    warnUserLock();
                    userLockWarningDone = true;
                }
                Log.d(TAG, "notifyUafResult from submitFailedAttemptData");
                // The SDK receives the server's reply with its code; the notify outcome is only
                // logged, and the listener call below does not wait for it.
                fidoSdk.notifyUafResult(result.getResponse(), result.getResponseCode(), new NotifyResultCallback() {
                    @Override
                    public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
                        Log.w(TAG, "onExpiryWarning: " + Arrays.toString(warnings));
                    }

                    @Override
                    public void onNotifyUafResultComplete(Error error) {
                        Log.d(TAG, "submitFailedAttemptData onNotifyUafResultComplete");
                    }
                });

                // OOTP mode takes precedence over the UI mode when choosing which listener gets
                // the attempt result.
                if (currentAuthMode == AuthMode.OOTP) {
                    oOTPGenerationListener.onSubmitFailedAttemptComplete(authenticator, result.getResponse());
                } else if (selectedUIMode == UIMode.STANDARD) {
                    authenticateEventListener.onSubmitFailedAttemptComplete(authenticator, result.getResponse());
                } else {
                    authenticateHeadlessEventListener.onSubmitFailedAttemptComplete(authenticator, result.getResponse());
                }
            } else {
                if (currentAuthMode == AuthMode.OOTP) {
                    oOTPGenerationListener.onSubmitFailedAttemptFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                } else {
                    if (selectedUIMode == UIMode.STANDARD) {
                        authenticateEventListener.onSubmitFailedAttemptFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                    } else {
                        authenticateHeadlessEventListener.onSubmitFailedAttemptFailed(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Matches local authenticators against the policy for username and the appID saved by the last
     * fetched request, then hands the list to the listener if one is set.
     */
    private void performCheckForRegistrations(String policy, String username) {
        Log.d(TAG, "performCheckForRegistrations: Policy: " + policy);
        AuthenticatorReg[] matchingAuthenticatorList = fidoSdk.getMatchingAuthenticatorList(policy, username, getAppID());
        if (policyAuthListListener != null) {
            policyAuthListListener.onPolicyAuthListAvailable(matchingAuthenticatorList);
        }
    }

    /**
     * Parses the request as a Gson array of UafRequestWithPolicy and stores the appID of the first
     * element's header; the payload must be a non-empty JSON array or this throws.
     */
    private void saveAppID(String createRespPayload) {
        Log.d(TAG, "saveAppID: " + createRespPayload);
        UafRequestWithPolicy[] uafRequestWithPolicy = new Gson().fromJson(createRespPayload, UafRequestWithPolicy[].class);
        uafRequestWithPolicy[0].policy.disallowed = null;
        String appID = uafRequestWithPolicy[0].header.appID;
        SDKPreferences.instance().putString(context, KEY_APP_ID, appID);
    }

    /**
     * Reads back the appID stored by saveAppID under KEY_APP_ID.
     */
    public String getAppID() {
        String appId = SDKPreferences.instance().getString(context, KEY_APP_ID);
        Log.d(TAG, "getAppID: " + appId);
        return appId;
    }

    /**
     * Forwards server data to serviceUpdate during authentication or OOTP. Success passes the
     * reply back to the SDK. Failure stores serverError, clears processInProgress and cancels the
     * SDK UI; in paged non-OOTP mode it reports the error here, otherwise the later USER_CANCELLED
     * handler reports it.
     */
    private void submitADoSAuthenticationData(String response, IServerDataAuthenticateCallback responseCallback) {
        commService.serviceUpdate(response, username, result -> {
            // With a live operation only the UI is cancelled; the SDK's following failure callback
            // then reports the cancellation.
            if (cancellationRequested) {
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                } else {
                    processCancelAtAuthentication();
                }
                return;
            }
            if (result.isSuccessful()) {
                responseCallback.onServerAuthenticateComplete(result.getResponse(), result.getResponseCode());
            } else {
                serverError = new Error(result.getErrorInfo().getCode(), result.getErrorInfo().getMessage());
                processInProgress = false;
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                }
                if (selectedUIMode == UIMode.PAGED && currentAuthMode != AuthMode.OOTP) {
                    authenticateHeadlessEventListener.onAuthenticationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                    serverError = null;
                }
            }
        });
    }

    /**
     * The queries and actions from here through stopLocator pass straight to fidoSdk and do not
     * check or change processInProgress or other flow state.
     */
    @Override
    public boolean isRegistered(String username, String aaid, String appId) {
        return fidoSdk.isRegistered(username, aaid, appId);
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return fidoSdk.isSdkAuthenticator(aaid);
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] authenticators) {
        return fidoSdk.checkForUnsupportedAuthenticators(authenticators);
    }

    @Override
    public Keys getKeys(String username, String publicKeyId) {
        return fidoSdk.getKeys(username, publicKeyId);
    }

    @Override
    public Keys getKeys(String publickeyId) {
        return fidoSdk.getKeys(publickeyId);
    }

    @Override
    public void reenrol(String username, String deviceId, String aaid) {
        fidoSdk.reenrol(username, deviceId, aaid);
    }

    @Override
    public IFidoSdk.LockStatus getLockStatus(String aaid) {
        return fidoSdk.getLockStatus(aaid);
    }

    @Override
    public void reset(final IXUAFDeregisterEventListener deregisterListener) {
        fidoSdk.reset(new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                deregisterListener.onDeregistrationComplete();
            }

            @Override
            public void onUafDeregistrationFailed(int returnCode, String errorMessage) {
                deregisterListener.onDeregistrationFailed(returnCode, errorMessage);
            }
        });
    }

    @Override
    public void reset(String username, final IXUAFDeregisterEventListener deregisterListener) {
        fidoSdk.reset(username, new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                deregisterListener.onDeregistrationComplete();
            }

            @Override
            public void onUafDeregistrationFailed(int returnCode, String errorMessage) {
                deregisterListener.onDeregistrationFailed(returnCode, errorMessage);
            }
        });
    }

    @Override
    public void reset(String username, String aaid, final IXUAFDeregisterEventListener deregisterListener) {
        fidoSdk.reset(username, aaid, new IUafDeregistrationCallback() {
            @Override
            public void onUafDeregistrationComplete() {
                deregisterListener.onDeregistrationComplete();
            }

            @Override
            public void onUafDeregistrationFailed(int returnCode, String errorMessage) {
                deregisterListener.onDeregistrationFailed(returnCode, errorMessage);
            }
        });
    }

    @Override
    public IUafClientOperation getCurrentFidoOperation() {
        return authenticationOperation;
    }

    @Override
    public boolean isInitialised() {
        return fidoSdk.isInitialised();
    }

    @Override
    public int getOOTPTimeToLive() {
        return fidoSdk.getOOTPTimeToLive();
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(String policy, String username, String appId) {
        return fidoSdk.getMatchingAuthenticatorList(policy, username, appId);
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(String policy, String username, String appId) {
        return fidoSdk.getMatchingAuthenticators(policy, username, appId);
    }

    @Override
    public Bundle getStatus() {
        return fidoSdk.getStatus();
    }

    @Override
    public boolean hasValidKeys(String userName, String uafRequest) {
        return fidoSdk.hasValidKeys(userName, uafRequest);
    }

    @Override
    public boolean hasValidKeys(String uafRequest) {
        return fidoSdk.hasValidKeys(uafRequest);
    }

    @Override
    public boolean startLocator(ILocationListener locationListener) {
        return fidoSdk.startLocator(locationListener);
    }

    @Override
    public void stopLocator() {
        fidoSdk.stopLocator();
    }

    /**
     * Runs a headless registration and drives capture for aaid "D409#0102" or "D409#0602" when the
     * SDK offers the choice group. Registration results are reported through the authentication
     * methods of IXUAFCallback; expiry warnings are dropped and lock warnings go to fidoListener.
     */
    private void registerWithAaid(String aaid, String username, final FragmentActivity activity, IXUAFCallback fidoCallback) {
        registerHeadlessWithUsername(username, null, new IXUAFRegisterHeadlessEventListener() {
            @Override
            public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {

            }

            @Override
            public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                // If the offered group lacks aaid, the SDK UI is cancelled and
                // NO_SUITABLE_AUTHENTICATOR reported.
                if (authenticatorChoiceGroup.containsAaid(aaid)) {
                    try {
                        // "D409#0102" is captured through the fingerprint controller with the
                        // given activity; "D409#0602" through the silent controller, whose capture
                        // is started and completed at once without input.
                        if (aaid.equals("D409#0102")) {
                            fingerprintController = ControllerAccessor.getFingerprintController(authenticatorChoiceGroup);
                            fingerprintController.startCapture(activity, null);
                        } else if (aaid.equals("D409#0602")) {
                            silentController = ControllerAccessor.getSilentController(authenticatorChoiceGroup);
                            silentController.startCapture();
                            silentController.completeCapture();
                        }
                    } catch (ControllerInitializationException e) {
                        // A controller that cannot be created ends the flow: the SDK UI is
                        // cancelled and the exception's own code is reported; other exceptions
                        // below are reported as AUTHENTICATOR_ACCESS_DENIED.
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        fidoCallback.onAuthenticationFailed(e.getCode(), e.getMessage());
                    } catch (Exception exception) {
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        fidoCallback.onAuthenticationFailed(Error.AUTHENTICATOR_ACCESS_DENIED.getCode(), exception.getMessage());
                    }
                } else {
                    IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                    if (currentFidoOperation != null) {
                        currentFidoOperation.cancelAuthenticationUI();
                    }
                    fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
                }
            }

            @Override
            public void onRegistrationComplete() {
                // Completion is reported with a null argument because registration yields no
                // result object for this callback.
                fidoCallback.onAuthenticationComplete(null);
            }

            @Override
            public void onRegistrationFailed(Error error) {
                fidoCallback.onAuthenticationFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onUserLockWarning() {
                fidoListener.onUserLockWarning();
            }
        });
    }

    @Override
    public void registerWithAaid(String aaid, String username, String authCode, final FragmentActivity activity, IXUAFCallback fidoCallback) {
        // Chooses the capture path by aaid: the two fixed aaids use the private overload, a
        // passcode-factor authenticator registers authCode as its passcode, and any other aaid
        // fails at once without starting a flow.
        if (aaid.equals("D409#0102") ||
                aaid.equals("D409#0602")) {
            registerWithAaid(aaid, username, activity, fidoCallback);
        } else if (UIHelper.getFactor(UIHelper.getAuthenticator(aaid)) == com.qualevik.sdk.authenticator.Authenticator.Factor.PASSCODE) {
            registerHeadlessWithUsername(username, null, new IXUAFRegisterHeadlessEventListener() {
                @Override
                public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings) {

                }

                @Override
                public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                    if (authenticatorChoiceGroup.containsAaid(aaid)) {
                        try {
                            // The controller is cast to PasscodeControllerProtocol; if it is some
                            // other type, the ClassCastException falls into the generic catch and
                            // is reported as AUTHENTICATOR_ACCESS_DENIED.
                            passcodeController = (PasscodeControllerProtocol) authenticatorChoiceGroup.getAuthenticatorWithAaid(aaid)
                                    .getAuthenticator().getController();
                        } catch (ControllerInitializationException e) {
                            IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                            if (currentFidoOperation != null) {
                                currentFidoOperation.cancelAuthenticationUI();
                            }
                            fidoCallback.onAuthenticationFailed(e.getCode(), e.getMessage());
                            return;
                        } catch (Exception exception) {
                            IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                            if (currentFidoOperation != null) {
                                currentFidoOperation.cancelAuthenticationUI();
                            }
                            fidoCallback.onAuthenticationFailed(Error.AUTHENTICATOR_ACCESS_DENIED.getCode(), exception.getMessage());
                            return;
                        }
                        // Runs outside the try block, after the controller was obtained; authCode
                        // must be non-null for toCharArray.
                        passcodeController.startCapture();
                        passcodeController.registerPasscode(authCode.toCharArray(), null);
                    } else {
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
                    }
                }

                @Override
                public void onRegistrationComplete() {
                    fidoCallback.onAuthenticationComplete(null);
                }

                @Override
                public void onRegistrationFailed(Error error) {
                    fidoCallback.onAuthenticationFailed(error.getCode(), error.getMessage());
                }

                @Override
                public void onUserLockWarning() {
                    fidoListener.onUserLockWarning();
                }
            });
        } else {
            fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
        }
    }

    private void authenticateWithAaid(String aaid, String username, String message, Bundle params, final FragmentActivity activity, IXUAFCallback fidoCallback) {
        // Headless authentication with message as the description, capturing for the two fixed
        // aaids as registerWithAaid does. A failed attempt is reported as
        // VERIFICATION_ATTEMPT_FAILED, and transaction display and lock warnings go to
        // fidoListener.
        authenticateHeadlessWithUserNameAndDescription(username, message, params, new HeadlessAuthenticationEventListener() {
            @Override
            public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                if (authenticatorChoiceGroup.containsAaid(aaid)) {
                    try {
                        if (aaid.equals("D409#0102")) {
                            fingerprintController = ControllerAccessor.getFingerprintController(authenticatorChoiceGroup);
                            fingerprintController.startCapture(activity, null);
                        } else if (aaid.equals("D409#0602")) {
                            silentController = ControllerAccessor.getSilentController(authenticatorChoiceGroup);
                            silentController.startCapture();
                            silentController.completeCapture();
                        }
                    } catch (ControllerInitializationException e) {
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        fidoCallback.onAuthenticationFailed(e.getCode(), e.getMessage());
                    } catch (Exception exception) {
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        fidoCallback.onAuthenticationFailed(Error.AUTHENTICATOR_ACCESS_DENIED.getCode(), exception.getMessage());
                    }
                } else {
                    IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                    if (currentFidoOperation != null) {
                        currentFidoOperation.cancelAuthenticationUI();
                    }
                    fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
                }
            }

            @Override
            public void onAuthenticationComplete() {
                fidoCallback.onAuthenticationComplete(null);
            }

            @Override
            public void onAuthenticationFailed(Error error) {
                fidoCallback.onAuthenticationFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onSubmitFailedAttemptComplete(Authenticator authenticator, String response) {
                // The base class handler runs first, then the caller learns of the failed attempt
                // as an authentication failure.
                super.onSubmitFailedAttemptComplete(authenticator, response);
                fidoCallback.onAuthenticationFailed(Error.VERIFICATION_ATTEMPT_FAILED.getCode(), Error.VERIFICATION_ATTEMPT_FAILED.getMessage());
            }

            @Override
            public void onSubmitFailedAttemptFailed(int errorCode, String errorMessage) {
                super.onSubmitFailedAttemptFailed(errorCode, errorMessage);
                fidoCallback.onAuthenticationFailed(errorCode, errorMessage);
            }

            @Override
            public void onAuthDisplayTransaction(Transaction transaction) {
                fidoListener.onDisplayTransaction(transaction);
            }

            @Override
            public void onUserLockWarning() {
                fidoListener.onUserLockWarning();
            }
        });
    }

    @Override
    public void authenticateWithAaid(String aaid, String username, String message, Bundle params, String authCode, final FragmentActivity activity, IXUAFCallback fidoCallback) {
        Log.d(TAG, "authenticateWithAaid: " + aaid);
        // Same three-way choice as registerWithAaid: fixed aaids, passcode factor with authCode,
        // or immediate NO_SUITABLE_AUTHENTICATOR.
        if (aaid.equals("D409#0102") ||
                aaid.equals("D409#0602")) {

            authenticateWithAaid(aaid, username, message, params, activity, fidoCallback);
        } else if (UIHelper.getFactor(UIHelper.getAuthenticator(aaid)) == com.qualevik.sdk.authenticator.Authenticator.Factor.PASSCODE) {
            authenticateHeadlessWithUserNameAndDescription(username, message, params, new HeadlessAuthenticationEventListener() {
                @Override
                public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {
                    Log.d(TAG, "onReadyToAuthenticate: ");
                    if (authenticatorChoiceGroup.containsAaid(aaid)) {
                        try {
                            passcodeController = (PasscodeControllerProtocol) authenticatorChoiceGroup.getAuthenticatorWithAaid(aaid)
                                    .getAuthenticator().getController();
                        } catch (ControllerInitializationException e) {
                            IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                            if (currentFidoOperation != null) {
                                currentFidoOperation.cancelAuthenticationUI();
                            }
                            fidoCallback.onAuthenticationFailed(e.getCode(), e.getMessage());
                            return;
                        } catch (Exception exception) {
                            IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                            if (currentFidoOperation != null) {
                                currentFidoOperation.cancelAuthenticationUI();
                            }
                            fidoCallback.onAuthenticationFailed(Error.AUTHENTICATOR_ACCESS_DENIED.getCode(), exception.getMessage());
                            return;
                        }
                        passcodeController.startCapture();
                        // Only a "ServerValidationError" result is reported from this callback;
                        // other result types are left to the flow's completion and failure
                        // callbacks.
                        passcodeController.authenticatePasscode(authCode.toCharArray(), result -> {
                            if (result.getType().equals("ServerValidationError")) {
                                fidoCallback.onAuthenticationFailed(result.getError().getCode(), result.getError().getMessage());
                            }
                        });
                    } else {
                        IUafCancellableClientOperation currentFidoOperation = (IUafCancellableClientOperation) getCurrentFidoOperation();
                        if (currentFidoOperation != null) {
                            currentFidoOperation.cancelAuthenticationUI();
                        }
                        Log.e(TAG, "onReadyToAuthenticate: " + Error.NO_SUITABLE_AUTHENTICATOR);
                        fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
                    }
                }

                @Override
                public void onAuthenticationComplete() {
                    Log.d(TAG, "onAuthenticationComplete: ");
                    fidoCallback.onAuthenticationComplete(null);
                }

                @Override
                public void onAuthenticationFailed(Error error) {
                    Log.e(TAG, "onAuthenticationFailed: " + error);
                    fidoCallback.onAuthenticationFailed(error.getCode(), error.getMessage());
                }

                @Override
                public void onSubmitFailedAttemptComplete(Authenticator authenticator, String response) {
                    super.onSubmitFailedAttemptComplete(authenticator, response);
                    Log.e(TAG, "onSubmitFailedAttemptComplete: " + Error.VERIFICATION_ATTEMPT_FAILED);
                    fidoCallback.onAuthenticationFailed(Error.VERIFICATION_ATTEMPT_FAILED.getCode(), Error.VERIFICATION_ATTEMPT_FAILED.getMessage());
                }

                @Override
                public void onSubmitFailedAttemptFailed(int errorCode, String errorMessage) {
                    Log.e(TAG, "onSubmitFailedAttemptFailed: " + new Error(errorCode, errorMessage));
                    super.onSubmitFailedAttemptFailed(errorCode, errorMessage);
                    fidoCallback.onAuthenticationFailed(errorCode, errorMessage);
                }

                @Override
                public void onAuthDisplayTransaction(Transaction transaction) {
                    Log.d(TAG, "onAuthDisplayTransaction: " + transaction);
                    fidoListener.onDisplayTransaction(transaction);
                }

                @Override
                public void onUserLockWarning() {
                    Log.w(TAG, "onUserLockWarning: ");
                    fidoListener.onUserLockWarning();
                }
            });
        } else {
            Log.e(TAG, "authenticateWithAaid: " + Error.NO_SUITABLE_AUTHENTICATOR);
            fidoCallback.onAuthenticationFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
        }
    }

    /**
     * Handles SDK events for LOGIN and TRANSACTION authentication. Most handlers first test
     * cancellationRequested, then route to the standard or headless listener by selectedUIMode.
     */
    private class TransactionAuthenticationCallback extends AuthenticationCallback {

        @Override
        public void onUserLockWarning() {
            processInProgress = false;
            if (selectedUIMode == UIMode.STANDARD) {
                authenticateEventListener.onUserLockWarning();
            } else {
                authenticateHeadlessEventListener.onUserLockWarning();
            }
            userLockWarningDone = true;
        }

        @Override
        public void chooseAuthenticator(final Authenticator[][] matchedAuthenticators, IChooseAuthenticatorCallback callback) {
            if (cancellationRequested) {
                Log.d(TAG, "TransactionAuthenticationCallback chooseAuthenticator processCancelAtAuthentication");
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                }
                processCancelAtAuthentication();
                return;
            }
            if (selectedUIMode == UIMode.STANDARD) {
                chooseAuthenticatorCallback = callback;
                authenticateEventListener.onAuthListAvailable(matchedAuthenticators);
            } else {
                //Complete the callback straight away
                callback.onChooseAuthenticatorComplete(matchedAuthenticators);
            }
        }

        @Override
        public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            AuthenticatorChoiceGroupImpl group = new AuthenticatorChoiceGroupImpl(
                    pagedUIAuthenticators,
                    pagedUIAuthenticators.getUpdateAuthenticatorIndex());
            authenticateHeadlessEventListener.onReadyToAuthenticate(group);
        }

        @Override
        public void onUafAuthenticationComplete(String response) {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            authenticationOperation = null;
            authenticateTransaction(singleShotAuthRequest, response);
        }

        @Override
        public void onUafAuthenticationFailed(Error error) {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            authenticationOperation = null;
            processInProgress = false;
            if (error.getCode() == Error.USER_CANCELLED.getCode() && serverError != null) {
                //Override failure code
                if (selectedUIMode == UIMode.STANDARD) {
                    authenticateEventListener.onAuthenticationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                } else {
                    authenticateHeadlessEventListener.onAuthenticationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                }
                serverError = null;
            } else {
                if (selectedUIMode == UIMode.STANDARD) {
                    authenticateEventListener.onAuthenticationFailed(error);
                } else {
                    authenticateHeadlessEventListener.onAuthenticationFailed(error);
                }
            }
        }

        @Override
        public void chooseAccount(final AccountInfo[] accountInfoList, IChooseAccountCallback callback) {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            chooseAccountCallback = callback;
            if (selectedUIMode == UIMode.STANDARD) {
                authenticateEventListener.onAccountListAvailable(accountInfoList);
            } else {
                authenticateHeadlessEventListener.onAccountListAvailable(accountInfoList);
            }
        }

        @Override
        public void onServerData(final String privateServerData, final IServerDataAuthenticateCallback privateResponseCallback) {
            if (cancellationRequested) {
                if (authenticationOperation != null) {
                    authenticationOperation.cancelAuthenticationUI();
                } else {
                    processCancelAtAuthentication();
                }
                return;
            }
            submitADoSAuthenticationData(privateServerData, privateResponseCallback);
        }

        @Override
        public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
            // Stored before the cancel check because the cancel path completes the callback
            // through this field; with a cancel pending a null transaction is returned and the
            // flag stays raised for the next callback.
            displayTransactionCallback = callback;
            if (cancellationRequested) {
                // complete the callback by passing in null for the transaction
                displayTransactionCallback.onDisplayTransactionComplete(null);
                return;
            }
            Fido.this.transaction = transaction;
            if (selectedUIMode == UIMode.STANDARD) {
                authenticateEventListener.onAuthDisplayTransaction(Fido.this.transaction);
            } else {
                authenticateHeadlessEventListener.onAuthDisplayTransaction(Fido.this.transaction);
            }
        }

        @Override
        public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle response) {
            if (cancellationRequested) {
                processCancelAtAuthentication();
                return;
            }
            submitFailedAttemptData(authenticator, response);
        }

    }

    /**
     * SDK callbacks for OOTP generation. None of them checks cancellationRequested. A pending
     * cancel is acted on only in the server callbacks of submitFailedAttemptData and
     * submitADoSAuthenticationData, which report it to the OOTP listener.
     */
    private class OOTPAuthenticationCallback extends OOTPGenerationCallback {

        @Override
        public void onUafAuthenticationFailed(Error error) {
            authenticationOperation = null;
            processInProgress = false;
            if (error.getCode() == Error.USER_CANCELLED.getCode() && serverError != null) {
                //Override failure code
                oOTPGenerationListener.onOOTPGenerationFailed(new Error(serverError.getCode(), serverError.getMessage()));
                serverError = null;
            } else {
                oOTPGenerationListener.onOOTPGenerationFailed(error);
            }
        }

        @Override
        public void chooseAuthenticator(final Authenticator[][] matchedAuthenticators, IChooseAuthenticatorCallback callback) {
            if (selectedUIMode == UIMode.STANDARD) {
                chooseAuthenticatorCallback = callback;
                oOTPGenerationListener.onAuthListAvailable(matchedAuthenticators);
            } else {
                //Complete the callback straight away
                callback.onChooseAuthenticatorComplete(matchedAuthenticators);
            }
        }

        @Override
        public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
            AuthenticatorChoiceGroupImpl group = new AuthenticatorChoiceGroupImpl(
                    pagedUIAuthenticators,
                    pagedUIAuthenticators.getUpdateAuthenticatorIndex());
            oOTPGenerationListener.onReadyToAuthenticate(group);
        }

        @Override
        public void chooseAccount(final AccountInfo[] accountInfoList, IChooseAccountCallback callback) {
            chooseAccountCallback = callback;
            oOTPGenerationListener.onAccountListAvailable(accountInfoList);
        }

        @Override
        public void onServerData(final String privateServerData, final IServerDataAuthenticateCallback privateResponseCallback) {
            submitADoSAuthenticationData(privateServerData, privateResponseCallback);
        }

        @Override
        public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle response) {
            // processInProgress is cleared before the failed-attempt server call, unlike the
            // authentication callback, where submitFailedAttemptData clears it when the server
            // answers.
            processInProgress = false;
            submitFailedAttemptData(authenticator, response);
        }

        @Override
        public void onOtpGenerated(String otp, String message, Authenticator[] matchingAuthenticators, Bundle oOTPGenerationStatus) {
            authenticationOperation = null;
            processInProgress = false;
            oOTPGenerationListener.onOOTPGenerated(otp, message, matchingAuthenticators, oOTPGenerationStatus);
        }

        @Override
        public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
            displayTransactionCallback = callback;
            oOTPGenerationListener.onDisplayTransaction(transaction);
        }
    }

    /**
     * Turns the "authenticationFilter" string from params into an enum value; null params or a
     * missing key give Unregistered, and a name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private IFidoSdk.AuthenticatorFilter getAuthenticatorFilter(Bundle params) {
        Log.d(TAG, "getAuthenticatorFilter: " + params);
        if (params == null) {
            return IFidoSdk.AuthenticatorFilter.Unregistered;
        } else {
            return IFidoSdk.AuthenticatorFilter.valueOf(params.getString("authenticationFilter", "Unregistered"));
        }
    }

    @Override
    public void setFidoListener(IXUAFListener fidoListener) {
        Log.d(TAG, "setFidoListener: " + fidoListener);
        this.fidoListener = fidoListener;
    }

    @Override
    public void setPushNotificationServiceToken(String token) {
        Log.d(TAG, "setPushNotificationServiceToken: " + token);
        // Passes the token straight to the SDK.
        fidoSdk.setPushNotificationServiceToken(token);
    }

    @Override
    public void setDataStore(DataStore<Preferences> dataStore) {
        Log.d(TAG, "setDataStore: ");
        // Passes the preferences DataStore straight to the SDK.
        fidoSdk.setDataStore(dataStore);
    }

    /**
     * Only raises the flag; nothing is stopped here. Each SDK and server callback checks the flag
     * at its next step and then calls processCancelAtRegistration or
     * processCancelAtAuthentication, which report USER_CANCELLED and clear it. If nothing is
     * running, the flag stays raised. The register and authenticate entry points reset it. The
     * two-argument registerHeadlessWithUsername instead fails at once with CANCELLATION_REQUESTED.
     */
    @Override
    public void cancelCurrentOperation() {
        Log.d(TAG, "cancelCurrentOperation called");
        cancellationRequested = true;
    }

    /**
     * Ends a cancelled registration. Flags and handle are cleared before the listener call, so a
     * listener that starts a new flow at once passes the guard with no stale cancel; the listener
     * of the current UI mode is called without a null check.
     */
    private void processCancelAtRegistration() {
        Log.d(TAG, "processCancelAtRegistration: ");
        cancellationRequested = false;
        authenticationOperation = null;
        processInProgress = false;
        if (selectedUIMode == UIMode.STANDARD) {
            registerEventListener.onRegistrationFailed(Error.USER_CANCELLED);
        } else {
            registerHeadlessEventListener.onRegistrationFailed(Error.USER_CANCELLED);
        }
    }

    /**
     * Terminal step for a cancel during authentication. It reports to the OOTP listener during
     * OOTP generation, and otherwise to the authentication listener of the current mode.
     */
    private void processCancelAtAuthentication() {
        Log.d(TAG, "processing cancelAtAuthentication");
        // Cleared first for the same reason as in processCancelAtRegistration: the listener may
        // start another flow from within its failure callback.
        cancellationRequested = false;
        authenticationOperation = null;
        processInProgress = false;
        if (currentAuthMode == AuthMode.OOTP) {
            oOTPGenerationListener.onOOTPGenerationFailed(Error.USER_CANCELLED);
        } else if (selectedUIMode == UIMode.STANDARD) {
            authenticateEventListener.onAuthenticationFailed(Error.USER_CANCELLED);
        } else {
            authenticateHeadlessEventListener.onAuthenticationFailed(Error.USER_CANCELLED);
        }
    }

    /**
     * Capture controllers from the WithAaid wrappers are stored in fields rather than locals, so
     * this singleton keeps a reference to the last one after onReadyToAuthenticate returns; each
     * new wrapper call replaces it.
     */
    private FingerprintCaptureControllerProtocol fingerprintController;
    private CaptureControllerProtocol silentController;
    private PasscodeControllerProtocol passcodeController;

}
