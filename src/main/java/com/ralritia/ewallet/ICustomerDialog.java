/*
 * Dialog service injected through EWallet.inject. The showDialog overloads add a cancel label,
 * then isFullMsgVisible and isShowTitle flags, and every method reports back through one
 * OnDialogListener.
 */
package com.ralritia.ewallet;

import android.content.Context;

public interface ICustomerDialog {
    interface OnDialogListener{
        void onShowing();
        void onDismiss();
        void onConfirm();
        void onCancel();
    }
    void showDialog(Context context, String message, String title, String confirmText, OnDialogListener onDialogListener);

    void showDialog(Context context, String message, String title, String confirmText,String cancelText, OnDialogListener onDialogListener);

    void showDialog(Context context, boolean isFullMsgVisible, boolean isShowTitle, String message, String title, String confirmText,String cancelText,  OnDialogListener onDialogListener);

    void showNetworkErrorMessage(Context context, OnDialogListener onDialogListener);
}
