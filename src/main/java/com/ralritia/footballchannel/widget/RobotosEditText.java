/*
 * Sets the typeface once, in the constructor, from the font-type attribute. The typefaces are
 * static fields of RobotosTextView, filled as a side effect of constructing one. The only
 * constructor takes an AttributeSet, so the view comes from layouts.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralritia.footballchannel.R;

/**
 * EditText in the Noto Sans CJK typefaces of RobotosTextView, chosen by the same font-type
 * attribute (regular when absent).
 */
public class RobotosEditText extends EditText {

    public RobotosEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the regular typeface is checked, as a sign that the load has happened. The view
        // built here is thrown away.
        if (RobotosTextView.NOTO_SANS_REGULAR == null) {
            // the first RobotosTextView loads the four typefaces
            new RobotosTextView(context);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotosTextView);
        // Index 0 is the first attribute in the RobotosTextView styleable. An unknown value falls
        // to the default branch, the same as a missing one.
        int fontType = a.getInt(0, RobotosTextView.FONT_NOTO_SANS_REGULAR);
        a.recycle();
        Typeface typeface;
        switch (fontType) {
            case RobotosTextView.FONT_NOTO_SANS_BOLD:
                typeface = RobotosTextView.NOTO_SANS_BOLD;
                break;
            case RobotosTextView.FONT_NOTO_SANS_MEDIUM:
                typeface = RobotosTextView.NOTO_SANS_MEDIUM;
                break;
            case RobotosTextView.FONT_NOTO_SANS_LIGHT:
                typeface = RobotosTextView.NOTO_SANS_LIGHT;
                break;
            default:
                typeface = RobotosTextView.NOTO_SANS_REGULAR;
        }
        setTypeface(typeface);
    }
}
