/* Stand-in for the FIDO UAF client SDK's SoftSensor (vendor SDK not served): the fingerprint sensor: present, with a finger enrolled, and each touch answered as set (a match unless set otherwise). */
package com.qualevik.sdk.device;

public final class SoftSensor {

    public enum Touch { MATCH, NO_MATCH, CANCEL }

    public static volatile boolean present = true;

    public static volatile boolean enrolled = true;

    public static volatile Touch next = Touch.MATCH;

    private SoftSensor() {
    }
}
