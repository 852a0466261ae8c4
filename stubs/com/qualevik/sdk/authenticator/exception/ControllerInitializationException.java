/* Stand-in for the FIDO UAF client SDK's ControllerInitializationException (vendor SDK not served): a capture controller that cannot be had. */
package com.qualevik.sdk.authenticator.exception;

public class ControllerInitializationException extends Exception {

    private final int code;

    public ControllerInitializationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
