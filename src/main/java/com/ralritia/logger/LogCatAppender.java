package com.ralritia.logger;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appends log messages to the logcat, one of the facilities
 * provided on Android.
 * 
 */
class LogCatAppender extends AppenderSkeleton {

    /**
     * Layout used to determine the logcat tag
     */
    protected Layout tagLayout;

    /**
     * messageLayout formats the logcat text, and tagLayout formats the Android tag from the same
     * event.
     */
    public LogCatAppender(Layout messageLayout, Layout tagLayout) {
        this.tagLayout = tagLayout;
        setLayout(messageLayout);
    }

    /**
     * Initializes a LogCatAppender using the supplied Layout as the pattern
     * to be used for the logcat message and a default tag pattern of "%c".
     *
     * @param messageLayout The message pattern
     */
    public LogCatAppender(Layout messageLayout) {
        // "%c" is the logger name, so events from HKJCLogger's logger get the tag
        // "com.ralritia.logger.HKJCLogger".
        this(messageLayout, new PatternLayout("%c"));
    }

    /**
     * Initialize a LogCatAppender using a default message pattern
     * of "%m%n" and a default tag pattern of "%c".
     */
    public LogCatAppender() {
        // "%m%n" is the message followed by the line separator.
        this(new PatternLayout("%m%n"));
    }

    /**
     * Logcat holds no resource owned by this appender, so there is nothing to release.
     */
    @Override
    public void close() {
        // Do nothing
    }

    /**
     * Maps log4j levels to Android calls: FATAL to wtf, ERROR to e, WARN to w, INFO to i, DEBUG to
     * d and TRACE to v. Any other level value is dropped. When a throwable is attached, it is
     * passed on so logcat prints its stack trace.
     */
    @Override
    protected void append(final LoggingEvent event) {

        // Format the tag and msg as required
        switch (event.getLevel().toInt()) {
        case org.apache.log4j.Level.FATAL_INT:
            if (event.getThrowableInformation() != null) {
                Log.wtf(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.wtf(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        case org.apache.log4j.Level.ERROR_INT:
            if (event.getThrowableInformation() != null) {
                Log.e(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.e(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        case org.apache.log4j.Level.WARN_INT:
            if (event.getThrowableInformation() != null) {
                Log.w(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.w(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        case org.apache.log4j.Level.INFO_INT:
            if (event.getThrowableInformation() != null) {
                Log.i(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.i(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        case org.apache.log4j.Level.DEBUG_INT:
            if (event.getThrowableInformation() != null) {
                Log.d(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.d(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        case org.apache.log4j.Level.TRACE_INT:
            if (event.getThrowableInformation() != null) {
                Log.v(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
            } else {
                Log.v(getTagLayout().format(event), getLayout().format(event));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returning true tells log4j this appender formats through its layout, which append reads via
     * getLayout().
     */
    @Override
    public boolean requiresLayout() {
        return true;
    }

    public Layout getTagLayout() {
        return tagLayout;
    }

    public void setTagLayout(Layout tagLayout) {
        this.tagLayout = tagLayout;
    }
}
