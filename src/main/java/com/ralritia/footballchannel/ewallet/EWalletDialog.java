/*
 * Shows e-wallet prompts with the app's VCustomizeDialog, routing every ICustomerDialog overload
 * into one builder method. The shorter overloads fix both cancel flags to false, and the
 * one-button form passes no cancel text so no negative button is added. The listener, which may be
 * null, hears onShowing when the dialog appears, onConfirm or onCancel from the buttons, and
 * onDismiss when it closes.
 */
package com.ralritia.footballchannel.ewallet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.ralritia.ewallet.ICustomerDialog;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.widget.dialog.VCustomizeDialog;

public class EWalletDialog implements ICustomerDialog {

    @Override
    public void showDialog(Context context, boolean cancelable, boolean cancelableOnTouchOutside, String message, String title, String okBtnText, String cancelBtnText, OnDialogListener onDialogListener) {
        createAndShowDialog(
                context,
                cancelable,
                cancelableOnTouchOutside,
                message,
                title,
                okBtnText,
                cancelBtnText,
                onDialogListener
        );
    }

    @Override
    public void showDialog(Context context, String message, String title, String okBtnText, String cancelBtnText, OnDialogListener onDialogListener) {
        createAndShowDialog(
                context,
                false,
                false,
                message,
                title,
                okBtnText,
                cancelBtnText,
                onDialogListener
        );
    }

    @Override
    public void showDialog(Context context, String message, String title, String okBtnText, OnDialogListener onDialogListener) {
        createAndShowDialog(
                context,
                false,
                false,
                message,
                title,
                okBtnText,
                null,
                onDialogListener
        );
    }

    @Override
    public void showNetworkErrorMessage(Context context, OnDialogListener onDialogListener) {
        // Uses the server-timeout alert text with a single OK button and no title.
        String message = context.getString(R.string.ALERT_SERVER_TIMEOUT_ERROR);
        String okBtnText = context.getString(R.string.BTN_GLOBAL_ALERT_OK);
        showDialog(context, message, null, okBtnText, onDialogListener);
    }


    private void createAndShowDialog(Context context, boolean cancelable, boolean cancelableOnTouchOutside, String message, String title, String okBtnText, String cancelBtnText, OnDialogListener onDialogListener) {
        // Declared final so the anonymous listeners below can dismiss it.
        final VCustomizeDialog customizeDialog = new VCustomizeDialog(context);
        customizeDialog.setPositiveButton(okBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before calling back also fires the dismiss listener below, so a
                // confirm press normally reaches the listener as onDismiss as well.
                customizeDialog.dismiss();
                if (onDialogListener != null){
                    onDialogListener.onConfirm();
                }
            }
        });
        // A null or empty cancel text leaves out the negative button, so onCancel is then never
        // called from here.
        if(!TextUtils.isEmpty(cancelBtnText)) {
            customizeDialog.setNegtiveButton(cancelBtnText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customizeDialog.dismiss();
                    if (onDialogListener != null){
                        onDialogListener.onCancel();
                    }
                }
            });
        }
        customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                customizeDialog.dismiss();
                if (onDialogListener != null){
                    onDialogListener.onDismiss();
                }
            }
        });
        customizeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (onDialogListener != null){
                    onDialogListener.onShowing();
                }
            }
        });
        // With cancelable false, the back key cannot close the dialog; only the buttons can.
        customizeDialog.setCancelable(cancelable);
        customizeDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // A null or empty message or title leaves that part at the dialog's default instead of
        // setting it.
        if (message != null && message.length() > 0){
            customizeDialog.setMessage(message);
        }
        if (title != null && title.length()>0){
            customizeDialog.setTitle(title);
        }
        customizeDialog.show();
    }
}
