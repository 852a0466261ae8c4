/*
 * View contract letting a presenter fill the deposit form, cap the amount length and report range
 * errors.
 */
package com.ralritia.ewallet.onlinedeposit.details;

import com.ralritia.ewallet.basic.IBase;

public interface IOLDepositDetails extends IBase {


    void showDepositDetails(String minDepAmount);

    void updateAmountMaxLength(int maxAmount);

    void showOutOfRangeAmountMessage(String errMessage);
}
