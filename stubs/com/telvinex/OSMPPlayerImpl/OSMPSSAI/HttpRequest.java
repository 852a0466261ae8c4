package com.telvinex.OSMPPlayerImpl.OSMPSSAI;

/**
 * Stand-in for the TelviNex OSMP player SDK's server-side ad insertion request (the SDK is a native
 * renderer and decoder that no registry serves). The project uses it as a type only, in SSAIInfo
 * and SSAIListener.
 */
public class HttpRequest {
}
