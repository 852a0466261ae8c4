package com.ralritia.eventlib;

public final class R {
    private R() {
    }
}
