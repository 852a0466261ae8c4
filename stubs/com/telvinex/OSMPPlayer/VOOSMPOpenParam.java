package com.telvinex.OSMPPlayer;

/**
 * Stand-in for the TelviNex OSMP player SDK's open parameters (the SDK is a native renderer and
 * decoder that no registry serves). The stand-in decodes nothing, so it keeps them only.
 */
public class VOOSMPOpenParam {
    private int decoderType;

    /** VOOSMPType.VO_OSMP_DECODER_TYPE values, OR-ed together. */
    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }
}
