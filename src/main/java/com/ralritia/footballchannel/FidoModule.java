/*
 * Exposes a biometric FIDO UAF client to JavaScript as a React Native module, with each bridged
 * method settling the promise it is given. Most methods call the shared Fingerprint.getInstance()
 * singleton: status queries resolve straight away, while init, register, authenticate, deregister
 * and reset settle later from the SDK's callback. initSDK stores the app ID, logging flag and
 * context on that singleton before starting initialisation, and the other methods read the same
 * instance. Failures are turned into "FIDO|..." strings under the code "biometric_failure", and
 * some SDK error codes resolve as a cancel rather than reject. Black-list arguments from
 * JavaScript arrive as one comma-separated string and pass through getHarmonyOSBlackListArr before
 * reaching the SDK.
 */
package com.ralritia.footballchannel;

import android.os.Bundle;
import android.util.Log;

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
import com.ralritia.biometrics.ILoadingListener;
import com.ralritia.biometrics.IRegistrationCallback;
import com.ralritia.biometrics.core.business.model.EnrollRequestParams;
import com.ralritia.footballchannel.business.manager.BusinessUtil;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.footballchannel.utils.HKJCLog;

import java.util.List;

@ReactModule(name = FidoModule.NAME)
public class FidoModule extends ReactContextBaseJavaModule {
    public static final String NAME = "JCFingerprintNativeBridge";


    /***
     * Default Harmony OS black list, used when no black list is given.
     */
   private String[] defaultHmOsBlackList = {"1", "2", "3"};

    public FidoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initSDK(String fidoAppId, Promise promise) {

        HKJCLog.d(NAME, "Fido:: initSDK:: AOS - appId:" + fidoAppId);
        // These setters run before initFidoSdk so the SDK starts with the app ID, logging and
        // context already in place.
        Fingerprint.getInstance().setFIDOAppID(fidoAppId);
        Fingerprint.getInstance().setLogEnable(true); //Enable or disable the logs in SDK
        Fingerprint.getInstance().setContext(MainApplication.getContext());
        Fingerprint.getInstance().initFidoSdk(getReactApplicationContext(), new IUafInitialiseCallback() {
            @Override
            public void onUafInitialiseComplete() {
                HKJCLog.d(NAME, "Fido:: initSDK:: onUafInitialiseComplete() OK");
                promise.resolve(true);
            }

            @Override
            public void onUafInitialiseFailed(int i, String s) {
                HKJCLog.d(NAME, "Fido:: initSDK:: onUafInitialiseFailed() error:" + s);
                String errMsg = s;
                // Only the message is passed on; the SDK's numeric error code i is dropped from
                // the rejection.
                promise.reject("biometric_failure", errMsg);
            }

            @Override
            public void onUafInitializeWarnings(List<com.qualevik.fido.client.sdk.core.Error> list) {
                HKJCLog.d(NAME, "Fido:: initSDK:: onUafInitializeWarnings()");
            }
        });

    }

    @ReactMethod
    public void preflightRegister(String blackList, Promise promise) {

        Boolean deviceSupported = Fingerprint.getInstance().isEnableFingerprintInApp(true, getHarmonyOSBlackListArr(blackList));
        Boolean hasRegisterd = Fingerprint.getInstance().hasRegisteredFingerInApp();
        Boolean isValidKey = Fingerprint.getInstance().hasValidKeys();
        Boolean isRootDevice = Fingerprint.getInstance().isRootDevice();
        if (!deviceSupported) {  //deviceSupported=false means device not supported
            promise.reject("biometric_failure", String.format("FIDO|ERROR/DEVICE_UNSUPPORTED"));
        } else if (hasRegisterd) { //hasRegisered = true means device has been registered
            promise.reject("biometric_failure", String.format("FIDO|ERROR/DEVICE_REGISTERED"));
        } else if (!isValidKey) {  // hasValidKey = false means biometric changed
            promise.reject("biometric_failure", String.format("FIDO|ERROR/BIOMETRIC_CHANGED"));
        } else if (isRootDevice) {  // isRootDevice = true means device is rooted
            promise.reject("biometric_failure", String.format("FIDO|ERROR/DEVICE_JAILBROKEN"));
        } else {
            promise.resolve(true);
        }

    }

