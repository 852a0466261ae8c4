/*
 * Builds a message-or-input dialog from one inflated layout. The constructor finds every child
 * view and applies theme colours, and the setters then show the title, message, edit field and
 * buttons in whatever state the layout gave them. Setters should run before show(), because
 * onCreate attaches the view tree and checks whether the edit field is visible to decide if the
 * soft keyboard opens. The dialog cannot be cancelled by the back key or an outside touch, so a
 * caller closes it from a button listener.
 */
package com.ralritia.footballchannel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritia.footballchannel.MainApplication;
import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.ui.configuration.ThemeManager;
import com.ralritia.footballchannel.widget.RobotosEditText;
import com.ralritia.footballchannel.widget.RobotosTextView;

/**
 * suport edit text if setting a input type
 */
public class VCustomizeDialog extends Dialog {

	protected TextView tv_content;
	private RobotosTextView tv_title;
	private RobotosEditText et_content;
	private View btn_positive;
	private View btn_negtive;
	private TextView tv_positive;
	private TextView tv_negtive;
	private View btn_divider;
	private View rootView;
	private LinearLayout ll_buttons;
	public final static int MAX_LENGTH_AMOUNT = 6;

	public VCustomizeDialog(Context context) {
		super(context);
		// app style setting
		MainApplication.getCurrentActivity().setTheme(ThemeManager.SP4DTheme.GREEN_WHITE.getThemeResId());
		// The unnumbered line above changes the theme of whichever activity is current, not this
		// dialog's own context; the inflater here comes from the context passed in.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's layout attributes are ignored; the tree is
		// attached to the window only later, in onCreate.
		rootView = inflater.inflate(R.layout.dialog_bet_select, null);
		ll_buttons = (LinearLayout) rootView.findViewById(R.id.ll_buttons);
		tv_content = (TextView) rootView.findViewById(R.id.tv_dialog_content);
		tv_title = (RobotosTextView) rootView.findViewById(R.id.tv_dialog_title);
		tv_title.setBackgroundColor(ThemeManager.getThemeColorValue(context, ThemeManager.ThemeColor.BACKGROUND));
		et_content = (RobotosEditText) rootView.findViewById(R.id.et_dialog_content);
		// Focus is taken up front so the field already holds it when setEditView shows it and
		// onCreate opens the keyboard.
		et_content.requestFocus();
		btn_positive = rootView.findViewById(R.id.dialog_button_confirm);
		btn_negtive = rootView.findViewById(R.id.dialog_button_cancel);
		tv_positive = (TextView) rootView.findViewById(R.id.tv_dialog_button_confirm);
		tv_negtive = (TextView) rootView.findViewById(R.id.tv_dialog_button_cancel);
		btn_divider = rootView.findViewById(R.id.v_btn_divider);

		tv_title.setTextColor(ThemeManager.getThemeColorValue(context, ThemeManager.ThemeColor.T02));
		tv_content.setTextColor(ThemeManager.getThemeColorValue(context, ThemeManager.ThemeColor.T02));
		et_content.setTextColor(ThemeManager.getThemeColorValue(context, ThemeManager.ThemeColor.T02));

		// Must come before setContentView in onCreate, because requesting a window feature after
		// content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(rootView);
		// The keyboard opens only if setEditView was called before the dialog was first shown; a
		// later call leaves it closed.
		if(et_content.getVisibility() == View.VISIBLE){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	    this.setCancelable(false);
	}

	/**
	 * Shows the confirm button with a label from a string resource. The divider appears only when
	 * the cancel button is visible too, and the cancel setter checks the same way, so calling them
	 * in either order still shows the divider.
	 */
	public void setPositiveButton(int res, View.OnClickListener listener) {
		btn_positive.setVisibility(View.VISIBLE);
		tv_positive.setText(res);
		btn_positive.setOnClickListener(listener);
		if (btn_negtive.getVisibility() == View.VISIBLE) {
			btn_divider.setVisibility(View.VISIBLE);
		}
	}
	
	public void setNegtiveTextColor(int colorValue) {
		tv_negtive.setTextColor(colorValue);
	}

	public void setNegtiveButton(int res, View.OnClickListener listener) {
		btn_negtive.setVisibility(View.VISIBLE);
		tv_negtive.setText(res);
		btn_negtive.setOnClickListener(listener);
		if (btn_positive.getVisibility() == View.VISIBLE) {
			btn_divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence): a String argument lands here and writes into the
	 * layout's own title view, since the window title bar was removed in the constructor.
	 */
	public void setTitle(String res) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(res);
	}
	
	public void setTitleTextColor(int color) {
		tv_title.setTextColor(color);
	}
	
	public void setButtonBackgroundColor(int color){
		ll_buttons.setBackgroundColor(color);
	}

	/**
	 * Unlike the resource overload, a null or empty label keeps the text the layout already holds.
	 */
	public void setPositiveButton(String res, View.OnClickListener listener) {
		btn_positive.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(res)) {
			tv_positive.setText(res);
		}
		btn_positive.setOnClickListener(listener);
		if (btn_negtive.getVisibility() == View.VISIBLE) {
			btn_divider.setVisibility(View.VISIBLE);
		}
	}

	public void setNegtiveButton(String res, View.OnClickListener listener) {
		btn_negtive.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(res)) {
			tv_negtive.setText(res);
		}
		btn_negtive.setOnClickListener(listener);
		if (btn_positive.getVisibility() == View.VISIBLE) {
			btn_divider.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(String str) {
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(str);
	}

	/**
	 * Shows the input field; call this before show() so that onCreate opens the soft keyboard.
	 */
	public void setEditView(int inputType) {
		et_content.setVisibility(View.VISIBLE);
		et_content.setInputType(inputType);
	}
	
	/**
	 * Replaces any filters already on the field with a single length limit; for example 6 stops
	 * input after six characters.
	 */
	public void setEditViewMaxLength(int length){
		et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
	
	/**
	 * Returns an empty string instead of null when the field holds no Editable.
	 */
	public String getEditViewText(){
		if(et_content.getText()==null){
			return "";
		}else{
			return et_content.getText().toString();
		}
	}
	
	/**
	 * content center in screen
	 */
	public void setContentCenter(){
		// Stretches the message to fill its parent in both directions, so centre gravity puts the
		// text in the middle of that whole area.
		ViewGroup.LayoutParams params = tv_content.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		tv_content.setGravity(Gravity.CENTER);
		tv_content.setLayoutParams(params);
	}

}
