/*
 * Holds one text value as a serializable object, set by setText, read by getText and shown by
 * toString for logging.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** The Text attribute of an EFT transaction's Investment element. */
public class EFTInvestment implements Serializable {

    private static final long serialVersionUID = 4190562830014719522L;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "EFTInvestment{text='" + text + "'}";
    }
}
