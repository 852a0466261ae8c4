package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's event listener (the SDK is a native renderer and
 * decoder that no registry serves), with the event ids the app handles. The numbers are this
 * stand-in's own, except the download failure of an adaptive-streaming error, which the app reads
 * as 4.
 */
public interface VOCommonPlayerListener {

    /**
     * param1 and param2 depend on the event: PLAYSTATE_CHANGED carries the new state's value,
     * OPEN_FINISHED the open's return code, LICENSE_FAIL the return code of the refusal.
     */
    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID id, int param1, int param2, Object obj);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID id, int param1, int param2, Object obj);

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR(1),
        VO_OSMP_CB_PLAYSTATE_CHANGED(2),
        VO_OSMP_CB_PLAY_COMPLETE(3),
        VO_OSMP_CB_SEEK_COMPLETE(4),
        VO_OSMP_CB_VIDEO_START_BUFFER(5),
        VO_OSMP_CB_VIDEO_STOP_BUFFER(6),
        VO_OSMP_CB_AUDIO_START_BUFFER(7),
        VO_OSMP_CB_AUDIO_STOP_BUFFER(8),
        VO_OSMP_CB_VIDEO_RENDER_START(9),
        VO_OSMP_CB_AUDIO_RENDER_START(10),
        VO_OSMP_CB_CODEC_NOT_SUPPORT(11),
        VO_OSMP_CB_LICENSE_FAIL(12),
        VO_OSMP_SRC_CB_OPEN_FINISHED(101),
        VO_OSMP_SRC_CB_CONNECTION_FAIL(102),
        VO_OSMP_SRC_CB_CONNECTION_REJECTED(103),
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(104),
        VO_OSMP_SRC_CB_PROGRAM_CHANGED(105),
        VO_OSMP_SRC_CB_SEEK_COMPLETE(106),
        VO_OSMP_SRC_CB_DRM_FAIL(107),
        VO_OSMP_SRC_CB_DRM_NOT_SECURE(108),
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(109),
        VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD(110),
        VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL(111),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO(112),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR(113);

        private final int value;

        VO_OSMP_CB_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The stand-in sends no sync events, and the app names none. */
    enum VO_OSMP_CB_SYNC_EVENT_ID {
    }

    /** param1 of VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO. */
    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_PLAYLIST_DOWNLOADOK(1);

        private final int value;

        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** param1 of VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR. */
    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL(4);

        private final int value;

        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
