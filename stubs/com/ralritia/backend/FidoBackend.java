package com.ralritia.backend;

/** The FIDO and device blacklist endpoints of the backend stand-in (see BackendServer). */
class FidoBackend {

    static void register(BackendServer backend) {
    }
}
