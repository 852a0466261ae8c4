package com.ralritia.ewallet.common;

/**
 * the authentication type
 */
public enum AuthType {
    FINGERPRINT, //it mean it is fingerprint authentication
    PWD// it means it is password authentication
}
