package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's track (asset) selection API (the SDK is a native
 * renderer and decoder that no registry serves). A selection is staged by select* and applied by
 * commitSelection.
 */
public interface VOCommonPlayerAssetSelection {

    int getVideoCount();

    int getAudioCount();

    /** The properties of one track, or null for an index with no track. */
    VOOSMPAssetProperty getVideoProperty(int index);

    VOOSMPAssetProperty getAudioProperty(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectVideo(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE selectAudio(int index);

    VOOSMPType.VO_OSMP_RETURN_CODE commitSelection();

    /** The tracks now playing. */
    VOOSMPAssetIndex getPlayingAsset();

    /**
     * A track's properties as key and value pairs, for example "bitrate", "language", "codec",
     * "width", "height"; each value holds a String.
     */
    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        Object getValue(int index);
    }

    /** Track indexes, -1 where no track is selected. */
    interface VOOSMPAssetIndex {
        int getVideoIndex();

        int getAudioIndex();
    }
}
