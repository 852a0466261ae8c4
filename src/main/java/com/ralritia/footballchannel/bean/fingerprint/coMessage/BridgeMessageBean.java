/*
 * Holds two arrays of Message entries, one for the messages and one for the defaults, and prints
 * both through Arrays.toString, which shows "null" for an unset array.
 */
package com.ralritia.footballchannel.bean.fingerprint.coMessage;

import java.util.Arrays;

public class BridgeMessageBean {
    /**
     * The arrays are stored and returned by reference, so changes made through a getter's result
     * show up in this bean.
     */
    private Message[] message;
    private Message[] defaultMessage;

    public Message[] getMessage() {
        return message;
    }

    public void setMessage(Message[] message) {
        this.message = message;
    }

    public Message[] getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(Message[] defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    @Override
    public String toString() {
        return "BridgeMessageBean{" +
                "message=" + Arrays.toString(message) +
                ", defaultMessage=" + Arrays.toString(defaultMessage) +
                '}';
    }
}
