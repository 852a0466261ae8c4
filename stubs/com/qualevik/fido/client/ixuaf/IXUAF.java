/* Stand-in for the FIDO UAF client SDK's IXUAF (vendor SDK not served): the client API that Fido implements. */
package com.qualevik.fido.client.ixuaf;

import android.os.Bundle;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentActivity;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.state.Keys;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;

public interface IXUAF {

    void initWithService(Bundle params, CaptureFragmentFactory fragmentFactory, IXUAFCommService commService, IXUAFInitialiseListener initializeEventListener);

    void initWithService(Bundle params, IXUAFCommService commService, IXUAFInitialiseListener initializeEventListener);

    DiscoveryData discover();

    void registerWithUsername(String username, IXUAFRegisterEventListener registerEventListener);

    void registerWithUsername(String username, Bundle params, IXUAFRegisterEventListener registerEventListener);

    void registerHeadlessWithUsername(String username, IXUAFRegisterHeadlessEventListener registerHeadlessEventListener);

    void registerHeadlessWithUsername(String username, Bundle params, IXUAFRegisterHeadlessEventListener registerHeadlessEventListener);

    void submitUserSelectedAuth(Authenticator[] userSelectedAuthenticators);

    void submitUserSelectedAuths(Authenticator[][] userSelectedAuthenticators);

    void submitDisplayTransactionResult(int resultCode, String errorMessage);

    void submitUserSelectedAccount(AccountInfo accountInfo);

    void authenticate(Bundle params, AuthenticationEventListener authenticateEventListener);

    void authenticateHeadless(Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener);

    void authenticateWithUserNameAndDescription(String username, String description, Bundle params, AuthenticationEventListener authenticateEventListener);

    void authenticateHeadlessWithUserNameAndDescription(String username, String description, Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener);

    void authenticateWithNotification(String notificationId, Bundle params, AuthenticationEventListener authenticateEventListener);

    void authenticateHeadlessWithNotification(String notificationId, Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener);

    void authenticateTransaction(Bundle params, AuthenticationEventListener authenticateEventListener);

    void authenticateTransactionHeadless(Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener);

    void checkForRegistrations(String username, IXUAFPolicyAuthListListener policyAuthListListener);

    void deregister(String aaid, IXUAFDeregisterEventListener deregisterEventListener);

    void deregisterWithMessage(String message, IXUAFDeregisterEventListener deregisterEventListener);

    void checkMessage(String message, Bundle params, IXUAFCheckPolicyListener callback);

    void authenticateWithMessage(String fidoAuthenticationRequest, Bundle params, AuthenticationEventListener authenticateEventListener);

    void authenticateHeadlessWithMessage(String fidoAuthenticationRequest, Bundle params, HeadlessAuthenticationEventListener authenticateHeadlessEventListener);

    void generateOOTP(String appId, Bundle params, IFidoSdk.OOTPGenerationMode generationMode, OOTPGenerationEventListener oOTPGenerationListener);

    void generateOOTPHeadless(String appId, Bundle params, IFidoSdk.OOTPGenerationMode generationMode, OOTPGenerationEventListener oOTPGenerationListener);

    boolean isRegistered(String username, String aaid, String appId);

    boolean isSdkAuthenticator(String aaid);

    Authenticator[] checkForUnsupportedAuthenticators(String[] authenticators);

    Keys getKeys(String username, String publicKeyId);

    Keys getKeys(String publickeyId);

    void reenrol(String username, String deviceId, String aaid);

    IFidoSdk.LockStatus getLockStatus(String aaid);

    void reset(IXUAFDeregisterEventListener deregisterListener);

    void reset(String username, IXUAFDeregisterEventListener deregisterListener);

    void reset(String username, String aaid, IXUAFDeregisterEventListener deregisterListener);

    IUafClientOperation getCurrentFidoOperation();

    boolean isInitialised();

    int getOOTPTimeToLive();

    AuthenticatorReg[] getMatchingAuthenticatorList(String policy, String username, String appId);

    AuthenticatorReg[][] getMatchingAuthenticators(String policy, String username, String appId);

    Bundle getStatus();

    boolean hasValidKeys(String userName, String uafRequest);

    boolean hasValidKeys(String uafRequest);

    boolean startLocator(ILocationListener locationListener);

    void stopLocator();

    void registerWithAaid(String aaid, String username, String authCode, FragmentActivity activity, IXUAFCallback fidoCallback);

    void authenticateWithAaid(String aaid, String username, String message, Bundle params, String authCode, FragmentActivity activity, IXUAFCallback fidoCallback);

    void setFidoListener(IXUAFListener fidoListener);

    void setPushNotificationServiceToken(String token);

    void setDataStore(DataStore<Preferences> dataStore);

    void cancelCurrentOperation();
}
