/*
 * Drives the adapter through a scripted run of player callbacks and checks which plugin reports
 * come out, in order. Player keeps whatever listener was last set on it, so send() and state()
 * reach the adapter's listener directly, and its fixed asset answers give every view the same
 * video and audio track. The Plugin, created enabled, logs each report at INFO under the "Youbora"
 * tag, and the test reads those lines back from ShadowLog. The test also checks that every event
 * still reaches the app's own listener, and that removing the adapter cancels its scheduled looper
 * work and gives the app's listener back to the player.
 */
package com.npaw.youbora.lib6.telvinex;

import static com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter's rules: which player event fires which Youbora report. The events start behind the
 * licence check, as the SDK sends them to the listener set on the player, with one track each.
 */
@RunWith(RobolectricTestRunner.class)
public class TelvinexAdapterTest {

    private static class Player extends VOCommonPlayerImpl {
        VOCommonPlayerListener listener;

        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
            // The last listener set is the one send() calls, so after removeAdapter the final
            // assertion expects this field to hold the app's listener again.
            this.listener = listener;
            return super.setOnEventListener(listener);
        }

        @Override
        public VOOSMPAssetIndex getPlayingAsset() {
            // Both indexes are 0; the property getters below ignore the index anyway, so every
            // lookup returns the same two tracks.
            return new VOOSMPAssetIndex() {
                public int getVideoIndex() { return 0; }
                public int getAudioIndex() { return 0; }
            };
        }

        @Override
        public VOOSMPAssetProperty getVideoProperty(int index) {
            // The bitrate text carries a unit after a space. The join report is expected to sum
            // 2000000 from this track and 128000 from the audio track into 2128000.
            return track("codec", "avc1", "width", "1280", "height", "720", "bitrate", "2000000 bps");
        }

        @Override
        public VOOSMPAssetProperty getAudioProperty(int index) {
            return track("codec", "mp4a", "bitrate", "128000");
        }

        void send(VO_OSMP_CB_EVENT_ID id, int param1, Object obj) {
            // param2 is always 0 here; only the event id, param1 and the object vary.
            listener.onVOEvent(id, param1, 0, obj);
        }

        void state(VOOSMPType.VO_OSMP_STATE state) {
            // A play-state change carries the state's numeric value in param1 and no object.
            send(VO_OSMP_CB_PLAYSTATE_CHANGED, state.getValue(), null);
        }
    }

    /**
     * Keys and values alternate in pairs. For example, four strings give two properties, and
     * because length / 2 rounds down, an odd trailing key is dropped.
     */
    private static VOCommonPlayerAssetSelection.VOOSMPAssetProperty track(final String... pairs) {
        return new VOCommonPlayerAssetSelection.VOOSMPAssetProperty() {
            public int getPropertyCount() { return pairs.length / 2; }
            public String getKey(int i) { return pairs[2 * i]; }
            public Object getValue(int i) { return pairs[2 * i + 1]; }
        };
    }

    @Test
    public void playerEventsFireTheirReports() {
        Player player = new Player();
        TelvinexAdapter adapter = new TelvinexAdapter(player);
        final List<VO_OSMP_CB_EVENT_ID> appEvents = new ArrayList<>();
        VOCommonPlayerListener app = new VOCommonPlayerListener() {
            public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int p1, int p2, Object obj) {
                appEvents.add(id);
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int p1, int p2, Object obj) {
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
        };
        // The app listener is given to the adapter, not the player; appEvents then counts what the
        // adapter passes on.
        adapter.setVoCommonPlayerListener(app);
        Options options = new Options();
        options.setEnabled(true);
        Plugin plugin = new Plugin(options, RuntimeEnvironment.getApplication());
        plugin.setAdapter(adapter);

        // First view: OPENING is expected to produce start, and the download URL sent next becomes
        // the join report's urlToParse.
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING);
        player.send(VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD, 0, "segment1.ts");
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING);
        player.send(VO_OSMP_CB_VIDEO_START_BUFFER, 1, null);
        player.send(VO_OSMP_CB_VIDEO_STOP_BUFFER, 0, null);
        player.send(VO_OSMP_CB_AUDIO_START_BUFFER, 2, null);
        player.send(VO_OSMP_SRC_CB_SEEK_COMPLETE, 0, null);
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED);
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING);
        player.send(VO_OSMP_CB_ERROR, 0, null);
        player.send(VO_OSMP_CB_PLAY_COMPLETE, 0, null);
        // A new view that fails to download.
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING);
        // A streaming error in a view that never reached playing is expected to end it with
        // fatalError and then stop.
        player.send(VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR, 4, null);
        // A third view, left joining: removing the adapter stops its join polling and hands the
        // player back to the app's listener.
        player.state(VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING);
        // With a view left joining, the main looper has a task scheduled; a zero next-task time
        // after removeAdapter shows that nothing is left queued.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        plugin.removeAdapter();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertSame(app, player.listener);

        List<String> reports = new ArrayList<>();
        String join = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Youbora")) {
            if (item.type == Log.INFO) {
                // Only the first word of each INFO line is kept, which is the report name; the
                // whole join line is saved for its parameter checks.
                String event = item.msg.split(" ")[0];
                reports.add(event);
                if (event.equals("join")) {
                    join = item.msg;
                }
            }
        }
        // Twelve reports for fourteen events. The three OPENING states each give start, one buffer
        // and one seek come from the buffer and seek events, and the third view ends at start
        // because it never plays.
        assertEquals(Arrays.asList("start", "join", "buffer", "seek", "pause", "resume", "error", "stop",
                "start", "fatalError", "stop", "start"), reports);
        // The playing tracks' bitrates add up; the text after a space is dropped.
        assertTrue(join, join.contains("bitrate=2128000") && join.contains("videoCodec=avc1")
                && join.contains("urlToParse=segment1.ts"));
        // Fourteen events are sent in all, each before removeAdapter, so every one is expected to
        // have been forwarded to the app's listener.
        assertEquals(14, appEvents.size());
    }
}
