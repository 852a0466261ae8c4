/* Stand-in for the FIDO UAF client SDK's FidoSdkFactory (vendor SDK not served): hands out the one client SDK. */
package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.SoftFidoSdk;

public final class FidoSdkFactory {

    private FidoSdkFactory() {
    }

    public static IFidoSdk getFidoSdk(Context context) {
        return SoftFidoSdk.getInstance(context);
    }
}
