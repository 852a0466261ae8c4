package com.npaw.youbora.lib6.adapter;

import android.os.SystemClock;

import com.npaw.youbora.lib6.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Youbora lib6's player adapter (the NPAW analytics client, which no registry here
 * serves). A subclass turns its player's events into fire* calls; each call keeps the view's flags
 * and hands what it would report to the plugin the adapter is set on, which logs it. A view is
 * started, then joined (playback began), and only a joined view pauses, resumes, seeks or buffers;
 * seeks and buffers are reported at their end with their duration. Stop ends the view.
 */
public class PlayerAdapter<T> {

    /** The view's state. */
    public static class Flags {
        private boolean started;
        private boolean joined;
        private boolean paused;
        private boolean seeking;
        private boolean buffering;

        public boolean isJoined() {
            return joined;
        }
    }

    private final T player;
    private final Flags flags = new Flags();
    private Plugin plugin;
    private long seekStart;
    private long bufferStart;

    public PlayerAdapter(T player) {
        this.player = player;
    }

    public T getPlayer() {
        return player;
    }

    public Flags getFlags() {
        return flags;
    }

    /** Set by Plugin.setAdapter and removeAdapter. */
    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    /** A subclass starts listening to its player here. */
    public void registerListeners() {
    }

    /** A subclass stops listening to its player here; Plugin.removeAdapter calls it. */
    public void unregisterListeners() {
    }

    public void fireStart() {
        if (!flags.started) {
            flags.started = true;
            report("start", new HashMap<>());
        }
    }

    public void fireJoin() {
        if (flags.started && !flags.joined) {
            flags.joined = true;
            report("join", new HashMap<>());
        }
    }

    public void firePause() {
        if (flags.joined && !flags.paused) {
            flags.paused = true;
            report("pause", new HashMap<>());
        }
    }

    public void fireResume() {
        if (flags.joined && flags.paused) {
            flags.paused = false;
            report("resume", new HashMap<>());
        }
    }

    public void fireSeekBegin() {
        if (flags.joined && !flags.seeking) {
            flags.seeking = true;
            seekStart = SystemClock.uptimeMillis();
        }
    }

    public void fireSeekEnd() {
        if (flags.seeking) {
            flags.seeking = false;
            report("seek", durationSince(seekStart));
        }
    }

    public void fireBufferBegin() {
        if (flags.joined && !flags.buffering && !flags.seeking) {
            flags.buffering = true;
            bufferStart = SystemClock.uptimeMillis();
        }
    }

    public void fireBufferEnd() {
        if (flags.buffering) {
            flags.buffering = false;
            report("buffer", durationSince(bufferStart));
        }
    }

    public void fireError() {
        fireError(null, null);
    }

    /** An error that does not end the view. */
    public void fireError(String code, String message) {
        report("error", errorParams(code, message));
    }

    public void fireFatalError(String message) {
        fireFatalError(null, message);
    }

    public void fireFatalError(String code, String message) {
        fireFatalError(errorParams(code, message));
    }

    /** An error that ends the view. */
    public void fireFatalError(Map<String, String> params) {
        report("fatalError", params);
        fireStop();
    }

    public void fireStop() {
        fireStop(new HashMap<>());
    }

    public void fireStop(Map<String, String> params) {
        if (flags.started) {
            report("stop", params);
            flags.started = flags.joined = flags.paused = flags.seeking = flags.buffering = false;
        }
    }

    // What a subclass knows of its player; null where it knows nothing.

    public String getVersion() {
        return null;
    }

    public String getPlayerName() {
        return null;
    }

    public Boolean getIsLive() {
        return null;
    }

    /** Seconds. */
    public Double getDuration() {
        return null;
    }

    /** Seconds. */
    public Double getPlayhead() {
        return null;
    }

    public String getVideoCodec() {
        return null;
    }

    public String getAudioCodec() {
        return null;
    }

    public String getPlayerVersion() {
        return null;
    }

    /** Bits per second. */
    public Long getBitrate() {
        return null;
    }

    public String getRendition() {
        return null;
    }

    public Double getFramesPerSecond() {
        return null;
    }

    public String getUrlToParse() {
        return null;
    }

    public String getResource() {
        return null;
    }

    private static Map<String, String> durationSince(long start) {
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(SystemClock.uptimeMillis() - start));
        return params;
    }

    private static Map<String, String> errorParams(String code, String message) {
        Map<String, String> params = new HashMap<>();
        if (code != null) {
            params.put("errorCode", code);
        }
        if (message != null) {
            params.put("errorMsg", message);
        }
        return params;
    }

    private void report(String event, Map<String, String> params) {
        if (plugin != null) {
            plugin.report(this, event, params);
        }
    }
}
