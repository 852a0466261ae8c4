package com.ralritia.logger;

/** 
 * Resource identifiers of the library.
 */
public final class R {

    /**
     * Prevent create object for outside of the class.
     */
    private R() {
    }

}
