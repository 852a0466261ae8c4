/* Stand-in for the FIDO UAF client SDK's ILocationListener (vendor SDK not served): location updates (the locator is not rebuilt). */
package com.qualevik.fido.client.sdk.core;

public interface ILocationListener {
}
