/*
 * Keeps the current app theme in a lazily created singleton and resolves themed attributes against
 * that theme's style resource. Each static lookup builds a one-entry TypedArray from the Context's
 * theme and the current style, reads a color or resource id at index 0, then recycles the array.
 * The lookups read the instance directly, so getInstance must be called before any of them, or
 * checkInit throws. setTheme reports whether the stored theme actually changed.
 */
package com.ralritia.footballchannel.ui.configuration;

import android.content.Context;
import android.content.res.TypedArray;

import com.ralritia.footballchannel.R;

public class ThemeManager {
    /**
     * Stored as the restoreId of GREEN_WHITE; no method in this class reads it back.
     */
    private static final int RESTORE_ID_GW = 2131427537;
    /**
     * The style whose attributes the lookups resolve while GREEN_WHITE is current.
     */
    private static final int RESID_GREEN_WHITE = R.style.GreenAndWhite;

    private static ThemeManager instance = null;
    /**
     * Starts as GREEN_WHITE, the only theme defined, and is replaced only through setTheme.
     */
    private SP4DTheme mCurrentTheme = SP4DTheme.GREEN_WHITE;

    private ThemeManager() {
    }

    /**
     * Each constant pairs a style resource, returned by getThemeResId, with a restore id.
     */
    public enum SP4DTheme {
        GREEN_WHITE(RESID_GREEN_WHITE, RESTORE_ID_GW);

        private final int resId;
        private final int restoreId;

        private SP4DTheme(final int resId, final int restoreId) {
            this.resId = resId;
            this.restoreId = restoreId;
        }

        public int getThemeResId() {
            return resId;
        }
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }

        return instance;
    }

    public SP4DTheme getTheme() {
        return mCurrentTheme;
    }

    /**
     * Returns true only when the theme differs from the current one; setting the same theme again
     * returns false and changes nothing.
     */
    public boolean setTheme(SP4DTheme theme) {
        synchronized (instance) {
            if (mCurrentTheme != theme) {
                mCurrentTheme = theme;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Resolves a named color attribute from the current theme's style. It returns 0, meaning fully
     * transparent, when the style does not define that attribute.
     */
    public static int getThemeColorValue(Context context, ThemeColor themeColor) {
        checkInit();
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                instance.mCurrentTheme.getThemeResId(),
                new int[]{themeColor.getAttrId()});
        // Index 0 because the array requested holds exactly one attribute.
        int value = ta.getColor(0, 0x00000000);
        // Recycling returns the array to the framework pool, so it must not be read after this
        // line.
        ta.recycle();
        return value;
    }

    /**
     * Same lookup as the ThemeColor overload, but takes a raw attribute id instead of an enum
     * constant.
     */
    public static int getThemeColorValue(Context context, int themefilterId) {
        checkInit();
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                instance.mCurrentTheme.getThemeResId(),
                new int[]{themefilterId});
        int value = ta.getColor(0, 0x00000000);
        ta.recycle();
        return value;
    }

    /**
     * Resolves an attribute to the resource id it points to, such as a drawable. It returns 0 when
     * the style does not define the attribute.
     */
    public static int getThemeValueResId(Context context, int drawableResId) {
        checkInit();

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                instance.mCurrentTheme.getThemeResId(),
                new int[]{drawableResId});
        int resId = ta.getResourceId(0, 0);
        ta.recycle();
        return resId;
    }

    /**
     * The static lookups dereference instance, so this guard turns a missing getInstance call into
     * a RuntimeException with a clear message.
     */
    private static void checkInit() {
        if (instance == null) {
            throw new RuntimeException("ThemeManager has not initialized! ");
        }
    }

    /**
     * Each constant wraps one theme attribute id, which getThemeColorValue passes to
     * obtainStyledAttributes.
     */
    public enum ThemeColor {
        T01(R.attr.color_T01),
        T02(R.attr.color_T02),
        T03(R.attr.color_T03),
        T04(R.attr.color_T04),
        T05(R.attr.color_T05),
        T06(R.attr.color_T06),
        T07(R.attr.color_T07),
        T08(R.attr.color_T08),
        T09(R.attr.color_T09),
        T10(R.attr.color_T10),
        T11(R.attr.color_T11),
        T12(R.attr.color_T12),
        ST01(R.attr.color_ST01),
        ST02(R.attr.color_ST02),
        ST03(R.attr.color_ST03),

        PRIMARY(R.attr.color_primary),
        SECONDARY(R.attr.color_secondary),
        HIGHLIGHT(R.attr.color_highLight),
        HIGHLIGHT_ROW(R.attr.color_highLight_row),
        BACKGROUND(R.attr.color_background),
        BACKGROUND_ODD(R.attr.color_background_odd),
        BACKGROUND_EVEN(R.attr.color_background_even),
        HEADER(R.attr.color_header),

        // odds selection background color
        SELECTION_PICK(R.attr.color_selection_pick),
        SELECTION_LABEL(R.attr.color_selection_label),

        CATEGORY(R.attr.color_category),
        DIVIDER(R.attr.color_divider),
        ODDS_TABLE_QQP_DIVIDER(R.attr.color_qqp_divider),

        ACTIONBAR_COLOR(R.attr.color_actionbar_bg),
        ACTIONBAR_TEXT_COLOR(R.attr.color_actionbar_text),
        SETTING_SWITCH_TEXT_COLOR(R.attr.color_setting_switch),
        editTextStyle(R.attr.editTextStyle);

        private final int attrId;

        ThemeColor(final int id) {
            attrId = id;
        }

        public int getAttrId() {
            return attrId;
        }
    }
}
