/*
 * Counts down once a second from the expired time to 0 on the main thread, handing each step to a
 * subclass that draws it. The setters store the expired time, the less-then threshold and the
 * callback, and start reads them, so set them before calling start. start cancels any pending
 * tick, resets the state, calls initData, then step. step either ends the run or posts tick, which
 * decrements and calls step again. For example, an expired time of 3 shows 3, 2, 1, then 0 about
 * three seconds later, and then runs the callback.
 */
package com.ralritia.ewallet.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralritia.ewallet.common.ExpiredCallBack;
import com.ralritia.ewallet.common.ICountDown;

/**
 * A count-down strip that ticks once a second from the expired time down to 0. Subclasses
 * inflate their views in initView and draw each step: initData at start, updateProgress with
 * the seconds left, updateStyleWhenReachLessThenTime once the seconds left reach the
 * expired-less-then time, endCountDown at 0, after which the expired callback runs.
 */
public abstract class CountDownView extends LinearLayout implements ICountDown {

    /**
     * Bound to the main looper so that tick, and the subclass drawing it triggers, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int expiredTime;
    private int expiredLessThenTime;
    private int secondsLeft;
    /**
     * Lets the style change happen just once per run; start resets it.
     */
    private boolean lessThenReached;
    private ExpiredCallBack expiredCallBack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            step();
        }
    };

    public CountDownView(Context context) {
        super(context);
        // Runs while the view is being constructed, before any subclass constructor body has run.
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected abstract void initView(Context context);

    protected abstract void initData(int totalDuration);

    protected abstract void updateStyleWhenReachLessThenTime(int lessThenTime);

    protected abstract void updateProgress(int progress);

    protected abstract void endCountDown();

    @Override
    public void start() {
        // Clears a tick left over from an earlier run; without this, a restart would leave two
        // chains each decrementing secondsLeft every second.
        stop();
        secondsLeft = expiredTime;
        lessThenReached = false;
        initData(expiredTime);
        step();
    }

    private void step() {
        // Zero or a negative expired time ends the run within start itself, with progress 0.
        if (secondsLeft <= 0) {
            updateProgress(0);
            endCountDown();
            if (expiredCallBack != null) {
                expiredCallBack.callBack();
            }
            return;
        }
        updateProgress(secondsLeft);
        // A threshold of 0 or less turns this off. With an expired time of 10 and a threshold of
        // 5, it fires when 5 seconds are left. A threshold at or above the expired time fires on
        // the first step.
        if (!lessThenReached && expiredLessThenTime > 0 && secondsLeft <= expiredLessThenTime) {
            lessThenReached = true;
            updateStyleWhenReachLessThenTime(expiredLessThenTime);
        }
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void stop() {
        // Only cancels the pending tick: neither endCountDown nor the callback runs.
        handler.removeCallbacks(tick);
    }

    @Override
    public void setExpiredLessThenTime(int time) {
        expiredLessThenTime = time;
    }

    @Override
    public void setExpiredTime(int time) {
        expiredTime = time;
    }

    @Override
    public void setExpiredCallBack(ExpiredCallBack expiredCallBack) {
        this.expiredCallBack = expiredCallBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks after the view leaves its window, so the subclass is not asked to draw it
        // any more.
        stop();
        super.onDetachedFromWindow();
    }
}
