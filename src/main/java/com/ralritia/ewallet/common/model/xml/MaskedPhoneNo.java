/*
 * Holds one text value in a serializable wrapper; the text is stored and returned exactly as
 * given, with no masking done here.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** The masked phone number text of the OTP reply. */
public class MaskedPhoneNo implements Serializable {

    private static final long serialVersionUID = 2286741519093340183L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MaskedPhoneNo{content='" + content + "'}";
    }
}
