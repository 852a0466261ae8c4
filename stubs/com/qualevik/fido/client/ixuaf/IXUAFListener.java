/* Stand-in for the FIDO UAF client SDK's IXUAFListener (vendor SDK not served): warnings of the AAID-driven flows. */
package com.qualevik.fido.client.ixuaf;

import com.qualevik.fido.client.sdk.model.Transaction;

public interface IXUAFListener {

    void onUserLockWarning();

    void onDisplayTransaction(Transaction transaction);
}
