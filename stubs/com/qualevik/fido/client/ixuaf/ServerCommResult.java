/* Stand-in for the FIDO UAF client SDK's ServerCommResult (vendor SDK not served): the outcome of one server step: successful while it carries no error. */
package com.qualevik.fido.client.ixuaf;

public class ServerCommResult {

    private String response;
    private short responseCode;
    private String responseMessage;
    private ErrorInfo errorInfo;

    public boolean isSuccessful() {
        return errorInfo == null;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public short getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(short responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
