/* Stand-in for the FIDO UAF client SDK's IDisplayTransactionCallback (vendor SDK not served): answers a transaction display. */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Transaction;

public interface IDisplayTransactionCallback {

    void onDisplayTransactionComplete(Transaction transaction);

    void onDisplayTransactionFailed(String message);
}
