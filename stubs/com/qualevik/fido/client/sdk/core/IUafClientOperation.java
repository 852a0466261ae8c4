/* Stand-in for the FIDO UAF client SDK's IUafClientOperation (vendor SDK not served): a running SDK operation. */
package com.qualevik.fido.client.sdk.core;

public interface IUafClientOperation {
}
