/* Stand-in for the FIDO UAF client SDK's Transaction (vendor SDK not served): a transaction to display (transaction confirmation is not rebuilt). */
package com.qualevik.fido.client.sdk.model;

public class Transaction {
}
