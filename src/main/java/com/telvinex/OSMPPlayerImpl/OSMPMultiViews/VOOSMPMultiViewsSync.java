/*
 * Keeps a list of client players aligned with one server player by running a check every 500 ms on
 * the main thread. Each check copies the server's pause and resume onto every client. When both
 * players are playing, it nudges the client's audio playback speed above or below 1.0 by an amount
 * that grows with the position gap, or seeks a non-live client whose gap is 5000 or more. start
 * sets the server and begins the loop; disable lets the next check end it, and enable restarts it.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import android.os.Handler;
import android.os.Looper;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;

import java.util.ArrayList;
import java.util.List;

public class VOOSMPMultiViewsSync {

    private static final long SYNC_INTERVAL = 500;
    public static final float PLAYBACK_RATE_NORMAL = 1.0f;
    /**
     * Offsets added to or subtracted from the normal rate: offset 0.15 gives 1.15 when the client
     * is behind and 0.85 when it is ahead.
     */
    public static final float SPEED_LEVEL_1 = 0.15f;
    public static final float SPEED_LEVEL_2 = 0.10f;
    public static final float SPEED_LEVEL_3 = 0.08f;
    public static final float SPEED_LEVEL_4 = 0.05f;
    public static final float SPEED_LEVEL_5 = 0.03f;
    public static final float SPEED_LEVEL_6 = 0.01f;

    /**
     * Position-gap thresholds, largest first; updateSpeed tests them in this order, so the first
     * one the gap reaches picks the offset.
     */
    public static final int SPEED_LEVEL_TH_1 = 4000;
    public static final int SPEED_LEVEL_TH_2 = 2000;
    public static final int SPEED_LEVEL_TH_3 = 1000;
    public static final int SPEED_LEVEL_TH_4 = 500;
    public static final int SPEED_LEVEL_TH_5 = 200;
    public static final int SPEED_LEVEL_TH_6 = 30;

    public static final int DO_SEEK_TH = 5000;

    /**
     * Set once by start and never cleared, so later start calls only resume the loop.
     */
    private boolean isSyncStarted;
    private boolean inSync;
    /**
     * True only after a check has seen inSync false and skipped rescheduling; enable reads it to
     * decide whether a new check must be posted.
     */
    private boolean mSyncStopped;
    private List<VOCommonPlayer> mClientPlayers = new ArrayList<>();
    private VOCommonPlayer mServerPlayer;
    private Handler mHandler;

    /**
     * Binding to the main looper makes every check, and every call it makes on the players, run on
     * the main thread.
     */
    public VOOSMPMultiViewsSync() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setServerPlayer(VOCommonPlayer player) {
        mServerPlayer = player;
    }

    public void start(VOCommonPlayer player) {
        if (isSyncStarted) {
            if (mSyncStopped)
                enable();
            return;
        }

        setServerPlayer(player);
        isSyncStarted = true;

        // inSync must be true before the first check runs, or that check ends the loop at once;
        // mSyncStopped is still false here, so only sync() posts and exactly one chain starts.
        enable();
        sync();
    }

    /**
     * Posts one delayed check, and each check reposts itself at the end, so the loop is a single
     * self-renewing chain.
     */
    private void sync() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!inSync) {
                    mSyncStopped = true;
                    return;
                }

                if (mServerPlayer != null) {
                    for(int index = 0; index < mClientPlayers.size(); index++) {
                        VOCommonPlayer clientPlayer = mClientPlayers.get(index);
                        // The states are read before updatePlayerState acts, so a client paused or
                        // started in this check is still judged by its old state: its speed is
                        // reset to 1.0 and speed correction starts on the next check.
                        VO_OSMP_STATE serverState = mServerPlayer.getPlayerState();
                        VO_OSMP_STATE clientState = clientPlayer.getPlayerState();

                        updatePlayerState(clientPlayer);

                        if (serverState != VO_OSMP_STATE.VO_OSMP_STATE_PLAYING
                                || clientState != VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
                            clientPlayer.setAudioPlaybackSpeed(PLAYBACK_RATE_NORMAL);
                            continue;
                        }

                        updateSpeed(clientPlayer);
                    }
                }

                sync();
            }
        }, SYNC_INTERVAL);
    }

    /**
     * A new check is posted only when the old chain has already ended, so calling enable while the
     * loop is running never starts a second chain.
     */
    public void enable() {
        inSync = true;
        if (mSyncStopped) {
            mSyncStopped = false;
            sync();
        }
    }

    public void disable() {
        inSync = false;
    }

    /**
     * Duplicates and the current server (compared by reference) are ignored.
     */
    public void addClient(VOCommonPlayer client) {
        if (mClientPlayers.contains(client)) {
            return;
        }
        if (client != mServerPlayer) {
            mClientPlayers.add(client);
        }
    }

    public void removeClient(VOCommonPlayer client) {
        mClientPlayers.remove(client);
    }

    public void removeAllClients() {
        mClientPlayers.clear();
    }

    /**
     * Only the paused/playing pair is mirrored; other states are left alone. A non-live client
     * that is paused is also moved to the server's position.
     */
    private void updatePlayerState(VOCommonPlayer clientPlayer) {
        VO_OSMP_STATE serverState = mServerPlayer.getPlayerState();
        VO_OSMP_STATE clientState = clientPlayer.getPlayerState();

        if (serverState == VO_OSMP_STATE.VO_OSMP_STATE_PAUSED
                && clientState == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING)
        {
            clientPlayer.pause();
            if (!clientPlayer.isLiveStreaming())
                clientPlayer.setPosition(mServerPlayer.getPosition());
        }
        if (serverState == VO_OSMP_STATE.VO_OSMP_STATE_PLAYING
                && clientState == VO_OSMP_STATE.VO_OSMP_STATE_PAUSED) {
            clientPlayer.start();
        }
    }

    /**
     * A positive diff means the client is behind and is sped up. For example, server 10300 and
     * client 9000 give diff 1300, which reaches 1000, so the rate is 1.08. A diff of -250 gives
     * 0.97, and a gap under 30 leaves the rate at 1.0.
     */
    private void updateSpeed(VOCommonPlayer clientPlayer) {
        long diff;
        long serverPosition;
        long clientPosition;
        float speed;
        boolean isLive = clientPlayer.isLiveStreaming();

        // Live clients compare PTS positions and are never seeked, so a live gap of 5000 or more
        // gets the largest offset, 0.15.
        if (isLive) {
            serverPosition = mServerPlayer.getPTSPosition();
            clientPosition = clientPlayer.getPTSPosition();
        } else {
            serverPosition = mServerPlayer.getPosition();
            clientPosition = clientPlayer.getPosition();
        }
        diff = serverPosition - clientPosition;
        long timeDiff = Math.abs(diff);

        if (timeDiff >= DO_SEEK_TH && !isLive) {
            clientPlayer.setPosition(serverPosition);
        } else {
            speed = 0.0f;
            if (timeDiff >= SPEED_LEVEL_TH_1) {
                speed = SPEED_LEVEL_1;
            } else if (timeDiff >= SPEED_LEVEL_TH_2) {
                speed = SPEED_LEVEL_2;
            } else if (timeDiff >= SPEED_LEVEL_TH_3) {
                speed = SPEED_LEVEL_3;
            } else if (timeDiff >= SPEED_LEVEL_TH_4) {
                speed = SPEED_LEVEL_4;
            } else if (timeDiff >= SPEED_LEVEL_TH_5) {
                speed = SPEED_LEVEL_5;
            } else if (timeDiff >= SPEED_LEVEL_TH_6) {
                speed = SPEED_LEVEL_6;
            }
            clientPlayer.setAudioPlaybackSpeed(PLAYBACK_RATE_NORMAL + speed * (diff > 0 ? 1f : -1f));
        }
    }

    public boolean isSyncStarted() {
        return isSyncStarted;
    }

}
