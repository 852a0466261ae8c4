/*
 * Lists two server data formats, XML and JSON, as enum constants.
 */
package com.ralritia.ewallet.common.parser;

public enum ServerDataType {

    XML,
    JSON

}
