/*
 * Names six business kinds as plain enum constants without fields.
 */
package com.ralritia.ewallet.common;

/**
 * the business type
 */
public enum BusinessType {
    BET,
    DEPOSIT,
    CASHWITHDRAWAL,
    ONLINEDEPOSIT,
    ONLINEWITHDRAWAL,
    BANKACCOUNTBINDING;
}
