package com.ralritia.ewallet.waiting;

import com.ralritia.ewallet.basic.IBase;

/**
 * View for the page shown while a scanned code's status is polled.
 */
public interface IWaiting extends IBase {
    /**
     * show alert msg info and back to root page if user click close
     * @param errorMsg
     */
    public void showAlertErrorMessage(String errorMsg);

    public void showWaitingTimeout();
}
