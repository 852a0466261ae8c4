/*
 * Single-button notice dialog, built directly on DialogFragment rather than DBase. onCreateDialog
 * inflates the layout, applies the theme colours and fills in the content and button texts. Those
 * texts come from the constructor or, after recreation, from the state that onSaveInstanceState
 * stored. A confirm click dismisses the dialog and then notifies the optional listener, which is
 * not saved with the state.
 */
package com.ralritia.footballchannel.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.logger.HKJCLogger;

/**
 * 确定 提示  公共   Dialog
 */
public class DCommonOneButton extends DialogFragment implements View.OnClickListener {
    private View btn_confirm;
    private TextView tv_confirm;
    private TextView tv_content;
    private ThemeManager themeManager;
    private String buttonText;
    private String content;
    /**
     * Receives the confirm view on click. It is not restored after recreation, so a recreated
     * dialog only dismisses on confirm.
     */
    private View.OnClickListener mListener;

    public DCommonOneButton() {
        themeManager = ThemeManager.getInstance();
    }

    public DCommonOneButton(String content) {
        this.content = content;
        themeManager = ThemeManager.getInstance();
    }

    public DCommonOneButton(String content, String buttonText) {
        this.content = content;
        this.buttonText = buttonText;
        themeManager = ThemeManager.getInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that the system recreates gets its texts back from its saved state.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            buttonText = savedInstanceState.getString("buttonText");
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bet_ok, null);
        btn_confirm = view.findViewById(R.id.dialog_button_confirm);

        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_button_confirm);

        btn_confirm.setOnClickListener(this);
        view.setBackgroundColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.BACKGROUND_ODD));
        tv_content.setTextColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.T02));
        // Content that is null or the literal text "null" is skipped and the layout's default
        // stays, while an empty string is still set.
        if (content != null && !"null".equals(content)) {
            tv_content.setText(content);
        }

        // Without a button text, the layout's default confirm label stays.
        if (!TextUtils.isEmpty(buttonText)) {
            tv_confirm.setText(buttonText);
        }

        HKJCLogger.info("getActivity() is " + getActivity());
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
        outState.putString("buttonText", buttonText);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_confirm:
                // The dialog is dismissed before the listener runs, so the listener cannot keep it
                // open.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
