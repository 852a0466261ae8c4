/*
 * View contract a presenter drives: account info, loading state, error and timeout dialogs, and
 * titles. BaseFragment supplies all of it except showLoading and hideLoading, which are left to
 * subclasses.
 */
package com.ralritia.ewallet.basic;

import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.model.xml.BaseModel;

public interface IBase {

    void updateAccountInfo(AccountInfoDTO accountInfoDTO);


    void showLoading();

    void hideLoading();

    void showNetworkErrorMessage();

    void showNetworkErrorMessage(ICustomerDialog.OnDialogListener onDialogListener);

    void updateTitle(final PageType pageType, final String subtitle);

    void showAccountStatusErrorMessage(final BaseModel data, final boolean isNoAppHome);

    void showSessionTimeOutOrEOD(String content, boolean isNoAppHome);
}
