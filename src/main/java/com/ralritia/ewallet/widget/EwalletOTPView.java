/*
 * Takes a numeric one-time code as key events from the soft keyboard and draws it as a row of
 * boxes. The digits live in password. onKeyDown appends or deletes one digit at a time, and
 * setAutoFillPassword replaces them all. Both go through changed, which redraws and tells the
 * listener of the new text and of a full code. onCreateInputConnection asks for a number keyboard
 * with a Done action, and Enter reports the code and whether it is full. onDraw splits the width
 * into equal boxes separated by passwordPadding and puts a digit or dot in each filled box, with
 * an optional cursor in the first empty one.
 */
package com.ralritia.ewallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.ralritia.ewallet.R;

/**
 * A one-time password entry: passwordLength boxes (mode 0: underlines, 1: rectangles) that take
 * digits from the soft keyboard, drawn as dots when cipherEnable is set. Its attributes are the
 * PasswordView styleable.
 */
public class EwalletOTPView extends View {

    public interface PasswordListener {
        void passwordChange(String text);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    /**
     * These defaults are overwritten by the attribute defaults in the two-argument constructor.
     */
    private int passwordLength = 6;
    private int mode = 0;
    private boolean cipherEnable;
    private boolean cursorEnable = true;
    private int cursorColor = Color.GRAY;
    /**
     * Gap in pixels between neighbouring boxes; it defaults to 8 dp.
     */
    private int passwordPadding;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder password = new StringBuilder();
    private PasswordListener passwordListener;

    public EwalletOTPView(Context context) {
        this(context, null);
    }

    public EwalletOTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        passwordLength = a.getInt(R.styleable.PasswordView_passwordLength, 6);
        mode = a.getInt(R.styleable.PasswordView_mode, 0);
        cipherEnable = a.getBoolean(R.styleable.PasswordView_cipherEnable, false);
        cursorEnable = a.getBoolean(R.styleable.PasswordView_isCursorEnable, true);
        cursorColor = a.getColor(R.styleable.PasswordView_cursorColor, Color.GRAY);
        passwordPadding = a.getDimensionPixelSize(R.styleable.PasswordView_passwordPadding, (int) (8 * density));
        borderPaint.setColor(a.getColor(R.styleable.PasswordView_borderColor, Color.GRAY));
        borderPaint.setStrokeWidth(a.getDimension(R.styleable.PasswordView_borderWidth, 2 * density));
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(a.getColor(R.styleable.PasswordView_passwordColor, Color.BLACK));
        textPaint.setTextSize(a.getDimension(R.styleable.PasswordView_passwordTextSize, 24 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The TypedArray must not be read after it is recycled, so every attribute is read above.
        a.recycle();
        Typeface typeface = customerTypeface();
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        // Focus is needed for key events to reach onKeyDown and for the keyboard to attach to this
        // view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
    }

    /** The typeface of the digits; null keeps the default. */
    protected Typeface customerTypeface() {
        return null;
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public String getPassword() {
        return password.toString();
    }

    public void cleanPassword() {
        password.setLength(0);
        invalidate();
    }

    /** Fills the boxes with the digits of a code read from an SMS. */
    public void setAutoFillPassword(String code) {
        password.setLength(0);
        // Keeps only digits, up to passwordLength of them. With a length of 6, "Code 12-34-56-78"
        // becomes "123456". A null code throws.
        for (char c : code.toCharArray()) {
            if (Character.isDigit(c) && password.length() < passwordLength) {
                password.append(c);
            }
        }
        changed();
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void changed() {
        invalidate();
        if (passwordListener == null) {
            return;
        }
        passwordListener.passwordChange(getPassword());
        // Fires each time the length reaches passwordLength, including after autofill or when a
        // digit is deleted and typed again.
        if (password.length() == passwordLength) {
            passwordListener.passwordComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < passwordLength) {
                // The digit key codes are consecutive, so KEYCODE_7 maps to '7'.
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                changed();
            }
            // Digit keys are consumed even when the code is full, so extra digits are dropped and
            // not passed on.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                changed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (passwordListener != null) {
                // Enter is reported whether the code is full or not, with the flag telling which.
                passwordListener.keyEnterPress(getPassword(), password.length() == passwordLength);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method manager treat this view as a text editor and open a
        // keyboard for it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // With fullEditor false, text the keyboard commits is passed to onKeyDown as key events,
        // not kept in an editable buffer.
        return new BaseInputConnection(this, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width left after the gaps, divided by the box count. A width of 600 with padding 16 and
        // 6 boxes gives (600 - 80) / 6, about 86.7 px per box.
        float box = (getWidth() - passwordPadding * (passwordLength - 1f)) / passwordLength;
        float height = getHeight();
        for (int i = 0; i < passwordLength; i++) {
            float left = i * (box + passwordPadding);
            if (mode == 1) {
                canvas.drawRect(left, 0, left + box, height, borderPaint);
            } else {
                // Mode 0 draws an underline one pixel above the bottom edge.
                canvas.drawLine(left, height - 1, left + box, height - 1, borderPaint);
            }
            float x = left + box / 2;
            if (i < password.length()) {
                String digit = cipherEnable ? "\u2022" : String.valueOf(password.charAt(i));
                // ascent is negative, so subtracting half of (ascent + descent) moves the baseline
                // down to centre the glyph vertically.
                canvas.drawText(digit, x, height / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            } else if (i == password.length() && cursorEnable && hasFocus()) {
                // Borrows borderPaint for the cursor and restores its colour so the next boxes
                // keep the border colour.
                int color = borderPaint.getColor();
                borderPaint.setColor(cursorColor);
                canvas.drawLine(x, height / 4, x, height * 3 / 4, borderPaint);
                borderPaint.setColor(color);
            }
        }
    }
}
