/*
 * Non-cancelable question dialog on DBase with cancel and confirm buttons. The message is set
 * before showing, and it is saved and restored with the instance state. onCreateDialog switches a
 * theme, inflates the layout and fills in the message. Each button notifies the listener's cancel
 * or login method and then dismisses the dialog.
 */
package com.ralritia.footballchannel.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;

public class VAccountQuestionDialog extends DBase implements View.OnClickListener {
    private View btn_confirm, btn_cancel;
    private TextView tv_content, tv_confirm;
    private TextView tv_cancel;

    /**
     * The listener is not saved, so after recreation the buttons only dismiss the dialog.
     */
    private OnButtonClickedListener listener;
    private String message;

    public void setListener(OnButtonClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the text, which takes effect the next time onCreateDialog runs, not on a dialog
     * already built.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that the system recreates gets its message back from its saved state.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        }

        // The theme is set on the activity returned by MainApplication.getCurrentActivity, while
        // the layout and colours below come from getActivity.
        MainApplication.getCurrentActivity().setTheme(ThemeManager.SP4DTheme.GREEN_WHITE.getThemeResId());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_account_question, null);
        view.setBackgroundColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.BACKGROUND_ODD));

        btn_cancel = view.findViewById(R.id.dialog_button_cancel);
        btn_confirm = view.findViewById(R.id.dialog_button_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_content.setTextColor(ThemeManager.getThemeColorValue(getActivity(), ThemeManager.ThemeColor.T02));
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            tv_content.setText(message);
        }

        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_button_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_button_confirm);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                if (listener != null) {
                    listener.onCancelClicked();
                }
                // Dismisses through the Dialog itself, so DBase's deferral while paused does not
                // apply.
                getDialog().dismiss();
                break;
            case R.id.dialog_button_confirm:
                if (listener != null) {
                    listener.onLoginClicked();
                }
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DBase.show then applies its own isCancelable field, which is false by default, so the
        // dialog stays non-cancelable.
        setCancelable(false);
        super.show(manager, tag);
    }

    /**
     * onLoginClicked is the confirm button's callback.
     */
    public interface OnButtonClickedListener {
        public void onCancelClicked();

        public void onLoginClicked();
    }
}
