package com.npaw.youbora.lib6;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for Youbora lib6's timer (the NPAW analytics client, which no registry here serves):
 * while started, calls the listener on the main looper every interval, with the milliseconds
 * since the last call. A stop during a call ends the ticks after it.
 */
public class Timer {

    public interface TimerEventListener {
        void onTimerEvent(long delta);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimerEventListener listener;
    private final long interval;
    private long lastTick;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long delta = now - lastTick;
            lastTick = now;
            handler.postDelayed(this, interval);
            listener.onTimerEvent(delta);
        }
    };

    public Timer(TimerEventListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