    @ReactMethod
    public void registerBiometric(String request, Promise promise) {

        try {

            Fingerprint.getInstance().register(request, new IUafRegistrationExCallback() {
                @Override
                public void onUserLockWarning() {
                    HKJCLog.d(NAME, "Fido:: registerBiometric:: onUserLockWarning()");
                }

                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {

                }

                // Only logs; a failed attempt does not settle the promise, so the result still
                // comes from the later complete or failed callback.
                @Override
                public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle) {

                    if (authenticator != null) {
                        HKJCLog.d(NAME, "Fido:: registerBiometric:: onAuthenticationAttemptFailed() authenticator.getTitle:" + authenticator.getTitle() + ","
                                + "authenticator.getDescription:" + authenticator.getDescription());
                    } else {
                        HKJCLog.d(NAME, "Fido:: registerBiometric:: onAuthenticationAttemptFailed() authenticator is null.");
                    }

                    if (bundle != null) {
                        HKJCLog.d(NAME, "Fido:: registerBiometric:: onAuthenticationAttemptFailed() bundle:" + bundle.toString());
                    } else {
                        HKJCLog.d(NAME, "Fido:: registerBiometric:: onAuthenticationAttemptFailed() bundle is null.");
                    }
                }


                @Override
                public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

                }

                @Override
                public void onServerData(String s, IServerDataAuthenticateCallback iServerDataAuthenticateCallback) {
                    HKJCLog.d(NAME, "Fido:: registerBiometric:: onServerData()");
                }

                @Override
                public void onUafRegistrationComplete(String registrationResult) {
                    HKJCLog.d(NAME, "Fido:: registerBiometric:: onUafRegistrationComplete(" + registrationResult + ")");
                    // Resolves with the SDK's registration result string unchanged.
                    promise.resolve(registrationResult);
                }

                @Override
                public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    HKJCLog.d(NAME, "Fido:: registerBiometric:: onUafRegistrationFailed(" + error.toString() + ")");
                    // Codes 3 and 14 resolve, not reject, with "FIDO|CANCEL/REGISTER", so
                    // JavaScript must inspect resolved values as well as catch. Other codes get
                    // the number appended with no separator: code 12 gives
                    // "FIDO|ERROR/DEVICE_PERMANENTLY12" and code 5 falls to default as
                    // "FIDO|ERROR/GENERIC5"; only 16 has no number appended.
                    switch (error.getCode()) {
                        case 3:
                        case 14:
                            promise.resolve("FIDO|CANCEL/REGISTER");
                            break;
                        case 16:
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_TERMINATED");
                            break;
                        case 9:
                        case 171:
                        case 12:
                        case 17:
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_PERMANENTLY" + error.getCode());
                            break;
                        default:
                            promise.reject("biometric_failure", "FIDO|ERROR/GENERIC" + error.getCode());
                            break;
                    }

                }
            });
        } catch (Exception e) {
            promise.reject("biometric_failure", e.getMessage());
            HKJCLog.e(NAME, e.getMessage());
        }
    }

    @ReactMethod
    public void authenticateBiometric(String request, String message, Promise promise) {

        try {
            Fingerprint.getInstance().authenticate(request, new AuthenticationCallback() {
                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {

                }

                @Override
                public void onUafAuthenticationComplete(String authenticationResult) {
                    HKJCLog.d(NAME, "Fido:: authenticateBiometric:: onUafAuthenticationComplete(" + authenticationResult + ")");
                    promise.resolve(authenticationResult);
                }

                @Override
                public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    HKJCLog.d(NAME, "Fido:: authenticateBiometric:: onUafAuthenticationFailed(" + error.toString() + ")");
                    // Same scheme as registration except code 12, which here becomes
                    // BIOMETRIC_CHANGED with no number appended; cancel codes 3 and 14 still
                    // resolve the string "FIDO|CANCEL/REGISTER", the same value registration
                    // gives.
                    switch (error.getCode()) {
                        case 9: {
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_PERMANENTLY" + error.getCode());
                            break;
                        }
                        case 3: {
                            promise.resolve("FIDO|CANCEL/REGISTER");
                            break;
                        }
                        case 14: {
                            promise.resolve("FIDO|CANCEL/REGISTER");
                            break;
                        }

                        case 12: {
                            promise.reject("biometric_failure", "FIDO|ERROR/BIOMETRIC_CHANGED");
                            break;
                        }

                        case 171: {
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_PERMANENTLY" + error.getCode());
                            break;
                        }
                        case 16: {
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_TERMINATED");
                            break;
                        }
                        case 17: {
                            promise.reject("biometric_failure", "FIDO|ERROR/DEVICE_PERMANENTLY" + error.getCode());
                            break;
                        }

                        default: {
                            promise.reject("biometric_failure", "FIDO|ERROR/GENERIC" + error.getCode());
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Uses the one-argument reject, so unlike the other catch blocks this rejection does
            // not carry the "biometric_failure" code.
            promise.reject(e.getMessage());
            HKJCLog.e(NAME, e.getMessage());
        }

    }


    @ReactMethod
    public void notifyUaf(String request, Integer errorCode, Promise promise) {

        try {
            // shortValue keeps only the low 16 bits: 40000 becomes -25536 and 65536 becomes 0; a
            // null errorCode throws here and lands in the catch.
            Fingerprint.getInstance().notifyUafResult(request, errorCode.shortValue(), warnings -> {
                Log.d("Fido:: Expiry w: ", String.valueOf(warnings));
            });
            // Resolves true right after the call without waiting for the warnings callback, and
            // the catch also resolves true, so JavaScript always sees true.
            promise.resolve(true);
        } catch (Exception e) {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void deregisterBiometric(String request, Promise promise) {
        try {

            Fingerprint.getInstance().deregister(request, new IUafDeregistrationCallback() {
                @Override
                public void onUafDeregistrationComplete() {
                    promise.resolve(true);
                }

                @Override
                public void onUafDeregistrationFailed(int i, String s) {
                    promise.reject("biometric_failure", s);
                }
            });
        } catch (Exception e) {
            // Passes the exception object itself, so the rejection carries its message and stack
            // rather than the "biometric_failure" code.
            promise.reject(e);
        }
    }


    @ReactMethod
    public void resetBiometric(Promise promise) {

        // One success callback and three failure callbacks each settle the promise;
        // onFidoDeregistrationFailed has no message, so a fixed text is used.
        Fingerprint.getInstance().reset(new IDeregistrationCallback() {
            @Override
            public void onDeregistrationSuccess() {
                promise.resolve(true);
            }

            @Override
            public void onDeregistrationFailed(int i, String s) {
                promise.reject("biometric_failure", s);
            }

            @Override
            public void onFidoDeregistrationFailed(int i) {
                promise.reject("biometric_failure", "onFidoDeregistrationFailed");
            }

            @Override
            public void onSDKDeregistrationFailed(int i, String s) {
                promise.reject("biometric_failure", s);
            }
        });
    }

    @ReactMethod
    public void getBiometricType(String blackList,
                                 Promise promise) {
        // Always reports "TOUCH" when supported, whatever sensor the device has; otherwise the
        // promise resolves the boolean false, so JavaScript receives either a string or a boolean.
        String type = "TOUCH";
        Boolean deviceSupported = Fingerprint.getInstance().isEnableFingerprintInApp(true, getHarmonyOSBlackListArr(blackList));
        if (deviceSupported) {
            promise.resolve(type);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getDeviceRegistered(Promise promise) {
        promise.resolve(Fingerprint.getInstance().hasRegisteredFingerInApp());
    }

    @ReactMethod
    public void getDeviceDeactivated(Promise promise) {
        // Inverted: resolves true when no finger is registered on the device.
        promise.resolve(!Fingerprint.getInstance().hasRegisteredFingerInDevice());
    }

    @ReactMethod
    public void getDeviceLocked(Promise promise) {
        // Answers without querying the SDK; the result is always false.
        promise.resolve(false);
    }

    @ReactMethod
    public void getAuthId(Promise promise) {
        promise.resolve(Fingerprint.getInstance().getAuthenticatorID());
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(Fingerprint.getInstance().getDeviceId());
    }

    @ReactMethod
    public void getDeviceJailbroken(Promise promise) {
        promise.resolve(Fingerprint.getInstance().isRootDevice());
    }

    @ReactMethod
    public void getIsDeviceBiometricChanged(Promise promise) {
        // Inverted like the BIOMETRIC_CHANGED check in preflightRegister: invalid keys resolve
        // true.
        promise.resolve(!Fingerprint.getInstance().hasValidKeys());
    }


    @ReactMethod
    public void getDeviceSupported(String blackList, Promise promise) {
        promise.resolve(Fingerprint.getInstance().isEnableFingerprintInApp(true, getHarmonyOSBlackListArr(blackList)));
    }

    @ReactMethod
    public void getDeviceUserDenied(Promise promise) {
        // Fixed answer; the SDK is not consulted.
        promise.resolve(false);
    }


    @ReactMethod
    public void authenticate(String request, Promise promise) {
        try {
            Fingerprint.getInstance().authenticate(request, new AuthenticationCallback() {
                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
                }

                @Override
                public void onUafAuthenticationComplete(String authenticationResult) {
                    promise.resolve(authenticationResult);
                }

                @Override
                public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    Log.d("AOS - Uaf Auth Code", String.valueOf(error.getCode()));
                    Log.d("AOS - Uaf Auth", error.getMessage());
                    promise.reject("biometric_failure", error.getCode() + "");
                }
            });
        } catch (Exception e) {
            promise.reject("biometric_failure", e.getMessage());
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void registerByNative(String userId,
                                 String uvid,
                                 String authCode,
                                 String purchaseTime,
                                 boolean useStaticXML,
                                 Promise promise) {

        // Enrollment parameters come from the registration and enroll URLs in SettingManager, the
        // current language string and the given userId.
        EnrollRequestParams params = new EnrollRequestParams(SettingManager.getInstance().getRegistrationUrl(),
                SettingManager.getInstance().getEnrollUrl(), BusinessUtil.getLanguageStr(), userId);
        params.setUseStaticXML(useStaticXML);

        Fingerprint.getInstance().registration(params, new IRegistrationCallback() {
            @Override
            public void onRegistrationSuccess() {
                promise.resolve(true);
            }

            @Override
            public void onRegistrationFailed(int errorCode, int v1, String errMsg) {
                promise.reject("biometric_failure", "Registration|" + errMsg);
            }

            @Override
            public void onFidoRegistrationFailed(int errCode, String errorMsg) {
                promise.reject("biometric_failure", "FidoRegistration|" + errorMsg);
            }

            @Override
            public void onSDKRegistrationFailed(int errCode, String errorMsg) {
                promise.reject("biometric_failure", "SDKFidoRegistration|" + errorMsg);
            }


            @Override
            public boolean canGoNextStep() {
                return true;
            }
        }, new ILoadingListener() {
            @Override
            public void dismissLoading() {
            }

            @Override
            public void showLoading() {
            }
        });
    }


    @ReactMethod
    public void setFidoAppId(String fidoAppId, Promise promise) {
        Fingerprint.getInstance().setFIDOAppID(fidoAppId);
        promise.resolve(true);
    }

    /**
     * Splits on commas with String.split: "a,b" gives ["a","b"], a trailing comma is dropped so
     * "a,b," gives the same, spaces are kept so "a, b" gives ["a"," b"], and "" gives [""], not
     * the default list.
     */
    private String[] getHarmonyOSBlackListArr(String blackList) {
        String[] arrBlackList;

        if (blackList == null) {
            return defaultHmOsBlackList;
        }

        arrBlackList = blackList.split(",");
        return arrBlackList;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
