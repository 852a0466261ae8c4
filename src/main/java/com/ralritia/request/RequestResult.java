/*
 * Enumerates three request states: PROCESSING, CACHED and EXCEPTION.
 */
package com.ralritia.request;

public enum RequestResult {
    PROCESSING, CACHED, EXCEPTION
}
