/* Stand-in for the FIDO UAF client SDK's IChooseAccountCallback (vendor SDK not served): answers a choice of accounts. */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.AccountInfo;

public interface IChooseAccountCallback {

    void onChooseAccountComplete(AccountInfo account);
}
