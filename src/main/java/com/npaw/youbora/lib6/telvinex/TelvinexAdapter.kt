/*
 * Connects a Telvinex OSMP player to the Youbora PlayerAdapter analytics flow. A listener
 * installed on the player turns play-state, buffering, seek, error and download callbacks into
 * fire* lifecycle events, then passes each callback on to an optional outer listener. Join is
 * reported either when the player enters PLAYING or by a 100 ms timer once the playhead passes
 * startPlayhead. Each segment download re-reads track properties into cached codec, size and
 * bitrate fields, and the getters return those caches, falling back to the base adapter. The
 * fireStop override clears the caches and stops the timer, so the next view starts empty.
 */
package com.npaw.youbora.lib6.telvinex

import com.npaw.youbora.lib6.Timer
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.PlayerAdapter
import com.telvinex.OSMPPlayer.VOCommonPlayer
import com.telvinex.OSMPPlayer.VOCommonPlayerListener
import com.telvinex.OSMPPlayer.VOOSMPPlaylistData
import com.telvinex.OSMPPlayer.VOOSMPType

class TelvinexAdapter(player: VOCommonPlayer): PlayerAdapter<VOCommonPlayer>(player) {

    /**
     * Outer listener that receives every callback after the adapter has handled it.
     * unregisterListeners puts it back on the player, so assign it before then if the app still
     * needs events.
     */
    var voCommonPlayerListener: VOCommonPlayerListener? = null

    private var joinTimer: Timer? = null
    /**
     * Baseline for the join timer's playhead check. It is only ever set to 0.0 here, so any
     * positive playhead triggers join.
     */
    private var startPlayhead = 0.0

    // Cached values
    private var videoCodecs: String? = null
    private var audioCodecs: String? = null
    private var instantBitrate: Long? = null
    private var width: Int? = null
    private var height: Int? = null
    private var uri: String? = null
    private var latestSegmentURL: String? = null

