package com.ralritia.backend;

/** The eWallet and OTP endpoints of the backend stand-in (see BackendServer). */
class EWalletBackend {

    static void register(BackendServer backend) {
    }
}
