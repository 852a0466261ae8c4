/* Stand-in for the FIDO UAF client SDK's DeviceInfo (vendor SDK not served): device models with a known sensor quirk (none are kept here). */
package com.qualevik.sdk.device.util;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static void remove(String model) {
    }
}
