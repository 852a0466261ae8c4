package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import android.content.Context;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsContentConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitOptions;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsInitParams;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsPlayerConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsScreenConfiguration;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity.VOOSMPMultiViewsViewRules;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_ERROR_CODE;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_BITRATE_RULE;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TelviNex OSMP player SDK's multi-view engine (a native renderer and decoder
 * that no registry serves). It keeps one stand-in player per view, hands it to the view's
 * CompletionHandler, opens the views on start, starts each one once its own open succeeds, and
 * applies the main or sub view rule's fixed bitrate. Its players open nothing and refuse every
 * licence (see VOCommonPlayerImpl), so each view's listener gets the licence failure.
 */
public class VOOSMPMultiViewsImpl implements VOOSMPMultiViews {

    private static class ViewSlot {
        int vid;
        boolean main;
        SurfaceView surface;
        VOCommonPlayerListener listener;
        String url;
        VOCommonPlayer player;
        boolean opened;
    }

    private final Map<Integer, ViewSlot> views = new LinkedHashMap<>();
    private Context context;
    private VOOSMPMultiViewsListener listener;
    private VOOSMPMultiViewsInitParams initParams;
    private VOOSMPMultiViewsInitOptions initOptions;
    private boolean started;

    @Override
    public void init(Context context, VOOSMPMultiViewsListener listener, VOOSMPMultiViewsInitParams initParams,
                     VOOSMPMultiViewsInitOptions initOptions) {
        this.context = context;
        this.listener = listener;
        this.initParams = initParams;
        this.initOptions = initOptions;
    }

    @Override
    public void addView(VOOSMPMultiViewsScreenConfiguration screenConfiguration,
                        VOOSMPMultiViewsPlayerConfiguration playerConfiguration,
                        VOOSMPMultiViewsContentConfiguration contentConfiguration, CompletionHandler handler) {
        ViewSlot slot = new ViewSlot();
        slot.vid = screenConfiguration.getVid();
        slot.main = screenConfiguration.isMainView();
        slot.surface = playerConfiguration.getPlayerView();
        slot.listener = playerConfiguration.getPlayerListener();
        slot.url = contentConfiguration.getContentUrl();
        slot.player = newPlayer(slot);
        views.put(slot.vid, slot);
        handler.onComplete(true, slot.player, slot.vid);
        if (listener != null) {
            listener.onVOMultiViewsView(VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID.VO_OSMP_CB_MULTIVIEWS_VIEW_ADDED, slot.vid, 0, null);
        }
    }

    @Override
    public void start() {
        started = true;
        for (ViewSlot slot : views.values()) {
            if (!slot.opened) {
                open(slot);
            }
        }
        if (listener != null) {
            listener.onVOMultiViewsPlayback(VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID.VO_OSMP_CB_MULTIVIEWS_PLAYBACK_STARTED, 0, 0, null);
        }
    }

    @Override
    public void stop() {
        started = false;
        for (ViewSlot slot : views.values()) {
            slot.player.stop();
            slot.player.close();
            slot.opened = false;
        }
        if (listener != null) {
            listener.onVOMultiViewsPlayback(VO_OSMP_CB_MULTIVIEWS_PLAYBACK_EVENT_ID.VO_OSMP_CB_MULTIVIEWS_PLAYBACK_STOPPED, 0, 0, null);
        }
    }

    @Override
    public void destroy() {
        for (ViewSlot slot : views.values()) {
            slot.player.destroy();
        }
        views.clear();
    }

    @Override
    public void switchView(int vid) {
        if (!views.containsKey(vid)) {
            reportUnknownView(vid);
            return;
        }
        for (ViewSlot slot : views.values()) {
            slot.main = slot.vid == vid;
            applyBitrateRule(slot);
        }
        if (listener != null) {
            listener.onVOMultiViewsView(VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID.VO_OSMP_CB_MULTIVIEWS_VIEW_MAIN_CHANGED, vid, 0, null);
        }
    }

    /** The old player is left to the caller, which receives the new one through the handler. */
    @Override
    public void changeContent(int vid, VOOSMPMultiViewsContentConfiguration contentConfiguration, CompletionHandler handler) {
        ViewSlot slot = views.get(vid);
        if (slot == null) {
            reportUnknownView(vid);
            handler.onComplete(false, null, vid);
            return;
        }
        slot.url = contentConfiguration.getContentUrl();
        slot.player = newPlayer(slot);
        slot.opened = false;
        handler.onComplete(true, slot.player, vid);
        if (listener != null) {
            listener.onVOMultiViewsView(VO_OSMP_CB_MULTIVIEWS_VIEW_EVENT_ID.VO_OSMP_CB_MULTIVIEWS_VIEW_CONTENT_CHANGED, vid, 0, null);
        }
        if (started) {
            open(slot);
        }
    }

    private VOCommonPlayer newPlayer(final ViewSlot slot) {
        final VOCommonPlayer player = new VOCommonPlayerImpl();
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(context);
        player.init(VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER, initParam);
        player.setView(slot.surface);
        if (initOptions != null) {
            player.enableLowLatencyMode(initOptions.isEnableLowLatency());
        }
        // Forwards every event to the view's listener; a view starts as soon as its open succeeds.
        player.setOnEventListener(new VOCommonPlayerListener() {
            @Override
            public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj) {
                if (slot.listener != null) {
                    slot.listener.onVOEvent(id, param1, param2, obj);
                }
                if (id == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED
                        && param1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                    player.start();
                }
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            @Override
            public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj) {
                if (slot.listener != null) {
                    slot.listener.onVOSyncEvent(id, param1, param2, obj);
                }
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
        });
        return player;
    }

    private void open(ViewSlot slot) {
        applyBitrateRule(slot);
        slot.player.open(slot.url, VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC,
                VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, new VOOSMPOpenParam());
        slot.opened = true;
    }

    private void applyBitrateRule(ViewSlot slot) {
        if (initParams == null) {
            return;
        }
        VOOSMPMultiViewsViewRules rules = slot.main ? initParams.getMainViewRule() : initParams.getSubViewRule();
        if (rules != null && rules.getBitrateRule() == VO_OSMP_MULTIVIEWS_BITRATE_RULE.VO_OSMP_MULTIVIEWS_SWITCH_FIXED_BITRATE
                && rules.getFixedVideoConfig() != null) {
            int bitrate = rules.getFixedVideoConfig().getBitrate();
            slot.player.setBitrateThreshold(bitrate, bitrate);
        }
    }

    private void reportUnknownView(int vid) {
        if (listener != null) {
            listener.onVOMultiViewsError(VO_OSMP_CB_MULTIVIEWS_ERROR_CODE.VO_OSMP_CB_MULTIVIEWS_ERROR_UNKNOWN_VIEW, vid, 0, null);
        }
    }
}