    private val onPlayerEvent = object : VOCommonPlayerListener{
        override fun onVOEvent(
            arg0: VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID?,
            arg1: Int,
            arg2: Int,
            arg3: Any?
        ): VOOSMPType.VO_OSMP_RETURN_CODE {
            when (arg0) {
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAYSTATE_CHANGED -> {
                    when (arg1) {
                        // OPENING starts the view and runs the join timer, so join can still be
                        // caught from playhead progress if PLAYING is late.
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_OPENING.value -> {
                            fireStart()
                            joinTimer?.start()
                        }
                        // fireResume ends a pause. fireStart covers playback that reaches PLAYING
                        // without an OPENING state. Join is then reported at once and the timer is
                        // stopped.
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING.value -> {
                            fireResume()
                            fireStart()
                            joinAndStopTimer()
                        }
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED.value -> {
                            firePause()
                        }
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED.value,
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_DESTROYED.value,
                        VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED.value -> {
                            fireStop()
                        }
                    }
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD -> {
                    // arg3 is stored as text for getUrlToParse. Track properties are re-read on
                    // every download, so bitrate and codecs follow adaptive switches.
                    latestSegmentURL = arg3.toString()
                    getPlayerInfo()
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO -> {
                    // Only a successful playlist download updates the resource URI, taken from the
                    // playlist data passed in arg3.
                    if (arg1 == VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_PLAYLIST_DOWNLOADOK.value) {
                        val playListData = arg3 as VOOSMPPlaylistData
                        uri = playListData.url
                    }
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE -> {
                    fireSeekEnd()
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_SEEK_COMPLETE -> {
                    fireSeekEnd()
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR -> {
                    fireError()
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE -> {
                    // A play-complete that arrives before join does not end the view.
                    if (flags.isJoined) {
                        fireStop()
                    }
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER,
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_STOP_BUFFER -> {
                    // The start-buffer event can open either a buffer or a seek, so the
                    // stop-buffer event closes both.
                    fireSeekEnd()
                    fireBufferEnd()
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER,
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_START_BUFFER -> {
                    // arg1 chooses the event: 1 begins a buffer, 2 begins a seek, and any other
                    // value is ignored.
                    if (arg1 == 1) {
                        fireBufferBegin()
                    } else if (arg1 == 2) {
                        fireSeekBegin()
                    }
                }
                VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR -> {
                    if (arg1 == VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL.value) {
                        fireFatalError(VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL.name)
                    }
                }
                else -> {}
            }

            // Outer handling runs after the adapter's own events. The return is always ERR_NONE,
            // whatever the outer listener returns.
            voCommonPlayerListener?.onVOEvent(arg0, arg1, arg2, arg3)

            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
        }
        override fun onVOSyncEvent(
            arg0: VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID?,
            arg1: Int,
            arg2: Int,
            arg3: Any?
        ): VOOSMPType.VO_OSMP_RETURN_CODE {
            voCommonPlayerListener?.onVOSyncEvent(arg0, arg1, arg2, arg3)
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
        }

    }

    init {
        registerListeners()
    }

    override fun registerListeners() {
        super.registerListeners()

        // Installing this listener replaces whatever listener the player had; unregisterListeners
        // restores voCommonPlayerListener.
        player?.setOnEventListener(onPlayerEvent)

        joinTimer = createJoinTimer()
    }

    /**
     * Reads the playing asset's video and then audio property tables, matching keys by name. The
     * bitrate value is cut at the first space and parsed. For example, video "2000000 bps" gives
     * 2000000 and audio "128000" gives 128000, so instantBitrate is 2128000. An unparsable value
     * counts as 0. If the asset or a property table is null, the earlier codec and size values
     * stay, and instantBitrate becomes whatever was read, down to 0.
     */
    private fun getPlayerInfo() {
        var videoBitrate = 0L

        // Get video information in VOCommonPlayerAssetSelection
        val currentSelectedVideo = player?.getPlayingAsset()
        currentSelectedVideo?.run{
            // videoIndex is current video information index
            val vop = player?.getVideoProperty(videoIndex)

            vop?.run {
                // Get video information property count
                val trackInfoPropertyCount = this.propertyCount

                // A negative count skips the loop; a count of 0 gives an empty range.
                if (trackInfoPropertyCount >= 0) {
                    for (j in 0 until trackInfoPropertyCount) {
                        when (this.getKey(j)) {
                            "codec" -> {
                                videoCodecs = this.getValue(j).toString()
                            }
                            "width" -> {
                                width = this.getValue(j).toString().toIntOrNull()
                            }
                            "height" -> {
                                height = this.getValue(j).toString().toIntOrNull()
                            }
                            "bitrate" -> {
                                videoBitrate = this.getValue(j).toString()
                                    .substringBefore(" ").toLongOrNull() ?: 0L
                            }
                        }
                    }
                }
            }
        }

        var audioBitrate = 0L

        val currentSelectedAudio = player?.getPlayingAsset()
        currentSelectedAudio?.run{
            val aop = player?.getAudioProperty(audioIndex)

            aop?.run{
                val trackInfoAudioPropertyCount = this.propertyCount

                if (trackInfoAudioPropertyCount >= 0) {
                    for (j in 0 until trackInfoAudioPropertyCount) {
                        when (this.getKey(j)) {
                            "codec" -> {
                                audioCodecs = this.getValue(j).toString()
                            }
                            "bitrate" -> {
                                audioBitrate = this.getValue(j).toString()
                                    .substringBefore(" ").toLongOrNull() ?: 0L
                            }
                        }
                    }
                }
            }
        }

        instantBitrate = audioBitrate + videoBitrate //bits/sec
    }

    /**
     * Stopping the timer means a failed view is not later marked as joined by playhead progress.
     */
    override fun fireFatalError(params: Map<String, String>) {
        super.fireFatalError(params)
        joinTimer?.stop()
    }

    private fun createJoinTimer(): Timer {
        return Timer(object : Timer.TimerEventListener {
            override fun onTimerEvent(delta: Long) {
                // Live content stops the timer, but the playhead check below still runs in this
                // same tick, so join can fire once more.
                if (isLive == true) {
                    joinTimer?.stop()
                }

                // A null playhead never triggers join.
                if (playhead != null && playhead ?: 0.0 > startPlayhead) {
                    joinAndStopTimer()
                }
            }
        }, 100)
    }

    /**
     * This is reached from both PLAYING and the timer. The timer is stopped after the first call,
     * which prevents repeat timer joins.
     */
    private fun joinAndStopTimer() {
        fireJoin()
        YouboraLog.debug("Detected join time at playhead: $playhead")
        joinTimer?.stop()
    }

    /**
     * The timer is nulled, so a later registerListeners call builds a new one.
     */
    override fun unregisterListeners() {
        joinTimer?.stop()
        joinTimer = null

        super.unregisterListeners()
        player?.setOnEventListener(voCommonPlayerListener)
    }

    /**
     * The timer is stopped but kept, so the next OPENING state can restart it.
     */
    private fun resetValues() {
        joinTimer?.stop()
        startPlayhead = 0.0

        videoCodecs = null
        audioCodecs = null
        instantBitrate = null
        width = null
        height = null
        uri = null
        latestSegmentURL = null
    }

    override fun getVersion(): String {
        // Gives "6.8.1-TelviNex".
        return "6.8.1-$playerName"
    }

    override fun getPlayerName(): String = "TelviNex"

    /**
     * A null player reports false rather than unknown.
     */
    override fun getIsLive(): Boolean? = player?.isLiveStreaming ?: false

    override fun getDuration(): Double? {
        // Divides the player value by 1000, so 90500 becomes 90.5. The base value is used only
        // when the player is null.
        return player?.duration?.toDouble()?.div(1000) ?:super.getDuration()
    }

    override fun getPlayhead(): Double? {
        // Same conversion as duration, for example 1500 becomes 1.5.
        return player?.position?.toDouble()?.div(1000) ?: super.getPlayhead()
    }

    override fun getVideoCodec(): String? = videoCodecs ?: super.getVideoCodec()

    override fun getAudioCodec(): String? = audioCodecs ?: super.getAudioCodec()

    override fun getPlayerVersion(): String? {
        return player?.osVersion ?: super.getPlayerVersion()
    }

    override fun getBitrate(): Long? = instantBitrate ?: super.getBitrate()

    override fun getRendition(): String? {
        // Needs all three cached values and otherwise returns null, with no base fallback; the ?:
        // 0 defaults only satisfy nullability.
        if (instantBitrate != null && height != null && width != null) {
            return YouboraUtil.buildRenditionString(width ?: 0, height ?: 0, instantBitrate ?: 0)
        }
        return null
    }

    override fun getFramesPerSecond(): Double? {
        return FPS ?: super.getFramesPerSecond()
    }

    override fun getUrlToParse(): String? = latestSegmentURL ?: super.getUrlToParse()

    override fun getResource(): String? = uri ?: super.getResource()

    // A reported rate of 0 is treated as unknown
    private val FPS: Double? get() {
        val fps = player?.analyticsFPS?.toDouble()
        // A null player gives a null fps, which differs from 0.0 and so also returns null.
        return if (fps != 0.0) fps else null
    }

    override fun fireStop(params: Map<String, String>) {
        // Reset runs after the stop event, so that event can still read the cached values.
        super.fireStop(params)
        resetValues()
    }

}
