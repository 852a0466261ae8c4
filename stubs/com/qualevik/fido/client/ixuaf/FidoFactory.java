/* Stand-in for the FIDO UAF client SDK's FidoFactory (vendor SDK not served): hands out the one IXUAF client. */
package com.qualevik.fido.client.ixuaf;

import android.content.Context;

public final class FidoFactory {

    private FidoFactory() {
    }

    public static IXUAF getFido(Context context) {
        return Fido.getInstance(context);
    }
}
