package com.ralritia.biometrics;

/**
 * Defines a contract for a handle class that obtains and persists the dynamic sequence number.
 */
public interface ISequenceNumberHandle {
    /**
     * Gets the sequence number for the following request.
     * @return The sequence number to use in JSON for the following request.
     */
    String getSequenceNumber();

    /**
     *  Updates the sequence number stored by this class.
     * @param sequenceNumber The sequence number to be updated.
     */
    void updateSequenceNumber(String sequenceNumber);
}
