/*
 * Keeps a local player in step with a remote server over UDP. initRequest starts a sender thread
 * that sends the local send time, position and state every 10 ms until 10 replies arrive, and
 * every 500 ms after that. Each reply from the configured server reaches onMessage on the receive
 * thread. There the clock offset is estimated from the lowest-delay round trips and the server's
 * play or pause state is copied. While both sides play, the local position is steered toward the
 * server's by changing audio playback speed, or by seeking when non-live content lags far behind.
 * The player is held weakly: once it is collected the sender stops and replies are ignored.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import android.net.ConnectivityManager;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ClientUDPHandler extends UDPHandler {

    /**
     * Every 100 replies the offset estimate is renewed from the best sample of the last window;
     * this is also the window over which average delay is logged.
     */
    private final int shuffleInterval = 100;
    /**
     * Number of replies needed before the sender slows from sleepTimeBeforeWarmup to
     * sleepTimeAfterWarmup, both in ms.
     */
    private final int warmupCount = 10;
    private final int sleepTimeBeforeWarmup = 10;
    private final int sleepTimeAfterWarmup = 500;
    /**
     * Print period in ms.
     */
    private final int printPeriod = 5000;

    /**
     * If no reply has arrived for this many ms, the sender resets playback speed to 1.
     */
    private final long udpTimeout = 5000;

    /**
     * Tag for logs.
     */
    private final String TAG = ClientUDPHandler.class.getSimpleName();
    private final WeakReference<VOCommonPlayer> playerWeakReference;

    /**
     * Smallest half round trip seen so far; starting at Long.MAX_VALUE makes the first sample
     * always win.
     */
    private long delay = Long.MAX_VALUE;
    /**
     * time offset server runs ahead.
     */
    private long offset = 0;
    /**
     * Best sample of the current 100-reply window, tracked only once phase is true.
     */
    private long nextDelay = Long.MAX_VALUE;
    private long nextOffset = 0;
    private int ackNumber = 0;
    private int reqId = 1;
    private long lastReqId = 0;
    /**
     * Written on the receive thread and read by the sender thread, hence volatile.
     */
    private volatile boolean warmup = false;
    /**
     * False during the first window; true afterwards, when nextDelay and nextOffset are tracked.
     */
    private boolean phase = false;
    private volatile boolean startRequest = false;
    private volatile long lastReceiveTs = 0;
    private int avgDelay = 0;



    private String serverIp;
    private int serverPort;

    @Override
    public void onMessage(Packet packet, String ip, int port) {
        // The port must equal serverPort and both addresses must resolve to the same InetAddress.
        if (!isFromServer(ip, port)) {
            Log.w(TAG, "Ignoring packet from " + ip + ":" + port);
            return;
        }
        // Replies with an id lower than the latest accepted one are stale and dropped; an equal id
        // is accepted again.
        if (playerWeakReference.get() != null && packet.id >= lastReqId) {
            lastReceiveTs = System.currentTimeMillis();
            lastReqId = packet.id;
            ackNumber++;
            updateOffset(packet.ts0, packet.ts1,System.currentTimeMillis());
            updateState(packet.state, packet.pts);
            // Speed is steered only while both sides play; otherwise it goes back to normal.
            if(packet.state == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING && playerWeakReference.get().getPlayerState() == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
                updateSpeed(packet.ts1, packet.pts);
            } else {
                playerWeakReference.get().setAudioPlaybackSpeed(1);
            }
            if (!warmup && ackNumber == warmupCount) {
                warmup = true;
            }
        }
    }

    public ClientUDPHandler(int port, String serverIp, int serverPort, VOCommonPlayer player, ConnectivityManager connectivityManager) {
        super(port, connectivityManager);
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        playerWeakReference = new WeakReference<>(player);
    }

    @Override
    public void initRequest() {
        if (startRequest) {
            return;
        }
        startRequest = true;
        new Thread() {
            @Override
            public void run() {
                while (startRequest && playerWeakReference.get() != null) {
                    long sleepTime = warmup ? sleepTimeAfterWarmup : sleepTimeBeforeWarmup;
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Re-checked after sleeping because close, or collection of the player, may
                    // have happened during the sleep.
                    if(startRequest && playerWeakReference.get() != null) {
                        Packet packet = generatePacket();
                        send(packet, serverIp, serverPort);
                        if(!isServerConnected()) {
                            playerWeakReference.get().setAudioPlaybackSpeed(1);
                        }
                    }
                }
                // Lets a later initRequest start a new thread when the loop ended because the
                // player was collected.
                startRequest = false;
            }
        }.start();
    }

    public void close() {
        startRequest = false;
        super.close();
    }

    /**
     * NTP-style estimate that treats ts0 as the local send time, ts1 as server time and ts2 as the
     * local receive time. Example: ts0=1000, ts1=5060, ts2=1100 gives delay 50 and offset
     * (4060+3960)/2 = 4010, so the server runs 4010 ms ahead.
     */
    private void updateOffset(long ts0, long ts1, long ts2) {
        long currentDelay = 0;
        currentDelay = (ts2 - ts0) / 2;
        long currentOffset = ((ts1-ts0)+(ts1-ts2))/2;
        avgDelay += currentDelay;
        // The lowest-delay sample is kept because its offset has the least room for uneven path
        // delays.
        if (currentDelay < delay) {
            delay = currentDelay;
            offset = currentOffset;
        }
        if (phase) {
            if (currentDelay < nextDelay) {
                nextDelay = currentDelay;
                nextOffset = currentOffset;
            }
        }
        // ackNumber was raised in onMessage before this call, so this fires on the 100th reply of
        // each window. The first window only switches phase; later ones swap in that window's best
        // sample and reset it.
        if (ackNumber == shuffleInterval) {
            if (phase) {
                delay = nextDelay;
                offset = nextOffset;
                nextDelay = Long.MAX_VALUE;
                nextOffset = 0;
            } else {
                phase = true;
            }
            Log.i(TAG, "Average Delay:" + (avgDelay/ackNumber));
             avgDelay = 0;
            ackNumber = 0;
        }
        if (ackNumber % 10 == 0) {
            Log.i(TAG, "Offset:" + offset + ",Delay:" + delay);
        }
    }

    /**
     * Acts only when the server's state differs from the local one. Paused non-live content is
     * also moved to the server's pts, so both sides rest at the same position.
     */
    private void updateState(VOOSMPType.VO_OSMP_STATE state, long pts) {

        if (state == playerWeakReference.get().getPlayerState()) {
            return;
        }
        boolean isLive = playerWeakReference.get().isLiveStreaming();
        switch (state) {
            case VO_OSMP_STATE_PLAYING:
                playerWeakReference.get().start();
                break;
            case VO_OSMP_STATE_PAUSED:
                playerWeakReference.get().pause();
                if(!isLive) {
                    playerWeakReference.get().setPosition(pts);
                }
                break;
            default:
                playerWeakReference.get().setAudioPlaybackSpeed(1f);
                break;
        }
    }

    private void updateSpeed(long ts1, long pts) {
         boolean isLive = playerWeakReference.get().isLiveStreaming();
         long serverPosition = pts;
         //server timestamp mapped to local time, minus now (negated local time elapsed since the server reported pts)
        long expectedServerPosition = ts1 - (offset + System.currentTimeMillis());

        long currentPosition = isLive? playerWeakReference.get().getPTSPosition():  playerWeakReference.get().getPosition();
        // serverPosition - expectedServerPosition is the server's pts advanced by the
        // offset-corrected local time elapsed since ts1. Example: pts 60000, ts1 2000000, offset
        // 4010 and now 1996040 give expected -50 and a target of 60050; a local position of 59000
        // gives a diff of 1050.
        long time_diff = serverPosition - expectedServerPosition - currentPosition;
        float speed_max = isLive ? 1.5f : 16f;
        float speed_min = isLive ? 0.5f : 0.01f;
        float speed_value = calculateSpeedValue(time_diff, speed_max, speed_min);
        Log.i(TAG, "Time Diff :" + time_diff);
        // Gaps of 10000 or more on non-live content are closed by seeking to the target; live
        // content is only sped up or slowed down.
        if (Math.abs(time_diff) >= 10000 && !isLive)
        {
            long seekTo = serverPosition - expectedServerPosition;
            playerWeakReference.get().setPosition(seekTo);
            Log.i(TAG, "Seek to: " + seekTo);
        } else {
            playerWeakReference.get().setAudioPlaybackSpeed(speed_value);
            Log.i(TAG, "playback speed: " + speed_value);
        }
    }

    /**
     * A delta within 15 of zero keeps speed 1; otherwise speed is 1 + delta/1500, clamped to [min,
     * max]. A delta of 1050 gives 1.7, which live content clamps to 1.5; -750 gives 0.5.
     */
    private float calculateSpeedValue(long delta, float max, float min) {

        if (Math.abs(delta) < 15) {
            return 1;
        }
        float speed_value = (float)delta/1500;
        return Math.min(Math.max(speed_value + 1, min), max);
    }

    /**
     * ts0 is sent as 0 and ts1 carries the local send time; reqId starts at 1 and grows by one per
     * packet.
     */
    private Packet generatePacket() {
        Packet packet = new Packet();
        packet.id = reqId;
        packet.ts0 = 0;
        packet.ts1 = System.currentTimeMillis();
        packet.pts = playerWeakReference.get().isLiveStreaming() ? playerWeakReference.get().getPTSPosition() : playerWeakReference.get().getPosition();
        packet.state = playerWeakReference.get().getPlayerState();
        reqId++;
        return packet;
    }

    private boolean isServerConnected() {
        // lastReceiveTs starts at 0, so this is false before any reply arrives.
        return System.currentTimeMillis() - lastReceiveTs < udpTimeout;
    }

    private boolean isFromServer(String ip, int port) {
        if (ip == null || port != serverPort) {
            return false;
        }
        try {
            return InetAddress.getByName(serverIp).equals(InetAddress.getByName(ip));
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
