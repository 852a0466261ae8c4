/* Stand-in for the FIDO UAF client SDK's IFidoSdk (vendor SDK not served): the client SDK API. The working implementation is impl/SoftFidoSdk. */
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

public interface IFidoSdk {

    enum AuthenticatorChoiceUI { Standard, Paged, PagedMultipleChoice }

    enum AuthenticatorFilter { None, Unregistered }

    enum OOTPGenerationMode { Sign, Identify }

    enum LockStatus { Unlocked, Locked }

    void initialise(Bundle options, CaptureFragmentFactory fragmentFactory, IUafInitialiseCallback callback);

    void initialise(Bundle options, IUafInitialiseCallback callback);

    DiscoveryData discover();

    void setAuthenticatorChoiceUI(AuthenticatorChoiceUI choiceUI);

    IUafClientOperation register(String request, Bundle params, IUafRegistrationExCallback callback);

    IUafClientOperation register(String request, IUafRegistrationExCallback callback);

    void notifyUafResult(String response, short code);

    void notifyUafResult(String response, short code, INotifyUafResultCallback callback);

    IUafClientOperation deregister(String request, IUafDeregistrationCallback callback);

    void checkPolicy(String request, AuthenticatorFilter filter, IUafCheckPolicyCallback callback);

    IUafClientOperation authenticate(String request, Bundle params, AuthenticatorFilter filter, AuthenticationCallback callback);

    IUafClientOperation authenticate(String request, AuthenticatorFilter filter, AuthenticationCallback callback);

    IUafClientOperation generateOOTP(OOTPGenerationParams params, OOTPGenerationCallback callback);

    AuthenticatorReg[] getMatchingAuthenticatorList(String policy, String username, String appId);

    AuthenticatorReg[][] getMatchingAuthenticators(String policy, String username, String appId);

    boolean isRegistered(String username, String aaid, String appId);

    boolean isSdkAuthenticator(String aaid);

    Authenticator[] checkForUnsupportedAuthenticators(String[] aaids);

    Keys getKeys(String username, String appId);

    Keys getKeys(String appId);

    void reenrol(String username, String deviceId, String aaid);

    LockStatus getLockStatus(String aaid);

    void reset(IUafDeregistrationCallback callback);

    void reset(String appId, IUafDeregistrationCallback callback);

    void reset(String username, String aaid, IUafDeregistrationCallback callback);

    boolean isInitialised();

    int getOOTPTimeToLive();

    Bundle getStatus();

    boolean hasValidKeys(String username, String request);

    boolean hasValidKeys(String request);

    boolean startLocator(ILocationListener listener);

    void stopLocator();

    void setPushNotificationServiceToken(String token);

    void setDataStore(DataStore<Preferences> dataStore);
}
