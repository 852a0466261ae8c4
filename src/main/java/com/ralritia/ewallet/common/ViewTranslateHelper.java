/*
 * Static helpers that set text, colours, hints, images and margins on views; each checks the
 * view's type and does nothing for a null or mismatched view. updateTextViewContentWithUrl parses
 * HTML and swaps every link span for a ClickURLSpan, which reports the link to a ViewClickListener
 * instead of opening it. It can also colour or bold the link text.
 */
package com.ralritia.ewallet.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritia.utils.StringUtils;

public class ViewTranslateHelper {

    public static void updateTextViewContent(View view, String message) {
        if (view != null && message != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(message);
        }
    }

    public static void updateTextViewContent(View view, String message, int colorID) {
        if (view != null && message != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(message);
            // colorID goes straight to setTextColor, so it is taken as an ARGB colour value, not a
            // resource id.
            textView.setTextColor(colorID);
        }
    }

    public static void updateTextViewColor(View view, int colorID) {
        if (view == null) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(colorID);
        }
    }

    public static void updateTextViewAppearance(Context context, View view, int style) {
        // A style of 0 is treated as none and leaves the view unchanged.
        if (view != null && style != 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextAppearance(context, style);
        }
    }

    public static void updateTextViewContentWithUrl(View view, String content, final ViewClickListener<String> listener) {
        // Colour 0 and isBold false mean the links keep their default look.
        updateTextViewContentWithUrl(view, content, listener, 0);
    }

    public static void updateTextViewContentWithUrl(View view, String content, final ViewClickListener<String> listener, int color) {
        updateTextViewContentWithUrl(view, content, listener, color, false);
    }

    public static void updateTextViewContentWithUrl(View view, String content, final ViewClickListener<String> listener, boolean isBold) {
        updateTextViewContentWithUrl(view, content, listener, 0, isBold);
    }

    // 找到text中的url替換為clickable的spannable
    public static void updateTextViewContentWithUrl(View view, String content, final ViewClickListener<String> listener, int color, boolean isBold) {
        if (view != null && content != null && view instanceof TextView) {
            TextView textView = (TextView) view;

            Spanned spannableString;
            // From API 24, fromHtml takes a mode flag; older releases use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= 24) {
                spannableString = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
            } else {
                spannableString = Html.fromHtml(content);
            }
            if (spannableString instanceof Spannable) {
                int end = spannableString.length();
                Spannable sp = (Spannable) spannableString;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                // The builder copies the text and the same span objects, so offsets read from sp
                // are valid in it and removeSpan finds each URLSpan.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
                for (URLSpan urlSpan : urlSpans) {
                    spannableStringBuilder.removeSpan(urlSpan);
                    // The new span covers the same range as the link it replaces and carries that
                    // link's URL to the listener.
                    spannableStringBuilder.setSpan(new ClickURLSpan(urlSpan.getURL(), listener), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_POINT_POINT);
                    // Colour 0 adds no ForegroundColorSpan; any other value is used as the ARGB
                    // colour of the link text.
                    if (color != 0)
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_POINT_POINT);
                    if (isBold)
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_POINT_POINT);
                }
                // LinkMovementMethod is needed for taps to reach the ClickableSpan; without it the
                // links show but do nothing.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableStringBuilder);
            } else {
                // When fromHtml returns a non-Spannable result, the text is shown as parsed, with
                // no link replacement.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString);
            }
        }
    }

    /**
     * Clickable span that passes its URL, with null as the second argument, to the listener; with
     * a null listener a tap does nothing.
     */
    private static class ClickURLSpan extends ClickableSpan {

        private String mUrl;
        private ViewClickListener<String> listener;

        ClickURLSpan(String url, ViewClickListener<String> listener) {
            this.listener = listener;
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(mUrl, null);
            }
        }
    }

    public static void updateImageViewBitmap(View view, Bitmap bitmap) {
        if (view == null) return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bitmap);
            imageView.setAdjustViewBounds(true);
            // CENTER_CROP fills the view and crops the overflow, keeping the aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public static void updateImageViewDrawable(View view, Drawable drawable) {
        if (view == null) return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);
        }
    }

    public static void updateButtonContent(View view, String message) {
        if (view != null && message != null && view instanceof Button) {
            Button button = (Button) view;
            button.setText(message);
        }
    }

    public static void updateEditTextHint(View view, String message) {
        if (view != null && message != null && view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setHint(message);
        }
    }

    // set margin by Android pixel unit, use after view inflated
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) return;
        // Only parents that give MarginLayoutParams accept margins, and other views are left as
        // they are; requestLayout applies the new values.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static String formatMessageForHtml(String message) {
        if (StringUtils.isEmpty(message)) {
            return message;
        }
        // Both the two-character text backslash-n and a real newline become <br/>, so "a\nb"
        // written either way renders on two lines; empty input is returned unchanged.
        return message.replace("\\n", "<br/>").replace("\n", "<br/>");
    }
}
