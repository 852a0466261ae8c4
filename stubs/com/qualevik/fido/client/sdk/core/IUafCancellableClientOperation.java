/* Stand-in for the FIDO UAF client SDK's IUafCancellableClientOperation (vendor SDK not served): a running SDK operation whose capture screen can be closed. */
package com.qualevik.fido.client.sdk.core;

public interface IUafCancellableClientOperation extends IUafClientOperation {

    void cancelAuthenticationUI();
}
