/* Stand-in for the FIDO UAF client SDK's UIMode (vendor SDK not served). */
package com.qualevik.fido.client.ixuaf.enums;

public enum UIMode {
    STANDARD, PAGED
}
