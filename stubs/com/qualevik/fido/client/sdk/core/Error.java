/* Stand-in for the FIDO UAF client SDK's Error (vendor SDK not served): an SDK error: the FIDO UAF client error codes and the SDK's own. */
package com.qualevik.fido.client.sdk.core;

public class Error {

    public static final Error NO_ERROR = new Error(0, "No error");
    public static final Error USER_CANCELLED = new Error(3, "User cancelled");
    public static final Error NO_SUITABLE_AUTHENTICATOR = new Error(5, "No suitable authenticator");
    public static final Error PROTOCOL_ERROR = new Error(6, "Protocol error");
    public static final Error KEY_DISAPPEARED_PERMANENTLY = new Error(9, "Key disappeared permanently");
    public static final Error AUTHENTICATOR_ACCESS_DENIED = new Error(12, "Authenticator access denied");
    public static final Error USER_LOCKOUT = new Error(16, "User locked out");
    public static final Error USER_NOT_ENROLLED = new Error(17, "User not enrolled");
    public static final Error UNEXPECTED_ERROR = new Error(255, "Unexpected error");
    public static final Error SDK_NOT_INITIALISED = new Error(256, "SDK not initialised");
    public static final Error SDK_INITIALISING = new Error(257, "SDK initialising");
    public static final Error PROCESS_ALREADY_STARTED = new Error(258, "Process already started");
    public static final Error CANCELLATION_REQUESTED = new Error(259, "Cancellation requested");
    public static final Error VERIFICATION_ATTEMPT_FAILED = new Error(260, "Verification attempt failed");

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{" + code + ", " + message + "}";
    }
}
