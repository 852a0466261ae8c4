/* Stand-in for the FIDO UAF client SDK's ErrorInfo (vendor SDK not served): the error of a failed server step. */
package com.qualevik.fido.client.ixuaf;

public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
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
        return "ErrorInfo{" + code + ", " + message + "}";
    }
}
