/*
 * Adds nothing to BridgeUpdateConfigBean; it only gives that shape its own type name.
 */
package com.ralritia.footballchannel.bean.fingerprint;

public class FPInitBean extends BridgeUpdateConfigBean {
}
