/*
 * Shared loading spinner. getInstance lazily creates one DLoading for the whole process,
 * showLoading builds and shows a transparent dialog with a rotating progress view, and hideLoading
 * dismisses it. Only one dialog is held at a time, and showLoading does nothing while mDialog is
 * set.
 */
package com.ralritia.footballchannel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralritia.ewallet.common.EWalletAnimatorUtils;
import com.ralritia.footballchannel.R;

public class DLoading{

    public static DLoading loading ;
    private Dialog mDialog;
    
    /**
     * Created on the first call and reused after that.
     */
    public static DLoading getInstance() {
        if (loading == null) {
            loading = new DLoading();
        }
        return loading;
    }


    public void showLoading(Context context) {
        // Defaults to cancelable. If the user cancels the spinner, mDialog still holds it, so
        // later showLoading calls do nothing until hideLoading runs.
        showLoading(context, true);
    }

    public void showLoading(Context context,boolean cancelable) {
        if (mDialog != null) {
            return;
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_loading_dialog, null);
        View progressBarView = view.findViewById(R.id.ewallet_loading_progress_result);
        EWalletAnimatorUtils.setRotationAnimator(progressBarView);

        mDialog.setContentView(view);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    
    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The reference is cleared even when nothing was shown, so hideLoading can be called any
        // number of times.
        mDialog = null;
    }

}
