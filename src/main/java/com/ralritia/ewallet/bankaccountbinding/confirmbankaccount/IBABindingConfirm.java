/*
 * View contract for the bank binding confirm screen, through which the presenter pushes bank
 * details and error messages.
 */
package com.ralritia.ewallet.bankaccountbinding.confirmbankaccount;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletAccountNBA;

public interface IBABindingConfirm  extends IBase{

    void showBankInfo(EWalletAccountNBA accountNBA, String fullName, String mobile);

    void showAlertErrorMessage(String message);

}
