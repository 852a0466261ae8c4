/*
 * An EditText that opens the soft keyboard by itself when it is drawn while focused and enabled.
 * On API levels below 11 it also hides the keyboard when focus leaves. inputShown records whether
 * the show request was accepted, which keeps each draw from asking again. Losing focus clears the
 * flag, so the next focused draw asks once more.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LoginInputEditText extends EditText {

	private boolean inputShown = false;
	
	public LoginInputEditText(Context context) {
		super(context);
	}

	public LoginInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LoginInputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!inputShown && isFocused() && isEnabled()) {
			InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
			// showSoftInput returns false when the request is not accepted, which leaves the flag
			// false so the next draw retries.
			inputShown = imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	  @Override
	  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			inputShown = false;
			// 旧系统失去焦点时手动隐藏软键盘
			if (Integer.valueOf(Build.VERSION.SDK_INT) < 11) {
				InputMethodManager mgr = ((InputMethodManager) getContext().
					getSystemService(Context.INPUT_METHOD_SERVICE));
				if (mgr != null) {
					mgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
				}
			}	
		}
	  }

}
