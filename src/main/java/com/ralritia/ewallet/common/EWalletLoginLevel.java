package com.ralritia.ewallet.common;

/**
 * Indicates which login level is required for current process
 */

public enum EWalletLoginLevel {
    /**
     * Declaration order is not strength order: NOLOGIN has ordinal 1.
     */
    LOW,
    NOLOGIN,
    HIGH
}
