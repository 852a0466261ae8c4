/*
 * Holds one sync message: request id, two timestamps, a media position and player state, as
 * carried by UDPHandler.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import com.telvinex.OSMPPlayer.VOOSMPType;

class Packet {
    long id;
    long ts0;
    long ts1;
    long pts;//media play head
    VOOSMPType.VO_OSMP_STATE state;

    public String toString() {
          return String.format("id :" + id + " ts0 :" + ts0 + " ts1 :" + ts1 + " pts :" + pts + " state: " + state.toString());
    }
}
