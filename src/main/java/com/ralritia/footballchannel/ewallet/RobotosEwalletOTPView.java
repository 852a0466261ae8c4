package com.ralritia.footballchannel.ewallet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ralritia.ewallet.widget.EwalletOTPView;
import com.ralritia.footballchannel.widget.RobotosTextView;

/**
 * OTP view that draws its text in the app's regular Noto Sans face instead of the base view's
 * default.
 */
public class RobotosEwalletOTPView extends EwalletOTPView {
    /**
     * Constructor
     * @param context context
     */
    public RobotosEwalletOTPView(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context context
     * @param attrs AttributeSet
     */
    public RobotosEwalletOTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override here to customer font
     * @return Typeface
     */
    @Override
    protected Typeface customerTypeface() {
        // Uses the shared typeface held by RobotosTextView, so this view matches the other text in
        // the app.
        Typeface typefaceRegular = RobotosTextView.NOTO_SANS_REGULAR;

        return typefaceRegular;
    }
}
