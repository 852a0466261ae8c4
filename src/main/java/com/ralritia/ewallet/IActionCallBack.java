/*
 * Back and cancel press handlers, registered via IEWalletConfig.setActionCallback.
 */
package com.ralritia.ewallet;

public interface IActionCallBack {
    boolean onBackPressed();
    boolean onCancelPressed();
}
