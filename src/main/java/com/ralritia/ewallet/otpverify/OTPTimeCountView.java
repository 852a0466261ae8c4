/*
 * Shows a resend-code link next to a minutes:seconds countdown by overriding the hook methods of
 * CountDownView. initView inflates the layout and wires the link, initData greys out and disables
 * it, updateProgress writes the remaining time, updateStyleWhenReachLessThenTime enables it early,
 * and endCountDown hides the timer and underlines the link. Colours come from XML attributes only
 * in the two-argument constructor; otherwise resource defaults apply.
 */
package com.ralritia.ewallet.otpverify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.widget.CountDownView;

public class OTPTimeCountView extends CountDownView {

    private TextView mResend;
    private TextView mTime;
    private LinearLayout mLayout;
    protected ViewClickListener mResendListener;
    /**
     * Field initialisers run before the constructor body, so the two-argument constructor can
     * override these defaults.
     */
    private int resentEnableColor = getResources().getColor(R.color.light_blue_text);
    private int resentDisableColor = getResources().getColor(R.color.gray_bold_text);

    public OTPTimeCountView(Context context) {
        super(context);
    }

    public OTPTimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.OTPTimeCountView);
        resentEnableColor  = a.getColor(R.styleable.OTPTimeCountView_resentEnableColor,
                getResources().getColor(R.color.light_blue_text));
        resentDisableColor = a.getColor(R.styleable.OTPTimeCountView_resentDisableColor,
                getResources().getColor(R.color.gray_bold_text));
        // Recycled only after both colours are read, since the array cannot be used afterwards.
        a.recycle();
    }

    public OTPTimeCountView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ewallet_resend_code_layout, this);

        mResend = (TextView) findViewById(R.id.ewallet_otp_code_text);
        mTime = (TextView) findViewById(R.id.ewallet_otp_code_time);
        mLayout = (LinearLayout) findViewById(R.id.ewallet_otp_resent_ll);

        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResendListener != null) {
                    // The listener always gets null for both arguments, so it cannot tell which
                    // view was clicked.
                    mResendListener.onClick(null,null);
                }
            }
        });
    }

    @Override
    protected void initData(int totalDuration) {
        // Setting the flags to zero removes the underline and anti-aliasing left by endCountDown,
        // so a restarted countdown shows plain text.
        mResend.getPaint().setFlags(0);
        mResend.setTextColor(resentDisableColor);
        mTime.setTextColor(resentDisableColor);
        mTime.setVisibility(View.VISIBLE);
        mResend.setEnabled(false);
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        mResendListener = viewClickListener;
    }

    @Override
    protected void updateStyleWhenReachLessThenTime(int lessThenTime) {
        // The threshold argument is not used; this enables the link while the timer stays visible.
        mResend.setTextColor(resentEnableColor);
        mTime.setTextColor(resentEnableColor);
        mResend.setEnabled(true);
    }

    @Override
    protected void updateProgress(int progress) {
        // Treats progress as seconds, e.g. 125 gives 2 minutes and 5 seconds, shown as "(2:05)".
        int mins = progress / 60;
        int secs = progress % 60;
        mTime.setText("(" + String.format("%d", mins) + ":" + String.format("%02d", secs)
                + ")");
    }

    @Override
    protected void endCountDown() {
        mResend.setTextColor(resentEnableColor);
        mTime.setTextColor(resentEnableColor);
        mTime.setVisibility(View.GONE);
        mResend.setEnabled(true);
        // setFlags replaces every flag, so anti-aliasing is turned back on next. Changing the
        // paint alone does not redraw, hence the layout request and invalidate.
        mResend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mResend.getPaint().setAntiAlias(true);
        mResend.requestLayout();
        mResend.invalidate();
    }
}
