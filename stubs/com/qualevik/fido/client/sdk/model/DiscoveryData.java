/* Stand-in for the FIDO UAF client SDK's DiscoveryData (vendor SDK not served): what discover reports. */
package com.qualevik.fido.client.sdk.model;

public class DiscoveryData {
}
