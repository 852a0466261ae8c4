/*
 * View contract through which the presenter hands the FPS bank list to the screen.
 */
package com.ralritia.ewallet.bankaccountbinding.fpsbanklist;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.model.EWalletFPSBank;

import java.util.List;

public interface IFPSBankList extends IBase {
    void showBankList(List<EWalletFPSBank> fpsBankList);
}
