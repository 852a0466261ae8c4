package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralritia.footballchannel.R;

/**
 * TextView that loads the Noto Sans CJK typefaces once and lets the font type be chosen per view.
 * Note: Typeface objects are lightweight (just a pointer to the font data) and a single instance of the object is
 * sufficient to service the whole entire application.
 * <p/>
 * There are 4 Noto Sans fonts: Regular (Default), Bold, Light, Medium.
 */
public class RobotosTextView extends TextView {
    /**
     * The Noto Sans regular font typeface object.
     */
    public static Typeface NOTO_SANS_REGULAR;

    /**
     * The Noto Sans bold font typeface object.
     */
    public static Typeface NOTO_SANS_BOLD;
    public static Typeface NOTO_SANS_LIGHT;
    public static Typeface NOTO_SANS_MEDIUM;

    /**
     * FONT_DEFAULT, or any value not listed below, falls to the default branch of setFontType and
     * sets a null typeface.
     */
    public static final int FONT_DEFAULT = 0;
    public static final int FONT_NOTO_SANS_REGULAR = 30;
    public static final int FONT_NOTO_SANS_BOLD = 31;
    public static final int FONT_NOTO_SANS_MEDIUM = 32;
    public static final int FONT_NOTO_SANS_LIGHT = 33;


    float mTextWidth;
    float mFontHeight;
    CharSequence mText;
    private Typeface mCurrentTypeFace;

    public RobotosTextView(final Context context) {
        // Both shorter constructors pass -1 as defStyle. It reaches both the super constructor and
        // obtainStyledAttributes.
        this(context, null,-1);
    }

    public RobotosTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RobotosTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final AssetManager assetManager = getContext().getAssets();

        // The typefaces are static, so only the first construction loads them from assets. Every
        // later view reuses the same four instances.
        if (NOTO_SANS_REGULAR == null) {
            NOTO_SANS_REGULAR = Typeface.createFromAsset(assetManager, "fonts/NotoSansCJKtc-Regular.otf");
        }

        if (NOTO_SANS_BOLD == null) {
            NOTO_SANS_BOLD = Typeface.createFromAsset(assetManager, "fonts/NotoSansCJKtc-Bold.otf");
        }

        if (NOTO_SANS_LIGHT == null) {
            NOTO_SANS_LIGHT = Typeface.createFromAsset(assetManager, "fonts/NotoSansCJKtc-Light.otf");
        }

        if (NOTO_SANS_MEDIUM == null) {
            NOTO_SANS_MEDIUM = Typeface.createFromAsset(assetManager, "fonts/NotoSansCJKtc-Medium.otf");
        }


        // Cleared here and then set by init through setFontType.
        mCurrentTypeFace = null;

        init(context, attrs, defStyle);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotosTextView, defStyle, 0);
        final int ROBOTO_TV_TYPE_INDEX = 0;
        // Index 0 is the first attribute of the RobotosTextView styleable. When the attribute is
        // absent, the view uses the regular weight.
        final int fontType = a.getInt(ROBOTO_TV_TYPE_INDEX, FONT_NOTO_SANS_REGULAR);
        setFontType(fontType);

        // Drops the extra top and bottom font padding, so the view's height follows the text lines
        // only.
        setIncludeFontPadding(false);
    }

    /**
     * Set the type face of this Text view to one of the Noto Sans typefaces defined as a constant above.
     *
     * @param fontType The typeface to switch to.
     */
    public void setFontType(int fontType) {
        // Each call also applies the typeface at once through setTypeface.
        switch (fontType) {

            case FONT_NOTO_SANS_REGULAR:
                mCurrentTypeFace = NOTO_SANS_REGULAR;
                break;

            case FONT_NOTO_SANS_BOLD:
                mCurrentTypeFace = NOTO_SANS_BOLD;
                break;

            case FONT_NOTO_SANS_MEDIUM:
                mCurrentTypeFace = NOTO_SANS_MEDIUM;
                break;

            case FONT_NOTO_SANS_LIGHT:
                mCurrentTypeFace = NOTO_SANS_LIGHT;
                break;
            default:
                mCurrentTypeFace = null;
        }
        setTypeface(mCurrentTypeFace);
    }
}
