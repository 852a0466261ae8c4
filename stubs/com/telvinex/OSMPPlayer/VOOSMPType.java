package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's VOOSMPType (the SDK is a native renderer and decoder
 * that no registry serves): the enums the app uses, with the constants it names. The numbers are
 * this stand-in's own.
 */
public class VOOSMPType {

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        /** The call is not allowed in the player's current state. */
        VO_OSMP_ERR_STATUS(1),
        /** An argument is missing or out of range. */
        VO_OSMP_ERR_PARAMETER(2),
        /** No valid licence. */
        VO_OSMP_ERR_LICENSE(3);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_STATE {
        VO_OSMP_STATE_INITIALIZED(1),
        VO_OSMP_STATE_OPENING(2),
        VO_OSMP_STATE_OPENED(3),
        VO_OSMP_STATE_PLAYING(4),
        VO_OSMP_STATE_PAUSED(5),
        VO_OSMP_STATE_STOPPED(6),
        VO_OSMP_STATE_SUSPENDED(7),
        VO_OSMP_STATE_DESTROYED(8);

        private final int value;

        VO_OSMP_STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The state with this value, or null for a value no state has. */
        public static VO_OSMP_STATE valueOf(int value) {
            for (VO_OSMP_STATE state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    /** Bit flags, OR-ed together in VOOSMPOpenParam.setDecoderType. */
    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_MEDIACODEC(0x01),
        VO_OSMP_DEC_AUDIO_MEDIACODEC(0x02),
        VO_OSMP_DEC_VIDEO_SW(0x04),
        VO_OSMP_DEC_AUDIO_SW(0x08);

        private final int value;

        VO_OSMP_DECODER_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_PREFERENCE {
        VO_OSMP_PREF_NO_SELECT_AUDIO_SWITCH_IMMEDIATELY
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    public enum VO_OSMP_ASPECT_RATIO {
        VO_OSMP_RATIO_AUTO
    }

    public enum VO_OSMP_ZOOM_MODE {
        VO_OSMP_ZOOM_LETTERBOX
    }
}
