package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Youbora lib6's plugin (the NPAW analytics client, which no registry here serves;
 * an analytics service is not rebuilt). It sends nothing: each report of its adapter is logged
 * under the tag "Youbora" as the event's name and its values: the event's own, then what the
 * adapter knows of the player, and with a start the options too. The options' settings win over
 * the adapter's for the resource and the bitrate. Nothing is reported while the options are not
 * enabled.
 */
public class Plugin {
    private Options options;
    private PlayerAdapter<?> adapter;

    /** The stand-in sends nothing, so it needs no context. */
    public Plugin(Options options, Context context) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /** The stand-in follows no activity. */
    public void setActivity(Activity activity) {
    }

    public void setAdapter(PlayerAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setPlugin(this);
    }

    /** Detaches the adapter, which stops listening to its player. */
    public void removeAdapter() {
        if (adapter != null) {
            adapter.unregisterListeners();
            adapter.setPlugin(null);
            adapter = null;
        }
    }

    /** Ends the adapter's view. */
    public void fireStop() {
        if (adapter != null) {
            adapter.fireStop();
        }
    }

    /** Called by the adapter. */
    public void report(PlayerAdapter<?> from, String event, Map<String, String> params) {
        if (options == null || !Boolean.TRUE.equals(options.get("enabled"))) {
            return;
        }
        Map<String, Object> values = new LinkedHashMap<>(params);
        put(values, "player", from.getPlayerName());
        put(values, "version", from.getVersion());
        put(values, "playerVersion", from.getPlayerVersion());
        put(values, "live", from.getIsLive());
        put(values, "playhead", from.getPlayhead());
        put(values, "mediaDuration", from.getDuration());
        put(values, "resource", from.getResource());
        put(values, "urlToParse", from.getUrlToParse());
        put(values, "bitrate", from.getBitrate());
        put(values, "rendition", from.getRendition());
        put(values, "videoCodec", from.getVideoCodec());
        put(values, "audioCodec", from.getAudioCodec());
        put(values, "fps", from.getFramesPerSecond());
        if ("start".equals(event)) {
            values.putAll(options.values());
        }
        Log.i(YouboraLog.TAG, event + " " + values);
    }

    private static void put(Map<String, Object> values, String name, Object value) {
        if (value != null && !values.containsKey(name)) {
            values.put(name, value);
        }
    }
}
