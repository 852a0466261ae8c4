/*
 * Non-cancelable message dialog on DBase with a confirm button and an optional cancel button. The
 * setters store the message, the confirm label and the cancel visibility in fields, and also
 * update the views if onCreateDialog has already looked them up. onCreateDialog copies those
 * fields, or their saved-state copies, into the inflated layout, and onSaveInstanceState writes
 * them back for recreation. Each button runs its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.ralritia.footballchannel.widget.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.footballchannel.widget.dialog.DBase;

public class VAccountMessageDialog extends DBase implements View.OnClickListener {
    private View btn_confirm, btn_cancel;
    private TextView tv_content, tv_confirm;
    private TextView tv_cancel;
    private View divideLine;

    /**
     * Neither listener is written to the saved state, so after the system recreates the dialog
     * both are null and the buttons only dismiss it.
     */
    private DialogButtonListener listener;
    private DialogCancelButtonListener cancelListener;
    /**
     * False by default. onCreateDialog applies it to both the cancel button and the divider line.
     */
    private boolean cancelButtonVisible = false;
    private String message;
    private String confirmButtonLabel;

    public VAccountMessageDialog() {
    }

    public VAccountMessageDialog(String msg) {
        this.message = msg;
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }


    public void setCancelButtonListener(DialogCancelButtonListener cancelListener){
        this.cancelListener = cancelListener;
    }

    /**
     * Works before or after onCreateDialog. Before, only the field is set and read later; after,
     * the views change at once. The cancel button and the divider always share one visibility.
     */
    public void setCancelButtonVisible(boolean visible){
        cancelButtonVisible = visible;
        if(btn_cancel!=null){
            btn_cancel.setVisibility(cancelButtonVisible?View.VISIBLE:View.GONE);
        }
        if(divideLine!=null){
            divideLine.setVisibility(cancelButtonVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * A null or empty message is stored but leaves the shown text unchanged, while onCreateDialog
     * sets the stored message even when it is empty.
     */
    public void setMessageContent(String message){
        this.message = message;
        if (tv_content!=null && !TextUtils.isEmpty(message)) {
            tv_content.setText(this.message);
        }
    }

    /**
     * A null or empty label keeps the layout's own confirm text.
     */
    public void setConfirmButtonText(String text){
        confirmButtonLabel = text;
        if (tv_confirm!=null && !TextUtils.isEmpty(confirmButtonLabel)) {
            tv_confirm.setText(confirmButtonLabel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that the system recreates gets its texts back from its saved state.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            confirmButtonLabel = savedInstanceState.getString("confirmButtonLabel");
            cancelButtonVisible = savedInstanceState.getBoolean("cancelButtonVisible");
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_account_message, null);
        view.setBackgroundColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.BACKGROUND_ODD));

        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_content.setText(message);

        btn_confirm = view.findViewById(R.id.dialog_button_confirm);
        btn_confirm.setOnClickListener(this);

        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_button_confirm);
        if (tv_confirm != null && !TextUtils.isEmpty(confirmButtonLabel)) {
            tv_confirm.setText(confirmButtonLabel);
        }

        // The cancel button and the divider are null-checked, so a layout without them still
        // works.
        btn_cancel = view.findViewById(R.id.dialog_button_cancel);
        if(btn_cancel !=null) {
            btn_cancel.setOnClickListener(this);
            btn_cancel.setVisibility(cancelButtonVisible?View.VISIBLE:View.GONE);
        }

        divideLine = view.findViewById(R.id.dialog_button_divideLine);
        if(divideLine !=null) {
            divideLine.setVisibility(cancelButtonVisible?View.VISIBLE:View.GONE);
        }

        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_button_cancel);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putString("confirmButtonLabel", confirmButtonLabel);
        outState.putBoolean("cancelButtonVisible", cancelButtonVisible);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_confirm:
                if (listener != null) {
                    listener.onDialogButtonClicked();
                }
                // Dismisses through the Dialog itself, not the fragment's dismiss, so DBase's
                // deferral while paused is not used here.
                getDialog().dismiss();
                break;
            case R.id.dialog_button_cancel:
                if (cancelListener != null) {
                    cancelListener.onDialogCancelButtonClicked();
                }
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DBase.show then calls setCancelable again with its isCancelable field, which is false
        // unless a subclass changes it, so back press and outside touches do not close the dialog.
        setCancelable(false);
        super.show(manager, tag);
    }

    /**
     * Called on confirm, just before the dialog is dismissed.
     */
    public interface DialogButtonListener {
        public void onDialogButtonClicked();
    }

    public interface DialogCancelButtonListener{
        public void onDialogCancelButtonClicked();
    }
}
