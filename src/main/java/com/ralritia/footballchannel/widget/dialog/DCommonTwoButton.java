/*
 * Confirm and cancel dialog on DBase whose texts, layout and click targets are set through the
 * constructors. onCreateDialog inflates either the default layout or one given by the caller,
 * fills in any non-empty texts, and attaches click handling either to the two text views or to the
 * two button containers. onClick forwards a click on either view of a pair to the listener's
 * cancel or confirm method. Every constructor value is saved and restored with the instance state,
 * but the listener is not.
 */
package com.ralritia.footballchannel.widget.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;

/**
 * 确定 取消   公共 Dialog
 */
public class DCommonTwoButton extends DBase implements View.OnClickListener {
    private View btn_confirm, btn_cancel;
    private TextView tv_content, tv_confirm;
    private TextView tv_cancel;
    private Listener mListener;
    private String okStr, cancelStr;
    private String contentStr;
    /**
     * Layout resource to inflate. A value of 0, the default when none is passed, selects the
     * standard two-button layout. A custom layout must keep the same view ids, since they are
     * looked up without null checks.
     */
    private int resId;
    /**
     * When true, only the two text views take clicks; otherwise the button containers do. onClick
     * accepts the ids of both pairs.
     */
    private boolean isOnlyClickableText = false;

    public DCommonTwoButton() {
    }

    public DCommonTwoButton(String contentStr) {
        this.contentStr = contentStr;
    }

    public DCommonTwoButton(String okStr, String cancelStr, String contentStr) {
        this.okStr = okStr;
        this.cancelStr = cancelStr;
        this.contentStr = contentStr;
    }

    public DCommonTwoButton(String okStr, String cancelStr, String contentStr, int resId, boolean isOnlyClicableText) {
        this.okStr = okStr;
        this.cancelStr = cancelStr;
        this.contentStr = contentStr;
        this.resId = resId;
        this.isOnlyClickableText = isOnlyClicableText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that the system recreates gets its texts and layout back from its saved state.
        if (savedInstanceState != null) {
            okStr = savedInstanceState.getString("okStr");
            cancelStr = savedInstanceState.getString("cancelStr");
            contentStr = savedInstanceState.getString("contentStr");
            resId = savedInstanceState.getInt("resId");
            isOnlyClickableText = savedInstanceState.getBoolean("isOnlyClickableText");
        }
        // Example: a resId of 0 inflates dialog_common_two_button, and any other value, such as a
        // custom layout id, is inflated as given.
        int layoutId = resId == 0 ? R.layout.dialog_common_two_button : resId;
        View view = getActivity().getLayoutInflater().inflate(layoutId, null);
        view.setBackgroundColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.BACKGROUND_ODD));

        btn_cancel = view.findViewById(R.id.dialog_button_cancel);
        btn_confirm = view.findViewById(R.id.dialog_button_confirm);

        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        // A null or empty text keeps the layout's default, and the same holds for both button
        // labels below.
        if (!TextUtils.isEmpty(contentStr)) {
            tv_content.setText(contentStr);
        }
        tv_content.setTextColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.T02));


        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_button_cancel);
        if (!TextUtils.isEmpty(cancelStr)) {
            tv_cancel.setText(cancelStr);
        }
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_button_confirm);
        if (!TextUtils.isEmpty(okStr)) {
            tv_confirm.setText(okStr);
        }
        // Only one pair of views is registered, so the other pair gets no click handling from this
        // class.
        if (isOnlyClickableText) {
            tv_cancel.setOnClickListener(this);
            tv_confirm.setOnClickListener(this);
        } else {
            btn_cancel.setOnClickListener(this);
            btn_confirm.setOnClickListener(this);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A ColorDrawable of 0 is fully transparent, so only the themed background set on the
        // inflated view shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("okStr", okStr);
        outState.putString("cancelStr", cancelStr);
        outState.putString("contentStr", contentStr);
        outState.putInt("resId", resId);
        outState.putBoolean("isOnlyClickableText", isOnlyClickableText);
    }

    /**
     * Set it again after each construction, because recreation does not restore it.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, as when the system has recreated the dialog, a click only dismisses
        // it. Otherwise the listener dismisses it, and the boolean results of its calls are ignored.
        if (mListener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                mListener.onCancelClick(v);
                break;
            case R.id.tv_dialog_button_cancel:
                mListener.onCancelClick(v);
                break;
            case R.id.tv_dialog_button_confirm:
                mListener.onConfirmClick(v);
                break;
            case R.id.dialog_button_confirm:
                mListener.onConfirmClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Each method receives the clicked view, which is the container or the text view depending on
     * isOnlyClickableText.
     */
    public interface Listener {
        boolean onCancelClick(View v);

        boolean onConfirmClick(View v);
    }
}
