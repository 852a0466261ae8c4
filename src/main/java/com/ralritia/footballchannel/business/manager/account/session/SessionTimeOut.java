/*
 * Tracks how long a logged-in session has been idle and, once the idle limit from settings has
 * passed, marks the session as timed out, sends the SESSION_TIMEOUT broadcast and notifies the
 * React side. start() records the start time and the limit, then launches a polling thread running
 * AlarmRunnable. reset() moves the start time forward while the login is still valid, or stops
 * tracking otherwise. cancel() stops the thread. The timing fields are volatile because the
 * caller's thread writes them and the polling thread reads them.
 */
package com.ralritia.footballchannel.business.manager.account.session;

import android.content.Intent;
import android.os.SystemClock;

import com.ralritia.footballchannel.ReactInteraction;
import com.ralritia.footballchannel.business.manager.account.LoginManager;
import com.ralritia.footballchannel.ui.configuration.SettingManager;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.AppUtil;

public class SessionTimeOut {
    private final String TAG = getClass().getSimpleName();
    public static final String SESSION_TIMEOUT = "com.ralritia.footballchannel.broadcast.session.timeout";
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which keeps counting through device sleep and
     * does not change when the wall clock is adjusted.
     */
    private volatile long loginTime;
    private volatile long logoutDuration;
    private volatile boolean isRunning;
    private Thread checkThread = null;
    private static SessionTimeOut instance;
    private volatile boolean isSessionTimeOut = false;

    public static SessionTimeOut getInstance() {
        if (null == instance) {
            instance = new SessionTimeOut();
        }

        return instance;
    }

    public synchronized void start() {
        HKJCLogger.info("SessionTimeout start , this.isRunning " + this.isRunning);
        // A second start() while the timer is running does nothing, so it does not refresh
        // loginTime; reset() does that.
        if (this.isRunning) {
            return;
        }

        isSessionTimeOut = false;
        this.loginTime = SystemClock.elapsedRealtime();
        // Settings give the idle time in seconds, so it is converted to milliseconds: for example,
        // 900 becomes 900000.
        this.logoutDuration = SettingManager.getInstance().getSessionIdleTime() * 1000L;
        this.isRunning = true;
        checkThread = new Thread(new AlarmRunnable());
        checkThread.start();
    }

    public synchronized void cancel() {
        if (!this.isRunning) {
            return;
        }
        isSessionTimeOut = false;
        this.isRunning = false;
        // Interrupting wakes the thread from its sleep, and run() then returns without checking
        // the timeout.
        checkThread.interrupt();
        checkThread = null;
    }

    public void reset() {
        // Activity while logged in restarts the idle window. If the login is no longer successful,
        // tracking stops and isSessionTimeOut is cleared.
        if (LoginManager.getInstance().isLoginSuccess()) {
            this.loginTime = SystemClock.elapsedRealtime();
        } else {
            cancel();
        }
    }

    public boolean isSessionTimeout() {
        return isSessionTimeOut;
    }

    private class AlarmRunnable implements Runnable {
        private static final int SLEEP_INTERVAL = 1000 * 10;

        @Override
        public void run() {
            // The idle time is checked only after each 10-second sleep, so the timeout can fire up
            // to 10 seconds after the limit.
            while (isRunning) {
                try {
                    Thread.sleep(SLEEP_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }

                // With logoutDuration 900000 and loginTime 1000, the check passes once
                // elapsedRealtime reaches 901000.
                if (SystemClock.elapsedRealtime() - loginTime >= logoutDuration) {
                    // stopped first: cancel() clears the flag
                    SessionTimeOut.this.cancel();
                    // cancel() set isRunning to false, so after the notifications the loop ends
                    // and the thread finishes.
                    isSessionTimeOut = true;
                    HKJCLogger.info("SessionTimeout send session timeout");
                    Intent sessionTimeoutIntent = new Intent(SESSION_TIMEOUT);
                    AppUtil.getApplication().sendBroadcast(sessionTimeoutIntent);
                    ReactInteraction.getInstance().sendSendIdleTime();
                }
            }
        }
    }
}
