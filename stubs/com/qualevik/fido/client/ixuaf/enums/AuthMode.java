/* Stand-in for the FIDO UAF client SDK's AuthMode (vendor SDK not served). */
package com.qualevik.fido.client.ixuaf.enums;

public enum AuthMode {
    LOGIN, TRANSACTION, OOTP
}
