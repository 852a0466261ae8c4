/* Stand-in for the FIDO UAF client SDK's IUafInitialiseCallback (vendor SDK not served): initialisation outcome. */
package com.qualevik.fido.client.sdk.core;

import java.util.List;

public interface IUafInitialiseCallback {

    void onUafInitialiseComplete();

    void onUafInitialiseFailed(int code, String message);

    default void onUafInitializeWarnings(List<Error> warnings) {
    }
}
