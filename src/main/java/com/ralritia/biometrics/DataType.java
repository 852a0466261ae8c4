package com.ralritia.biometrics;

/**
 * Data type for for DAON FIDO requests parameters.
 */
public enum DataType {

    /**
     * The XML of data type.
     */
    XML,

    /**
     * The JSON of dara type.
     */
    JSON

}
