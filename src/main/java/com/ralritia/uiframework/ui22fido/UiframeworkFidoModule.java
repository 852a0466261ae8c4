/*
 * Bridges a FIDO UAF biometric SDK to React Native JavaScript, and every exposed method settles
 * the promise it receives. All work goes through the object returned by Fingerprint.getInstance(),
 * so the app ID, registration and lock state are shared across calls. Initialization,
 * registration, authentication, deregistration and reset settle the promise from SDK callbacks,
 * while the state queries resolve at once. Failures come back as strings: a fixed "FIDO|ERROR/..."
 * tag for recognized cases, or else the SDK's own message. A user cancellation with code 3
 * resolves with a "FIDO|CANCEL/REGISTER" tag instead of rejecting, so JavaScript must inspect
 * resolved values as well as catch rejections.
 */
package com.ralritia.uiframework.ui22fido;

import android.util.Log;

import androidx.annotation.NonNull;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.ralritia.biometrics.Fingerprint;
import com.ralritia.biometrics.IDeregistrationCallback;
import com.ralritia.biometrics.InfoType;

@ReactModule(name = UiframeworkFidoModule.NAME)
public class UiframeworkFidoModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNJC22UIFido";

    public UiframeworkFidoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Sets the app ID on the Fingerprint instance before initFidoSdk runs. The promise resolves
     * with true on completion or rejects with the SDK's error message; the numeric error code is
     * not passed to JavaScript.
     */
    @ReactMethod
    public void initSDK(String appID, final Promise promise) {
        Log.d("Fido:: initSDK:: AOS - appId", appID);
        Fingerprint.getInstance().setFIDOAppID(appID);
        Fingerprint.getInstance().initFidoSdk(getReactApplicationContext(),
                new IUafInitialiseCallback() {
                    @Override
                    public void onUafInitialiseComplete() {
                        Log.d("Fido:: initSDK:: OK", "");
                        promise.resolve(true);
                    }

                    @Override
                    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
                        // String.valueOf turns a null message into the text "null", because Log.d
                        // does not accept a null message.
                        Log.d("Fido:: initSDK:: Failed", String.valueOf(errorMessage));
                        String errorMsg = errorMessage;
                        promise.reject(errorMsg);
                    }
                });
    }

    /**
     * All four states are read up front, but only the first failing check is reported, in the
     * order below. A rooted device with no usable biometric therefore gets DEVICE_UNSUPPORTED, not
     * DEVICE_JAILBROKEN. The promise resolves true only when support is present, nothing is
     * registered in the app, the keys are valid and the device is not rooted.
     */
    @ReactMethod
    public void preflightRegister(Promise promise) {
        Boolean isSupport = Fingerprint.getInstance().isEnableFingerprintInApp(true);
        Boolean isRegister = Fingerprint.getInstance().hasRegisteredFingerInApp();
        Boolean isValid = Fingerprint.getInstance().hasValidKeys();
        Boolean isJailbreak = Fingerprint.getInstance().isRootDevice();

        // Terminate process if: device does not support biometric
        if (!isSupport) {
            // The format string has no placeholders, so the tag passes through unchanged.
            String errorMsg = String.format("FIDO|ERROR/DEVICE_UNSUPPORTED");
            promise.reject(errorMsg);
            return;
        }

        // Terminate process if: fingerprint already registered in app
        if (isRegister) {
            String errorMsg = String.format("FIDO|ERROR/DEVICE_REGISTERED");
            promise.reject(errorMsg);
            return;
        }

        // Terminate process if: fingerprints changed
        if (!isValid) {
            String errorMsg = String.format("FIDO|ERROR/BIOMETRIC_CHANGED");
            promise.reject(errorMsg);
            return;
        }

        // Terminate process if: device is Jailbroken
        if (isJailbreak) {
            String errorMsg = String.format("FIDO|ERROR/DEVICE_JAILBROKEN");
            promise.reject(errorMsg);
            return;
        }
        promise.resolve(true);
    }

    /**
     * Passes the UAF registration request to the SDK and settles the promise from the callback
     * with the UAF response string. An exception thrown while starting the call rejects with its
     * message instead.
     */
    @ReactMethod
    public void registerBiometric(String uafMessage, String uiMethodEnum, final Promise promise) {
        try {
            Fingerprint.getInstance().register(uafMessage, new IUafRegistrationExCallback() {
                @Override
                public void onUafRegistrationComplete(String uafResponse) {
                    //  Register successful
                    promise.resolve(uafResponse);
                }

                @Override
                public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    //  Register failed
                    switch (error.getCode()) {
                        // User cancelled
                        case 3:
                            // Cancellation resolves rather than rejects, so JavaScript receives
                            // this tag as a success value.
                            promise.resolve("FIDO|CANCEL/REGISTER");
                            break;
                        // Codes 16 and 17 map to fixed tags that JavaScript can match on.
                        case 16:
                            promise.reject("FIDO|ERROR/DEVICE_TERMINATED");
                            break;
                        case 17:
                            promise.reject("FIDO|ERROR/DEVICE_DEACTIVATED");
                            break;
                        // Any other code is logged with its code and message, then rejected with
                        // the SDK message as is.
                        default:
                            Log.d("AOS - Uaf Reg Code", String.valueOf(error.getCode()));
                            Log.d("AOS - Uaf Reg", error.getMessage());
                            promise.reject(error.getMessage());
                            break;
                    }
                }

                // These callbacks are left empty, so server-data and authenticator-choice requests
                // from the SDK get no reply from this module.
                @Override
                public void onServerData(String serverData, IServerDataAuthenticateCallback iServerDataAuthenticateCallback) {
                    // Not to be implement
                }

                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback
                        iChooseAuthenticatorCallback) {
                    // Not to be implement
                }

                @Override
                public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    // Not to be implement
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown synchronously by register; failures reported
            // later arrive through onUafRegistrationFailed.
            promise.reject(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as registerBiometric, with two differences in the error mapping:
     * code 12 maps to BIOMETRIC_CHANGED and code 16 to LOGIN_DEVICE_TERMINATED. Every failure code
     * is logged before the mapping.
     */
    @ReactMethod
    public void authenticateBiometric(String uafMessage, String infoType, final Promise promise) {
        try {
            Fingerprint.getInstance().authenticate(uafMessage, new AuthenticationCallback() {

                @Override
                public void onUafAuthenticationComplete(String uafResponse) {
                    //  authenticate successful
                    promise.resolve(uafResponse);
                }

                @Override
                public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    //  authenticate failed
                    Log.d("AOS - Uaf Auth Code", String.valueOf(error.getCode()));
                    Log.d("AOS - Uaf Auth", error.getMessage());

                    switch (error.getCode()) {
                        // User cancelled
                        case 3:
                            // A cancelled authentication resolves with a tag instead of rejecting.
                            promise.resolve("FIDO|CANCEL/REGISTER");
                            break;
                        // Biometric changed
                        case 12:
                            promise.reject("FIDO|ERROR/BIOMETRIC_CHANGED");
                            break;
                        case 16:
                            promise.reject("FIDO|ERROR/LOGIN_DEVICE_TERMINATED");
                            break;
                        case 17:
                            promise.reject("FIDO|ERROR/DEVICE_DEACTIVATED");
                            break;
                        default:
                            promise.reject(error.getMessage());
                            break;
                    }

                }

                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {
                    // Not to be implement
                }
            });
            // If info type is reAuthentication then set info type to reAuthentication
            // If info type type is authentication then no need to assign.
            if (infoType.equals("1")) {
                // Set info type for re-auth using biometric
                Fingerprint.getInstance().setInfoType(InfoType.ReAuthentication);
            }
        } catch (Exception e) {
            promise.reject(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports the server's verdict on a UAF response to the SDK. uafCode is narrowed with
     * shortValue, so values outside the 16-bit range wrap: 70000 becomes 4464. The promise
     * resolves true as soon as notifyUafResult returns, and the warning passed to the lambda is
     * only logged. A null uafCode rejects through the catch.
     */
    @ReactMethod
    public void notifyUaf(String uafMessage, Integer uafCode, final Promise promise) {
        try {
            Fingerprint.getInstance().notifyUafResult(uafMessage, uafCode.shortValue(),
                    waring -> Log.d("Fido:: Expiry w: ", String.valueOf(waring)));
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves true on completion or rejects with the SDK message. An exception while starting the
     * call rejects with the exception object itself, whereas registration rejects with only its
     * message.
     */
    @ReactMethod
    public void deregisterBiometric(String uafMessage, final Promise promise) {
        try {
            Fingerprint.getInstance().deregister(uafMessage, new IUafDeregistrationCallback() {
                @Override
                public void onUafDeregistrationComplete() {
                    promise.resolve(true);
                }

                @Override
                public void onUafDeregistrationFailed(int fidoErrorCode, String fidoErrorMsg) {
                    promise.reject(fidoErrorMsg);
                }
            });
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * reset reports failure through three callbacks: two reject with the SDK message, and the FIDO
     * one, which carries only a code, rejects with a fixed string. There is no try/catch here, so
     * an exception thrown by reset propagates out of this method instead of rejecting.
     */
    @ReactMethod()
    public void resetBiometric(final Promise promise) {
        Fingerprint.getInstance().reset(new IDeregistrationCallback() {
            @Override
            public void onDeregistrationSuccess() {
                promise.resolve(true);
            }

            @Override
            public void onSDKDeregistrationFailed(int fidoErrorCode, String fidoErrorMsg) {
                promise.reject(fidoErrorMsg);
            }

            @Override
            public void onFidoDeregistrationFailed(int fidoErrorCode) {
                promise.reject("onFidoDeregistrationFailed");
            }

            @Override
            public void onDeregistrationFailed(int fidoErrorCode, String fidoErrorMsg) {
                promise.reject(fidoErrorMsg);
            }
        });
    }

    /**
     * Resolves with the string "TOUCH" when the app-level fingerprint check passes and with
     * boolean false otherwise, so the resolved value has two different types.
     */
    @ReactMethod
    public void getBiometricType(final Promise promise) {
        Boolean isSupport = Fingerprint.getInstance().isEnableFingerprintInApp(true);
        if (isSupport){
            promise.resolve("TOUCH");
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getDeviceRegistered(final Promise promise) {
        Boolean isRegister = Fingerprint.getInstance().hasRegisteredFingerInApp();
        promise.resolve(isRegister);
    }

    @ReactMethod
    public void getDeviceDeactivated(final Promise promise) {
        // Deactivated is the inverse of hasRegisteredFingerInDevice: it resolves true whenever
        // that check returns false.
        Boolean isDeactivated = !Fingerprint.getInstance().hasRegisteredFingerInDevice();
        promise.resolve(isDeactivated);
    }

    /**
     * The lock state is read only when biometrics are supported; an unsupported device reports
     * false.
     */
    @ReactMethod
    public void getDeviceLocked(final Promise promise) {
        Boolean isSupport = Fingerprint.getInstance().isEnableFingerprintInApp(true);
        if (isSupport){
            Boolean isLock = Fingerprint.getInstance().isLocked();
            promise.resolve(isLock);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getDeviceSupported(final Promise promise) {
        Boolean isSupport = Fingerprint.getInstance().isEnableFingerprintInApp(true);
        promise.resolve(isSupport);
    }

    @ReactMethod
    public void getAuthId(final Promise promise) {
        String result = Fingerprint.getInstance().getAuthenticatorID();
        promise.resolve(result);
    }

    @ReactMethod
    public void getIsDeviceBiometricChanged(final Promise promise) {
        // Inverts hasValidKeys, matching the BIOMETRIC_CHANGED rule in preflightRegister: invalid
        // keys resolve true.
        Boolean result = !Fingerprint.getInstance().hasValidKeys();
        promise.resolve(result);
    }

    @ReactMethod
    public void getDeviceId(final Promise promise) {
        String result = Fingerprint.getInstance().getDeviceId();
        promise.resolve(result);
    }
}
