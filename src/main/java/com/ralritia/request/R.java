package com.ralritia.request;

public final class R {

    private R() {
    }

    public static final class id{

        private id(){}

        public static final int framework_commonlib_fontmanager_default = 0x7f09030d;
    }
}
