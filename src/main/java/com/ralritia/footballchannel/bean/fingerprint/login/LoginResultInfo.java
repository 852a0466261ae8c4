package com.ralritia.footballchannel.bean.fingerprint.login;

/**
 * The reply to a login: the error code and message, and the data with the TXN.
 */
public class LoginResultInfo extends LoginResultBaseInfo {
    private LoginResultData data;

    public LoginResultData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginResultInfo{" +
                "errorCode=" + getErrorCode() +
                ", data=" + data +
                '}';
    }
}
