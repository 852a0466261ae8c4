/*
 * Single-method callback interface that takes no arguments and returns nothing, so any no-argument
 * lambda fits it.
 */
package com.ralritia.ewallet.common;

public interface ExpiredCallBack {
    void callBack();
}
